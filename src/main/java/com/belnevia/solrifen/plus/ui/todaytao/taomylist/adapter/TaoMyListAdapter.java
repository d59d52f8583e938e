/*
 * Lists TodayTao items in a RecyclerView and turns taps on each row's action buttons into calls on
 * an ActionOptListener. The constructor keeps the caller's list and a Glide option set for rounded
 * thumbnails. onCreateViewHolder inflates a row and binds its views, and onAdapterBindViewHolder
 * fills that row from the item at its position. Each bind chooses which action buttons to show
 * from the item's status, and it tags every button with the row position. onClick reads that tag
 * back to tell the listener which item was tapped.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taomylist.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SecondHandClickEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.plus.model.TodayTao;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;
import java.util.Locale;

import android.graphics.Bitmap;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TaoMyListAdapter extends ItemClickAdapter<TaoMyListAdapter.ViewHolder> {

    /**
     * Glide image loads are scoped to this fragment.
     */
    private Fragment fragment;
    /**
     * The list is held by reference, not copied, so changes the caller makes show up once the
     * adapter is notified. It may be null, which getItemCount treats as empty.
     */
    private List<TodayTao> todayTaoList;
    private RequestOptions requestOptions;
    /**
     * May stay null. In that case taps on the action buttons do nothing.
     */
    private ActionOptListener actionOptListener;

    public TaoMyListAdapter(Fragment fragment , List<TodayTao> todayTaoList ){
        this.fragment = fragment;
        this.todayTaoList =  todayTaoList;
        // Built once and shared by every bind. Each image is centre-cropped to the target size and
        // then given corners of radius 8 pixels.
        this.requestOptions = new RequestOptions().transform(
                new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(8)));
    }

    public void setActionOptListener(ActionOptListener actionOptListener) {
        this.actionOptListener = actionOptListener;

    }

    @Override
    public void onAdapterBindViewHolder(TaoMyListAdapter.ViewHolder holder, int position) {
        TodayTao todayTao = todayTaoList.get(position);
        // Only the first of the comma-separated image URLs is shown, e.g. "a.jpg,b.jpg" loads
        // "a.jpg". The placeholder shows until the image loads, and override caps the size at the
        // pixel value UIUtils.dip2px gives for 68.
        Glide.with(fragment).load(todayTao.getImgUrls().split(",")[0]).apply(requestOptions)
                .override(UIUtils.dip2px(68)).placeholder(R.drawable.shape_rectangle_gray).into(holder.ivImg);

        holder.tvTitle.setText(todayTao.getTitle());
        holder.tvCurrentPrice.setText("￥"+todayTao.getPrice());

        // Only the status "SHELVES" counts as on sale; any other value, null included, takes the
        // off-shelf branch. Both branches set every colour, visibility and drawable because a
        // recycled holder keeps whatever the previous item left on it.
        if("SHELVES".equals(todayTao.getStatus())){
            holder.tvTitle.setTextColor(0xFF333333);
            holder.tvCurrentPrice.setTextColor(0xFFFF2500);

            holder.tvRePublish.setVisibility(View.GONE);
            holder.tvDel.setVisibility(View.GONE);
            holder.tvPolish.setVisibility(View.VISIBLE);
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvMoreOpt.setVisibility(View.VISIBLE);

            // Shows the view, like and comment counts; e.g. 12, 3 and 0 give "浏览12 点赞3 留言0".
            holder.tvStateInfo.setText(String.format(Locale.CHINA,"浏览%d 点赞%d 留言%d" ,todayTao.getReadNum() ,todayTao.getLikeNum() , todayTao.getCommentNum() ));
            holder.tvStateInfo.setTextColor(Color.parseColor("#FF999999"));
            // Clears the warning icon that the off-shelf branch may have left on this recycled
            // view.
            holder.tvStateInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0 ,0,0);
        }else{
            holder.tvTitle.setTextColor(0xFFBDC0C5);
            holder.tvCurrentPrice.setTextColor(0xFFBDC0C5);
            holder.tvRePublish.setVisibility(View.VISIBLE);
            holder.tvDel.setVisibility(View.VISIBLE);
            holder.tvPolish.setVisibility(View.GONE);
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvMoreOpt.setVisibility(View.GONE);
            holder.tvStateInfo.setText("已下架");
            holder.tvStateInfo.setTextColor(0xFFFF0000);
            holder.tvStateInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tao_exclamation_red, 0 ,0,0);
        }

        // The adapter itself handles these clicks and tells the buttons apart by view ID in
        // onClick.
        holder.tvRePublish.setOnClickListener(this);
        holder.tvDel.setOnClickListener(this);
        holder.tvPolish.setOnClickListener(this);
        holder.tvEdit.setOnClickListener(this);
        holder.tvMoreOpt.setOnClickListener(this);

        // The position is boxed to an Integer, which onClick casts back. It is the position as it
        // stood at bind time.
        holder.tvRePublish.setTag(position);
        holder.tvDel.setTag(position);
        holder.tvPolish.setTag(position);
        holder.tvEdit.setTag(position);
        holder.tvMoreOpt.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Each case forwards the tag position to the listener only when a listener is set. The
        // edit and more-options cases also record a tracking event first, and they do so only when
        // a listener is present.
        switch (v.getId()) {
            case R.id.tv_re_publish:
                if(actionOptListener!=null){
                    actionOptListener.onRePublish((Integer) v.getTag());
                }
                break;
            case R.id.tv_del:
                if(actionOptListener!=null){
                    actionOptListener.onDel((Integer) v.getTag());
                }
                break;
            case R.id.tv_polish:
                if(actionOptListener!=null){
                    actionOptListener.onPolish((Integer) v.getTag());
                }
                break;
            case R.id.tv_edit:
                if(actionOptListener!=null){
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                            new SecondHandClickEventProperty("编辑商品").toJsonObject());
                    actionOptListener.onEdit((Integer) v.getTag());
                }
                break;
            case R.id.tv_more_opt:
                if(actionOptListener!=null){
                    ShenCeHelper.track(ShenCeEvent.SECOND_HAND_CLICK.getActionName(),
                            new SecondHandClickEventProperty("点击更多").toJsonObject());
                    actionOptListener.onMoreOpt((Integer) v.getTag());
                }
                break;
            default:
                // Any other view ID is passed to the base class's click handling.
                super.onClick(v);
                break;
        }
    }

    @Override
    public TaoMyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent lets the row's layout parameters resolve. The false argument leaves
        // attaching the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_my_tao, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is ever attempted for it.
        return todayTaoList == null ? 0 : todayTaoList.size();
    }

    /**
     * Its constructor binds the annotated fields through ButterKnife, which fills them from the
     * row view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_current_price)
        TextView tvCurrentPrice;
        @BindView(R.id.tv_state_info)
        TextView tvStateInfo;
        @BindView(R.id.ll_desc)
        LinearLayout llDesc;
        @BindView(R.id.divider)
        View divider;
        @BindView(R.id.tv_re_publish)
        TextView tvRePublish;
        @BindView(R.id.tv_del)
        TextView tvDel;
        @BindView(R.id.tv_polish)
        TextView tvPolish;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_more_opt)
        TextView tvMoreOpt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
        }
    }
    /**
     * Each method receives the adapter position stored in the tag of the tapped button.
     */
    public interface ActionOptListener{
        void onRePublish(int position);
        void onDel(int position);
        void onPolish(int position);
        void onEdit(int position);
        void onMoreOpt(int position);
    }
}
