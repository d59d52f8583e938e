/*
 * Connects RobotSession objects to the ROBOT_SESSION SQLite table through the hooks that
 * greenDAO's AbstractDao calls when saving, loading and keying entities. Writing goes through
 * bindValues, which fills statement parameters 1 to 6. Reading goes through readEntity, which
 * reads the same columns from a cursor starting at a given offset. The bind indexes, the cursor
 * offsets and the Properties ordinals must all follow one column order (id, content, type, robot,
 * time, user), or values land in the wrong fields.
 */
package com.belnevia.solrifen.plus.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ROBOT_SESSION".
 */
public class RobotSessionDao extends AbstractDao<RobotSession, Long> {

    public static final String TABLENAME = "ROBOT_SESSION";

    /**
     * Properties of entity RobotSession.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal, which equals both the cursor offset
         * and the bind index minus one. The true flag marks the primary key, stored in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Robot = new Property(3, boolean.class, "robot", false, "ROBOT");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property User = new Property(5, String.class, "user", false, "USER");
    }


    public RobotSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROBOT_SESSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ROBOT\" INTEGER NOT NULL ," + // 3: robot
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"USER\" TEXT);"); // 5: user
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROBOT_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RobotSession entity) {
        // The statement can be reused, so old bindings are cleared first. A null id, content or
        // user is then left unbound and stored as NULL, instead of keeping the previous row's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, so the AUTOINCREMENT primary key assigns the row a new id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getType());
        // SQLite has no boolean column type, so robot is stored as 1 or 0.
        stmt.bindLong(4, entity.getRobot() ? 1L : 0L);
        stmt.bindLong(5, entity.getTime());

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(6, user);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RobotSession entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getRobot() ? 1L : 0L);
        stmt.bindLong(5, entity.getTime());

        String user = entity.getUser();
        if (user != null) {
            stmt.bindString(6, user);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. offset + 0 is _id, and a
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RobotSession readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull. type, robot and time are read directly because
        // the table declares them NOT NULL.
        RobotSession entity = new RobotSession( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.getInt(offset + 2), // type
                cursor.getShort(offset + 3) != 0, // robot
                cursor.getLong(offset + 4), // time
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // user
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RobotSession entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        // Any nonzero value reads back as true, matching the 1 that bindValues writes for true.
        entity.setRobot(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.getLong(offset + 4));
        entity.setUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(RobotSession entity, long rowId) {
        // The generated row id is copied into the entity, so hasKey turns true and later updates
        // or deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RobotSession entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RobotSession entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
