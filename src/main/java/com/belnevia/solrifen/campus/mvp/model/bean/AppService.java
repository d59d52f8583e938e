/*
 * Serializable app record that combines server app data with locally kept message state and UI
 * flags. updateMessageFlag() adds newly fetched counts on top of the current state, while
 * updateFlagFromCache() copies a cached record's state over whole. Identity rests on appId alone.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用（轻应用、第三方应用），以及它在消息列表中的未读数和最新消息
 */
public class AppService implements Serializable {

    public String appId;
    public String name;
    public String desc;
    public String iconUrl;
    public String openUrl;          // 打开地址
    public String installUrl;       // 离线包下载地址
    public String version;          // 离线包版本
    public String serverDomain;
    public String accessAuth;       // "0" 表示游客也可打开
    public String categoryNames;    // 所属分类
    public String fromPlatformType; // 收藏时回传的平台类型
    /**
     * 应用来自哪个应用中心（本地字段）
     */
    public String ampUrl;

    // 消息
    public int messageSize;         // 未读消息数
    public boolean isTop;
    public long lastTime;           // 最新消息的时间
    public String lastMsg;          // 最新消息的内容

    // 界面状态（本地字段）
    public transient boolean isRecommendAppFlag;
    /**
     * transient keeps both UI fields out of Java serialization, so they come back false and 0
     * after deserialization.
     */
    public transient int tipViewId;

    public AppService() {
    }

    /**
     * 只知道消息概况、还没有应用信息时使用
     */
    public AppService(AppMessageFlag flag) {
        // The flag must not be null: appId is read before updateMessageFlag's null check. Name and
        // the other app details stay null.
        this.appId = flag.appId;
        updateMessageFlag(flag);
    }

    /**
     * 计入服务端新拉取到的消息
     */
    public void updateMessageFlag(AppMessageFlag flag) {
        if (flag == null) {
            return;
        }
        // Unlike in AppMessageFlag, the top flag is replaced rather than OR-ed, so a flag with
        // isTop false unpins the app.
        this.isTop = flag.isTop;
        if (flag.lastTime >= this.lastTime) {
            this.lastTime = flag.lastTime;
            this.lastMsg = flag.lastMsg;
        }
        // Counts add up: 3 unread plus a flag with msgSize 2 gives 5.
        this.messageSize += flag.msgSize;
    }

    /**
     * 新拿到的应用信息沿用缓存里的消息状态
     */
    public void updateFlagFromCache(AppService cache) {
        if (cache == null) {
            return;
        }
        // Overwrites rather than merges, so the cached lastTime wins even if this record already
        // held a later one.
        this.messageSize = cache.messageSize;
        this.isTop = cache.isTop;
        this.lastTime = cache.lastTime;
        this.lastMsg = cache.lastMsg;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCategoryNames() {
        return categoryNames == null ? "" : categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public String getAmpUrl() {
        return ampUrl;
    }

    public void setAmpUrl(String ampUrl) {
        this.ampUrl = ampUrl;
    }

    /**
     * 同一个 appId 即同一个应用
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because getClass() is compared, a subclass instance never equals an AppService. Two
        // records with null appId count as equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return TextUtils.equals(appId, ((AppService) o).appId);
    }

    @Override
    public int hashCode() {
        return appId != null ? appId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AppService{appId=" + appId + ", name=" + name + ", messageSize=" + messageSize + "}";
    }
}
