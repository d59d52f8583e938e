/*
 * Callback that passes the raw server response string back to the page once the upload is done.
 */
package com.belnevia.solrifen.user.listener;

/**
 * 编辑主页资料上传完成后，把服务端返回的内容交回页面。
 */
public interface OnEditHomePageListener {

    void getUrls(String response);
}
