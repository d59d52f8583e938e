/*
 * The flag has only a getter and is false for an instance made with the default constructor.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 请求刷新校园圈。isReselcet 为 true 表示用户再次点击了当前所在的标签。
 */
public class MsgRefreshEvent {

    private boolean isReselcet;

    public boolean isReselcet() {
        return isReselcet;
    }
}
