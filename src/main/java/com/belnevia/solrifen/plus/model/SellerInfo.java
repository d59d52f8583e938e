/*
 * Parcelable holder for a party's id, name and image, so the object can pass between Android
 * components in an Intent or Bundle. writeToParcel and the Parcel constructor handle the three
 * strings in one shared order, which both sides must keep.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单或服务中的交易方（卖家、买家、发布者）。
 */
public class SellerInfo implements Parcelable {

    private String id;
    private String name;
    private String img;

    public SellerInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
    }

    protected SellerInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.img = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects from a Parcel. It
     * delegates to the protected Parcel constructor, and newArray serves typed arrays.
     */
    public static final Creator<SellerInfo> CREATOR = new Creator<SellerInfo>() {
        @Override
        public SellerInfo createFromParcel(Parcel source) {
            return new SellerInfo(source);
        }

        @Override
        public SellerInfo[] newArray(int size) {
            return new SellerInfo[size];
        }
    };
}
