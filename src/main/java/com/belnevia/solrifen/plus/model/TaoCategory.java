/*
 * Parcelable category holder with setters, so it can be built in code and passed in a parcel.
 * TodayTao writes it as a nested Parcelable.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二手商品分类。
 */
public class TaoCategory implements Parcelable {

    private String id;
    private String categoryName;
    private String icon;

    public TaoCategory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go out in the order id, name, icon, and the Parcel constructor reads
        // them back in that order. writeString accepts null, so unset fields come back as null.
        dest.writeString(this.id);
        dest.writeString(this.categoryName);
        dest.writeString(this.icon);
    }

    protected TaoCategory(Parcel in) {
        this.id = in.readString();
        this.categoryName = in.readString();
        this.icon = in.readString();
    }

    public static final Creator<TaoCategory> CREATOR = new Creator<TaoCategory>() {
        @Override
        public TaoCategory createFromParcel(Parcel source) {
            return new TaoCategory(source);
        }

        @Override
        public TaoCategory[] newArray(int size) {
            return new TaoCategory[size];
        }
    };
}
