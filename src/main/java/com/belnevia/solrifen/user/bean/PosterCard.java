/*
 * Holds four strings, the id, title, image and link, each written only through its own setter, so
 * each stays null until set.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 问卷调查海报卡片。
 */
public class PosterCard {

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
