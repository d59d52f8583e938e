/*
 * Parcelable snapshot of a user's counts, coin balance, level progress and last active time, so
 * one set of values can travel between Android components. Only getters exist, so values come
 * either from whatever fills the fields or from the Parcel constructor.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的社交统计：粉丝、关注、访客、收藏、今币、等级与经验。
 */
public class Statistic implements Parcelable {

    private int fans; // 粉丝数
    private int focus; // 关注数
    private int visit; // 访客数
    private int collectNum; // 收藏数
    private int score; // 今币余额
    private int level; // 等级
    private int currentLevelExperience; // 当前等级已获得的经验
    private int nextLevelNeedExperience; // 升到下一级所需经验
    private String lastActTime; // 最近活跃时间

    public Statistic() {
    }

    public int getFans() {
        return fans;
    }

    public int getFocus() {
        return focus;
    }

    public int getVisit() {
        return visit;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public int getNextLevelNeedExperience() {
        return nextLevelNeedExperience;
    }

    public String getLastActTime() {
        return lastActTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so the write order here (eight ints, then the
        // string) must match the read order in the Parcel constructor exactly. A new field has to
        // be added at the same position on both sides, or every later value shifts into the wrong
        // field.
        dest.writeInt(this.fans);
        dest.writeInt(this.focus);
        dest.writeInt(this.visit);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.score);
        dest.writeInt(this.level);
        dest.writeInt(this.currentLevelExperience);
        dest.writeInt(this.nextLevelNeedExperience);
        dest.writeString(this.lastActTime);
    }

    protected Statistic(Parcel in) {
        this.fans = in.readInt();
        this.focus = in.readInt();
        this.visit = in.readInt();
        this.collectNum = in.readInt();
        this.score = in.readInt();
        this.level = in.readInt();
        this.currentLevelExperience = in.readInt();
        this.nextLevelNeedExperience = in.readInt();
        this.lastActTime = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparceling, for example when a Statistic is
     * read from an Intent extra. createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<Statistic> CREATOR = new Creator<Statistic>() {
        @Override
        public Statistic createFromParcel(Parcel source) {
            return new Statistic(source);
        }

        @Override
        public Statistic[] newArray(int size) {
            return new Statistic[size];
        }
    };
}
