/*
 * A per-user, typed view of CacheDao's message table for one DataCacheKey. Messages are serialized
 * to JSON when saved and parsed back into mClazz when read. The current user id is mutable and
 * read on every call, so after setUserId all saves, queries and deletes address the new user's
 * rows.
 */
package com.module.basis.system.cache.db.impl;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按用户保存的消息缓存，每条消息以 JSON 保存，按 msgId 去重、按 appId 分组、按发送时间排序
 */
public class MessageDao<T> {

    private final DataCacheKey mCacheKey;
    private final Class<T> mClazz;
    /**
     * volatile, so a setUserId on one thread is seen by calls made later on other threads.
     */
    private volatile String mUserId;

    public MessageDao(DataCacheKey cacheKey, String userId, Class<T> clazz) {
        mCacheKey = cacheKey;
        mUserId = userId;
        mClazz = clazz;
    }

    /**
     * 切换到另一个用户的消息
     */
    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * 保存或更新一条消息
     */
    public void refreshCache(T message, String msgId, String appId, long sendTime) {
        CacheDao.getInstance().replaceMessage(mCacheKey, mUserId, msgId, appId, sendTime,
                JSON.toJSONString(message));
    }

    /**
     * 分页读取某个应用的消息。page 从 0 开始，第 0 页是最新的 size 条；页内按发送时间从旧到新
     */
    public List<T> queryCacheByLimit(int size, int page, String appId) {
        List<String> texts = CacheDao.getInstance().queryMessages(mCacheKey, mUserId, appId, size, page);
        List<T> result = new ArrayList<>(texts.size());
        for (String text : texts) {
            try {
                // A record that parses to null or throws is dropped, so a page can hold fewer than
                // size items.
                T item = JSON.parseObject(text, mClazz);
                if (item != null) {
                    result.add(item);
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    LogUtil.e(e.getMessage(), e);
                }
            }
        }
        // CacheDao returns rows newest first, and reversing makes each page run oldest to newest;
        // for example, send times 30, 20, 10 become 10, 20, 30.
        Collections.reverse(result);
        return result;
    }

    /**
     * Removes the current user's message with this msgId in any app, since appId is not part of
     * the match.
     */
    public void deleteCache(String msgId) {
        CacheDao.getInstance().deleteMessage(mCacheKey, mUserId, msgId);
    }
}
