/*
 * Holds one news item from a feed and works out how it is laid out in a list. getImgArray splits
 * the comma-separated consultImg string into an array, and getConsultItemType combines that image
 * count with contentSrcType and consultImgType to pick one layout key. getLocalUrlThenSrcUrl
 * prefers a downloaded local copy of the article over its source address. The class implements
 * Serializable, so an instance can be serialised as a whole.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 资讯实体类
 */

public class FreshResource implements Serializable {
    /**
     * 资讯分类
     */
    public String resourceType;
    /**
     * 文章id
     */
    public String resourceId;
    /**
     * 标题
     */
    public String title;
    public String summary;
    /**
     * 微信封面图
     */
    public String imgUrl;
    public String startTime;
    public String liveState;
    public String videoDuration;
    public String originalAuthor;
    /**
     * 内容
     */
    public String content;
    /**
     * 微信图文
     */
    public String srcUrl;
    /**
     * 微信图文下载存储的本地图文地址
     */
    public String localUrl;

    /**
     * 教务直播
     */
    public String videoAddress;

    /**
     * 视频地址
     */
    public String videoShareCode;

    /**
     * CONSULT_VIDEO 视频资讯，其他所有类型都是图文资讯
     */
    private String contentSrcType;
    /**
     * 资讯展示类型 NO_IMG 无图 THREE_IMG 三张小图 SINGLE_SMALL 一张小图 SINGLE_BIG 一张大图
     * 根据type映射不同类型的view 再通过imgUrl个数决定展示的图片
     */
    public String consultImgType;
    /**
     * 图片urls CONSULT_VIDEO 封面图 SINGLE_SMALL、SINGLE_BIG 一张封面图 THREE_IMG 三张封面图（通过,分隔）
     */
    public String consultImg;


    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLiveState() {
        return liveState;
    }

    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getContentSrcType() {
        return contentSrcType;
    }

    public void setContentSrcType(String contentSrcType) {
        this.contentSrcType = contentSrcType;
    }

    /**
     * Returns localUrl when it holds text, else srcUrl, which may itself be null or empty, so a
     * downloaded copy always wins over the remote article address.
     */
    public String getLocalUrlThenSrcUrl() {
        if (!TextUtils.isEmpty(localUrl)) {
            return localUrl;
        }
        return srcUrl;
    }

    /**
     * Never returns null: a null or empty consultImg gives a zero-length array, a value with no
     * comma gives a one-element array, and anything else gives the split pieces.
     */
    public String[] getImgArray() {
        String[] imgUrls = null;
        if (!TextUtils.isEmpty(consultImg)) {
            if (consultImg.contains(",")) {
                // String.split drops trailing empty pieces but keeps leading and inner ones, so
                // "a,b," gives 2 entries and ",a" also gives 2 with an empty first one;
                // getConsultItemType counts every entry as an image.
                imgUrls = consultImg.split(",");
            } else {
                imgUrls = new String[]{consultImg};
            }
        }
        if (imgUrls == null) {
            return new String[]{};
        }
        return imgUrls;
    }

    /**
     * 根据资讯类型以及图片个数判断显示的view
     *
     * @return CONSULT_VIDEO SINGLE_SMALL SINGLE_BIG THREE_IMG NO_IMG
     */
    public String getConsultItemType() {
        // Stays empty when the item is not a video and consultImgType matches none of the four
        // known values, so callers get "" rather than a layout key.
        String displayItemType = "";
        if ("CONSULT_VIDEO".equals(contentSrcType)) {
            displayItemType = "CONSULT_VIDEO";
        } else {
            String[] array = getImgArray();
            if (array == null) {
                displayItemType = "NO_IMG";
            } else {
                int imageCount = array.length;
                if (TextUtils.equals(consultImgType, "NO_IMG")) {
                    displayItemType = "NO_IMG";
                } else if (TextUtils.equals(consultImgType, "SINGLE_SMALL")) {
                    displayItemType = imageCount > 0 ? "SINGLE_SMALL" : "NO_IMG";
                } else if (TextUtils.equals(consultImgType, "SINGLE_BIG")) {
                    displayItemType = imageCount > 0 ? "SINGLE_BIG" : "NO_IMG";
                } else if (TextUtils.equals(consultImgType, "THREE_IMG")) {
                    // THREE_IMG degrades by image count: "a,b,c" stays THREE_IMG, "a,b" becomes
                    // SINGLE_SMALL, and no images becomes NO_IMG.
                    if (imageCount >= 3) {
                        displayItemType = "THREE_IMG";
                    } else if (imageCount > 0 && imageCount < 3) {
                        displayItemType = "SINGLE_SMALL";
                    } else {
                        displayItemType = "NO_IMG";
                    }
                }
            }
        }
        return displayItemType;
    }
}
