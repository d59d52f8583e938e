/*
 * Rebuilds greenDAO tables for a schema change while keeping their rows. migrateDatabase runs the
 * steps in a fixed order: create any missing tables, copy each table into a _TEMP table, drop the
 * originals, recreate them from the DAO definitions, then copy matching columns back and drop the
 * temp tables. Each step runs in its own transaction and reports errors through the callback's
 * onFail. After a failed step migrateDatabase stops, and onSuccess is called only when every step
 * has passed. The shared restored flag carries the result of the restore step, which returns
 * nothing.
 */
package com.belnevia.solrifen.plus.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

public class GreenDaoMigrationHelper {

    /**
     * Single shared instance: the callback from the first getInstance call is kept, and callbacks
     * passed in later calls are ignored.
     */
    private static GreenDaoMigrationHelper instance;
    private UpdateCallBack callback;
    /**
     * Written by restoreDataFromTempTables and read by migrateDatabase right after it, because
     * that step returns void.
     */
    private boolean restored;

    private GreenDaoMigrationHelper(UpdateCallBack callback) {
        this.callback = callback;
    }

    public static GreenDaoMigrationHelper getInstance(UpdateCallBack callBack) {
        if (instance == null) {
            synchronized (GreenDaoMigrationHelper.class) {
                if (instance == null) {
                    instance = new GreenDaoMigrationHelper(callBack);
                }
            }
        }
        return instance;
    }

