/*
 * Maps pages_buttons entities to the PAGES_BUTTONS table and adds "deep" loading, which reads each
 * link row together with its page and button in one joined query. Plain operations go through the
 * AbstractDao base: bindValues writes an entity into a statement, readEntity and readKey read a
 * cursor row back, and updateKeyAfterInsert stores the generated key. getSelectDeep builds the
 * join once and caches it. loadDeep, queryDeep and loadAllDeepFromCursor run or consume that
 * query, and loadCurrentDeep splits each row by column offsets. The two _query methods serve the
 * to-many lists on pages and buttons from lazily built, per-thread query objects.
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
 * DAO for table "PAGES_BUTTONS".
*/
public class pages_buttonsDao extends AbstractDao<pages_buttons, Long> {

    public static final String TABLENAME = "PAGES_BUTTONS";

    /**
     * Properties of entity pages_buttons.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position in the cursor and in the entity constructor.
         * Bind indices in bindValues are this ordinal plus one. The true flag marks ROWID as the
         * primary key.
         */
        public final static Property Rowid = new Property(0, Long.class, "rowid", true, "ROWID");
        public final static Property Page_id = new Property(1, Long.class, "page_id", false, "PAGE_ID");
        public final static Property Button_id = new Property(2, Long.class, "button_id", false, "BUTTON_ID");
        public final static Property Priority = new Property(3, Integer.class, "priority", false, "PRIORITY");
    };

    /**
     * Only the two-argument constructor sets this; attachEntity and every deep-load path read it.
     */
    private DaoSession daoSession;


    public pages_buttonsDao(DaoConfig config) {
        super(config);
    }
    
    public pages_buttonsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ROWID is declared INTEGER PRIMARY KEY, so it aliases SQLite's own rowid and is assigned
        // automatically when left NULL on insert. PAGE_ID and BUTTON_ID carry no foreign-key
        // constraint; the links are followed only through the LEFT JOINs in getSelectDeep.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGES_BUTTONS\" (" + //
                "\"ROWID\" INTEGER PRIMARY KEY ," + // 0: rowid
                "\"PAGE_ID\" INTEGER," + // 1: page_id
                "\"BUTTON_ID\" INTEGER," + // 2: button_id
                "\"PRIORITY\" INTEGER);"); // 3: priority
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGES_BUTTONS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, pages_buttons entity) {
        // Clearing first matters because the statement is reused: a null field below is simply not
        // bound, so it must become SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        Long rowid = entity.getRowid();
        // With a null rowid the key parameter stays NULL, and SQLite generates the key;
        // updateKeyAfterInsert then copies it back into the entity.
        if (rowid != null) {
            stmt.bindLong(1, rowid);
        }
 
        Long page_id = entity.getPage_id();
        if (page_id != null) {
            stmt.bindLong(2, page_id);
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
    protected void attachEntity(pages_buttons entity) {
        super.attachEntity(entity);
        // Giving the entity the session is what makes its lazy relation getters and its
        // delete/update/refresh methods work. Without it, those calls throw DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is ROWID, matching Properties.Rowid's ordinal 0; offset lets the same
        // code read an entity embedded later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public pages_buttons readEntity(Cursor cursor, int offset) {
        pages_buttons entity = new pages_buttons( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // page_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // button_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // priority
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, pages_buttons entity, int offset) {
        entity.setRowid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPage_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setButton_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPriority(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(pages_buttons entity, long rowId) {
        // Called after an insert with the rowid SQLite returned, so the in-memory entity carries
        // its new key.
        entity.setRowid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(pages_buttons entity) {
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
    
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Built once per DAO and reused. The order of the three column groups (T, then T0, then
        // T1) must match the order in which loadCurrentDeep advances its offset.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPagesDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getButtonsDao().getAllColumns());
            builder.append(" FROM PAGES_BUTTONS T");
            // LEFT JOIN keeps link rows whose page or button is missing; those columns then come
            // back NULL.
            builder.append(" LEFT JOIN PAGES T0 ON T.\"PAGE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN BUTTONS T1 ON T.\"BUTTON_ID\"=T1.\"ID\"");
            // The trailing space lets callers append "WHERE …" directly, as loadDeep and queryDeep
            // do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep; 
    }
    
    protected pages_buttons loadCurrentDeep(Cursor cursor, boolean lock) {
        pages_buttons entity = loadCurrent(cursor, 0, lock);
        // Offsets follow the select order: this table's 4 columns come first, so the page columns
        // start at 4, and the button columns start at 4 plus the page DAO's column count.
        int offset = getAllColumns().length;

        pages pages = loadCurrentOther(daoSession.getPagesDao(), cursor, offset);
        // setPages also sets page_id and the resolved key, so a later getPages() returns this
        // object without another load.
        entity.setPages(pages);
        offset += daoSession.getPagesDao().getAllColumns().length;

        buttons buttons = loadCurrentOther(daoSession.getButtonsDao(), cursor, offset);
        entity.setButtons(buttons);

        return entity;    
    }
    
    public pages_buttons loadDeep(Long key) {
        pages_buttons result = null;
        // Before querying, assertSinglePk checks that the table has exactly one primary-key
        // column, because a single key value is bound.
        assertSinglePk();
        if (key != null) {
            StringBuilder builder = new StringBuilder(getSelectDeep());
            builder.append("WHERE ");
            // Appends an equality test on T's key column with a placeholder, which is filled by
            // keyArray below.
            SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
            String sql = builder.toString();
            
            String[] keyArray = new String[] { key.toString() };
            Cursor cursor = db.rawQuery(sql, keyArray);
            
            try {
                boolean available = cursor.moveToFirst();
                // No row gives null; more than one row throws IllegalStateException with the
                // count; exactly one row is loaded while taking the identity-scope lock.
                if (!available) {
                    result = null;
                } else if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                } else {
                    result = loadCurrentDeep(cursor, true);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }    
    
    /** Reads all available rows from the given cursor and returns a list of new pages_buttons objects. */
    public List<pages_buttons> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<pages_buttons> list = new ArrayList<pages_buttons>(count);
        
        // An empty cursor returns the empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch, and room is reserved for count
                // entries. Each row is then loaded with lock=false, since the lock is already
                // held. The finally block releases the lock even if a row fails.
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
     * Takes ownership of the cursor and closes it whether loading succeeds or throws.
     */
    protected List<pages_buttons> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<pages_buttons> queryDeep(String where, String... selectionArg) {
        // where is concatenated verbatim after the select's trailing space, so it must begin with
        // "WHERE" or another valid clause; values should go through selectionArg placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Internal query to resolve the "pages_buttonsList" to-many relationship of pages. */
    public List<pages_buttons> _queryPages_Pages_buttonsList(Long page_id) {
        // The query is built at most once under the DAO's monitor. eq(null) only reserves
        // parameter 0, which is filled per call below.
        synchronized (this) {
            if (pages_Pages_buttonsListQuery == null) {
                QueryBuilder<pages_buttons> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Page_id.eq(null));
                pages_Pages_buttonsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter here does not
        // disturb other threads using the shared query.
        Query<pages_buttons> query = pages_Pages_buttonsListQuery.forCurrentThread();
        query.setParameter(0, page_id);
        return query.list();
    }

    /** Internal query to resolve the "pages_buttonsList" to-many relationship of buttons. */
    public List<pages_buttons> _queryButtons_Pages_buttonsList(Long button_id) {
        // Same lazy, per-thread pattern as the pages variant, filtering on BUTTON_ID instead.
        synchronized (this) {
            if (buttons_Pages_buttonsListQuery == null) {
                QueryBuilder<pages_buttons> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Button_id.eq(null));
                buttons_Pages_buttonsListQuery = queryBuilder.build();
            }
        }
        Query<pages_buttons> query = buttons_Pages_buttonsListQuery.forCurrentThread();
        query.setParameter(0, button_id);
        return query.list();
    }

    private Query<pages_buttons> pages_Pages_buttonsListQuery;
    private Query<pages_buttons> buttons_Pages_buttonsListQuery;
}
