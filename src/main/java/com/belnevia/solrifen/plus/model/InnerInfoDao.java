/*
 * Maps InnerInfo entities to rows of the INNER_INFO table through greenDAO's AbstractDao.
 * Properties fixes each field's ordinal and column name, and createTable and dropTable manage the
 * schema. The two bindValues overloads copy an entity into statement parameters 1 to 11, and the
 * readEntity methods copy cursor columns offset+0 to offset+10 back. The InnerInfoCustom object is
 * stored as one TEXT column through a single converter field used in both directions. Ordinal,
 * column position, bind index (ordinal + 1) and cursor offset must stay in step, so adding or
 * moving a column means editing all of them.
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
 * DAO for table "INNER_INFO".
 */
public class InnerInfoDao extends AbstractDao<InnerInfo, Long> {

    /**
     * The schema methods below repeat this name as a literal instead of using the constant, so a
     * rename has to change both.
     */
    public static final String TABLENAME = "INNER_INFO";

    /**
     * Properties of entity InnerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; its column is _id, read at offset
         * + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property CUserId = new Property(2, String.class, "cUserId", false, "C_USER_ID");
        /**
         * Properties typed int, long and boolean map to NOT NULL columns and are always bound,
         * while the String and Long ones may hold NULL.
         */
        public final static Property SenderFromType = new Property(3, int.class, "senderFromType", false, "SENDER_FROM_TYPE");
        public final static Property MsgType = new Property(4, int.class, "msgType", false, "MSG_TYPE");
        public final static Property TimeValue = new Property(5, long.class, "timeValue", false, "TIME_VALUE");
        public final static Property MediaConversationId = new Property(6, String.class, "mediaConversationId", false, "MEDIA_CONVERSATION_ID");
        public final static Property TitleThenContent = new Property(7, String.class, "titleThenContent", false, "TITLE_THEN_CONTENT");
        public final static Property ReadUrl = new Property(8, String.class, "readUrl", false, "READ_URL");
        public final static Property Read = new Property(9, boolean.class, "read", false, "READ");
        /**
         * Typed String because the column holds the converter's text, not the InnerInfoCustom
         * object itself.
         */
        public final static Property InnerInfoCustom = new Property(10, String.class, "innerInfoCustom", false, "INNER_INFO_CUSTOM");
    }

    /**
     * One converter per DAO instance, used by both bindValues overloads to write and by both
     * readEntity methods to read, so the two conversions must stay inverse.
     */
    private final InnerInfo.InnerInfoCustomConverter innerInfoCustomConverter = new InnerInfo.InnerInfoCustomConverter();

    public InnerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "INNER_INFO", so
        // running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INNER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"C_USER_ID\" TEXT," + // 2: cUserId
                "\"SENDER_FROM_TYPE\" INTEGER NOT NULL ," + // 3: senderFromType
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 4: msgType
                "\"TIME_VALUE\" INTEGER NOT NULL ," + // 5: timeValue
                "\"MEDIA_CONVERSATION_ID\" TEXT," + // 6: mediaConversationId
                "\"TITLE_THEN_CONTENT\" TEXT," + // 7: titleThenContent
                "\"READ_URL\" TEXT," + // 8: readUrl
                "\"READ\" INTEGER NOT NULL ," + // 9: read
                "\"INNER_INFO_CUSTOM\" TEXT);"); // 10: innerInfoCustom
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this is DROP TABLE "INNER_INFO", which SQLite rejects when the table
        // is missing; true turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INNER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into the parameters of a prepared statement; the parameter index is the
     * Properties ordinal plus one, for example readUrl at ordinal 8 goes to index 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InnerInfo entity) {
        // Clearing first matters because null fields are skipped, not bound. Without it a reused
        // statement would keep the previous entity's value, whereas a cleared parameter is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column gets
        // a new rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String cUserId = entity.getCUserId();
        if (cUserId != null) {
            stmt.bindString(3, cUserId);
        }
        // Primitive getters cannot return null, so these columns are bound unconditionally,
        // matching their NOT NULL definitions.
        stmt.bindLong(4, entity.getSenderFromType());
        stmt.bindLong(5, entity.getMsgType());
        stmt.bindLong(6, entity.getTimeValue());

        String mediaConversationId = entity.getMediaConversationId();
        if (mediaConversationId != null) {
            stmt.bindString(7, mediaConversationId);
        }

        String titleThenContent = entity.getTitleThenContent();
        if (titleThenContent != null) {
            stmt.bindString(8, titleThenContent);
        }

        String readUrl = entity.getReadUrl();
        if (readUrl != null) {
            stmt.bindString(9, readUrl);
        }
        // true becomes 1 and false becomes 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getRead() ? 1L : 0L);

        InnerInfoCustom innerInfoCustom = entity.getInnerInfoCustom();
        if (innerInfoCustom != null) {
            // When the custom object is null, parameter 11 stays NULL, and readEntity then returns
            // null for it without calling the converter.
            stmt.bindString(11, innerInfoCustomConverter.convertToDatabaseValue(innerInfoCustom));
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement type; both overloads have to receive the same
     * edits, or rows would differ depending on which statement type is used.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InnerInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String cUserId = entity.getCUserId();
        if (cUserId != null) {
            stmt.bindString(3, cUserId);
        }
        stmt.bindLong(4, entity.getSenderFromType());
        stmt.bindLong(5, entity.getMsgType());
        stmt.bindLong(6, entity.getTimeValue());

        String mediaConversationId = entity.getMediaConversationId();
        if (mediaConversationId != null) {
            stmt.bindString(7, mediaConversationId);
        }

        String titleThenContent = entity.getTitleThenContent();
        if (titleThenContent != null) {
            stmt.bindString(8, titleThenContent);
        }

        String readUrl = entity.getReadUrl();
        if (readUrl != null) {
            stmt.bindString(9, readUrl);
        }
        stmt.bindLong(10, entity.getRead() ? 1L : 0L);

        InnerInfoCustom innerInfoCustom = entity.getInnerInfoCustom();
        if (innerInfoCustom != null) {
            stmt.bindString(11, innerInfoCustomConverter.convertToDatabaseValue(innerInfoCustom));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; a NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InnerInfo readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in a wider cursor row, with column i
        // read at offset + i. The five primitive columns are read without an isNull check because
        // the schema forbids NULL in them.
        InnerInfo entity = new InnerInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cUserId
                cursor.getInt(offset + 3), // senderFromType
                cursor.getInt(offset + 4), // msgType
                cursor.getLong(offset + 5), // timeValue
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mediaConversationId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // titleThenContent
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // readUrl
                cursor.getShort(offset + 9) != 0, // read
                cursor.isNull(offset + 10) ? null : innerInfoCustomConverter.convertToEntityProperty(cursor.getString(offset + 10)) // innerInfoCustom
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity using the same column mapping as the
     * constructing readEntity above, so both need identical changes.
     */
    @Override
    public void readEntity(Cursor cursor, InnerInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSenderFromType(cursor.getInt(offset + 3));
        entity.setMsgType(cursor.getInt(offset + 4));
        entity.setTimeValue(cursor.getLong(offset + 5));
        entity.setMediaConversationId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitleThenContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReadUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRead(cursor.getShort(offset + 9) != 0);
        entity.setInnerInfoCustom(cursor.isNull(offset + 10) ? null : innerInfoCustomConverter.convertToEntityProperty(cursor.getString(offset + 10)));
    }

    /**
     * After an insert, the rowid SQLite assigned becomes the entity's id; for example, rowId 42
     * makes getId() return 42 and hasKey return true.
     */
    @Override
    protected final Long updateKeyAfterInsert(InnerInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * A null entity and an entity that has not been inserted yet both yield a null key.
     */
    @Override
    public Long getKey(InnerInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences entity, so the entity must be non-null. It returns false
     * until an insert or a read sets the id.
     */
    @Override
    public boolean hasKey(InnerInfo entity) {
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO update existing rows by key rather than treating entities as insert-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
