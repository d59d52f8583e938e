/*
 * Serves as an RxJava mapping function that unwraps a WrapperAmp response into its data and fails
 * the stream when the response code is nonzero. When built with a priority key, it compares the
 * response priority with a value stored per user and key in SPCacheUtil. It then throws to reject
 * a lower-priority response once a higher one has been recorded.
 */
package com.belnevia.solrifen.plus.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.manager.SystemManager;

import io.reactivex.functions.Function;

/**
 * AMP Result Function
 */

public class WrapperAmpFun<T> implements Function<WrapperAmp<T>, T> {

    public static final String PK_GUEST_APP_LIST = "app/guestAppList.json";
    public static final String PK_GUEST_APP_LIST_GROUP_BY_CATEGORY = "app/new/guestAppListGroupByCategory";
    public static final String PK_FAVORITE_LIST = "app/favorite/list";
    public static final String PK_RECOMMEND_APP_LIST = "app/recommendAppList";
    public static final String PK_USER_APP_LIST_GROUP_BY_CATEGORY = "app/userAppListGroupByCategory";

    private String priorityKey;
    private String userId;

    public WrapperAmpFun() {
    }

    /**
     * The user id is read once here, so the cache key belongs to whichever user was current when
     * this function was built.
     */
    public WrapperAmpFun(String priorityKey) {
        this.priorityKey = priorityKey;
        userId = SystemManager.getInstance().getUserId();
    }

    @Override
    public T apply(@NonNull WrapperAmp<T> wrapper) throws Exception {
        // An exception thrown inside apply makes the RxJava stream emit onError instead of a
        // value.
        if (wrapper.getCode() != 0) {
            throw new RuntimeException("api_error" + wrapper.getMessage());
        }
        T data = wrapper.getDatas();
        if (data == null) {
            data = (T) new Object();
        } else {
            if (!TextUtils.isEmpty(priorityKey)) {
                String key = userId + priorityKey;
                if (wrapper.getPriority() == 4000) {
                    SPCacheUtil.putInt(key, 4000);
                } else if (wrapper.getPriority() == 2000) {
                    // If the stored value is 4000 and the incoming priority is 2000, then 4000 >
                    // 2000 and the response is rejected. If the stored value is 0 or 2000, 2000 is
                    // stored and the data returned.
                    if (SPCacheUtil.getInt(key, 0) > 2000) {
                        throw new RuntimeException("本地缓存4000>2000，用本地缓存");
                    }
                    SPCacheUtil.putInt(key, 2000);

                } else if (wrapper.getPriority() == 0) {
                    // Priority 0 is accepted only when nothing above 0 is stored. Any priority
                    // other than 4000, 2000 or 0 bypasses the cache entirely.
                    if (SPCacheUtil.getInt(key, 0) > 0) {
                        throw new RuntimeException("本地缓存值>0，用本地缓存");
                    }
                    SPCacheUtil.putInt(key, 0);
                }
            }
        }
        return data;
    }
}
