/*
 * Six private strings are exposed only through getters, with no setters or logic; each getter
 * returns its field unchanged, or null when it is absent.
 */
package com.belnevia.solrifen.user.bean;

/**
 * 易班新闻，显示为资讯条目。imgType 取值同资讯的配图类型（NO_IMG、SINGLE_SMALL、SINGLE_BIG、THREE_IMG）。
 */
public class YibanNews {

    private String title;
    /**
     * It is kept as a plain string, so a value outside the four named types passes through
     * unchecked.
     */
    private String imgType;
    private String imgUrl;
    private String linkUrl;
    private String originalAuthor;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public String getImgType() {
        return imgType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getOriginalAuthor() {
        return originalAuthor;
    }

    public String getCreateTime() {
        return createTime;
    }
}
