/*
 * Maps local_comments objects to rows of the LOCAL_COMMENTS SQLite table for greenDAO's
 * AbstractDao, which calls these hooks around its own SQL statements. createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and readKey
 * and the two readEntity methods read a row back from a cursor. All of them rely on one fixed
 * column order, the Property ordinals, so a new column must go at the same position in the table
 * SQL, the bind indexes and both readers. Dates are kept as INTEGER epoch milliseconds.
 */
package pl.wm.localdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LOCAL_COMMENTS".
*/
public class local_commentsDao extends AbstractDao<local_comments, Long> {

    public static final String TABLENAME = "LOCAL_COMMENTS";

    /**
     * Properties of entity local_comments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives its ordinal (the column position used by the binder and readers),
         * Java type, field name, whether it is the primary key, and the column name; only Id is
         * the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property App_id = new Property(1, Long.class, "app_id", false, "APP_ID");
        public final static Property Module = new Property(2, String.class, "module", false, "MODULE");
        public final static Property Item_id = new Property(3, Long.class, "item_id", false, "ITEM_ID");
        public final static Property Appuser_id = new Property(4, Long.class, "appuser_id", false, "APPUSER_ID");
        public final static Property Added = new Property(5, java.util.Date.class, "added", false, "ADDED");
        public final static Property Modified = new Property(6, java.util.Date.class, "modified", false, "MODIFIED");
        public final static Property Author = new Property(7, String.class, "author", false, "AUTHOR");
        public final static Property Appuser_name = new Property(8, String.class, "appuser_name", false, "APPUSER_NAME");
        public final static Property Text = new Property(9, String.class, "text", false, "TEXT");
        public final static Property Score = new Property(10, Integer.class, "score", false, "SCORE");
        public final static Property Deleted = new Property(11, Integer.class, "deleted", false, "DELETED");
    };


    public local_commentsDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also hands AbstractDao the session this DAO belongs
     * to.
     */
    public local_commentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so SQLite uses it as the rowid: an insert that leaves it
        // unbound gets a new number, which updateKeyAfterInsert copies back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_COMMENTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_ID\" INTEGER," + // 1: app_id
                "\"MODULE\" TEXT," + // 2: module
                "\"ITEM_ID\" INTEGER," + // 3: item_id
                "\"APPUSER_ID\" INTEGER," + // 4: appuser_id
                "\"ADDED\" INTEGER," + // 5: added
                "\"MODIFIED\" INTEGER," + // 6: modified
                "\"AUTHOR\" TEXT," + // 7: author
                "\"APPUSER_NAME\" TEXT," + // 8: appuser_name
                "\"TEXT\" TEXT," + // 9: text
                "\"SCORE\" INTEGER," + // 10: score
                "\"DELETED\" INTEGER);"); // 11: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_COMMENTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, local_comments entity) {
        // The statement is reused between entities, so old bindings are cleared first; a null
        // field is then left unbound and is stored as SQL NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLiteStatement indexes start at 1, so each bind index is the Property ordinal plus
            // one: id (ordinal 0) binds at 1, deleted (ordinal 11) at 12.
            stmt.bindLong(1, id);
        }
 
        Long app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindLong(2, app_id);
        }
 
        String module = entity.getModule();
        if (module != null) {
            stmt.bindString(3, module);
        }
 
        Long item_id = entity.getItem_id();
        if (item_id != null) {
            stmt.bindLong(4, item_id);
        }
 
        Long appuser_id = entity.getAppuser_id();
        if (appuser_id != null) {
            stmt.bindLong(5, appuser_id);
        }
 
        java.util.Date added = entity.getAdded();
        if (added != null) {
            // The Date is stored as its getTime() milliseconds; a Date with getTime() 1000 is
            // written as 1000 and read back as new Date(1000), keeping full precision.
            stmt.bindLong(6, added.getTime());
        }
 
        java.util.Date modified = entity.getModified();
        if (modified != null) {
            stmt.bindLong(7, modified.getTime());
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String appuser_name = entity.getAppuser_name();
        if (appuser_name != null) {
            stmt.bindString(9, appuser_name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(11, score);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(12, deleted);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset in the cursor row;
        // with offset 3, ID is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public local_comments readEntity(Cursor cursor, int offset) {
        // Builds a new entity from twelve consecutive columns in constructor order; each column is
        // checked with isNull first, because getLong or getInt could turn SQL NULL into 0 and null
        // fields must stay null.
        local_comments entity = new local_comments( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // app_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // module
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // item_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // appuser_id
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // added
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // modified
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appuser_name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // score
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // deleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, local_comments entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, including setting
        // fields to null, so an object already held can be reloaded in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApp_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItem_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAppuser_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAdded(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setModified(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppuser_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setScore(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDeleted(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(local_comments entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id; an insert with a null id into an
        // empty table gets rowId 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(local_comments entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True lets greenDAO update rows through this DAO.
        return true;
    }
    
}
