/*
 * Carries the bind type, account id and nickname of a bound account across components as a
 * Parcelable. The three strings are written and read in the same order. A new field has to be
 * added to both sides at the same position, or later values shift into the wrong fields.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定账号（手机、QQ、微信）成功后服务端返回的账号信息。bindType：1 QQ，2 微信。
 */
public class BindAccount implements Parcelable {

    /**
     * Kept as a string, so types compare as text such as "1" or "2", not as numbers.
     */
    private String bindType;
    private String bindId; // 账号标识，手机绑定时为手机号
    private String nickName;

    public BindAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bindType);
        dest.writeString(this.bindId);
        dest.writeString(this.nickName);
    }

    protected BindAccount(Parcel in) {
        this.bindType = in.readString();
        this.bindId = in.readString();
        this.nickName = in.readString();
    }

    public static final Creator<BindAccount> CREATOR = new Creator<BindAccount>() {
        @Override
        public BindAccount createFromParcel(Parcel source) {
            return new BindAccount(source);
        }

        @Override
        public BindAccount[] newArray(int size) {
            return new BindAccount[size];
        }
    };
}
