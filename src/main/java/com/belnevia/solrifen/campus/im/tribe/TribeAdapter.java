/*
 * Binds tribes from a TribeAndRoomList to list rows: a name, a notice, a head image and a chat
 * button that opens that tribe's chat. Rows are recycled through a ViewHolder stored as the view
 * tag. Head images get a default view by tribe type, and real images load only when the activity
 * calls loadAsyncTask after scrolling stops. The activity passes in the largest visible-row count
 * for that load. Share mode hides the chat button so a tap only selects the tribe.
 */
package com.belnevia.solrifen.campus.im.tribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;

public class TribeAdapter extends YWAsyncBaseAdapter {

    private static final String TAG = "TribeAdapterSample";
    private LayoutInflater inflater;
    private Activity activity;
    private TribeAndRoomList mList;
    private YWContactHeadLoadHelper mContactHeadLoadHelper;
    boolean isShareMode;

    /**
     * Needs BaiChuanIMHelper.getIMKit() to be non-null, since its user context is read here;
     * TribeActivity checks that before building the adapter.
     */
    TribeAdapter(Activity activity, TribeAndRoomList dataList) {
        this.activity = activity;
        mList = dataList;
        mContactHeadLoadHelper = new YWContactHeadLoadHelper(activity, this, BaiChuanIMHelper.getIMKit().getUserContext());
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setShareMode(boolean shareMode) {
        isShareMode = shareMode;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of reaching the list.
        return position >= 0 && position < mList.size() ? mList.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void loadAsyncTask() {
        // Bounds the head-image load by the largest number of rows seen on screen at once.
        mContactHeadLoadHelper.setMaxVisible(max_visible_item_count);
        mContactHeadLoadHelper.loadAyncHead();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.im_tribe_item, null);
            holder = new ViewHolder();
            holder.tvGroupTitle = (TextView) convertView.findViewById(R.id.group_title);
            holder.tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
            holder.headView = (ImageView) convertView.findViewById(R.id.head);
            holder.ivMsg = (ImageView) convertView.findViewById(R.id.iv_msg);
            holder.tvTribeName = (TextView) convertView.findViewById(R.id.select_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, so a recycled row's button opens the tribe at its
        // current position.
        holder.ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YWTribe tribe = (YWTribe) mList.getItem(position);
                YWIMKit imKit = BaiChuanIMHelper.getIMKit();
                if (imKit != null) {
                    Intent intent = imKit.getTribeChattingActivityIntent(tribe.getTribeId());
                    BaiChuanIMHelper.openTribeChatting(activity, intent, tribe.getTribeId());
                }
            }
        });
        // The chat button is hidden so that choosing a tribe while sharing goes only through the
        // list's item click.
        if (isShareMode) {
            holder.ivMsg.setVisibility(View.GONE);
        }
        if (mList != null) {
            YWTribe tribe = (YWTribe) mList.getItem(position);
            if (tribe != null) {
                // Tags the head view with its row position.
                holder.headView.setTag(R.id.head, position);
                // The default head view differs by tribe type (tribe or room), but both then show
                // the icon_tribe drawable until a loaded image replaces it.
                if (tribe.getTribeType() == YWTribeType.CHATTING_TRIBE) {
                    mContactHeadLoadHelper.setTribeDefaultHeadView(holder.headView);
                    holder.headView.setImageResource(R.drawable.icon_tribe);
                } else {
                    mContactHeadLoadHelper.setRoomDefaultHeadView(holder.headView);
                    holder.headView.setImageResource(R.drawable.icon_tribe);
                }
                holder.tvTribeName.setText(tribe.getTribeName());
                holder.tvNotice.setText(tribe.getTribeNotice());
            }
        }
        return convertView;
    }

    private int max_visible_item_count;//最大可见数

    void setMax_visible_item_count(int max_visible_item_count) {
        this.max_visible_item_count = max_visible_item_count;
    }

    class ViewHolder {
        TextView tvGroupTitle;//组item的标题
        TextView tvTribeName;
        TextView tvNotice;
        ImageView headView;
        ImageView ivMsg;
    }
}
