/*
 * A typed layer over CacheDao's key-value table: writes turn objects into JSON text with fastjson,
 * and reads parse the stored text back into a requested class. Every call goes to the CacheDao
 * singleton, so expiry filtering, newest-first order and deletion of stale rows all come from
 * CacheDao.queryData and the DataCacheKey rules. Parse failures are caught and logged only in
 * debug mode, so callers get empty or null results instead of exceptions.
 */
package com.module.basis.system.cache.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.cache.db.impl.CacheDao;
import com.module.basis.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库键值缓存的读写。对象以 JSON 文本保存；记录按 DataCacheKey 和可选的 uniqueKey 区分
 */
public abstract class BaseCache {

    /**
     * 该 key（不带 uniqueKey）下最新的一条文本，没有或已失效时为 null
     */
    public String getSingleDataCache(DataCacheKey key) {
        // queryData with a null uniqueKey matches every row of the key, so this can return the
        // newest row saved under any uniqueKey, not only rows saved without one.
        List<String> data = dao().queryData(key, null);
        return data.isEmpty() ? null : data.get(0);
    }

    /**
     * 保存一段文本，替换该 key 下原有的记录
     */
    public void addDataCache(DataCacheKey key, String data) {
        // replaceData with a null uniqueKey deletes only rows whose unique_key IS NULL, so rows
        // saved with a uniqueKey survive.
        dao().replaceData(key, null, data);
    }

    /**
     * 以 JSON 保存对象（字符串原样保存），替换 (key, uniqueKey) 下原有的记录
     */
    public void addDataCache(DataCacheKey key, String uniqueKey, Object data) {
        dao().replaceData(key, uniqueKey, toText(data));
    }

    /**
     * 追加一条记录，不替换已有记录
     */
    public void onlyAddDataCache(DataCacheKey key, Object data) {
        // Repeated calls add rows side by side; readDataCache later returns all the readable ones,
        // newest first.
        dao().insertData(key, null, toText(data));
    }

    /**
     * 每条记录解析为一个对象（记录是 JSON 数组时展开），按保存时间从新到旧
     */
    public <T> List<T> readDataCache(DataCacheKey key, String uniqueKey, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        for (String text : dao().queryData(key, uniqueKey)) {
            try {
                // A record that starts with '[' after trimming is expanded into its elements. That
                // way one stored list and several stored objects both come out as one flat list.
                if (isJsonArray(text)) {
                    result.addAll(JSON.parseArray(text, clazz));
                } else if (!TextUtils.isEmpty(text)) {
                    result.add(JSON.parseObject(text, clazz));
                }
            } catch (Exception e) {
                // A record that fails to parse is skipped, and the remaining records still load.
                logError(e);
            }
        }
        return result;
    }

    /**
     * 记录中保存的是列表：读出 (key, uniqueKey) 下最新一条记录并解析为列表，没有时为 null
     */
    public <T> List<T> getDataCacheByList(DataCacheKey key, String uniqueKey, Class<T> clazz) {
        List<String> data = dao().queryData(key, uniqueKey);
        // Only the newest record is parsed; older records under the same key are ignored.
        if (data.isEmpty() || TextUtils.isEmpty(data.get(0))) {
            return null;
        }
        try {
            return JSON.parseArray(data.get(0), clazz);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    /**
     * 该 key 下最新一条记录解析出的对象，没有时为 null
     */
    public <T> T getSingleObjectDataCache(DataCacheKey key, Class<T> clazz) {
        List<String> data = dao().queryData(key, null);
        if (data.isEmpty() || TextUtils.isEmpty(data.get(0))) {
            return null;
        }
        try {
            return JSON.parseObject(data.get(0), clazz);
        } catch (Exception e) {
            logError(e);
            return null;
        }
    }

    /**
     * 删除该 key 下的全部记录
     */
    public void removeCache(DataCacheKey key) {
        dao().deleteAllData(key);
    }

    /**
     * 删除 (key, uniqueKey) 下的记录
     */
    public void removeCache(DataCacheKey key, String uniqueKey) {
        dao().deleteData(key, uniqueKey);
    }

    private static CacheDao dao() {
        return CacheDao.getInstance();
    }

    /**
     * Strings are stored as they are, so text is not quoted a second time. Null stays null and is
     * stored as SQL NULL, which the readers here then treat as empty and skip.
     */
    private static String toText(Object data) {
        if (data == null) {
            return null;
        }
        return data instanceof String ? (String) data : JSON.toJSONString(data);
    }

    private static boolean isJsonArray(String text) {
        return text != null && text.trim().startsWith("[");
    }

    private static void logError(Exception e) {
        if (LogUtil.DEBUG_MODE) {
            LogUtil.e(e.getMessage(), e);
        }
    }
}
