/*
 * Parcelable detail of one service. Besides its getters it derives a display image in getFirstImg
 * and in-app links in the two deep-link methods. Only imgUrls and the like flag have setters.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with matching types.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 校内帮服务详情。authStatus：PASS 已通过，PEND 审核中，REJECT 未通过；status：SHELVES 在售，OUT_SHELVES 已下架。
 */
public class MakerDetail implements Parcelable {

    private String productId;
    private String title;
    private String descr;
    private String price; // 价格（整数元）
    private List<String> imgUrls;
    private String videoUrl;
    private String videoCover;
    private String authStatus;
    private String status;
    private boolean deleteStatus; // 是否已被删除
    /**
     * Nested Parcelable that may be null; getDeepLink handles that by leaving creatorId empty.
     */
    private SellerInfo creator; // 发布者
    private String publishTime;
    private int likeNum;
    private boolean isLike;

    /**
     * Leaves every string and list null, counts at 0 and flags false.
     */
    public MakerDetail() {
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescr() {
        return descr;
    }

    public String getPrice() {
        return price;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getStatus() {
        return status;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public boolean isDeleteStatus() {
        return deleteStatus;
    }

    public SellerInfo getCreator() {
        return creator;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * 第一张图片；没有图片时用视频封面。
     */
    public String getFirstImg() {
        // For imgUrls ["a.jpg", "b.jpg"] this returns "a.jpg"; for a null or empty list it returns
        // videoCover, which may itself be null.
        if (imgUrls != null && !imgUrls.isEmpty()) {
            return imgUrls.get(0);
        }
        return videoCover;
    }

    /**
     * 站内打开该服务的链接，带发布者 id。
     */
    public String getDeepLink() {
        return getDeepLinkWithoutCreatorId() + "&creatorId=" + (creator == null ? "" : creator.getId());
    }

    /**
     * 站内打开该服务的链接。
     */
    public String getDeepLinkWithoutCreatorId() {
        // String concatenation turns a null productId into the text null, giving productId=null.
        return "mamp://makerProduct?productId=" + productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field. A Parcel keeps no names,
     * so swapping two writes of the same type silently swaps their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.title);
        dest.writeString(this.descr);
        dest.writeString(this.price);
        // Pairs with createStringArrayList on the read side; a null list comes back as null, not
        // as an empty list.
        dest.writeStringList(this.imgUrls);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoCover);
        dest.writeString(this.authStatus);
        dest.writeString(this.status);
        // Booleans travel as one byte, 1 or 0, and are restored with != 0.
        dest.writeByte(this.deleteStatus ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.creator, flags);
        dest.writeString(this.publishTime);
        dest.writeInt(this.likeNum);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
    }

    /**
     * Reached through CREATOR; each read consumes the next value written, so this constructor
     * depends entirely on the order in writeToParcel.
     */
    protected MakerDetail(Parcel in) {
        this.productId = in.readString();
        this.title = in.readString();
        this.descr = in.readString();
        this.price = in.readString();
        this.imgUrls = in.createStringArrayList();
        this.videoUrl = in.readString();
        this.videoCover = in.readString();
        this.authStatus = in.readString();
        this.status = in.readString();
        this.deleteStatus = in.readByte() != 0;
        // SellerInfo's class loader is passed so that the nested object's class can be found while
        // unparcelling.
        this.creator = in.readParcelable(SellerInfo.class.getClassLoader());
        this.publishTime = in.readString();
        this.likeNum = in.readInt();
        this.isLike = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<MakerDetail> CREATOR = new Creator<MakerDetail>() {
        @Override
        public MakerDetail createFromParcel(Parcel source) {
            return new MakerDetail(source);
        }

        @Override
        public MakerDetail[] newArray(int size) {
            return new MakerDetail[size];
        }
    };
}
