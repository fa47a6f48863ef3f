/*
 * Maps rows of the LISTS table to lists objects through greenDAO: bindValues writes an entity's
 * five fields to a statement, the readEntity methods build or refill an entity from a cursor at a
 * column offset, and createTable fixes the column order both sides depend on. Entities passed
 * through attachEntity receive the DAO session.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LISTS".
*/
public class listsDao extends AbstractDao<lists, Long> {

    public static final String TABLENAME = "LISTS";

    /**
     * Properties of entity lists.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property positions 0 to 4 are the column order used by createTable, by the 1-based bind
         * indexes and by the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property App_id = new Property(1, Long.class, "app_id", false, "APP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Voting = new Property(4, Integer.class, "voting", false, "VOTING");
    }

    /**
     * Null when built with the one-argument constructor; attachEntity passes it on to each entity.
     */
    private DaoSession daoSession;

    public listsDao(DaoConfig config) {
        super(config);
    }
    
    public listsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY on ID lets SQLite assign the id on insert when the entity has none.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_ID\" INTEGER," + // 1: app_id
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" TEXT," + // 3: type
                "\"VOTING\" INTEGER);"); // 4: voting
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, lists entity) {
        // Nulls are skipped, not bound, so clearing keeps a previous entity's values from leaking
        // into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindLong(2, app_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        Integer voting = entity.getVoting();
        if (voting != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(5, voting);
        }
    }

    @Override
    protected void attachEntity(lists entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the ID column; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public lists readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field instead of being read through getLong, getInt or
        // getString.
        lists entity = new lists( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // app_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // voting
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, lists entity, int offset) {
        // Same mapping as the constructor form, written into an existing entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApp_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVoting(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(lists entity, long rowId) {
        // Stores the id SQLite assigned, so the entity knows its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(lists entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
