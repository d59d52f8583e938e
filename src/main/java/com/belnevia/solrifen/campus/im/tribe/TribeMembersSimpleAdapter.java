/*
 * Shows tribe members as square avatar cells with nickname and a host badge, and loads the avatars
 * in the background through YWContactHeadLoadHelper. toggleEditMode switches how an avatar tap
 * behaves. In edit mode, non-manager members get a checkbox, and a tap adds or removes them from
 * mDelList. The activity is then told to refreshDelAdapter when it is a
 * TribeMembersSimpleActivity. Outside edit mode, a tap opens the member's home page. Once a
 * deletion succeeds, deleteMemberSuccess drops the selected members from the list and empties the
 * selection.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityNavigator;

public class TribeMembersSimpleAdapter extends YWAsyncBaseAdapter {
    /**
     * User ids of managers. A member whose id is listed gets the host badge and cannot be selected
     * for deletion.
     */
    List<String> mManagers = new ArrayList<>(0);
    private Activity activity;
    private List<YWTribeMember> mList;
    private YWContactHeadLoadHelper mContactHeadLoadHelper;
    private LayoutInflater inflater;
    /**
     * Members picked for deletion. getDelList returns this same list, so callers see every later
     * add, remove and clear.
     */
    private List<YWTribeMember> mDelList = new ArrayList<>(0);
    /**
     * Avatar side length: screen width minus 80dp, shared by five columns. For example, a 1080px
     * screen at 3x density gives (1080 - 240) / 5 = 168px. It is computed once, when the adapter
     * is built.
     */
    private int imgWidth = (UIUtils.getScreenWidth() - UIUtils.dip2px(80)) / 5;
    private boolean isEditMode = false;

    public TribeMembersSimpleAdapter(Activity context, List<YWTribeMember> list) {
        this.activity = context;
        this.mList = list;
        mContactHeadLoadHelper = new YWContactHeadLoadHelper(context, this, BaiChuanIMHelper.getIMKit().getUserContext());
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void deleteMemberSuccess() {
        // Removal matches members by equals. Clearing afterwards keeps old selections from
        // carrying into the next deletion.
        mList.removeAll(mDelList);
        mDelList.clear();
        notifyDataSetChanged();

        if (activity instanceof TribeMembersSimpleActivity) {
            ((TribeMembersSimpleActivity) activity).refreshDelAdapter();
        }
    }

    public List<YWTribeMember> getDelList() {
        return mDelList;
    }

    public boolean toggleEditMode() {
        isEditMode = !isEditMode;
        notifyDataSetChanged();
        // The new mode is returned so the caller can update its own controls.
        return isEditMode;
    }

    public void setManagers(List<String> mManagers) {
        this.mManagers = mManagers;
    }

    public void refreshData(List<YWTribeMember> list) {
        mList = list;
        // Unlike notifyDataSetChanged(list), this also starts the asynchronous avatar load.
        notifyDataSetChangedWithAsyncLoad();
    }

    public void notifyDataSetChanged(List<YWTribeMember> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<YWTribeMember> getListData() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void loadAsyncTask() {
        // Sets the helper's visible limit to 100 before it loads.
        mContactHeadLoadHelper.setMaxVisible(100);
        mContactHeadLoadHelper.loadAyncHead();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final YWTribeMember user = mList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_tribe_members_item_simple, null);
            holder = new ViewHolder();
            holder.headView = (ImageView) convertView.findViewById(R.id.head);
            // Square params make each avatar imgWidth by imgWidth.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            holder.headView.setLayoutParams(params);
            holder.nick = (TextView) convertView.findViewById(R.id.nick);
            holder.tribeHost = (TextView) convertView.findViewById(R.id.tv_tribe_host);
            holder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(isEditMode){
            if(!mManagers.contains(user.getUserId())){
                holder.cbCheck.setVisibility(View.VISIBLE);
                // Rows are recycled, so the checkbox state is rebuilt from mDelList on every bind
                // rather than kept on the view.
                holder.cbCheck.setChecked(mDelList.contains(user));
                holder.headView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap lands on the avatar, not the checkbox, so the box is flipped
                        // here and its new state decides whether to add or remove.
                        holder.cbCheck.setChecked(!holder.cbCheck.isChecked());
                        if(holder.cbCheck.isChecked()){
                            mDelList.add(user);
                        }else{
                            mDelList.remove(user);
                        }
                        if (activity instanceof TribeMembersSimpleActivity) {
                            ((TribeMembersSimpleActivity) activity).refreshDelAdapter();
                        }
                    }
                });
            }else{
                holder.cbCheck.setVisibility(View.GONE);
                // The listener is cleared so a recycled view does not keep a handler from its
                // previous row.
                holder.headView.setOnClickListener(null);
            }
        }else {
            holder.cbCheck.setVisibility(View.GONE);
            holder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the member by the position captured at bind time.
                    ActivityNavigator.openHomePage(activity,
                            mList.get(position).getUserId());
                }
            });
        }

        // Stores the position on the avatar view under the head id key, next to the head load call
        // below.
        holder.headView.setTag(R.id.head, position);
        mContactHeadLoadHelper.setHeadView(holder.headView, user.getUserId(), user.getAppKey(), true);
        holder.nick.setText(user.getTribeMemberShowName(false));
        // The host badge shows only for managers, in either mode.
        holder.tribeHost.setVisibility(mManagers.contains(user.getUserId())? View.VISIBLE:View.GONE);

        return convertView;
    }

    class ViewHolder {
        ImageView headView;
        CheckBox cbCheck;
        TextView nick;
        TextView tribeHost;

        private ViewHolder() {}
    }
}
