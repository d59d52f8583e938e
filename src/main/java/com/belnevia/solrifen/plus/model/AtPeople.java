/*
 * Holds a mentioned user's id and name and can travel in an Intent or Bundle as a Parcelable.
 * writeToParcel and the Parcel constructor handle the two strings in the same order, userId then
 * userName; if the orders differed, each value would land in the other field.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子中 @ 的用户。
 */
public class AtPeople implements Parcelable {

    private String userId;
    private String userName;

    public AtPeople() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
    }

    /**
     * The read order mirrors writeToParcel; Parcel carries null strings, so unset fields come back
     * null.
     */
    protected AtPeople(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays.
     */
    public static final Creator<AtPeople> CREATOR = new Creator<AtPeople>() {
        @Override
        public AtPeople createFromParcel(Parcel source) {
            return new AtPeople(source);
        }

        @Override
        public AtPeople[] newArray(int size) {
            return new AtPeople[size];
        }
    };
}
