/*
 * Maps lists_elements to the LISTS_ELEMENTS table through greenDAO's AbstractDao and keeps the
 * DaoSession it was built with. attachEntity hands that session to entities. Deep loading also
 * uses it to fetch each element together with its lists row in one LEFT JOIN query. Column
 * positions 0–11 are shared by Properties, CREATE TABLE, bindValues (as 1–12) and both readEntity
 * methods, and must stay in the same order. The created date is stored as epoch milliseconds in an
 * INTEGER column. The deep methods need the constructor that takes a session.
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
 * DAO for table "LISTS_ELEMENTS".
*/
public class lists_elementsDao extends AbstractDao<lists_elements, Long> {

    public static final String TABLENAME = "LISTS_ELEMENTS";

    /**
     * Properties of entity lists_elements.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property List_id = new Property(1, Long.class, "list_id", false, "LIST_ID");
        public final static Property List_category_id = new Property(2, Long.class, "list_category_id", false, "LIST_CATEGORY_ID");
        public final static Property Community_id = new Property(3, Long.class, "community_id", false, "COMMUNITY_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
        public final static Property Audio = new Property(8, String.class, "audio", false, "AUDIO");
        public final static Property Created = new Property(9, java.util.Date.class, "created", false, "CREATED");
        public final static Property Priority = new Property(10, Integer.class, "priority", false, "PRIORITY");
        public final static Property Active = new Property(11, Integer.class, "active", false, "ACTIVE");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity and the deep-loading
     * methods read it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built lazily by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    private Query<lists_elements> lists_Lists_elementsListQuery;

    public lists_elementsDao(DaoConfig config) {
        super(config);
    }
    
    public lists_elementsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column list mirrors the Properties ordinals. Adding a column means changing this
        // statement, bindValues, both readEntity methods and Properties in step.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTS_ELEMENTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIST_ID\" INTEGER," + // 1: list_id
                "\"LIST_CATEGORY_ID\" INTEGER," + // 2: list_category_id
                "\"COMMUNITY_ID\" INTEGER," + // 3: community_id
                "\"NAME\" TEXT," + // 4: name
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"CONTENT\" TEXT," + // 6: content
                "\"IMAGE\" TEXT," + // 7: image
                "\"AUDIO\" TEXT," + // 8: audio
                "\"CREATED\" INTEGER," + // 9: created
                "\"PRIORITY\" INTEGER," + // 10: priority
                "\"ACTIVE\" INTEGER);"); // 11: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTS_ELEMENTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, lists_elements entity) {
        // Clears earlier bindings, so a null field leaves its parameter NULL rather than the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindLong(2, list_id);
        }
 
        Long list_category_id = entity.getList_category_id();
        if (list_category_id != null) {
            stmt.bindLong(3, list_category_id);
        }
 
        Long community_id = entity.getCommunity_id();
        if (community_id != null) {
            stmt.bindLong(4, community_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(9, audio);
        }
 
        java.util.Date created = entity.getCreated();
        if (created != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // long.
            stmt.bindLong(10, created.getTime());
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // Integer values are widened to long for binding; priority and active are read back
            // with getInt.
            stmt.bindLong(11, priority);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(12, active);
        }
    }

    @Override
    protected void attachEntity(lists_elements entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which its getLists, getLists_elements_buttonsList,
        // delete, update and refresh need. With a null session the entity stays detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public lists_elements readEntity(Cursor cursor, int offset) {
        // offset lets the same reader start further into a row, as loadCurrentDeep does with the
        // joined columns. NULL columns become null fields, not 0 or an empty string.
        lists_elements entity = new lists_elements( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // list_category_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // community_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // audio
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // created
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // priority
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // active
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, lists_elements entity, int offset) {
        // Overwrites every column field of an existing instance and leaves its session and cached
        // relations as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setList_category_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCommunity_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAudio(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreated(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setPriority(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setActive(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(lists_elements entity, long rowId) {
        // Writes the SQLite row id into the entity, so it carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(lists_elements entity) {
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
    
    /** Internal query to resolve the "lists_elementsList" to-many relationship of lists. */
    public List<lists_elements> _queryLists_Lists_elementsList(Long list_id) {
        // Only the one-time creation of the cached query is locked. eq(null) reserves parameter 0,
        // which each call fills with list_id on the per-thread copy from forCurrentThread.
        synchronized (this) {
            if (lists_Lists_elementsListQuery == null) {
                QueryBuilder<lists_elements> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.List_id.eq(null));
                lists_Lists_elementsListQuery = queryBuilder.build();
            }
        }
        Query<lists_elements> query = lists_Lists_elementsListQuery.forCurrentThread();
        query.setParameter(0, list_id);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT T.<element columns>,T0.<lists columns> FROM LISTS_ELEMENTS T LEFT
            // JOIN LISTS T0 ON T."LIST_ID"=T0."ID" followed by a trailing space, so a WHERE clause
            // can be appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Reads the lists DAO from the session, so this fails when the DAO was built without
            // one.
            SqlUtils.appendColumns(builder, "T0", daoSession.getListsDao().getAllColumns());
            builder.append(" FROM LISTS_ELEMENTS T");
            // LEFT JOIN keeps elements whose list_id is null or matches no row; their lists
            // columns come back NULL.
            builder.append(" LEFT JOIN LISTS T0 ON T.\"LIST_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected lists_elements loadCurrentDeep(Cursor cursor, boolean lock) {
        // The element's twelve columns come first at offset 0, and the lists columns start at
        // offset 12, which is getAllColumns().length.
        lists_elements entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        lists lists = loadCurrentOther(daoSession.getListsDao(), cursor, offset);
        // setLists also sets list_id from the joined object and marks the relation resolved, so
        // getLists won't query again for it.
        entity.setLists(lists);

        return entity;    
    }
    
    public lists_elements loadDeep(Long key) {
        // Deep loading supports only a single primary-key column; a null key returns null without
        // touching the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is bound as text, so 42 becomes "42", in place of the ? that
        // appendColumnsEqValue wrote after T."ID".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws IllegalStateException; the finally
            // closes the cursor on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because no outer identity-scope lock is held, unlike in the list
            // loader below.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new lists_elements objects. */
    public List<lists_elements> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<lists_elements> list = new ArrayList<lists_elements>(count);
        
        if (cursor.moveToFirst()) {
            // When an identity scope is present, it is locked once for the whole loop and sized
            // for count entries, so each row loads with lock false. An empty cursor skips this and
            // returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even when a row fails to load, so a failure can't leave the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whatever the outcome, so a caller passing a cursor here gives up ownership
     * of it.
     */
    protected List<lists_elements> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<lists_elements> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the join, so it must supply its own WHERE keyword and
        // use the T and T0 aliases. For example: WHERE T."ACTIVE"=? with the argument "1".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
