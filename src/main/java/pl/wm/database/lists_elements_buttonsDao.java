/*
 * Maps the join entity to the LISTS_ELEMENTS_BUTTONS table through greenDAO's AbstractDao, with
 * rowid as the key. It creates and drops the table, binds entity fields to statement parameters 1
 * to 4, and reads them back from cursor columns that start at a given offset. Entities it attaches
 * receive the DAO session, so their relation getters can load. Two cached queries return the rows
 * for one element id or one button id, for filling the to-many lists on those entities. The
 * deep-load methods build one SELECT joining the element and button tables and fill both to-one
 * relations from the same cursor row, relying on the column order used to build that SELECT.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "LISTS_ELEMENTS_BUTTONS".
*/
public class lists_elements_buttonsDao extends AbstractDao<lists_elements_buttons, Long> {

    public static final String TABLENAME = "LISTS_ELEMENTS_BUTTONS";

    /**
     * Properties of entity lists_elements_buttons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position used by the readEntity offsets, and
         * bindValues binds at that position plus one; only Rowid is flagged as primary key.
         */
        public final static Property Rowid = new Property(0, Long.class, "rowid", true, "ROWID");
        public final static Property List_element_id = new Property(1, Long.class, "list_element_id", false, "LIST_ELEMENT_ID");
        public final static Property Button_id = new Property(2, Long.class, "button_id", false, "BUTTON_ID");
        public final static Property Priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
    }

    private DaoSession daoSession;

    private String selectDeep;

    /**
     * Built lazily on first use and then reused; creation is guarded by synchronized(this) in the
     * query methods.
     */
    private Query<lists_elements_buttons> lists_elements_Lists_elements_buttonsListQuery;
    private Query<lists_elements_buttons> buttons_Lists_elements_buttonsListQuery;

    public lists_elements_buttonsDao(DaoConfig config) {
        super(config);
    }
    
    public lists_elements_buttonsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the CREATE does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LISTS_ELEMENTS_BUTTONS\" (" + //
                "\"ROWID\" INTEGER PRIMARY KEY ," + // 0: rowid
                "\"LIST_ELEMENT_ID\" INTEGER," + // 1: list_element_id
                "\"BUTTON_ID\" INTEGER," + // 2: button_id
                "\"PRIORITY\" INTEGER);"); // 3: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTS_ELEMENTS_BUTTONS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, lists_elements_buttons entity) {
        // Null fields are skipped below, so clearing first leaves them as SQL NULL instead of the
        // value bound for the previous entity.
        stmt.clearBindings();
 
        Long rowid = entity.getRowid();
        if (rowid != null) {
            stmt.bindLong(1, rowid);
        }
 
        Long list_element_id = entity.getList_element_id();
        if (list_element_id != null) {
            stmt.bindLong(2, list_element_id);
        }
 
        Long button_id = entity.getButton_id();
        if (button_id != null) {
            stmt.bindLong(3, button_id);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(4, priority);
        }
    }

    @Override
    protected void attachEntity(lists_elements_buttons entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, so after a load or insert its to-one getters and
        // its own delete, update and refresh work.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when this table's columns start later in a joined
        // row, as in loadCurrentDeep.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public lists_elements_buttons readEntity(Cursor cursor, int offset) {
        lists_elements_buttons entity = new lists_elements_buttons( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_element_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // button_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // priority
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, lists_elements_buttons entity, int offset) {
        entity.setRowid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_element_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setButton_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPriority(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(lists_elements_buttons entity, long rowId) {
        // Writes the new SQLite row id back to the entity so its key matches the inserted row.
        entity.setRowid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(lists_elements_buttons entity) {
        if(entity != null) {
            return entity.getRowid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "lists_elements_buttonsList" to-many relationship of lists_elements. */
    public List<lists_elements_buttons> _queryLists_elements_Lists_elements_buttonsList(Long list_element_id) {
        synchronized (this) {
            if (lists_elements_Lists_elements_buttonsListQuery == null) {
                QueryBuilder<lists_elements_buttons> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real id is set per call below, so the
                // query is built once and reused.
                queryBuilder.where(Properties.List_element_id.eq(null));
                lists_elements_Lists_elements_buttonsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands out a per-thread instance, so setting the parameter here does not
        // disturb another thread running the same query.
        Query<lists_elements_buttons> query = lists_elements_Lists_elements_buttonsListQuery.forCurrentThread();
        query.setParameter(0, list_element_id);
        return query.list();
    }

    /** Internal query to resolve the "lists_elements_buttonsList" to-many relationship of buttons. */
    public List<lists_elements_buttons> _queryButtons_Lists_elements_buttonsList(Long button_id) {
        synchronized (this) {
            if (buttons_Lists_elements_buttonsListQuery == null) {
                QueryBuilder<lists_elements_buttons> queryBuilder = queryBuilder();
                // Same build-once pattern as the element query, filtering on BUTTON_ID.
                queryBuilder.where(Properties.Button_id.eq(null));
                buttons_Lists_elements_buttonsListQuery = queryBuilder.build();
            }
        }
        Query<lists_elements_buttons> query = buttons_Lists_elements_buttonsListQuery.forCurrentThread();
        query.setParameter(0, button_id);
        return query.list();
    }

    protected String getSelectDeep() {
        // Built once and cached; column lists come from the three DAOs in the order T, T0, T1,
        // which loadCurrentDeep reads back by offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLists_elementsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getButtonsDao().getAllColumns());
            builder.append(" FROM LISTS_ELEMENTS_BUTTONS T");
            // LEFT JOINs keep a join row even when its element or button row is missing; those
            // columns then come back NULL.
            builder.append(" LEFT JOIN LISTS_ELEMENTS T0 ON T.\"LIST_ELEMENT_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN BUTTONS T1 ON T.\"BUTTON_ID\"=T1.\"ID\"");
            // Trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected lists_elements_buttons loadCurrentDeep(Cursor cursor, boolean lock) {
        lists_elements_buttons entity = loadCurrent(cursor, 0, lock);
        // Offsets follow the SELECT order: the 4 own columns, then all element columns, then the
        // button columns, so the element data starts at index 4.
        int offset = getAllColumns().length;

        lists_elements lists_elements = loadCurrentOther(daoSession.getLists_elementsDao(), cursor, offset);
        // The setters also set the foreign keys and resolved keys, so the getters return these
        // objects without another query.
        entity.setLists_elements(lists_elements);
        offset += daoSession.getLists_elementsDao().getAllColumns().length;

        buttons buttons = loadCurrentOther(daoSession.getButtonsDao(), cursor, offset);
        entity.setButtons(buttons);

        return entity;    
    }
    
    public lists_elements_buttons loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal text for the WHERE clause built from the primary key
        // column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null and more than one row throws with the count; the finally block
            // closes the cursor in every case.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new lists_elements_buttons objects. */
    public List<lists_elements_buttons> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<lists_elements_buttons> list = new ArrayList<lists_elements_buttons>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch with room reserved for count
            // entries, so each row loads with lock false; the finally unlocks even if a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor after reading, also when reading throws.
     */
    protected List<lists_elements_buttons> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<lists_elements_buttons> queryDeep(String where, String... selectionArg) {
        // where is appended as given after the deep SELECT, so it must begin with its own keyword
        // such as WHERE and name columns through the T, T0 or T1 aliases; selectionArg fills its ?
        // placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
