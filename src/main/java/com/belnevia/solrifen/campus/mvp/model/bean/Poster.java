/*
 * Mutable holder for one poster in an ad slot: an id, a name, a wid value, a description, an image
 * URL and a link URL. Each field has a plain getter and setter pair with no validation or
 * defaults, so every field stays null until it is set.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 广告位上的一张海报
 */
public class Poster {

    private String posterId;
    private String posterName;
    private String wid;
    private String descr;
    private String imgUrl;
    private String linkUrl;

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getPosterName() {
        return posterName;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
