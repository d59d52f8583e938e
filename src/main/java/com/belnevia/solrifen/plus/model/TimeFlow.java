/*
 * Parcelable pair of display strings, a description and a time, so timeline rows can be passed
 * between Android components.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单时间线中的一行：时间说明和时间。
 */
public class TimeFlow implements Parcelable {

    private String timeDescr;
    private String timeDisplay;

    public TimeFlow() {
    }

    public String getTimeDescr() {
        return timeDescr;
    }

    public String getTimeDisplay() {
        return timeDisplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The description is written before the time, and the Parcel constructor reads them in
        // that same order. Swapping either side would swap the two values.
        dest.writeString(this.timeDescr);
        dest.writeString(this.timeDisplay);
    }

    protected TimeFlow(Parcel in) {
        this.timeDescr = in.readString();
        this.timeDisplay = in.readString();
    }

    public static final Creator<TimeFlow> CREATOR = new Creator<TimeFlow>() {
        @Override
        public TimeFlow createFromParcel(Parcel source) {
            return new TimeFlow(source);
        }

        @Override
        public TimeFlow[] newArray(int size) {
            return new TimeFlow[size];
        }
    };
}
