/*
 * An immutable description of one cache category. Type and key select its rows, and the other
 * fields decide, from a row's age, whether CacheDao returns that row or treats it as stale.
 */
package com.module.basis.system.cache.db;

/**
 * 一类数据库缓存的标识与有效期规则。
 * 记录保存后 cacheTime 毫秒内有效（cacheTime <= 0 表示一直有效）；过了有效期的记录在
 * usedInvalidData 为 true 且未超过 invalidData 毫秒（invalidData <= 0 表示不限）时仍可读出，
 * 否则视为失效，deleteInvalidData 为 true 时读取时顺便删除
 */
public class DataCacheKey {
    private final int type;
    private final String key;
    private final long cacheTime;
    private final long invalidData;
    private final boolean usedInvalidData;
    private final boolean deleteInvalidData;

    public DataCacheKey(int type, String key, long cacheTime, long invalidData,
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

    public boolean isDeleteInvalidData() {
        return deleteInvalidData;
    }

    /**
     * 保存于 saveTime 的记录现在能否读出
     */
    public boolean isReadable(long saveTime, long now) {
        // Example: with cacheTime 60000, invalidData 300000 and usedInvalidData true, a row 120000
        // ms old fails the first test but passes the second, so it is readable; at 400000 ms it is
        // not. A negative age, when now is before saveTime, always passes the first test.
        long age = now - saveTime;
        if (cacheTime <= 0 || age <= cacheTime) {
            return true;
        }
        return usedInvalidData && (invalidData <= 0 || age <= invalidData);
    }
}
