/*
 * Holds four strings, each written only through its own setter without checks, so any of them
 * stays null until set.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 校园圈卡片：标题、图片和点击后打开的链接。
 */
public class CardBean {

    private String id;
    private String title;
    private String img;
    private String linkUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
