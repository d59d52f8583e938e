package com.belnevia.solrifen.user.listener;

/**
 * 校园圈列表条目把界面操作交给宿主页面处理。
 */
public interface OnClassmateListener {

    /**
     * @param key      操作类型，例如 100 表示弹出帖子的更多操作
     * @param position 条目在列表中的位置
     */
    void onUIAction(int key, int position);
}
