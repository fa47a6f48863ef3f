/*
 * Maps votes objects to the VOTES table for greenDAO's AbstractDao: createTable and dropTable
 * handle the schema, bindValues fills insert and update statements, and readKey and the readEntity
 * methods rebuild objects from a cursor. The Property ordinals fix one column order shared by the
 * table SQL, the bind indexes and the cursor offsets. The TIME column is an INTEGER holding the
 * Date's epoch milliseconds.
 */
package pl.wm.localdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "VOTES".
*/
public class votesDao extends AbstractDao<votes, Long> {

    public static final String TABLENAME = "VOTES";

    /**
     * Properties of entity votes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property List_id = new Property(1, Long.class, "list_id", false, "LIST_ID");
        public final static Property List_element_id = new Property(2, Long.class, "list_element_id", false, "LIST_ELEMENT_ID");
        public final static Property Appuser_id = new Property(3, Long.class, "appuser_id", false, "APPUSER_ID");
        /**
         * Time is a Date in Java but an INTEGER of milliseconds in the table.
         */
        public final static Property Time = new Property(4, java.util.Date.class, "time", false, "TIME");
    };


    public votesDao(DaoConfig config) {
        super(config);
    }
    
    public votesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, the rowid, so SQLite numbers rows saved with a null id; no
        // index or constraint stops the same list element and user appearing in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"VOTES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIST_ID\" INTEGER," + // 1: list_id
                "\"LIST_ELEMENT_ID\" INTEGER," + // 2: list_element_id
                "\"APPUSER_ID\" INTEGER," + // 3: appuser_id
                "\"TIME\" INTEGER);"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOTES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, votes entity) {
        // The statement is reused, so old bindings are cleared before binding; unbound fields are
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindLong(2, list_id);
        }
 
        Long list_element_id = entity.getList_element_id();
        if (list_element_id != null) {
            stmt.bindLong(3, list_element_id);
        }
 
        Long appuser_id = entity.getAppuser_id();
        if (appuser_id != null) {
            stmt.bindLong(4, appuser_id);
        }
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // Stores getTime(), so a Date with getTime() 5000 is written as 5000 and readEntity
            // rebuilds it as new Date(5000).
            stmt.bindLong(5, time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public votes readEntity(Cursor cursor, int offset) {
        // Reads five columns from offset; isNull is checked before each read, so a NULL TIME stays
        // a null Date instead of becoming new Date(0).
        votes entity = new votes( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // list_element_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // appuser_id
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, votes entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setList_element_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAppuser_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // The in-place reload builds a new Date object from the stored milliseconds rather than
        // changing the old one.
        entity.setTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(votes entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(votes entity) {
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
