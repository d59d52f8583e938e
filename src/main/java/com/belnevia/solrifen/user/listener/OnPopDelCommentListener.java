/*
 * Callback with no parameters; the host must already know which comment the menu was opened for.
 */
package com.belnevia.solrifen.user.listener;

/**
 * 长按评论弹出的菜单中选择了删除。
 */
public interface OnPopDelCommentListener {

    void onDel();
}
