package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The blocked users: avatar, name, and school role line.
 */
public class BlackListAdapter extends MultiItemTypeAdapter<UserComplete> {

    public BlackListAdapter(Context context, List<UserComplete> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<UserComplete>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.black_list_adapter;
            }

            @Override
            public boolean isForViewType(UserComplete item, int position) {
                return true;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, UserComplete user, int position) {
                if (user == null) {
                    return;
                }
                holder.loadRoundImage(user.getImg(), R.id.black_list_avatar, user.getUserRole(), user.getGender());
                holder.setText(R.id.black_list_name, user.getDisplayName());
                String info = user.getDisplayRoleInfo();
                holder.setText(R.id.black_list_info, info == null ? "" : info);
            }
        });
    }
}
