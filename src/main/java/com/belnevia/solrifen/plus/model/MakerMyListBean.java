/*
 * Read-only row for one of the user's own published services. The review state is in staus and its
 * display text is in statusDescr; the comment and read counts default to 0.
 */
package com.belnevia.solrifen.plus.model;

/**
 * 我发布的校内帮服务。staus：PASS 已通过，PEND 审核中，REJECT 未通过。
 */
public class MakerMyListBean {

    private String productId;
    private String title;
    private String price;
    private String imgUrl;
    private String staus;
    private String statusDescr;
    private int commentNum;
    private int readNum;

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

    public String getStaus() {
        return staus;
    }

    public String getStatusDescr() {
        return statusDescr;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getReadNum() {
        return readNum;
    }
}
