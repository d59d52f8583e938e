/*
 * A SQLite helper that owns two tables: data_cache for key and unique-key records written through
 * BaseCache, and message_cache for per-user messages written through MessageDao. Rows are scoped
 * by the DataCacheKey's type and key. Reads of data_cache filter rows with DataCacheKey.isReadable
 * and may delete stale rows as a side effect. The single instance is built lazily from
 * BasisApplication's context, so BasisApplication.onCreate must run first. Every public method
 * synchronizes on the instance, and each delete-then-insert write runs in a transaction so both
 * steps commit together.
 */
package com.module.basis.system.cache.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.boot.BasisApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础模块的缓存数据库（键值缓存表和消息缓存表），单例。所有 SQL 的值都以参数传入
 */
public class CacheDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "basis_cache.db";
    /**
     * Any version change runs onUpgrade, which drops both tables and all cached rows.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_DATA = "data_cache";
    static final String TABLE_MESSAGE = "message_cache";

    /**
     * Assigned only inside the static synchronized getInstance, so at most one helper is created
     * per process; closeDB does not clear it.
     */
    private static CacheDao sInstance;

    private CacheDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized CacheDao getInstance() {
        if (sInstance == null) {
            sInstance = new CacheDao(BasisApplication.getApplication());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_DATA + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type INTEGER NOT NULL, "
                + "cache_key TEXT NOT NULL, "
                + "unique_key TEXT, "
                + "data TEXT, "
                + "save_time INTEGER NOT NULL)");
        // This index matches the type, cache_key and unique_key filters used by queryData and
        // deleteData.
        db.execSQL("CREATE INDEX idx_data_key ON " + TABLE_DATA + " (type, cache_key, unique_key)");
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "type INTEGER NOT NULL, "
                + "cache_key TEXT NOT NULL, "
                + "user_id TEXT, "
                + "msg_id TEXT, "
                + "app_id TEXT, "
                + "send_time INTEGER, "
                + "data TEXT, "
                + "save_time INTEGER NOT NULL)");
        // This index covers the filter in queryMessages. Deletes by msg_id can use only its type,
        // cache_key and user_id prefix.
        db.execSQL("CREATE INDEX idx_message_key ON " + TABLE_MESSAGE + " (type, cache_key, user_id, app_id)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped rather than migrated, so an upgrade empties the cache.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        onCreate(db);
    }

    /**
     * 关闭数据库连接，下次使用时会自动重新打开
     */
    public synchronized void closeDB() {
        close();
    }

    /**
     * 删除 (type, key, uniqueKey) 下原有记录后插入一条
     */
    public synchronized void replaceData(DataCacheKey key, String uniqueKey, String data) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the insert share one transaction. If the insert throws, endTransaction
        // runs without setTransactionSuccessful and the delete is rolled back.
        db.beginTransaction();
        try {
            deleteData(db, key, uniqueKey);
            insertData(db, key, uniqueKey, data);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 不删除原有记录，直接插入一条
     */
    public synchronized void insertData(DataCacheKey key, String uniqueKey, String data) {
        insertData(getWritableDatabase(), key, uniqueKey, data);
    }

    /**
     * 读出记录内容，按保存时间从新到旧。uniqueKey 为 null 时读出该 key 下的全部记录。
     * 已失效的记录不返回，key 要求删除失效数据时一并删除
     */
    public synchronized List<String> queryData(DataCacheKey key, String uniqueKey) {
        // A writable handle is needed because stale rows may be deleted further down.
        SQLiteDatabase db = getWritableDatabase();
        String selection = "type = ? AND cache_key = ?";
        String[] args;
        // A null uniqueKey adds no unique_key filter, so rows with and without a uniqueKey are all
        // returned. In deleteData, by contrast, a null uniqueKey means IS NULL.
        if (uniqueKey == null) {
            args = new String[]{String.valueOf(key.getType()), key.getKey()};
        } else {
            selection += " AND unique_key = ?";
            args = new String[]{String.valueOf(key.getType()), key.getKey(), uniqueKey};
        }
        List<String> rows = new ArrayList<>();
        List<Long> invalid = new ArrayList<>();
        long now = System.currentTimeMillis();
        Cursor cursor = db.query(TABLE_DATA, new String[]{"_id", "data", "save_time"}, selection, args,
                null, null, "save_time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                if (key.isReadable(cursor.getLong(2), now)) {
                    rows.add(cursor.getString(1));
                } else {
                    invalid.add(cursor.getLong(0));
                }
            }
        } finally {
            cursor.close();
        }
        // Stale rows are deleted only after the cursor is closed, each by its own _id and outside
        // any transaction.
        if (key.isDeleteInvalidData()) {
            for (Long id : invalid) {
                db.delete(TABLE_DATA, "_id = ?", new String[]{String.valueOf(id)});
            }
        }
        return rows;
    }

    /**
     * 删除该 key 下的全部记录
     */
    public synchronized void deleteAllData(DataCacheKey key) {
        getWritableDatabase().delete(TABLE_DATA, "type = ? AND cache_key = ?",
                new String[]{String.valueOf(key.getType()), key.getKey()});
    }

    /**
     * 删除 (key, uniqueKey) 下的记录，uniqueKey 为 null 时删除不带 uniqueKey 的记录
     */
    public synchronized void deleteData(DataCacheKey key, String uniqueKey) {
        deleteData(getWritableDatabase(), key, uniqueKey);
    }

    private void deleteData(SQLiteDatabase db, DataCacheKey key, String uniqueKey) {
        if (uniqueKey == null) {
            // The SQL test "= NULL" never matches any row, so the null case needs IS NULL.
            db.delete(TABLE_DATA, "type = ? AND cache_key = ? AND unique_key IS NULL",
                    new String[]{String.valueOf(key.getType()), key.getKey()});
        } else {
            db.delete(TABLE_DATA, "type = ? AND cache_key = ? AND unique_key = ?",
                    new String[]{String.valueOf(key.getType()), key.getKey(), uniqueKey});
        }
    }

    private void insertData(SQLiteDatabase db, DataCacheKey key, String uniqueKey, String data) {
        ContentValues values = new ContentValues();
        values.put("type", key.getType());
        values.put("cache_key", key.getKey());
        values.put("unique_key", uniqueKey);
        values.put("data", data);
        // save_time is the wall-clock time of the insert, and isReadable measures a row's age from
        // it.
        values.put("save_time", System.currentTimeMillis());
        db.insert(TABLE_DATA, null, values);
    }

    /**
     * 保存一条消息：同一用户同一 msgId 的旧记录被替换
     */
    public synchronized void replaceMessage(DataCacheKey key, String userId, String msgId, String appId,
                                     long sendTime, String data) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // userId and msgId pass through nonNull, so a null is stored and matched as an empty
            // string and the "=" filter still finds the row.
            db.delete(TABLE_MESSAGE, "type = ? AND cache_key = ? AND user_id = ? AND msg_id = ?",
                    new String[]{String.valueOf(key.getType()), key.getKey(), nonNull(userId), nonNull(msgId)});
            ContentValues values = new ContentValues();
            values.put("type", key.getType());
            values.put("cache_key", key.getKey());
            values.put("user_id", nonNull(userId));
            values.put("msg_id", nonNull(msgId));
            values.put("app_id", nonNull(appId));
            values.put("send_time", sendTime);
            values.put("data", data);
            values.put("save_time", System.currentTimeMillis());
            db.insert(TABLE_MESSAGE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 一页消息的内容，按发送时间从新到旧；page 从 0 开始
     */
    public synchronized List<String> queryMessages(DataCacheKey key, String userId, String appId, int size, int page) {
        SQLiteDatabase db = getWritableDatabase();
        List<String> result = new ArrayList<>();
        Cursor cursor = db.query(TABLE_MESSAGE, new String[]{"data"},
                "type = ? AND cache_key = ? AND user_id = ? AND app_id = ?",
                new String[]{String.valueOf(key.getType()), key.getKey(), nonNull(userId), nonNull(appId)},
                null, null, "send_time DESC, _id DESC",
                Math.max(0, page) * size + "," + size);
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public synchronized void deleteMessage(DataCacheKey key, String userId, String msgId) {
        getWritableDatabase().delete(TABLE_MESSAGE, "type = ? AND cache_key = ? AND user_id = ? AND msg_id = ?",
                new String[]{String.valueOf(key.getType()), key.getKey(), nonNull(userId), nonNull(msgId)});
    }

    /**
     * Keeps user, message and app ids non-null, so the values written and the "=" filters used by
     * reads and deletes agree.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
