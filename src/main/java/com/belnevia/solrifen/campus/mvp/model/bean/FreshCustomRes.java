/*
 * Custom content carried by a feed post: source name, type code, title, image, link and circle
 * targets, text and video flags. hasVideo combines several of these to decide whether the content
 * counts as video, and the class moves between components as a Parcelable.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FreshCustomRes implements Parcelable {
    public String fromName = "";// 所属渠道, 广告
    public int type;
    public String title = "";
    public String img = "";
    public String linkUrl = "";
    public String linkFreshId = "";
    public String linkCircleId = "";
    public String linkCircleName = "";
    public String content = "";
    /**
     * Unlike the string fields above, input has no default and stays null until set.
     */
    public String input;

    public boolean isVideo;
    public boolean isShowVideoIcon;
    public String shareToThirdPartUrl;


    public FreshCustomRes() {

    }

    /**
     * Sets only these five fields; the link and circle fields keep their empty-string defaults.
     */
    public FreshCustomRes(String title, String img, String linkUrl, String content, int type) {
        this.title = title;
        this.img = img;
        this.linkUrl = linkUrl;
        this.content = content;
        this.type = type;
    }

    /**
     * Counts as video when type is 2, 3 or 5, when isShowVideoIcon is set, or when linkUrl
     * contains hasVideo=true; type 1 with a link ending in ?hasVideo=true still returns true. The
     * isVideo field is not consulted.
     */
    public boolean hasVideo() {
        return (type == 2)
                || type == 3
                || type == 5
                || isShowVideoIcon
                || (!TextUtils.isEmpty(linkUrl) && linkUrl.contains("hasVideo=true"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the Parcel constructor; a field inserted in one
     * and not the other shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromName);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkFreshId);
        dest.writeString(this.linkCircleId);
        dest.writeString(this.linkCircleName);
        dest.writeString(this.content);
        dest.writeString(this.input);
        // Booleans travel as one byte, 1 for true, and the reader maps any nonzero byte to true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowVideoIcon ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareToThirdPartUrl);
    }

    /**
     * A string written as null reads back as null, replacing the empty-string default set by the
     * field initializer.
     */
    protected FreshCustomRes(Parcel in) {
        this.fromName = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.img = in.readString();
        this.linkUrl = in.readString();
        this.linkFreshId = in.readString();
        this.linkCircleId = in.readString();
        this.linkCircleName = in.readString();
        this.content = in.readString();
        this.input = in.readString();
        this.isVideo = in.readByte() != 0;
        this.isShowVideoIcon = in.readByte() != 0;
        this.shareToThirdPartUrl = in.readString();
    }

    /**
     * Lets readParcelable and the framework rebuild instances; newArray only allocates null slots.
     */
    public static final Creator<FreshCustomRes> CREATOR = new Creator<FreshCustomRes>() {
        @Override
        public FreshCustomRes createFromParcel(Parcel source) {
            return new FreshCustomRes(source);
        }

        @Override
        public FreshCustomRes[] newArray(int size) {
            return new FreshCustomRes[size];
        }
    };
}
