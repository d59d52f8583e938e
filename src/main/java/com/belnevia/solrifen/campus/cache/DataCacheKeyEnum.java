/*
 * Names the database cache keys, each with a numeric type, key name, fresh period, invalid period
 * and two flags for stale data; convert2DataCacheKey copies an entry into the DataCacheKey the
 * cache layer takes. The periods are compile-time constants, so the entries can refer to them
 * through the enum's name before their declarations and still get their values.
 */
package com.belnevia.solrifen.campus.cache;

import com.module.basis.system.cache.db.DataCacheKey;

/**
 * 数据库缓存的键。每一项给出缓存类别、键名、有效时长，以及过期数据的处理方式。
 */
public enum DataCacheKeyEnum {
    /**
     * 已下载的离线应用包版本：appId → version
     */
    app_info_version(1, "app_info_version", DataCacheKeyEnum.FOREVER, DataCacheKeyEnum.FOREVER, true, false),
    /**
     * 应用消息，按用户保存
     */
    app_message(2, "app_message", DataCacheKeyEnum.FOREVER, DataCacheKeyEnum.FOREVER, true, false),
    /**
     * 有消息的应用及其未读数，按用户保存
     */
    app_service(3, "app_service", DataCacheKeyEnum.FOREVER, DataCacheKeyEnum.FOREVER, true, false),
    /**
     * 发布失败、待重试的新鲜事
     */
    publish_fresh(4, "publish_fresh", DataCacheKeyEnum.FOREVER, DataCacheKeyEnum.FOREVER, true, false),
    /**
     * 当前用户的资料
     */
    user_info(5, "user_info", DataCacheKeyEnum.ONE_DAY, DataCacheKeyEnum.ONE_WEEK, true, true),
    /**
     * 首页圈子
     */
    home_circle(6, "home_circle", DataCacheKeyEnum.ONE_DAY, DataCacheKeyEnum.ONE_WEEK, true, false);

    /**
     * 时长为 -1 表示不过期
     */
    public static final long FOREVER = -1L;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the fresh period of user_info and home_circle.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;
    /**
     * 7 days, 604,800,000 ms, the invalid period of user_info and home_circle.
     */
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private final int type;
    private final String key;
    private final long cacheTime;
    private final long invalidData;
    private final boolean usedInvalidData;
    private final boolean deleteInvalidData;

    /**
     * @param type              缓存类别
     * @param key               键名
     * @param cacheTime         数据保持新鲜的时长(毫秒)，-1 不过期
     * @param invalidData       数据作废的时长(毫秒)，超过后视为无效，-1 不作废
     * @param usedInvalidData   过期的数据是否仍可读出
     * @param deleteInvalidData 作废的数据是否删除
     */
    DataCacheKeyEnum(int type, String key, long cacheTime, long invalidData,
                     boolean usedInvalidData, boolean deleteInvalidData) {
        this.type = type;
        this.key = key;
        this.cacheTime = cacheTime;
        this.invalidData = invalidData;
        this.usedInvalidData = usedInvalidData;
        this.deleteInvalidData = deleteInvalidData;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public long getInvalidData() {
        return invalidData;
    }

    public boolean isUsedInvalidData() {
        return usedInvalidData;
    }

    public boolean isDeleteInvalidData() {
        return deleteInvalidData;
    }

    /**
     * Builds a new DataCacheKey on each call, passing the six values in constructor order.
     */
    public static DataCacheKey convert2DataCacheKey(DataCacheKeyEnum keyEnum) {
        return new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData());
    }
}