    public interface UpdateCallBack {
        /**
         * 迁移数据库成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFail(String msg);
    }

    /**
     * 获取sqlite表中全部的列名
     *
     * @param tableName 表名
     * @return 返回表中的全部列名
     */
    private List<String> getColumns(StandardDatabase db, String tableName) {
        List<String> columns = null;
        Cursor cursor = null;
        try {
            // LIMIT 0 fetches no rows, but the cursor still carries the column names, so only the
            // schema is read.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 0", null);
            if (null != cursor && cursor.getColumnCount() > 0) {
                columns = Arrays.asList(cursor.getColumnNames());
            }
        } catch (Exception e) {
            if (callback != null)
                callback.onFail("getColumns ===> " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            // On a query error or a table with no columns, an empty list is returned. The restore
            // then copies no existing columns, and only new INTEGER columns get 0.
            if (null == columns) {
                columns = new ArrayList<>();
            }
        }
        return columns;
    }

    /**
     * 通过反射在一个事务中调用各Dao类的静态方法
     */
    @SafeVarargs
    private final boolean invokeDaoMethods(StandardDatabase db, String methodName, boolean inParam, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Empty varargs count as a failure, so migrateDatabase stops before touching any table.
        if (daoClasses.length < 1) {
            if (callback != null) callback.onFail("reflectDaoMethod ===> daoClasses.length < 1");
            return false;
        }
        boolean res = false;

        db.beginTransaction();
        try {
            // Each DAO class must declare a static method with the signature (Database, boolean),
            // as greenDAO's generated createTable and dropTable do. If any call throws, the
            // transaction is not marked successful, so no class's change in this batch is kept.
            for (Class cls : daoClasses) {
                Method method = cls.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, inParam);
            }
            db.setTransactionSuccessful();
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFail("reflectDaoMethod ===> " + e.toString());
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * 创建表，如果不存在的话
     */
    @SafeVarargs
    private final boolean createTablesIfNotExists(StandardDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Passing ifNotExists as true leaves existing tables alone. DAOs new in this schema still
        // get a table, so the copy step has a source to read.
        return invokeDaoMethods(db, "createTable", true, daoClasses);
    }

    /**
     * 复制旧表数据到新的临时表中
     */
    @SafeVarargs
    private final boolean copyToTempTables(StandardDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        boolean res = false;
        db.beginTransaction();
        try {
            for (Class cls : daoClasses) {
                // DaoConfig reads the table name and the property list from the DAO class.
                DaoConfig helper = new DaoConfig(db, cls);
                String tableName = helper.tablename;
                // CREATE TEMP TABLE ... AS SELECT copies the rows and column names but not
                // constraints. A TEMP table lives only for this database connection, so the
                // restore must run on the same connection.
                db.execSQL("CREATE TEMP TABLE " + tableName.concat("_TEMP")
                        + " AS SELECT * FROM " + tableName + ";");
            }
            db.setTransactionSuccessful();
            res = true;
        } catch (Exception e) {
            if (callback != null)
                callback.onFail("创建临时表并复制旧数据 ===> " + e.toString());
        } finally {
            db.endTransaction();
        }
        return res;
    }

    /**
     * 删除旧表
     */
    @SafeVarargs
    private final boolean dropTables(StandardDatabase db, boolean ifExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // The caller passes true, so a table that is already missing does not fail the step.
        return invokeDaoMethods(db, "dropTable", ifExists, daoClasses);
    }

    /**
     * 创建新表
     */
    @SafeVarargs
    private final boolean createTables(StandardDatabase db, boolean ifNotExists, @NonNull Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Called with false, so a table that still exists makes this step fail rather than keep
        // the old schema.
        return invokeDaoMethods(db, "createTable", ifNotExists, daoClasses);
    }

    /**
     * 从临时表恢复数据到新表中，然后删除临时表
     */
    @SafeVarargs
    private final void restoreDataFromTempTables(StandardDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        restored = false;
        db.beginTransaction();
        try {
            for (Class cls : daoClasses) {
                DaoConfig helper = new DaoConfig(db, cls);
                String tableName = helper.tablename;
                String tempTableName = tableName.concat("_TEMP");
                List<String> columns = getColumns(db, tempTableName);

                ArrayList<String> properties = new ArrayList<>(columns.size());
                // Columns in both tables are copied. New INTEGER columns get 0. Other new columns
                // are left out and take the table's defaults. getSqlType throws for types other
                // than String, Long, Integer, Boolean, Double, Float or Date, which aborts the
                // whole restore transaction.
                for (int j = 0; j < helper.properties.length; j++) {
                    String columnName = helper.properties[j].columnName;
                    if (columns.contains(columnName)) {
                        properties.add(columnName);
                    } else if (getSqlType(helper.properties[j].type).equals("INTEGER")) {
                        properties.add("0 as " + columnName);
                    }
                }
                // With nothing to copy, the insert is skipped, but the temp table is still
                // dropped.
                if (properties.size() > 0) {
                    // Example: properties ["id", "0 as age"] give "`id`,`0 as age`". The insert
                    // list becomes "`id`,`age`" and the select list becomes "`id`,0 as `age`", so
                    // the new column is filled with the literal 0.
                    final String columnSQL = "`" + TextUtils.join("`,`", properties) + "`";
                    db.execSQL("INSERT INTO " + tableName + " ("
                            + columnSQL.replace("0 as ", "")
                            + ") SELECT "
                            + columnSQL.replace("`0 as ", "0 as `")
                            + " FROM " + tempTableName + ";");
                }

                // Dropping inside the same transaction means that a failure on any class rolls
                // back both the inserts and the drops done so far.
                db.execSQL("DROP TABLE " + tempTableName);
            }
            db.setTransactionSuccessful();
            restored = true;
        } catch (Exception e) {
            if (callback != null)
                callback.onFail("fifthRestoreDataFromTempTableToNewTableAndDropTempTable ===> " + e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Maps a property's Java type to a SQL type name. The restore only checks whether the result
     * is INTEGER.
     */
    private String getSqlType(Class<?> cls) throws Exception {
        String type = null;
        if (cls.equals(String.class)) {
            type = "TEXT";
        } else if (cls.equals(Long.class)
                || cls.equals(Integer.class)
                || cls.equals(long.class)
                || cls.equals(int.class)) {
            type = "INTEGER";
        } else if (cls.equals(Boolean.class) || cls.equals(boolean.class)) {
            type = "BOOLEAN";
        } else if (cls.equals(Double.class)
                || cls.equals(Float.class)
                || cls.equals(double.class)
                || cls.equals(float.class)) {
            type = "REAL";
        } else if (cls.equals(Date.class)) {
            type = "DATE";
        } else {
            Exception exception = new Exception("MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS"
                    .concat(" - Class: ")
                    .concat(cls.toString()));
            exception.printStackTrace();
            throw exception;
        }
        return type;
    }

    @SafeVarargs
    public final void migrate(final SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps the raw Android database so that the StandardDatabase-based steps can run on it.
        StandardDatabase database = new StandardDatabase(db);
        migrateDatabase(database, daoClasses);
    }

    @SafeVarargs
    public final void migrateDatabase(StandardDatabase database, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Steps commit separately. A stop after the drop step therefore leaves the rows only in
        // the _TEMP tables.
        if (!createTablesIfNotExists(database, daoClasses)) {
            return;
        }

        if (!copyToTempTables(database, daoClasses)) {
            return;
        }

        if (!dropTables(database, true, daoClasses)) {
            return;
        }

        if (!createTables(database, false, daoClasses)) {
            return;
        }

        // The result is read from the restored field, because this step returns void.
        restoreDataFromTempTables(database, daoClasses);
        if (!restored) {
            return;
        }

        if (callback != null)
            callback.onSuccess();
    }
}
