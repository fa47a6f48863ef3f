/*
 * Maps user_answers objects to the USER_ANSWERS table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates, loads or refreshes rows. Every column keeps one position:
 * the Property ordinal, its place in the CREATE TABLE SQL, its bind index minus one and its cursor
 * offset. The table has a rowid key, two nullable INTEGER reference columns and an EXTRAS text.
 */
package pl.wm.localdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "USER_ANSWERS".
*/
public class user_answersDao extends AbstractDao<user_answers, Long> {

    public static final String TABLENAME = "USER_ANSWERS";

    /**
     * Properties of entity user_answers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix the column order the binder and readers depend on; only Id is the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Quest_answer_id = new Property(2, Long.class, "quest_answer_id", false, "QUEST_ANSWER_ID");
        public final static Property Extras = new Property(3, String.class, "extras", false, "EXTRAS");
    };


    public user_answersDao(DaoConfig config) {
        super(config);
    }
    
    public user_answersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without ifNotExists a second call fails because the table exists; ID as INTEGER PRIMARY
        // KEY is the rowid SQLite assigns when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ANSWERS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: user_id
                "\"QUEST_ANSWER_ID\" INTEGER," + // 2: quest_answer_id
                "\"EXTRAS\" TEXT);"); // 3: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ANSWERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, user_answers entity) {
        // Clears the previous bindings of the reused statement so each null field is stored as
        // NULL rather than the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding is 1-based: ordinal 0 binds at 1, extras (ordinal 3) at 4.
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Long quest_answer_id = entity.getQuest_answer_id();
        if (quest_answer_id != null) {
            stmt.bindLong(3, quest_answer_id);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(4, extras);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public user_answers readEntity(Cursor cursor, int offset) {
        // Reads four consecutive columns starting at offset; each is checked with isNull first,
        // because getLong would otherwise give a number for NULL.
        user_answers entity = new user_answers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // quest_answer_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // extras
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, user_answers entity, int offset) {
        // Reloads an existing entity in place, overwriting all four fields, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuest_answer_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setExtras(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(user_answers entity, long rowId) {
        // The rowid from the insert becomes the entity's id, so the saved object can be updated or
        // looked up by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(user_answers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows update and in-place reload of these entities.
        return true;
    }
    
}
