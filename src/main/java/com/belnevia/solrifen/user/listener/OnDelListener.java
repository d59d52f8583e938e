/*
 * Callback that gives the host the grid index of the image to remove.
 */
package com.belnevia.solrifen.user.listener;

/**
 * 发布页图片网格中删除某张图片。
 */
public interface OnDelListener {

    void delImg(int position);
}
