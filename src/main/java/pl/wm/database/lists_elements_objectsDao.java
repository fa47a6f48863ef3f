/*
 * Maps lists_elements_objects to and from the LISTS_ELEMENTS_OBJECTS table on top of greenDAO's
 * AbstractDao. createTable defines three INTEGER columns, bindValues writes an entity into a
 * statement, and the readEntity overloads read a cursor row back in the same order as Properties.
 * Deep loads join LISTS_ELEMENTS and OBJECTS in one query and hand the related rows to the
 * entity's setters, and a cached query lists the rows that point at one object id. The deep paths
 * and entity attachment use the DaoSession given to the two-argument constructor.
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
 * DAO for table "LISTS_ELEMENTS_OBJECTS".
*/
public class lists_elements_objectsDao extends AbstractDao<lists_elements_objects, Long> {

    public static final String TABLENAME = "LISTS_ELEMENTS_OBJECTS";

    /**
     * Properties of entity lists_elements_objects.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable and the cursor offsets in
         * readKey and readEntity; only Rowid is flagged as the primary key.
         */
        public final static Property Rowid = new Property(0, Long.class, "rowid", true, "ROWID");
        public final static Property List_element_id = new Property(1, Long.class, "list_element_id", false, "LIST_ELEMENT_ID");
        public final static Property Object_id = new Property(2, Long.class, "object_id", false, "OBJECT_ID");
    }

    private DaoSession daoSession;

    private String selectDeep;

    /**
     * Built on the first call to _queryObjects_Lists_elements_objectsList and reused by every
     * later call.
     */
    private Query<lists_elements_objects> objects_Lists_elements_objectsListQuery;

    public lists_elements_objectsDao(DaoConfig config) {
        super(config);
    }
    
    public lists_elements_objectsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROWID is declared INTEGER PRIMARY KEY, so SQLite treats it as the table's rowid and
        // assigns one when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTS_ELEMENTS_OBJECTS\" (" + //
                "\"ROWID\" INTEGER PRIMARY KEY ," + // 0: rowid
                "\"LIST_ELEMENT_ID\" INTEGER," + // 1: list_element_id
                "\"OBJECT_ID\" INTEGER);"); // 2: object_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTS_ELEMENTS_OBJECTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, lists_elements_objects entity) {
        // Clearing first means a null field stays unbound and is written as SQL NULL instead of
        // keeping the previous entity's value. Bind indexes are one-based, so property ordinal 0
        // binds at index 1.
        stmt.clearBindings();
 
        Long rowid = entity.getRowid();
        if (rowid != null) {
            stmt.bindLong(1, rowid);
        }
 
        Long list_element_id = entity.getList_element_id();
        if (list_element_id != null) {
            stmt.bindLong(2, list_element_id);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(3, object_id);
        }
    }

    @Override
    protected void attachEntity(lists_elements_objects entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its relations and to run delete, update
        // and refresh.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 from the given offset is ROWID; a NULL there reads as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public lists_elements_objects readEntity(Cursor cursor, int offset) {
        lists_elements_objects entity = new lists_elements_objects( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_element_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // object_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, lists_elements_objects entity, int offset) {
        // Overwrites every field of an existing instance, setting null wherever the column is
        // NULL, so no earlier value survives.
        entity.setRowid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_element_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(lists_elements_objects entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity so it can later be updated or
        // deleted by key.
        entity.setRowid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(lists_elements_objects entity) {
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
    
    /** Internal query to resolve the "lists_elements_objectsList" to-many relationship of objects. */
    public List<lists_elements_objects> _queryObjects_Lists_elements_objectsList(Long object_id) {
        synchronized (this) {
            // Checked and built under the DAO's lock, so concurrent first calls build the query
            // only once.
            if (objects_Lists_elements_objectsListQuery == null) {
                QueryBuilder<lists_elements_objects> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Object_id.eq(null));
                objects_Lists_elements_objectsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so binding object_id to
        // parameter 0 here does not disturb a call running on another thread.
        Query<lists_elements_objects> query = objects_Lists_elements_objectsListQuery.forCurrentThread();
        query.setParameter(0, object_id);
        return query.list();
    }

    protected String getSelectDeep() {
        // Built once and cached; it needs daoSession, which only the two-argument constructor
        // sets.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLists_elementsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getObjectsDao().getAllColumns());
            builder.append(" FROM LISTS_ELEMENTS_OBJECTS T");
            // LEFT JOINs keep a row whose foreign key is NULL or matches nothing; the joined
            // columns then come back NULL.
            builder.append(" LEFT JOIN LISTS_ELEMENTS T0 ON T.\"LIST_ELEMENT_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN OBJECTS T1 ON T.\"OBJECT_ID\"=T1.\"ID\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected lists_elements_objects loadCurrentDeep(Cursor cursor, boolean lock) {
        lists_elements_objects entity = loadCurrent(cursor, 0, lock);
        // Related columns follow this table's own in the joined row: with the three columns of
        // createTable, lists_elements starts at index 3 and objects right after the lists_elements
        // columns.
        int offset = getAllColumns().length;

        lists_elements lists_elements = loadCurrentOther(daoSession.getLists_elementsDao(), cursor, offset);
        // Going through the setter also updates list_element_id and its resolved key, so a later
        // getLists_elements does not query again.
        entity.setLists_elements(lists_elements);
        offset += daoSession.getLists_elementsDao().getAllColumns().length;

        objects objects = loadCurrentOther(daoSession.getObjectsDao(), cursor, offset);
        entity.setObjects(objects);

        return entity;    
    }
    
    public lists_elements_objects loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as a string argument for the ? that appendColumnsEqValue places after
        // T's primary key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row for the key raises IllegalStateException
            // carrying the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no identity-scope lock is held around this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new lists_elements_objects objects. */
    public List<lists_elements_objects> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<lists_elements_objects> list = new ArrayList<lists_elements_objects>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why each row below
            // loads with lock false; an empty cursor skips all of this and yields an empty list.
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
     * Closes the cursor even when reading a row throws; loadAllDeepFromCursor by itself leaves the
     * cursor open.
     */
    protected List<lists_elements_objects> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<lists_elements_objects> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joins, so it must be empty or start with a clause
        // such as WHERE or ORDER BY, and should qualify columns with T, T0 or T1 since T0 and T1
        // both have an ID column. Example: queryDeep("WHERE T.\"OBJECT_ID\"=?", "5") returns the
        // rows for object 5 with both related entities passed to their setters.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
