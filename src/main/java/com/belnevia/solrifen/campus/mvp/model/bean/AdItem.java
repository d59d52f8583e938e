/*
 * Holds one launch-screen ad in public fields. The getters read only imgUrl, linkUrl and showTime;
 * id and tenantId have no accessor.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 启动页广告
 */
public class AdItem {

    public String id;
    public String tenantId;
    public String imgUrl;       // 广告图片
    public String linkUrl;      // 点击后打开的地址，可为空
    public int showTime;        // 展示秒数

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getShowTime() {
        return showTime;
    }
}
