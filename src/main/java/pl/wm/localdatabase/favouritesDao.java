/*
 * Maps FAVOURITES rows to favourites objects through greenDAO's AbstractDao, using three columns:
 * ID as the Long key, MODULE and ITEM_ID. Both directions follow the ordinals fixed in Properties.
 * bindValues fills bind positions at ordinal plus one, and readEntity reads cursor columns at
 * offset plus ordinal. updateKeyAfterInsert writes the rowid SQLite assigned back into the entity.
 * The table declares no unique constraint, so the same module and item_id pair can be stored more
 * than once.
 */
package pl.wm.localdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FAVOURITES".
*/
public class favouritesDao extends AbstractDao<favourites, Long> {

    public static final String TABLENAME = "FAVOURITES";

    /**
     * Properties of entity favourites.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Changing an ordinal here needs the same change in createTable, bindValues and both
         * readEntity methods, or values land in the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Module = new Property(1, String.class, "module", false, "MODULE");
        public final static Property Item_id = new Property(2, Long.class, "item_id", false, "ITEM_ID");
    };


    public favouritesDao(DaoConfig config) {
        super(config);
    }
    
    public favouritesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted with a null id gets a fresh
        // key.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVOURITES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODULE\" TEXT," + // 1: module
                "\"ITEM_ID\" INTEGER);"); // 2: item_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVOURITES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, favourites entity) {
        // Clearing keeps values from a previous bind from surviving in the slots where this entity
        // has nulls.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(2, module);
        }
 
        Long item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindLong(3, item_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID maps to null, the same key getKey reports for a favourites object that has not
        // been saved.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public favourites readEntity(Cursor cursor, int offset) {
        favourites entity = new favourites( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // module
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // item_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, favourites entity, int offset) {
        // Refreshes an existing instance; every field is overwritten, so any unsaved changes on it
        // are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModule(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItem_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(favourites entity, long rowId) {
        // Example: an insert that SQLite gives rowid 7 sets id to 7 and returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(favourites entity) {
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
