/*
 * Persists entities in one SQLite table keyed by class name and the value of their id field, with
 * the entity itself stored as Gson JSON. One instance per process wraps the open helper. save,
 * delete and saveDeep find the key through idOf, so each entity class needs its own non-null id
 * field. saveDeep saves every element of the entity's collection fields before the entity itself,
 * all in one transaction.
 */
package com.belnevia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The older screens' local store of entities (e.g. Member, Depart): each is kept as JSON under its
 * class and its "id" field, in one SQLite table.
 */
public final class DbManager {
    private static final String TABLE = "entity";
    private static DbManager instance;

    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    private DbManager(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep a
        // screen alive.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "v5_entities.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the String.valueOf text of the id field, so a Long 7 and a String "7" of
                // the same class share one key.
                db.execSQL("CREATE TABLE " + TABLE + " (type TEXT NOT NULL, id TEXT NOT NULL, json TEXT NOT NULL,"
                        + " PRIMARY KEY (type, id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    /** Every stored entity of type, in the order they were first stored. */
    public <T> List<T> findAll(Class<T> type) {
        List<T> result = new ArrayList<>();
        // Rows come back in rowid order and are parsed back into type, so a class that is renamed
        // or moved no longer finds its rows.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"json"}, "type = ?",
                new String[]{type.getName()}, null, null, "rowid")) {
            while (c.moveToNext()) {
                result.add(gson.fromJson(c.getString(0), type));
            }
        }
        return result;
    }

    /** Stores entity (replacing the one with its id). */
    public void save(Object entity) {
        ContentValues values = new ContentValues();
        values.put("type", entity.getClass().getName());
        values.put("id", idOf(entity));
        values.put("json", gson.toJson(entity));
        SQLiteDatabase db = helper.getWritableDatabase();
        // Tries an update first so that an existing row keeps its rowid, and with it its place in
        // findAll; a row is inserted only when none matched.
        if (db.update(TABLE, values, "type = ? AND id = ?",
                new String[]{entity.getClass().getName(), idOf(entity)}) == 0) {
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Removes the stored entity with entity's class and id. */
    public void delete(Object entity) {
        helper.getWritableDatabase().delete(TABLE, "type = ? AND id = ?",
                new String[]{entity.getClass().getName(), idOf(entity)});
    }

    /**
     * Stores entity and, each on its own, the entities in its collection fields (e.g. a group's
     * members), in one transaction. With deleteOthers the stored entities of those types that are
     * not among them are removed first.
     */
    public void saveDeep(Object entity, boolean deleteOthers) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (Field field : entity.getClass().getDeclaredFields()) {
                // Only fields whose declared type is a Collection are followed; arrays, maps and
                // single entity fields are not, and children are stored with save, so nothing
                // deeper than one level is reached.
                if (!Collection.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                Collection<?> children = (Collection<?>) field.get(entity);
                if (children == null) {
                    continue;
                }
                // Stale rows are removed once per collection, before its first element is saved,
                // using that first element's class; an empty collection removes nothing.
                boolean cleared = false;
                for (Object child : children) {
                    if (deleteOthers && !cleared) {
                        String childType = child.getClass().getName();
                        List<String> keep = new ArrayList<>();
                        for (Object other : children) {
                            if (other.getClass().getName().equals(childType)) {
                                keep.add(idOf(other));
                            }
                        }
                        List<String> stale = new ArrayList<>();
                        // Scans every stored row of that class, not only rows tied to entity, so
                        // any stored object of that class missing from this collection is deleted.
                        try (Cursor c = db.query(TABLE, new String[]{"id"}, "type = ?",
                                new String[]{childType}, null, null, null)) {
                            while (c.moveToNext()) {
                                if (!keep.contains(c.getString(0))) {
                                    stale.add(c.getString(0));
                                }
                            }
                        }
                        for (String staleId : stale) {
                            db.delete(TABLE, "type = ? AND id = ?", new String[]{childType, staleId});
                        }
                        cleared = true;
                    }
                    // save reuses the helper's cached database, so its writes join this
                    // transaction.
                    save(child);
                }
            }
            save(entity);
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            // setTransactionSuccessful is reached only when nothing threw; otherwise ending the
            // transaction rolls back every delete and save made above.
            db.endTransaction();
        }
    }

    private static String idOf(Object entity) {
        try {
            // Looks only at the class itself, not its superclasses, so an id inherited from a base
            // class is not found. Example: an id field holding 42 gives the key "42".
            Field id = entity.getClass().getDeclaredField("id");
            id.setAccessible(true);
            Object value = id.get(entity);
            if (value == null) {
                throw new IllegalArgumentException("entity without id: " + entity.getClass().getName());
            }
            return String.valueOf(value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("entity without id field: " + entity.getClass().getName(), e);
        }
    }
}
