/*
 * One node of a progress chart, holding a label and a reached flag, passed between components in a
 * Parcel. The label is written first and the flag second, and the constructor reads them back in
 * that order.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单进度图中的一个节点。lightUp 为 true 表示已到达该节点。
 */
public class ChartFlow implements Parcelable {

    private String desc;
    private boolean lightUp;

    public ChartFlow() {
    }

    public String getDesc() {
        return desc;
    }

    public boolean getLightUp() {
        return lightUp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        // Parcel has no boolean slot here, so the flag goes in as byte 1 or 0; the reader turns
        // any nonzero byte back into true.
        dest.writeByte(this.lightUp ? (byte) 1 : (byte) 0);
    }

    protected ChartFlow(Parcel in) {
        this.desc = in.readString();
        this.lightUp = in.readByte() != 0;
    }

    public static final Creator<ChartFlow> CREATOR = new Creator<ChartFlow>() {
        @Override
        public ChartFlow createFromParcel(Parcel source) {
            return new ChartFlow(source);
        }

        @Override
        public ChartFlow[] newArray(int size) {
            return new ChartFlow[size];
        }
    };
}
