/*
 * Opens and closes the region database shipped in assets, keeping one SQLiteDatabase per instance.
 * openDatabase reuses it while it is still open and reopens it otherwise. closeDatabase closes it
 * and clears the field, so the next open starts fresh.
 */
package com.solrifen.pluginimpl.ui.areapick;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.AssetsDbManager;

/**
 * 地区数据库（随应用发布在 assets 中的 job.db，地区表 t_cpdaily_jobfind_region）的打开与关闭
 */
public class DBManager {

    private static final String DB_NAME = "job.db";

    private final AssetsDbManager mAssetsDbManager;
    private SQLiteDatabase mDatabase;

    public DBManager(Context context) {
        mAssetsDbManager = new AssetsDbManager(context);
    }

    /**
     * 打开数据库（首次使用时从 assets 复制），失败时为 null
     */
    public SQLiteDatabase openDatabase() {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mAssetsDbManager.openAssetDatabase(DB_NAME);
        }
        return mDatabase;
    }

    public void closeDatabase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
    }
}
