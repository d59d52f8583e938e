/*
 * Provides static wrappers over SPCacheUtil for SharedPreferences values and over one shared
 * BaseCache for database caching. Each DB method first copies the enum's type, key, cache time and
 * invalid-data settings into a fresh DataCacheKey. Reads run on the caller's thread.
 * refreshDBCache, the three-argument addDBCache and both removewDBCache overloads hand the work to
 * the short thread pool when called on the main thread, returning before it finishes; on other
 * threads they run synchronously. The two-argument addDBCache always runs on the caller's thread.
 */
package com.belnevia.solrifen.campus.manager;

import com.module.basis.system.cache.db.BaseCache;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;

import java.util.List;
import java.util.Set;

import unnamed.StringUtils;

public class CacheFactory {
    /**
     * A single anonymous BaseCache instance backs every DB method below.
     */
    private static BaseCache mDBCache = new BaseCache() {
    };                   //终极数据库缓存的管理器，的核心方法

    /**
     * Private, so the class is used only through its static methods.
     */
    private CacheFactory() {

    }

    /**
     * 应用级别 SP  缓存的读取通用方法 可读取 String int long boolean Set
     */
    public static <T> T loadSpCache(String spKey, Class clazz, T def) {
        // Only String, int, boolean, long and Set are handled; any other class returns def. For
        // the primitive types def must be a non-null box, because it is unboxed here.
        T t = null;
        if (clazz == String.class) {
            String string = SPCacheUtil.getString(spKey, (String) def);
            // An empty stored string is turned into null so that the caller's default is returned
            // instead.
            if (StringUtils.isEmpty(string))
                string = null;
            t = (T) string;

        } else if (clazz == int.class) {
            t = (T) new Integer(SPCacheUtil.getInt(spKey, (int) def));

        } else if (clazz == boolean.class) {
            t = (T) new Boolean(SPCacheUtil.getBoolean(spKey, (boolean) def));

        } else if (clazz == long.class) {
            t = (T) new Long(SPCacheUtil.getLong(spKey, (long) def));

        } else if (clazz == Set.class) {

            // A Set is read directly with a null default, so a missing key falls through to def.
            t = (T) SPCacheUtil.getSharedPreferences().getStringSet(spKey, null);
        }
        return t != null ? t : def;
    }

    /**
     * 刷新缓存的方法
     */
    public static <T> void refresSpCache(String spKey, Class clazz, T value) {
        // Set and any other type are ignored without a write; primitive values must be non-null
        // because they are unboxed.
        if (clazz == String.class) {
            SPCacheUtil.putString(spKey, (String) value);

        } else if (clazz == int.class) {
            SPCacheUtil.putInt(spKey, (int) value);

        } else if (clazz == boolean.class) {
            SPCacheUtil.putBoolean(spKey, (boolean) value);

        } else if (clazz == long.class) {
            SPCacheUtil.putLong(spKey, (long) value);
        }
    }

    public static <T> List<T> loadDBCache(DataCacheKeyEnum dataCacheKey, Class<T> clazz) {
        // Passes a null unique key, so the read is not narrowed to one record.
        return loadDBCache(dataCacheKey, null, clazz);
    }

    public static <T> List<T> readDBCache(DataCacheKeyEnum dataCacheKey, Class<T> clazz) {
        DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());

        // Uses readDataCache with a null unique key, whereas loadDBCache uses getDataCacheByList.
        return mDBCache.readDataCache(dBCacheTypeTemp, null, clazz);
    }


    /**
     * loadDBCache 从数据库加载数据
     *
     * @param dataCacheKey 缓存KEY
     * @param uniqueKey    唯一KEY
     * @param clazz        缓存数据类
     * @param <T>          缓存数据类型
     * @return 所有或者特定记录
     */
    public static <T> List<T> loadDBCache(DataCacheKeyEnum dataCacheKey, String uniqueKey, Class<T> clazz) {
        DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());

        // With a non-null uniqueKey the read is scoped to that key, which AppMessageManager sets
        // to the user id.
        return mDBCache.getDataCacheByList(dBCacheTypeTemp, uniqueKey, clazz);
    }


    public static <T> T loadSingleDBCache(DataCacheKeyEnum dataCacheKey, Class<T> clazz) {
        DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());

        // Returns one object instead of a list, with no unique key.
        return mDBCache.getSingleObjectDataCache(dBCacheTypeTemp, clazz);
    }


    public static void refreshDBCache(DataCacheKeyEnum dataCacheKey, Object object) {
        // Writes with a null unique key.
        refreshDBCache(dataCacheKey, null, object);
    }

    public static void refreshDBCache(DataCacheKeyEnum dataCacheKey, final String uniqueKey, final Object object) {
        final DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());

        // On the main thread the write is handed to the short pool, so the caller cannot rely on
        // it being done when this returns; off the main thread it completes before returning.
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.addDataCache(dBCacheTypeTemp, uniqueKey, object);
                }
            });
            return;
        }
        mDBCache.addDataCache(dBCacheTypeTemp, uniqueKey, object);
    }

    public static void addDBCache(DataCacheKeyEnum dataCacheKey, Object object) {
        DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());

        // Uses onlyAddDataCache on the caller's thread, with no main-thread check, unlike the
        // three-argument overload.
        mDBCache.onlyAddDataCache(dBCacheTypeTemp, object);
    }

    public static void addDBCache(DataCacheKeyEnum dataCacheKey, final String uniqueKey, final Object object) {
        final DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());

        // Runs the same addDataCache path, with the same threading, as the three-argument
        // refreshDBCache.
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.addDataCache(dBCacheTypeTemp, uniqueKey, object);
                }
            });
            return;
        }
        //非UI线程直接操作数据库
        mDBCache.addDataCache(dBCacheTypeTemp, uniqueKey, object);
    }

    public static void removewDBCache(DataCacheKeyEnum dataCacheKey, final String uniqueKey) {
        final DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());
        // Removes only the entry under uniqueKey, deferred to the short pool when called on the
        // main thread.
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.removeCache(dBCacheTypeTemp, uniqueKey);
                }
            });
            return;
        }
        mDBCache.removeCache(dBCacheTypeTemp, uniqueKey);
    }

    public static void removewDBCache(DataCacheKeyEnum dataCacheKey) {
        final DataCacheKey dBCacheTypeTemp = new DataCacheKey(
                dataCacheKey.getType(),
                dataCacheKey.getKey(),
                dataCacheKey.getCacheTime(),
                dataCacheKey.getInvalidData(),
                dataCacheKey.isUsedInvalidData(),
                dataCacheKey.isDeleteInvalidData());
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Removes by key type alone with no unique key, with the same main-thread
                    // deferral.
                    mDBCache.removeCache(dBCacheTypeTemp);
                }
            });
            return;
        }
        mDBCache.removeCache(dBCacheTypeTemp);
    }
}
