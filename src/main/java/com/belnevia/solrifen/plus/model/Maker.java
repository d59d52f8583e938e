/*
 * Read-only entry of a service list with no setters. price is a String, so any arithmetic on it
 * needs parsing first, while satisfyNum and saleNum are ints that default to 0 when absent.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 校内帮服务列表中的一项。
 */
public class Maker {

    private String productId;
    private String title;
    private String price;
    private String imgUrl;
    private String videoUrl;
    private String videoCover;
    private String creatorName;
    /**
     * Whole-number percentage, so 95 means 95 percent, not 0.95.
     */
    private int satisfyNum; // 满意度百分比
    private int saleNum; // 销量

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getSatisfyNum() {
        return satisfyNum;
    }

    public int getSaleNum() {
        return saleNum;
    }
}
