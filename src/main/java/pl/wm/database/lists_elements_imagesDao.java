/*
 * Maps lists_elements_images to the LISTS_ELEMENTS_IMAGES table through greenDAO's AbstractDao and
 * supplies only the per-column hooks: table creation and removal, statement binding, cursor
 * reading and key handling. Column positions 0–3 are shared by Properties, CREATE TABLE,
 * bindValues (as 1–4) and both readEntity methods, and must stay in that order. It keeps no
 * session, attaches nothing to entities and defines no relation query, so its entities are plain
 * value holders.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "LISTS_ELEMENTS_IMAGES".
*/
public class lists_elements_imagesDao extends AbstractDao<lists_elements_images, Long> {

    public static final String TABLENAME = "LISTS_ELEMENTS_IMAGES";

    /**
     * Properties of entity lists_elements_images.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals are the cursor positions that get added to offset when reading; Id is the
         * only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property List_element_id = new Property(1, Long.class, "list_element_id", false, "LIST_ELEMENT_ID");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Deleted = new Property(3, Integer.class, "deleted", false, "DELETED");
    }

    public lists_elements_imagesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass; unlike lists_elementsDao, this class keeps no
     * reference to it.
     */
    public lists_elements_imagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and doesn't fail
        // on an existing table; dropTable mirrors this with IF EXISTS.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LISTS_ELEMENTS_IMAGES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIST_ELEMENT_ID\" INTEGER," + // 1: list_element_id
                "\"IMAGE\" TEXT," + // 2: image
                "\"DELETED\" INTEGER);"); // 3: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTS_ELEMENTS_IMAGES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, lists_elements_images entity) {
        // Clearing first matters because the statement is reused: a null field then leaves its
        // parameter NULL instead of the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long list_element_id = entity.getList_element_id();
        if (list_element_id != null) {
            stmt.bindLong(2, list_element_id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            // The Integer is widened to long for binding and read back with getInt.
            stmt.bindLong(4, deleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public lists_elements_images readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; each NULL column becomes a null
        // field.
        lists_elements_images entity = new lists_elements_images( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_element_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // deleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, lists_elements_images entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_element_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeleted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(lists_elements_images entity, long rowId) {
        // Stores the row id SQLite assigned, so the inserted object carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(lists_elements_images entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
