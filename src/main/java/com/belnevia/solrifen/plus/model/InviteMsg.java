package com.belnevia.solrifen.plus.model;

/**
 * 部落邀请消息的内容：邀请加入的部落。
 */
public class InviteMsg {

    private String tribeId;
    private String tribeName;
    private String tribeIcon;

    public String getTribeId() {
        return tribeId;
    }

    public void setTribeId(String tribeId) {
        this.tribeId = tribeId;
    }

    public String getTribeName() {
        return tribeName;
    }

    public void setTribeName(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeIcon() {
        return tribeIcon;
    }

    public void setTribeIcon(String tribeIcon) {
        this.tribeIcon = tribeIcon;
    }
}
