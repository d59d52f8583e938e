/*
 * Draws the wealth ranking as list rows, each with a rank marker, avatar, display name, an
 * optional academy line and a score. The adapter keeps the list it is given rather than copying
 * it, so the owner fills that same list and then calls a notify method to redraw. Rows are
 * inflated from one layout, and their views are found through ButterKnife in the nested
 * ViewHolder.
 */
package com.belnevia.solrifen.plus.ui.coin;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.CoinRankListBean;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.ImageLoaderUtil;

public class CoinRankListAdapter extends ItemClickAdapter<CoinRankListAdapter.ViewHolder> {
    /**
     * Same list object as the caller's; it may be null, which getItemCount reports as zero rows.
     */
    private List<CoinRankListBean> coinList;

    public CoinRankListAdapter(List<CoinRankListBean> rewardList) {
        this.coinList = rewardList;
    }


    @Override
    public void onAdapterBindViewHolder(ViewHolder holder, int position) {
        CoinRankListBean bean = coinList.get(position);
        // Rows at positions 0 to 2 show a medal drawable and hide the number; other rows show the
        // one-based rank as text, so position 4 shows "5". Both branches set both visibilities
        // because holders are recycled: a holder reused from a top-three row must hide its image
        // again.
        if (position < 3) {
            holder.order_iv.setVisibility(View.VISIBLE);
            holder.order_tv.setVisibility(View.GONE);
            if (position == 0) {
                holder.order_iv.setBackgroundResource(R.drawable.coin_rank_list_order_first);
            } else if (position == 1) {
                holder.order_iv.setBackgroundResource(R.drawable.coin_rank_list_order_second);
            } else if (position == 2) {
                holder.order_iv.setBackgroundResource(R.drawable.coin_rank_list_order_third);
            }
        } else {
            holder.order_tv.setVisibility(View.VISIBLE);
            holder.order_iv.setVisibility(View.GONE);
            holder.order_tv.setText(position + 1 + "");
        }
        // Avatar, name and academy all read bean.getUser(), so each bean is expected to carry a
        // user.
        ImageLoaderUtil.loadAvatarOrDefault(bean.getUser().getImg(), holder.iv_avatar, bean.getUser().getUserRole());
        holder.tv_name.setText(bean.getUser().getAliasThenName());
        // Hidden when the academy is null or empty, and explicitly made visible otherwise, so a
        // recycled holder that hid it for an earlier user shows it again.
        if (TextUtils.isEmpty(bean.getUser().getAcademy())) {
            holder.tv_user_info.setVisibility(View.GONE);
        } else {
            holder.tv_user_info.setVisibility(View.VISIBLE);
            holder.tv_user_info.setText(bean.getUser().getAcademy());
        }

        // The score is shown with a fixed unit suffix appended, with no number formatting.
        holder.item_num_tv.setText(bean.getScore() + "今币");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // without adding it; the RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_rank_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return coinList == null ? 0 : coinList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_tv)
        TextView order_tv;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.item_num_tv)
        TextView item_num_tv;
        @BindView(R.id.tv_user_info)
        TextView tv_user_info;

        @BindView(R.id.order_iv)
        ImageView order_iv;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the matching generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

}
