/*
 * Parcelable record of a user who rewarded a post, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor move the seven public strings in one fixed order, and
 * CREATOR rebuilds instances from that stream. The setters and the public fields offer two ways to
 * fill the same data.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打赏新鲜事的用户
 */
public class RewardUser implements Parcelable {

    public String id;
    public String name;
    public String alias;
    public String img;
    public String backgroundImg;
    public String gender;
    public String userRole;

    public RewardUser() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Changing the order on one
     * side without the other shifts every field into the wrong slot.
     */
    protected RewardUser(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.img = in.readString();
        this.backgroundImg = in.readString();
        this.gender = in.readString();
        this.userRole = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors travel in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.img);
        dest.writeString(this.backgroundImg);
        dest.writeString(this.gender);
        dest.writeString(this.userRole);
    }

    /**
     * Android uses this static CREATOR to unmarshal instances. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<RewardUser> CREATOR = new Creator<RewardUser>() {
        @Override
        public RewardUser createFromParcel(Parcel source) {
            return new RewardUser(source);
        }

        @Override
        public RewardUser[] newArray(int size) {
            return new RewardUser[size];
        }
    };
}
