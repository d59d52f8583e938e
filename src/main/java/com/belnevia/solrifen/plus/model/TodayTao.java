/*
 * Model for one listed item that carries the server fields, moves between screens as a Parcelable
 * and can hold an image adapter for its list row. Because equals and hashCode use only wid, list
 * indexOf, contains and remove calls and hash-based sets and maps treat two objects as one item
 * whenever their wid match. The adapter follows a fixed cycle: initAdapter creates it once from a
 * Fragment, getAdapter hands it to the row, and clearAdapter drops it so the next initAdapter
 * builds a new one.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.annotation.JSONField;
import com.belnevia.solrifen.plus.ui.todaytao.taolist.adapter.TaoListImgAdapter;

/**
 * 二手商品（今日淘）。status：SHELVES 在售，OUT_SHELVES 已下架，MAKER 表示发布页用于申请校内帮服务。
 * imgUrls 为逗号分隔的图片地址。两件商品 wid 相同即视为同一件。
 * 列表中每件商品持有自己的图片条适配器（initAdapter 创建，clearAdapter 在数据变化后丢弃），
 * 它不参与 Parcel 和 JSON。
 */
public class TodayTao implements Parcelable {

    private String wid; // 商品 id
    private String title;
    private String descr;
    private String price;
    private String oldPrice;
    private String imgUrls;
    private String videoUrl;
    private String status;
    private boolean isLike;
    private int likeNum;
    private int readNum;
    private int commentNum;
    private String publicTime; // 显示用发布时间
    private long publicTimestamp; // 发布时间戳，也是分页游标
    private UserComplete cUser; // 发布者
    private TaoCategory category;
    private String itemtype; // 首页卡片类型：common_tao / empty_tao / single_tao
    private boolean isInner; // 是否从“我的”页面内发起

    /**
     * The transient modifier excludes the adapter from Java serialization, and writeToParcel never
     * writes it. An object rebuilt from a Parcel therefore starts with adapter null.
     */
    private transient TaoListImgAdapter adapter;

    public TodayTao() {
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public long getPublicTimestamp() {
        return publicTimestamp;
    }

    public void setPublicTimestamp(long publicTimestamp) {
        this.publicTimestamp = publicTimestamp;
    }

    public UserComplete getCUser() {
        return cUser;
    }

    public void setCUser(UserComplete cUser) {
        this.cUser = cUser;
    }

    public TaoCategory getCategory() {
        return category;
    }

    public void setCategory(TaoCategory category) {
        this.category = category;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public boolean isInner() {
        return isInner;
    }

    public void setInner(boolean isInner) {
        this.isInner = isInner;
    }

    /**
     * 站内打开该商品的链接。
     */
    public String getDeepLink() {
        return "mamp://tao?productId=" + wid;
    }

    /**
     * 为列表创建图片条适配器；已创建时保持不变。
     */
    public void initAdapter(Fragment fragment) {
        // Calling this again, even with another Fragment, keeps the first adapter. clearAdapter
        // must run before this whenever a new adapter is needed.
        if (adapter == null) {
            adapter = new TaoListImgAdapter(fragment, this);
        }
    }

    /**
     * fastjson's JSONField with serialize = false keeps this getter from being written as a JSON
     * property.
     */
    @JSONField(serialize = false)
    public TaoListImgAdapter getAdapter() {
        return adapter;
    }

    /**
     * 商品数据改变后丢弃旧的适配器，下次绑定时按新数据重建。
     */
    public void clearAdapter() {
        adapter = null;
    }

    /**
     * 以 wid 判断是否为同一条数据。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false without a check of its own.
        if (!(o instanceof TodayTao)) return false;
        TodayTao that = (TodayTao) o;
        // Only wid is compared. For example, two items with wid "7" are equal even if their titles
        // and prices differ, and two items whose wid are both null also count as equal.
        return wid != null ? wid.equals(that.wid) : that.wid == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal wid values give equal hashes, and a null wid hashes to 0.
        return wid != null ? wid.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wid);
        dest.writeString(this.title);
        dest.writeString(this.descr);
        dest.writeString(this.price);
        dest.writeString(this.oldPrice);
        dest.writeString(this.imgUrls);
        dest.writeString(this.videoUrl);
        dest.writeString(this.status);
        // Booleans go in as a single byte, 1 for true and 0 for false. The Parcel constructor
        // reads any nonzero byte as true.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.readNum);
        dest.writeInt(this.commentNum);
        dest.writeString(this.publicTime);
        dest.writeLong(this.publicTimestamp);
        // writeParcelable records the nested object's class name so the reader can find its
        // CREATOR. A null cUser or category is written as a null marker and reads back as null.
        dest.writeParcelable(this.cUser, flags);
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.itemtype);
        dest.writeByte(this.isInner ? (byte) 1 : (byte) 0);
    }

    protected TodayTao(Parcel in) {
        this.wid = in.readString();
        this.title = in.readString();
        this.descr = in.readString();
        this.price = in.readString();
        this.oldPrice = in.readString();
        this.imgUrls = in.readString();
        this.videoUrl = in.readString();
        this.status = in.readString();
        this.isLike = in.readByte() != 0;
        this.likeNum = in.readInt();
        this.readNum = in.readInt();
        this.commentNum = in.readInt();
        this.publicTime = in.readString();
        this.publicTimestamp = in.readLong();
        // The class loader lets the nested class be resolved when reading. These reads must keep
        // the exact order of writeToParcel, with the same value types at each step.
        this.cUser = in.readParcelable(UserComplete.class.getClassLoader());
        this.category = in.readParcelable(TaoCategory.class.getClassLoader());
        this.itemtype = in.readString();
        this.isInner = in.readByte() != 0;
    }

    public static final Creator<TodayTao> CREATOR = new Creator<TodayTao>() {
        @Override
        public TodayTao createFromParcel(Parcel source) {
            return new TodayTao(source);
        }

        @Override
        public TodayTao[] newArray(int size) {
            return new TodayTao[size];
        }
    };
}
