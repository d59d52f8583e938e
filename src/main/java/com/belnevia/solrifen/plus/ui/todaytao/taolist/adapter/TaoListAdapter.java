/*
 * Binds a list of TodayTao posts to rows showing the author's avatar and name, the time, the
 * prices, the title, three counts and a horizontal strip of images. Each post supplies the adapter
 * for its own image strip after initAdapter(fragment) is called; this class only attaches that
 * nested adapter. The fragment is used for Glide loads, the nested layout manager's context and
 * opening the author's home page, so it must have an activity whenever rows are bound.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ImageLoaderUtil;
import com.bumptech.glide.Glide;

public class TaoListAdapter extends ItemClickAdapter<TaoListAdapter.ViewHolder> {

    private Fragment fragment;
    /**
     * The caller's own list, not a copy; it may be null, which getItemCount treats as empty.
     */
    private List<TodayTao> todayTaoList;


    public TaoListAdapter(Fragment fragment, List<TodayTao> todayTaoList) {
        this.fragment = fragment;
        this.todayTaoList = todayTaoList;
    }

    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        final TodayTao todayTao = todayTaoList.get(position);
        // Must run before getAdapter() is read further down, so the image strip has an adapter for
        // this post.
        todayTao.initAdapter(fragment);
        Glide.with(fragment).load(ImageLoaderUtil.toSmallUrl(todayTao.getCUser().getImg())).placeholder(R.drawable.default_man).into(holder.civAvatar);
        holder.tvName.setText(todayTao.getCUser().getAliasThenName());
        holder.tvTime.setText(todayTao.getPublicTime());

        // The old price is shown only when it is non-empty and not a zero written as "0", "0.0" or
        // "0.00". For example, "129" shows as "￥129" struck through, while "0.00" or an empty
        // value hides the view.
        if (!TextUtils.isEmpty(todayTao.getOldPrice()) && !"0".equals(todayTao.getOldPrice()) && !"0.0".equals(todayTao.getOldPrice()) && !"0.00".equals(todayTao.getOldPrice())) {
            holder.tvOldPrice.setVisibility(View.VISIBLE);
            // Strike-through is added to the paint's existing flags, which are all kept.
            holder.tvOldPrice.getPaint().setFlags(holder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvOldPrice.setText("￥" + todayTao.getOldPrice());
        } else {
            holder.tvOldPrice.setVisibility(View.GONE);
        }
        holder.tvCurrentPrice.setText(todayTao.getPrice());
        holder.tvTaoDesc.setText(todayTao.getTitle());
        holder.tvBrowse.setText("浏览" + todayTao.getReadNum());
        holder.tvLike.setText("点赞" + todayTao.getLikeNum());
        holder.tvCommentNum.setText("留言" + todayTao.getCommentNum());
        // Every bind, including on a recycled holder, sets this post's adapter and a new
        // horizontal LinearLayoutManager, replacing whatever the previous post left.
        holder.rvImg.setAdapter(todayTao.getAdapter());
        holder.rvImg.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Item decorations pile up on a RecyclerView, so the divider is added only the first time
        // this holder is bound. Without this check, each recycle would stack another gap between
        // the images.
        if(holder.rvImg.getItemDecorationCount() == 0)
            holder.rvImg.addItemDecoration(new VerticalDividerItemDecoration.Builder(UIUtils.getContext())
                .color(UIUtils.getColor(R.color.trans))
                .sizeResId(R.dimen.item_margin_4)
                .build());
        // The listener is replaced on every bind and captures this position's post, so a recycled
        // row opens the current author's page, not an earlier one.
        holder.civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openHomePage(fragment.getActivity(), todayTao.getCUser().getId());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_tao, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return todayTaoList == null ? 0 : todayTaoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.civ_avatar)
        CircleImageView civAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_old_price)
        TextView tvOldPrice;
        @BindView(R.id.tv_current_price)
        TextView tvCurrentPrice;
        @BindView(R.id.rv_img)
        RecyclerView rvImg;
        @BindView(R.id.tv_tao_desc)
        TextView tvTaoDesc;
        @BindView(R.id.tv_browse)
        TextView tvBrowse;
        @BindView(R.id.tv_like)
        TextView tvLike;
        @BindView(R.id.tv_comment_num)
        TextView tvCommentNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
