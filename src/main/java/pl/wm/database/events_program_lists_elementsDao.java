/*
 * Maps the link rows between program entries and list elements to a two-column table with no
 * primary key, and builds queries over it. bindValues writes the rows column by column and
 * readEntity reads them back in the same order, while attachEntity hands each loaded row the
 * session so its relation getters work. The to-many helpers build one filter query per foreign key
 * lazily and reuse it. The deep-loading methods select both linked tables in one LEFT JOIN
 * statement and build all three objects from each cursor row, relying on the column order that
 * getSelectDeep writes.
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
 * DAO for table "EVENTS_PROGRAM_LISTS_ELEMENTS".
*/
public class events_program_lists_elementsDao extends AbstractDao<events_program_lists_elements, Void> {

    public static final String TABLENAME = "EVENTS_PROGRAM_LISTS_ELEMENTS";

    /**
     * Properties of entity events_program_lists_elements.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the cursor offsets readEntity uses; the statement bind indexes are
         * one higher.
         */
        public final static Property Events_program_id = new Property(0, Long.class, "events_program_id", false, "EVENTS_PROGRAM_ID");
        public final static Property List_element_id = new Property(1, Long.class, "list_element_id", false, "LIST_ELEMENT_ID");
    };

    private DaoSession daoSession;

    /**
     * Built once on first use and then reused; each one filters on a single foreign key column.
     */
    private Query<events_program_lists_elements> events_program_Events_program_lists_elementsListQuery;
    private Query<events_program_lists_elements> lists_elements_Events_program_lists_elementsListQuery;

    public events_program_lists_elementsDao(DaoConfig config) {
        super(config);
    }
    
    public events_program_lists_elementsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are nullable INTEGERs with no key or constraint, so duplicate and empty
        // links can be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENTS_PROGRAM_LISTS_ELEMENTS\" (" + //
                "\"EVENTS_PROGRAM_ID\" INTEGER," + // 0: events_program_id
                "\"LIST_ELEMENT_ID\" INTEGER);"); // 1: list_element_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENTS_PROGRAM_LISTS_ELEMENTS\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, events_program_lists_elements entity) {
        // Clearing first leaves a null field's slot bound to NULL rather than to the value from
        // the previous row written with this statement.
        stmt.clearBindings();
 
        Long events_program_id = entity.getEvents_program_id();
        if (events_program_id != null) {
            stmt.bindLong(1, events_program_id);
        }
 
        Long list_element_id = entity.getList_element_id();
        if (list_element_id != null) {
            stmt.bindLong(2, list_element_id);
        }
    }

    @Override
    protected void attachEntity(events_program_lists_elements entity) {
        super.attachEntity(entity);
        // Gives every entity this DAO attaches the session that its relation getters need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void, so there is never a key to read, return or update after an insert.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public events_program_lists_elements readEntity(Cursor cursor, int offset) {
        // Reads two columns starting at offset and maps SQL NULL to a null Long; offset is nonzero
        // when these columns follow others in a joined row.
        events_program_lists_elements entity = new events_program_lists_elements( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // events_program_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // list_element_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, events_program_lists_elements entity, int offset) {
        entity.setEvents_program_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_element_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(events_program_lists_elements entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(events_program_lists_elements entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "events_program_lists_elementsList" to-many relationship of lists_elements. */
    public List<events_program_lists_elements> _queryLists_elements_Events_program_lists_elementsList(Long list_element_id) {
        synchronized (this) {
            // Built lazily under the DAO lock so that concurrent first calls create one shared
            // query.
            if (lists_elements_Events_program_lists_elementsListQuery == null) {
                QueryBuilder<events_program_lists_elements> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.List_element_id.eq(null));
                lists_elements_Events_program_lists_elementsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change a query used on another thread.
        Query<events_program_lists_elements> query = lists_elements_Events_program_lists_elementsListQuery.forCurrentThread();
        // Binds the list element id to the query's only condition.
        query.setParameter(0, list_element_id);
        return query.list();
    }

    /** Internal query to resolve the "events_program_lists_elementsList" to-many relationship of events_program. */
    public List<events_program_lists_elements> _queryEvents_program_Events_program_lists_elementsList(Long events_program_id) {
        synchronized (this) {
            if (events_program_Events_program_lists_elementsListQuery == null) {
                QueryBuilder<events_program_lists_elements> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Events_program_id.eq(null));
                events_program_Events_program_lists_elementsListQuery = queryBuilder.build();
            }
        }
        Query<events_program_lists_elements> query = events_program_Events_program_lists_elementsListQuery.forCurrentThread();
        query.setParameter(0, events_program_id);
        return query.list();
    }

    /**
     * Cached SQL prefix for deep loads, built once.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Columns come in the order T, then T0 for events_program, then T1 for lists_elements;
            // loadCurrentDeep reads them at offsets in that same order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEvents_programDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLists_elementsDao().getAllColumns());
            builder.append(" FROM EVENTS_PROGRAM_LISTS_ELEMENTS T");
            // LEFT JOIN keeps a link row even when its target is missing, and that target's
            // columns then come back NULL.
            builder.append(" LEFT JOIN EVENTS_PROGRAM T0 ON T.\"EVENTS_PROGRAM_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN LISTS_ELEMENTS T1 ON T.\"LIST_ELEMENT_ID\"=T1.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected events_program_lists_elements loadCurrentDeep(Cursor cursor, boolean lock) {
        events_program_lists_elements entity = loadCurrent(cursor, 0, lock);
        // The events_program columns start right after this table's two columns, at offset 2, and
        // the lists_elements columns start after those; changing the SELECT order would misalign
        // these reads.
        int offset = getAllColumns().length;

        events_program events_program = loadCurrentOther(daoSession.getEvents_programDao(), cursor, offset);
        // Uses the setter so the id and the resolved key are set too, and the getters then return
        // the joined object without another query.
        entity.setEvents_program(events_program);
        offset += daoSession.getEvents_programDao().getAllColumns().length;

        lists_elements lists_elements = loadCurrentOther(daoSession.getLists_elementsDao(), cursor, offset);
        entity.setLists_elements(lists_elements);

        return entity;    
    }

    public events_program_lists_elements loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed to rawQuery as a string argument, not written into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Exactly one row is accepted: none returns null, and more than one throws with the
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing true asks loadCurrent to take the identity scope lock itself, since this
            // path holds none.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new events_program_lists_elements objects. */
    public List<events_program_lists_elements> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<events_program_lists_elements> list = new ArrayList<events_program_lists_elements>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries. Rows are then read with lock false because the lock is already held, and
            // the finally block releases it even if a row fails.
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
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<events_program_lists_elements> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<events_program_lists_elements> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the prefix, so it must start with WHERE or
        // another clause and use the T, T0 and T1 aliases, as in queryDeep("WHERE
        // T.\"EVENTS_PROGRAM_ID\"=?", "5"). The arguments fill its ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
