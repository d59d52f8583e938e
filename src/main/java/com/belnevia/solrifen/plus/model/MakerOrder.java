/*
 * Parcelable order carrying product, price, both parties, progress chart and timeline data. It can
 * be built empty, from an order id alone, or from a Parcel through CREATOR. Only status,
 * statusDescr and mark have setters, so only those can change after creation. writeToParcel and
 * the Parcel constructor must process all 22 fields in the same order and with matching types.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 校内帮订单。status 为当前用户视角的状态（卖家 SELLER_*，买家 BUYER_*），
 * sellerStatus / buyerStatus 为双方各自的状态；isSeller 表示当前用户是否为卖家。
 * mark 为本地标记，evaluate 表示已评价。
 */
public class MakerOrder implements Parcelable {

    private String orderId;
    private boolean isSeller;
    private String status;
    private String statusDescr;
    private String sellerStatus;
    private String buyerStatus;
    private String mark;
    private String productId;
    private String productImg;
    private String productTitle;
    private int productNum;
    /**
     * totalPrice arrives as its own String and is not computed here from price and productNum.
     */
    private String price; // 单价
    private String totalPrice;
    private String createTime;
    /**
     * Seller and buyer share the SellerInfo type; either may be null, and each is parceled as a
     * nested Parcelable.
     */
    private SellerInfo sellerInfo;
    private SellerInfo buyerInfo;
    private String chartTitle; // 进度图标题
    /**
     * Both lists are written with writeTypedList, so ChartFlow and TimeFlow must be Parcelable and
     * expose a CREATOR for the read side.
     */
    private List<ChartFlow> chartFlows;
    private List<TimeFlow> timeFlows;
    private int score; // 评分
    private int satisfyNum; // 卖家满意度百分比
    private int saleNum; // 卖家销量

    /**
     * Leaves every field at its default: null strings and lists, 0 numbers and isSeller false.
     */
    public MakerOrder() {
    }

    /**
     * 只知道订单号时使用，详情页再按订单号加载其余内容。
     */
    public MakerOrder(String orderId) {
        // All other fields keep their defaults, so getStatus returns null and getProductNum
        // returns 0.
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isSeller() {
        return isSeller;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Together with setStatusDescr and setMark, this is the only way to change the object in
     * place.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDescr() {
        return statusDescr;
    }

    public void setStatusDescr(String statusDescr) {
        this.statusDescr = statusDescr;
    }

    public String getSellerStatus() {
        return sellerStatus;
    }

    public String getBuyerStatus() {
        return buyerStatus;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getProductNum() {
        return productNum;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public SellerInfo getSellerInfo() {
        return sellerInfo;
    }

    public SellerInfo getBuyerInfo() {
        return buyerInfo;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public List<ChartFlow> getChartFlows() {
        return chartFlows;
    }

    public List<TimeFlow> getTimeFlows() {
        return timeFlows;
    }

    public int getScore() {
        return score;
    }

    public int getSatisfyNum() {
        return satisfyNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor line for line; moving one write would
     * misalign every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        // isSeller is sent as byte 1 or 0 and restored with != 0.
        dest.writeByte(this.isSeller ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeString(this.statusDescr);
        dest.writeString(this.sellerStatus);
        dest.writeString(this.buyerStatus);
        dest.writeString(this.mark);
        dest.writeString(this.productId);
        dest.writeString(this.productImg);
        dest.writeString(this.productTitle);
        dest.writeInt(this.productNum);
        dest.writeString(this.price);
        dest.writeString(this.totalPrice);
        dest.writeString(this.createTime);
        dest.writeParcelable(this.sellerInfo, flags);
        dest.writeParcelable(this.buyerInfo, flags);
        dest.writeString(this.chartTitle);
        // A null list is written as length -1 and comes back from createTypedArrayList as null,
        // not as an empty list.
        dest.writeTypedList(this.chartFlows);
        dest.writeTypedList(this.timeFlows);
        dest.writeInt(this.score);
        dest.writeInt(this.satisfyNum);
        dest.writeInt(this.saleNum);
    }

    /**
     * Each read takes the next value written, so correctness depends only on position, not on
     * names.
     */
    protected MakerOrder(Parcel in) {
        this.orderId = in.readString();
        this.isSeller = in.readByte() != 0;
        this.status = in.readString();
        this.statusDescr = in.readString();
        this.sellerStatus = in.readString();
        this.buyerStatus = in.readString();
        this.mark = in.readString();
        this.productId = in.readString();
        this.productImg = in.readString();
        this.productTitle = in.readString();
        this.productNum = in.readInt();
        this.price = in.readString();
        this.totalPrice = in.readString();
        this.createTime = in.readString();
        // SellerInfo's class loader lets the nested objects be instantiated; both parties use the
        // same one.
        this.sellerInfo = in.readParcelable(SellerInfo.class.getClassLoader());
        this.buyerInfo = in.readParcelable(SellerInfo.class.getClassLoader());
        this.chartTitle = in.readString();
        // Each element is rebuilt with the element type's own CREATOR.
        this.chartFlows = in.createTypedArrayList(ChartFlow.CREATOR);
        this.timeFlows = in.createTypedArrayList(TimeFlow.CREATOR);
        this.score = in.readInt();
        this.satisfyNum = in.readInt();
        this.saleNum = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild orders from a Parcel, including arrays of them
     * through newArray.
     */
    public static final Creator<MakerOrder> CREATOR = new Creator<MakerOrder>() {
        @Override
        public MakerOrder createFromParcel(Parcel source) {
            return new MakerOrder(source);
        }

        @Override
        public MakerOrder[] newArray(int size) {
            return new MakerOrder[size];
        }
    };
}
