package com.belnevia.solrifen.plus.model;

/**
 * 当前用户已绑定的第三方账号。bindType：1 QQ，2 微信。
 */
public class ThirdAccount {

    private String bindType;
    private String bindId;
    private String nickName;

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
