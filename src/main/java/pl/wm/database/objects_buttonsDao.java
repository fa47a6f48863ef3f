/*
 * DAO for the OBJECTS_BUTTONS table that maps its three nullable integer columns to
 * objects_buttons fields. One column order is shared by Properties, createTable, bindValues and
 * both readEntity methods. The table has no primary key, so the key type is Void and the key
 * methods return null.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "OBJECTS_BUTTONS".
 */
public class objects_buttonsDao extends AbstractDao<objects_buttons, Void> {

    public static final String TABLENAME = "OBJECTS_BUTTONS";

    /**
     * Properties of entity objects_buttons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order, and none of the columns is marked as the
         * primary key.
         */
        public final static Property Button_id = new Property(0, Long.class, "button_id", false, "BUTTON_ID");
        public final static Property Object_id = new Property(1, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Priority = new Property(2, Integer.class, "priority", false, "PRIORITY");
    }

    public objects_buttonsDao(DaoConfig config) {
        super(config);
    }
    
    public objects_buttonsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECTS_BUTTONS\" (" + //
                "\"BUTTON_ID\" INTEGER," + // 0: button_id
                "\"OBJECT_ID\" INTEGER," + // 1: object_id
                "\"PRIORITY\" INTEGER);"); // 2: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECTS_BUTTONS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, objects_buttons entity) {
        // Clearing comes first because the statement is reused: a null field is then left unbound
        // and stored as NULL, not as the previous row's value.
        stmt.clearBindings();
 
        Long button_id = entity.getButton_id();
        if (button_id != null) {
            // Bind positions are 1-based, so the column with ordinal n binds at position n + 1.
            stmt.bindLong(1, button_id);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(2, object_id);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(3, priority);
        }
    }

    /**
     * There is no key column, so there is never a key to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public objects_buttons readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; each column is read as null
        // when the cursor reports null, and as a number otherwise.
        objects_buttons entity = new objects_buttons( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // button_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // object_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // priority
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, objects_buttons entity, int offset) {
        // Fills an existing entity using the same column order as the constructor-based readEntity
        // above.
        entity.setButton_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPriority(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(objects_buttons entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(objects_buttons entity) {
        // There is no key column, so every entity's key is null.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
