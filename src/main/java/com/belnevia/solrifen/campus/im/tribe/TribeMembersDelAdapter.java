/*
 * Shows a list of tribe members as a RecyclerView of avatars, where tapping an avatar deletes that
 * member. The adapter keeps the list object it is given, so removals change the caller's list;
 * when the activity is a TribeMembersSimpleActivity, it is then asked to refresh itself and this
 * adapter. refreshData redraws the items and starts asynchronous avatar loading.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;

import java.util.List;

public class TribeMembersDelAdapter extends ItemClickAdapter<TribeMembersDelAdapter.ViewHolder>{

    private List<YWTribeMember> ywTribeMembers;
    private Activity activity;

    private YWContactHeadLoadHelper mContactHeadLoadHelper;
    public TribeMembersDelAdapter(Activity activity,List<YWTribeMember> ywTribeMembers) {
        this.ywTribeMembers = ywTribeMembers;
        this.activity = activity;
        mContactHeadLoadHelper = new YWContactHeadLoadHelper(activity, null, BaiChuanIMHelper.getIMKit().getUserContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_tribe_member_avatar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onAdapterBindViewHolder(final ViewHolder holder, int position) {
        // The member is captured by reference so the click removes that object, not whatever now
        // sits at a position that earlier removals may have shifted.
        final YWTribeMember user = ywTribeMembers.get(position);
        mContactHeadLoadHelper.setHeadView(holder.ivHead, user.getUserId(), user.getAppKey(), true);
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first element equal to the captured member.
                ywTribeMembers.remove(user);
                if(activity instanceof TribeMembersSimpleActivity){
                    ((TribeMembersSimpleActivity) activity).notifyDataSetChanged();
                    ((TribeMembersSimpleActivity) activity).refreshDelAdapter();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return ywTribeMembers == null ? 0 : ywTribeMembers.size();
    }


    public void refreshData() {
        notifyDataSetChanged();
        // The visible-item cap of 100 is set before loading starts.
        mContactHeadLoadHelper.setMaxVisible(100);//最多显示的itemView个数
        mContactHeadLoadHelper.loadAyncHead();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.head)
        WXNetworkImageView ivHead;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills ivHead through the generated binding, which throws if the layout lacks a head
            // view.
            ButterKnife.bind(this, itemView);
        }
    }
}
