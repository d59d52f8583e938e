/*
 * Both fields are public and mutable, so a cell can be changed in place.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 发布页图片网格中的一格：图片（或视频封面）地址；空地址表示“添加”格。
 */
public class MediaBean {

    public String url;
    public boolean isVideo;

    public MediaBean(String url, boolean isVideo) {
        this.url = url;
        this.isVideo = isVideo;
    }
}
