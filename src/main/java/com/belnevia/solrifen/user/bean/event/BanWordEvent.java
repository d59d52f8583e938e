/*
 * Event holding the server's banned-word message, fixed by the constructor and read through
 * getErrMsg for display.
 */
package com.belnevia.solrifen.user.bean.event;

/**
 * 发布的内容含有违禁词时发出，携带服务端给出的提示文字。
 */
public class BanWordEvent {

    private String errMsg;

    public BanWordEvent(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
