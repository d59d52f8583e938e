/*
 * Lists blocked users using the shared user row delegate, filled into this layout's avatar, name
 * and info views.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import android.content.Context;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.List;

/**
 * The blocked users: avatar, name, and school role line.
 */
public class BlackListAdapter extends MultiItemTypeAdapter<UserComplete> {

    public BlackListAdapter(Context context, List<UserComplete> datas) {
        super(context, datas);
        // The delegate claims every item and binds nothing extra here, so each row shows only
        // avatar, name and role line.
        addItemViewDelegate(new UserRowDelegate(R.layout.black_list_adapter, R.id.black_list_avatar,
                R.id.black_list_name, R.id.black_list_info));
    }
}
