/*
 * Maps rows of the TRAILS_POINTS table to trails_points objects through greenDAO's AbstractDao,
 * keyed by the nullable Long ID column. Writes go through bindValues and reads go through readKey
 * and readEntity, and all of them depend on the same fourteen-column order declared in Properties
 * and createTable. It also offers a cached lookup of points by trail id, ordered by ORDER. A
 * "deep" load LEFT JOINs the OBJECTS table so each point comes back with its related objects
 * entity attached. The deep path and attachEntity use the DaoSession given to the two-argument
 * constructor.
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
 * DAO for table "TRAILS_POINTS".
*/
public class trails_pointsDao extends AbstractDao<trails_points, Long> {

    public static final String TABLENAME = "TRAILS_POINTS";

    /**
     * Properties of entity trails_points.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 13 must match the column order in createTable, the bind positions in
         * bindValues (ordinal plus one) and the cursor offsets in readEntity; only Id is flagged
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Trail_id = new Property(1, Long.class, "trail_id", false, "TRAIL_ID");
        public final static Property Latitude = new Property(2, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(3, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Audio = new Property(6, String.class, "audio", false, "AUDIO");
        public final static Property Image = new Property(7, String.class, "image", false, "IMAGE");
        public final static Property Notify_range = new Property(8, Integer.class, "notify_range", false, "NOTIFY_RANGE");
        /**
         * The Java property is order but the column is ORDER, an SQL keyword, so any raw SQL must
         * quote it, as createTable and the trail query do.
         */
        public final static Property Order = new Property(9, Integer.class, "order", false, "ORDER");
        public final static Property Object_id = new Property(10, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Area_id = new Property(11, Long.class, "area_id", false, "AREA_ID");
        public final static Property Active = new Property(12, Integer.class, "active", false, "ACTIVE");
        public final static Property Blocked = new Property(13, Integer.class, "blocked", false, "BLOCKED");
    }

    /**
     * Only the two-argument constructor sets this; getSelectDeep, loadCurrentDeep and attachEntity
     * read it, so with the one-argument constructor it stays null.
     */
    private DaoSession daoSession;

    private String selectDeep;

    /**
     * Built on the first trail lookup and then reused for every later call; each thread works on
     * its own copy through forCurrentThread.
     */
    private Query<trails_points> trails_Trails_pointsListQuery;

    public trails_pointsDao(DaoConfig config) {
        super(config);
    }
    
    public trails_pointsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes ID the SQLite rowid, so inserting with a null id lets
        // SQLite pick the key, which updateKeyAfterInsert then copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAILS_POINTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRAIL_ID\" INTEGER," + // 1: trail_id
                "\"LATITUDE\" REAL," + // 2: latitude
                "\"LONGITUDE\" REAL," + // 3: longitude
                "\"NAME\" TEXT," + // 4: name
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"AUDIO\" TEXT," + // 6: audio
                "\"IMAGE\" TEXT," + // 7: image
                "\"NOTIFY_RANGE\" INTEGER," + // 8: notify_range
                "\"ORDER\" INTEGER," + // 9: order
                "\"OBJECT_ID\" INTEGER," + // 10: object_id
                "\"AREA_ID\" INTEGER," + // 11: area_id
                "\"ACTIVE\" INTEGER," + // 12: active
                "\"BLOCKED\" INTEGER);"); // 13: blocked
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAILS_POINTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, trails_points entity) {
        // The statement is reused across entities, and a null field below is simply not bound;
        // clearing first makes that slot NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so each field goes to its Properties ordinal plus one,
            // e.g. trail_id (ordinal 1) to position 2.
            stmt.bindLong(1, id);
        }
 
        Long trail_id = entity.getTrail_id();
        if (trail_id != null) {
            stmt.bindLong(2, trail_id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(3, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(4, longitude);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(7, audio);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(8, image);
        }
 
        Integer notify_range = entity.getNotify_range();
        if (notify_range != null) {
            stmt.bindLong(9, notify_range);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(10, order);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(11, object_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(12, area_id);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(13, active);
        }
 
        Integer blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindLong(14, blocked);
        }
    }

    @Override
    protected void attachEntity(trails_points entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session right after the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public trails_points readEntity(Cursor cursor, int offset) {
        // Each field reads column offset plus its ordinal, and NULL stays null; the offset lets a
        // reader start mid-row, as the deep load does when the OBJECTS columns follow this table's
        // 14.
        trails_points entity = new trails_points( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // trail_id
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // latitude
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // longitude
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // notify_range
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // order
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // object_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // area_id
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // active
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // blocked
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, trails_points entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrail_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLatitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudio(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNotify_range(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOrder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setObject_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setArea_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setActive(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setBlocked(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(trails_points entity, long rowId) {
        // Stores the rowid SQLite assigned on insert in the entity, so the saved object carries
        // its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(trails_points entity) {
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
    
    /** Internal query to resolve the "trails_pointsList" to-many relationship of trails. */
    public List<trails_points> _queryTrails_Trails_pointsList(Long trail_id) {
        // The lock only guards building the shared query, so two threads cannot both create it.
        synchronized (this) {
            if (trails_Trails_pointsListQuery == null) {
                QueryBuilder<trails_points> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0; the real trail id is set on each call below,
                // so one built query serves every trail.
                queryBuilder.where(Properties.Trail_id.eq(null));
                // Raw clause because the column is the quoted keyword ORDER; T is the alias the
                // query builder gives this table, and points come back in ascending ORDER value.
                queryBuilder.orderRaw("T.\"ORDER\" ASC");
                trails_Trails_pointsListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy owned by this thread, so setting the parameter here does
        // not disturb another thread using the same query.
        Query<trails_points> query = trails_Trails_pointsListQuery.forCurrentThread();
        query.setParameter(0, trail_id);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // This table's columns come first under alias T, then all OBJECTS columns under T0, so
            // in every row the objects data starts at index getAllColumns().length.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getObjectsDao().getAllColumns());
            builder.append(" FROM TRAILS_POINTS T");
            // LEFT JOIN keeps points whose OBJECT_ID is NULL or matches no OBJECTS row; for those,
            // every T0 column is NULL.
            builder.append(" LEFT JOIN OBJECTS T0 ON T.\"OBJECT_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected trails_points loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's part starting at column 0 through the base class, passing lock on to
        // it.
        trails_points entity = loadCurrent(cursor, 0, lock);
        // Example: with 14 columns here, the objects columns begin at cursor index 14.
        int offset = getAllColumns().length;

        objects objects = loadCurrentOther(daoSession.getObjectsDao(), cursor, offset);
        entity.setObjects(objects);

        return entity;    
    }
    
    public trails_points loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, because the WHERE built
        // below binds a single key value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row yields null; if a second row exists, isLast is false and the method throws
            // with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the null return and the thrown exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new trails_points objects. */
    public List<trails_points> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<trails_points> list = new ArrayList<trails_points>(count);
        
        if (cursor.moveToFirst()) {
            // With an identity scope, it is locked once for the whole batch and given room for
            // count entries; that is why loadCurrentDeep is called with lock false inside the
            // loop.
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
        // An empty cursor gives an empty list without touching the identity scope; this method
        // never closes the cursor.
        return list;
    }
    
    protected List<trails_points> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<trails_points> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the select prefix (which ends in a space), so it must
        // begin with a clause such as WHERE and refer to columns by the T or T0 alias;
        // selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
