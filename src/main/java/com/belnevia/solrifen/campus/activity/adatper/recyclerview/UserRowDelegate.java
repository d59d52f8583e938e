/*
 * Binds one user row. The constructor fixes the layout and view ids, convert fills avatar, name
 * and role line, then convertMore lets a subclass bind its extra views on the same holder.
 */
package com.belnevia.solrifen.campus.activity.adatper.recyclerview;

import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.widget.recyclerview.base.ItemViewDelegate;
import com.belnevia.solrifen.widget.recyclerview.base.ViewHolder;

/**
 * The one row kind of a user list: avatar, name, and school role line, in the given layout and views.
 * {@link #convertMore} binds what a list shows besides.
 */
class UserRowDelegate implements ItemViewDelegate<UserComplete> {

    private final int layoutId;
    private final int avatarId;
    private final int nameId;
    private final int infoId;

    UserRowDelegate(int layoutId, int avatarId, int nameId, int infoId) {
        this.layoutId = layoutId;
        this.avatarId = avatarId;
        this.nameId = nameId;
        this.infoId = infoId;
    }

    @Override
    public int getItemViewLayoutId() {
        return layoutId;
    }

    @Override
    public boolean isForViewType(UserComplete item, int position) {
        // Every item matches, so a list using this delegate has one row kind.
        return true;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, UserComplete user, int position) {
        // A null user leaves the row's views as they were, and convertMore is not called.
        if (user == null) {
            return;
        }
        holder.loadRoundImage(user.getImg(), avatarId, user.getUserRole(), user.getGender());
        holder.setText(nameId, user.getDisplayName());
        String info = user.getDisplayRoleInfo();
        // A missing role line is set to empty text so a reused row drops the previous user's line.
        holder.setText(infoId, info == null ? "" : info);
        convertMore(holder, user);
    }

    protected void convertMore(ViewHolder holder, UserComplete user) {
    }
}
