/*
 * Maps event-program rows between SQLite and events_program objects through greenDAO. bindValues
 * writes an entity's fields to an insert or update statement, and the readEntity methods build or
 * refill an entity from a cursor row at a given column offset; both sides rely on the column order
 * fixed by Properties and createTable. Relation helpers return the programs for one event or one
 * object through cached parameterised queries. The deep loaders join the event, object and place
 * rows, so one query fills the entity together with those three related objects.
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
 * DAO for table "EVENTS_PROGRAM".
*/
public class events_programDao extends AbstractDao<events_program, Long> {

    public static final String TABLENAME = "EVENTS_PROGRAM";

    /**
     * Properties of entity events_program.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: it must match the column order in
         * createTable, the bind indexes (position + 1) and the cursor offsets in readEntity. The
         * true flag marks ID as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Event_id = new Property(1, Long.class, "event_id", false, "EVENT_ID");
        public final static Property Object_id = new Property(2, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Place_id = new Property(3, Long.class, "place_id", false, "PLACE_ID");
        /**
         * Dates are stored in INTEGER columns as milliseconds since the epoch, through
         * Date.getTime and new Date(long).
         */
        public final static Property Time_from = new Property(4, java.util.Date.class, "time_from", false, "TIME_FROM");
        public final static Property Time_to = new Property(5, java.util.Date.class, "time_to", false, "TIME_TO");
        public final static Property Latitude = new Property(6, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property Description = new Property(9, String.class, "description", false, "DESCRIPTION");
        public final static Property Active = new Property(10, Integer.class, "active", false, "ACTIVE");
    }

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each entity, and the
     * deep-loading methods use it to reach the events, objects and places DAOs, so they need a DAO
     * built with a session.
     */
    private DaoSession daoSession;

    /**
     * Joined SELECT built once by getSelectDeep and reused afterwards.
     */
    private String selectDeep;

    /**
     * Built lazily on first use under the DAO's lock, then shared; each caller works on a
     * per-thread copy.
     */
    private Query<events_program> events_Events_programListQuery;
    private Query<events_program> objects_Events_programListQuery;

    public events_programDao(DaoConfig config) {
        super(config);
    }
    
    public events_programDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, so SQLite fills it from the row id when an insert leaves it
        // NULL; updateKeyAfterInsert then copies that id into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENTS_PROGRAM\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: event_id
                "\"OBJECT_ID\" INTEGER," + // 2: object_id
                "\"PLACE_ID\" INTEGER," + // 3: place_id
                "\"TIME_FROM\" INTEGER," + // 4: time_from
                "\"TIME_TO\" INTEGER," + // 5: time_to
                "\"LATITUDE\" REAL," + // 6: latitude
                "\"LONGITUDE\" REAL," + // 7: longitude
                "\"NAME\" TEXT," + // 8: name
                "\"DESCRIPTION\" TEXT," + // 9: description
                "\"ACTIVE\" INTEGER);"); // 10: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENTS_PROGRAM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, events_program entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping a value from the statement's previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long event_id = entity.getEvent_id();
        if (event_id != null) {
            stmt.bindLong(2, event_id);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(3, object_id);
        }
 
        Long place_id = entity.getPlace_id();
        if (place_id != null) {
            stmt.bindLong(4, place_id);
        }
 
        java.util.Date time_from = entity.getTime_from();
        if (time_from != null) {
            stmt.bindLong(5, time_from.getTime());
        }
 
        java.util.Date time_to = entity.getTime_to();
        if (time_to != null) {
            stmt.bindLong(6, time_to.getTime());
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(7, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(8, longitude);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(11, active);
        }
    }

    @Override
    protected void attachEntity(events_program entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity after the base attach step; with the
        // one-argument constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary-key column at offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public events_program readEntity(Cursor cursor, int offset) {
        // Column i of the row is at offset + i, in Properties order; each NULL column becomes a
        // null field instead of being read as a number or string.
        events_program entity = new events_program( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // event_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // object_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // place_id
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // time_from
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // time_to
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // longitude
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // description
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // active
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, events_program entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEvent_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObject_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPlace_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTime_from(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setTime_to(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setActive(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(events_program entity, long rowId) {
        // Copies SQLite's new row id into the entity so it carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(events_program entity) {
        // A null entity yields a null key instead of throwing.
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
    
    /** Internal query to resolve the "events_programList" to-many relationship of events. */
    public List<events_program> _queryEvents_Events_programList(Long event_id) {
        synchronized (this) {
            // Built once with a null placeholder for the event id; later calls only swap the
            // parameter.
            if (events_Events_programListQuery == null) {
                QueryBuilder<events_program> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Event_id.eq(null));
                events_Events_programListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for the calling thread, so setting parameter 0 here does
        // not disturb the shared query or other threads.
        Query<events_program> query = events_Events_programListQuery.forCurrentThread();
        query.setParameter(0, event_id);
        return query.list();
    }

    /** Internal query to resolve the "events_programList" to-many relationship of objects. */
    public List<events_program> _queryObjects_Events_programList(Long object_id) {
        synchronized (this) {
            // Same lazy scheme as the events query, filtering on OBJECT_ID instead.
            if (objects_Events_programListQuery == null) {
                QueryBuilder<events_program> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Object_id.eq(null));
                objects_Events_programListQuery = queryBuilder.build();
            }
        }
        Query<events_program> query = objects_Events_programListQuery.forCurrentThread();
        query.setParameter(0, object_id);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order in the SELECT is this table, then events (T0), objects (T1) and places
            // (T2); loadCurrentDeep reads the cursor in that same order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEventsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getObjectsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getObjects_placesDao().getAllColumns());
            // LEFT JOINs keep a program row even when its event, object or place row is missing;
            // those columns are then NULL.
            builder.append(" FROM EVENTS_PROGRAM T");
            builder.append(" LEFT JOIN EVENTS T0 ON T.\"EVENT_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN OBJECTS T1 ON T.\"OBJECT_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN OBJECTS_PLACES T2 ON T.\"PLACE_ID\"=T2.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected events_program loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the program from the first columns, then moves offset past each table's column
        // count to read the next joined entity; with 11 program columns the event starts at offset
        // 11.
        events_program entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        events events = loadCurrentOther(daoSession.getEventsDao(), cursor, offset);
        entity.setEvents(events);
        offset += daoSession.getEventsDao().getAllColumns().length;

        objects objects = loadCurrentOther(daoSession.getObjectsDao(), cursor, offset);
        entity.setObjects(objects);
        offset += daoSession.getObjectsDao().getAllColumns().length;

        objects_places objects_places = loadCurrentOther(daoSession.getObjects_placesDao(), cursor, offset);
        entity.setObjects_places(objects_places);

        return entity;    
    }
    
    public events_program loadDeep(Long key) {
        // Deep loading by key needs a single-column primary key.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Matches on T's ID through a bound parameter, so the key is passed as text in keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws IllegalStateException, and the finally
            // block still closes the cursor.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // With lock true this single read takes the identity-scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new events_program objects. */
    public List<events_program> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<events_program> list = new ArrayList<events_program>(count);
        
        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and sized for count entities, so
                // each row is read with lock false; the finally block unlocks it even if a row
                // fails.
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
    
    protected List<events_program> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor whether loading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<events_program> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it must begin with WHERE or another
        // clause and qualify columns with T, T0, T1 or T2, since ID appears in more than one
        // joined table.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
