/*
 * Exposes the SQLite database platform.db through a ContentProvider whose URIs name a table in the
 * first path segment, optionally followed by a row id. Each CRUD method first resolves its URI
 * into a UriTarget (table, selection and arguments), then runs the matching SQLiteDatabase call
 * through the shared DatabaseHelper. When rows changed, it calls notifyUriChanged, which reaches
 * observers such as the cursors that query registers. DatabaseHelper builds the favorites and
 * posters tables at schema version 8.
 */
package com.belnevia.solrifen.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import unnamed.Logger;

public class PlatformProvider extends ContentProvider {

    /**
     * Created in onCreate and shared by every operation; SQLiteOpenHelper opens the database
     * lazily on the first getWritableDatabase call.
     */
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());

        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A caller selection combined with an id URI throws here, before any row is deleted.
        UriTarget target = new UriTarget(uri, selection, selectionArgs);
        int count = dbHelper.getWritableDatabase().delete(target.table, target.selection,
                target.selectionArgs);

        // Observers are notified only when at least one row was removed.
        if (count > 0) {
            notifyUriChanged(uri);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        UriTarget target = new UriTarget(uri, null, null);
        return TextUtils.isEmpty(target.selection) ?
                "vnd.android.cursor.dir/" + target.table :
                "vnd.android.cursor.item/" + target.table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert accepts only a bare table URI; an id URI throws IllegalArgumentException.
        UriTarget target = new UriTarget(uri);
        long rowID = dbHelper.getWritableDatabase().insert(target.table, null, values);

        Uri newUri = null;
        // SQLiteDatabase.insert returns -1 on failure, in which case null is returned and nothing
        // is notified; on success the notification goes to the new row's URI, e.g.
        // .../favorites/7.
        if (rowID > 0) {
            newUri = ContentUris.withAppendedId(uri, rowID);
            notifyUriChanged(newUri);
        }
        return newUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        UriTarget target = new UriTarget(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        // All rows go in one transaction so the batch either commits whole or not at all.
        database.beginTransaction();
        try {
            for (ContentValues value : values) {
                long rowID = database.insert(target.table, null, value);
                if (rowID < 0) {
                    // Returning here leaves the transaction unmarked, so endTransaction in finally
                    // rolls back every row inserted so far, and no change is notified.
                    return 0;
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        // Reached only after a commit; the result is the array length, e.g. 3 values gives 3, and
        // an empty array commits nothing, returns 0 and still notifies.
        notifyUriChanged(uri);
        return values.length;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        UriTarget target = new UriTarget(uri, selection, selectionArgs);

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(target.table);

        // Grouping and having are unused; the selection comes from UriTarget, so an id URI queries
        // that single row.
        Cursor cursor = builder.query(dbHelper.getWritableDatabase(), projection, target.selection,
                target.selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI so change notifications sent for it reach the
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        UriTarget target = new UriTarget(uri, selection, selectionArgs);
        int count = dbHelper.getWritableDatabase().update(target.table, values, target.selection,
                target.selectionArgs);

        if (count > 0) {
            notifyUriChanged(uri);
        }

        return count;
    }

    private void notifyUriChanged(Uri uri) {
        // When the notify parameter is absent the change is broadcast; any value other than
        // "true", e.g. notify=false, suppresses it.
        String notifyChange = uri.getQueryParameter("notify");

        if (notifyChange == null || "true".equals(notifyChange)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Opens platform.db at schema version 8 and hands both creation and upgrades to
     * updateDatabase.
     */
    class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "platform.db", null, 8);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // update database to latest version.
            updateDatabase(db, 0, 8);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // update database to latest version.
            updateDatabase(db, oldVersion, newVersion);
        }

        private void updateDatabase(SQLiteDatabase database, int oldVersion, int newVersion) {
            Logger.i("PlatformProvider", "updateDatabase oldVersion = " + oldVersion + " newVersion = " + newVersion);

            // Only a target version of 8 is handled, and downgrades are ignored.
            if (newVersion != 8 || oldVersion > newVersion) return;

            // Creation path: both tables are dropped before being created, so the schema always
            // matches the statements below.
            if (oldVersion == 0) {
                database.execSQL("DROP TABLE IF EXISTS favorites");
                database.execSQL("DROP TABLE IF EXISTS posters");

                StringBuilder sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                sb.append("favorites");
                sb.append(" ( ");
                sb.append("_id INTEGER PRIMARY KEY, ");
                sb.append("appSize TEXT,");
                sb.append("installUrl TEXT,");
                sb.append("desc TEXT,");
                sb.append("appId TEXT,");
                sb.append("openUrl TEXT,");
                sb.append("name TEXT,");
                sb.append("iconUrl TEXT,");
                sb.append("useCount INTEGER,");
                sb.append("assessMark INTEGER,");
                sb.append("appType INTEGER,");
                sb.append("version TEXT,");
                sb.append("num INTEGER,");
                sb.append("index_order INTEGER");
                sb.append(");");
                database.execSQL(sb.toString());

                sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS ");
                sb.append("posters");
                sb.append(" ( ");
                sb.append("_id INTEGER PRIMARY KEY, ");
                sb.append("poster_id INTEGER,");
                sb.append("poster_image_url TEXT,");
                sb.append("poster_uri TEXT");
                sb.append(");");
                database.execSQL(sb.toString());
            } else if (oldVersion < newVersion) {
                updateDatabase(database, 0, newVersion);
            }
        }
    }

    /**
     * Turns a content URI into the table, WHERE clause and arguments passed to SQLiteDatabase; the
     * first path segment is always the table name.
     */
    static class UriTarget {
        public final String table;
        public final String selection;
        public final String[] selectionArgs;

        UriTarget(Uri uri, String where, String[] whereArgs) {
            // One segment, e.g. /favorites, keeps the caller's selection unchanged.
            if (uri.getPathSegments().size() == 1) {
                table = uri.getPathSegments().get(0);
                selection = where;
                selectionArgs = whereArgs;
            } else if (uri.getPathSegments().size() == 2) {
                if (!TextUtils.isEmpty(where)) {
                    throw new UnsupportedOperationException(
                            "WHERE clause not supported: " + uri);
                }
                table = uri.getPathSegments().get(0);
                selection = "_id=" + ContentUris.parseId(uri);
                selectionArgs = null;
            } else {
                // Zero or more than two segments are invalid.
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
        }

        /**
         * Used by insert and bulkInsert, which take only a table URI and never carry a selection.
         */
        UriTarget(Uri uri) {
            if (uri.getPathSegments().size() != 1) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }

            table = uri.getPathSegments().get(0);
            selection = null;
            selectionArgs = null;
        }
    }
}
