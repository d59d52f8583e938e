package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Set;

/**
 * The user's fans: avatar (with a red dot for fans in newFansIdSet, not yet seen), name, school
 * role line, and whether the user follows them back.
 */
public class FansAdapter extends MultiItemTypeAdapter<UserComplete> {

    public FansAdapter(Context context, List<UserComplete> datas, final Set<String> newFansIdSet) {
        super(context, datas);
        addItemViewDelegate(new UserRowDelegate(R.layout.fans_adapter, R.id.fans_avatar, R.id.fans_name, R.id.fans_info) {
            @Override
            protected void convertMore(ViewHolder holder, UserComplete user) {
                holder.setVisible(R.id.fans_new_dot, newFansIdSet != null && newFansIdSet.contains(user.getId()));
                holder.setText(R.id.fans_focus_state, user.isFocused() ? "互相关注" : "");
            }
        });
    }
}
