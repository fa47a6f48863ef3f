/*
 * Maps scanned objects to the two-column SCANNED table for greenDAO's AbstractDao: createTable and
 * dropTable handle the schema, bindValues fills statements and the readers rebuild objects from a
 * cursor. ID is column 0 and RESULT column 1 everywhere, so the Property ordinals, the table SQL
 * and the bind and read indexes must change together.
 */
package pl.wm.localdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SCANNED".
*/
public class scannedDao extends AbstractDao<scanned, Long> {

    public static final String TABLENAME = "SCANNED";

    /**
     * Properties of entity scanned.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Result = new Property(1, String.class, "result", false, "RESULT");
    };


    public scannedDao(DaoConfig config) {
        super(config);
    }
    
    public scannedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY and so the rowid; a scanned saved with a null id gets a number
        // from SQLite, which updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"SCANNED\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RESULT\" TEXT);"); // 1: result
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCANNED\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, scanned entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values; a
        // null result stays unbound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(2, result);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public scanned readEntity(Cursor cursor, int offset) {
        // Reads two columns from offset; isNull keeps a NULL result as null instead of a value
        // from getString.
        scanned entity = new scanned( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // result
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, scanned entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResult(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(scanned entity, long rowId) {
        // After the insert the assigned rowid becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(scanned entity) {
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
