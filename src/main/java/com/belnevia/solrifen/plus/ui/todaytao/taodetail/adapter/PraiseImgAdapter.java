/*
 * Feeds a RecyclerView with the avatars of users who praised an item. When fewer avatars are
 * loaded than the total praise count, it adds one trailing cell that shows how many remain.
 * getItemCount and onAdapterBindViewHolder both compare userSimpleList.size() with allPraiseNum,
 * so they agree on whether that extra cell exists. Tapping an avatar opens that user's home page
 * through the host fragment's activity, and tapping the extra cell asks LoadMoreAvatarListener for
 * more.
 */
package com.belnevia.solrifen.plus.ui.todaytao.taodetail.adapter;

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

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.bean.UserSimple;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ImageLoaderUtil;

/**
 * 点赞头像列表的适配器
 */

public class PraiseImgAdapter extends ItemClickAdapter<PraiseImgAdapter.ViewHolder> {

    private List<UserSimple> userSimpleList; //用户头像列表
    /**
     * Compared with the list size to decide whether a remaining-count cell is needed, since the
     * list may hold fewer users than this total.
     */
    private int allPraiseNum; //点赞总数
    private Fragment fragment;
    private LoadMoreAvatarListener listener;

    public PraiseImgAdapter(Fragment fragment, List<UserSimple> userSimpleList, int allPraiseNum, LoadMoreAvatarListener listener) {
        this.fragment = fragment;
        this.userSimpleList = userSimpleList;
        this.allPraiseNum = allPraiseNum;
        this.listener = listener;
    }

    /**
     * Only changes the count; the cells reflect it the next time they are counted and bound.
     */
    public void setAllPraiseNumAdd() {
        this.allPraiseNum ++ ;
    }

    public void setAllPraiseNumMinus() {
        this.allPraiseNum -- ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_praise_avater_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(final ViewHolder holder, int position) {
        // 未展示完全时，最后一个位置显示剩余点赞的个数
        if(userSimpleList.size() >= allPraiseNum){ //已经展示完全
            holder.ivAvatar.setVisibility(View.VISIBLE);
            holder.llMoreData.setVisibility(View.GONE);
            final UserSimple userSimple = userSimpleList.get(position);
            ImageLoaderUtil.loadAvatarOrDefault(userSimple.img,holder.ivAvatar,userSimple.userRole);
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openHomePage(fragment.getActivity(),userSimple.id);
                }
            });
        } else if(position < getItemCount() - 1) { //显示头像
            holder.ivAvatar.setVisibility(View.VISIBLE);
            holder.llMoreData.setVisibility(View.GONE);
            final UserSimple userSimple = userSimpleList.get(position);
            ImageLoaderUtil.loadAvatarOrDefault(userSimple.img,holder.ivAvatar, userSimple.userRole);
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openHomePage(fragment.getActivity(),userSimple.id);
                }
            });
        } else { //显示剩余点赞数 展示更多
            holder.ivAvatar.setVisibility(View.GONE);
            holder.llMoreData.setVisibility(View.VISIBLE);
            // Continuing the example, position 5 shows 12 - 5 = 7.
            holder.tvMoreNum.setText(String.valueOf(allPraiseNum - userSimpleList.size()));
            holder.llMoreData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none, taps on the remaining-count cell do
                    // nothing.
                    if(listener!=null){
                        listener.loadMoreAvatar();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // A null or empty list yields zero cells even when allPraiseNum is positive, so a lone
        // remaining-count cell is never shown.
        if(userSimpleList!=null && userSimpleList.size() != 0) {
            count = userSimpleList.size();
            // At most one cell is added, and it holds the remaining count.
            if(count < allPraiseNum){
                count ++;
            }
        }
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_more_num)
        TextView tvMoreNum;
        @BindView(R.id.ll_more_data)
        LinearLayout llMoreData;
        public ViewHolder(View view) {
            super(view);
            // Fills the three @BindView fields from view, which onAdapterBindViewHolder then
            // reads.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Implemented by the host to fetch further avatars when the remaining-count cell is tapped.
     */
    public interface LoadMoreAvatarListener{
        void loadMoreAvatar();
    }
}
