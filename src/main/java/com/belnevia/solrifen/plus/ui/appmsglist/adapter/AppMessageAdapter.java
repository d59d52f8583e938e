/*
 * Fills the rows of one app's message list: time, the shared app title, content, and a handled
 * label. A tap on a message with a URL opens it in BrowsePageActivity and stores its id in
 * clickedMsgId. Callers can read that id back with getClickedMsgId.
 */
package com.belnevia.solrifen.plus.ui.appmsglist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.BrowsePageActivity;
import com.belnevia.solrifen.campus.mvp.model.bean.AppMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One app's notification messages, oldest first. A tap opens the message page and remembers its
 * id, so the list can ask the server for the handled state again on resume.
 */
public class AppMessageAdapter extends BaseAdapter {

    private Context context;
    private List<AppMessage> appMessageList = new ArrayList<>();
    private String titleName;
    /**
     * Null until a message with a URL is tapped. After that it holds the last such message's id as
     * a string, and later taps on messages without a URL leave it unchanged.
     */
    private String clickedMsgId;

    public AppMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * The same title is shown on every row and is also passed as the page title when a message is
     * opened.
     */
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setListInfo(List<AppMessage> appMessageList) {
        // The list is kept by reference, and null becomes empty, so getCount is 0 rather than
        // failing.
        this.appMessageList = appMessageList == null ? new ArrayList<AppMessage>() : appMessageList;
        notifyDataSetChanged();
    }

    public String getClickedMsgId() {
        return clickedMsgId;
    }

    @Override
    public int getCount() {
        return appMessageList.size();
    }

    @Override
    public AppMessage getItem(int position) {
        return appMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored in the view's tag on first inflate, so recycled views skip the
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppMessage appMessage = getItem(position);
        holder.tvTime.setText(formatTime(appMessage.getSendTime()));
        holder.tvTitle.setText(titleName);
        holder.tvContent.setText(appMessage.getSubjectThenTypeWithContent());
        // The status label shows only when the message is handled and has a non-empty description.
        // In every other case it is set to GONE, so a recycled row never keeps another message's
        // label.
        if (appMessage.isIsHandled() && !TextUtils.isEmpty(appMessage.getIsHandledDesc())) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(appMessage.getIsHandledDesc());
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
        // A new listener is set on each bind and captures this position's message, so a recycled
        // card opens the message it now shows.
        holder.llCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message without a URL ignores the tap and does not change clickedMsgId.
                if (!TextUtils.isEmpty(appMessage.getUrl())) {
                    clickedMsgId = String.valueOf(appMessage.getMsgId());
                    BrowsePageActivity.open(titleName, appMessage.getUrl());
                }
            }
        });
        return convertView;
    }

    /**
     * The send time is shown as a date when it is a timestamp, and as given otherwise.
     */
    private static String formatTime(Object sendTime) {
        // A Number is read as milliseconds since the epoch and formatted in the device's time
        // zone. Any other object is shown through toString, and null becomes an empty string. A
        // new formatter is built on each call.
        if (sendTime instanceof Number) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(((Number) sendTime).longValue()));
        }
        return sendTime == null ? "" : sendTime.toString();
    }

    static class ViewHolder {
        TextView tvTime;
        View llCard;
        TextView tvTitle;
        TextView tvContent;
        TextView tvStatus;

        ViewHolder(View itemView) {
            tvTime = (TextView) itemView.findViewById(R.id.tv_app_msg_time);
            llCard = itemView.findViewById(R.id.ll_app_msg_card);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_app_msg_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_app_msg_content);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_app_msg_status);
        }
    }
}
