/*
 * Shows a list of UserComplete entries in order, each bound either to an avatar or to a "+N" label
 * depending on its type. setList swaps the whole list and redraws; setLikeTotalNum only stores N,
 * which getView reads when the label is next bound. Row views are inflated once and reused, so
 * both child views get their visibility set on every bind, since a reused row may have shown the
 * other kind.
 */
package com.belnevia.solrifen.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.UserComplete;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoaderUtil;

/**
 * The avatars of the users who liked (or rewarded) a post. An entry of type 1 at the end stands
 * for the users not loaded yet and shows how many remain.
 */
public class LikeUserAdapter extends BaseAdapter {

    private Context context;
    private List<UserComplete> list = new ArrayList<>();
    private int likeTotalNum;

    public LikeUserAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<UserComplete> list) {
        // A null list is stored as empty, so getCount returns 0 and no row is bound.
        this.list = list == null ? new ArrayList<UserComplete>() : list;
        notifyDataSetChanged();
    }

    /**
     * The number shown on the "more" entry.
     */
    public void setLikeTotalNum(int likeTotalNum) {
        this.likeTotalNum = likeTotalNum;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_like_user, parent, false);
        }
        ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.iv_like_user_avatar);
        TextView tvMore = (TextView) convertView.findViewById(R.id.tv_like_user_more);
        UserComplete user = list.get(position);
        // Type 1 marks the trailing "more" entry; with likeTotalNum 25 it reads "+25". Any other
        // type is bound as a real user.
        if (user.type == 1) {
            ivAvatar.setVisibility(View.GONE);
            tvMore.setVisibility(View.VISIBLE);
            tvMore.setText("+" + likeTotalNum);
        } else {
            tvMore.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.VISIBLE);
            // The avatar is loaded from user.getImg(), with the user's role passed along to
            // ImageLoaderUtil.
            ImageLoaderUtil.loadAvatarOrDefault(user.getImg(), ivAvatar, user.getUserRole());
        }
        return convertView;
    }
}
