/*
 * Stores quests_points objects in the QUESTS_POINTS table through greenDAO, keyed by a Long ID.
 * Eleven columns keep one order across Properties, the CREATE TABLE text, the one-based bind
 * indices and the cursor offsets. Inserts and updates pass through bindValues, and loads pass
 * through the readEntity pair. Each entity the base class attaches also receives this DAO's
 * DaoSession. A lazily built, cached query lists the points of one quest ID sorted by the ORDER
 * column, and each call runs a per-thread copy of it.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "QUESTS_POINTS".
*/
public class quests_pointsDao extends AbstractDao<quests_points, Long> {

    /**
     * Must stay equal to the quoted name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "QUESTS_POINTS";

    /**
     * Properties of entity quests_points.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10 in CREATE TABLE order; readEntity reads each at offset plus
         * its ordinal, and bindValues binds each at its ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Quest_id = new Property(1, Long.class, "quest_id", false, "QUEST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Hint = new Property(4, String.class, "hint", false, "HINT");
        /**
         * Latitude and Longitude are boxed Doubles stored in REAL columns and bound with
         * bindDouble, so each can also be null.
         */
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(6, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Delta = new Property(7, Integer.class, "delta", false, "DELTA");
        public final static Property Qrdata = new Property(8, String.class, "qrdata", false, "QRDATA");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        /**
         * ORDER is a reserved SQL word, so this column works only because the SQL here always
         * quotes it, as in CREATE TABLE and the orderRaw clause below.
         */
        public final static Property Order = new Property(10, Integer.class, "order", false, "ORDER");
    }

    /**
     * Set only by the two-argument constructor. After the one-argument constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Null until _queryQuests_Quests_pointsList first runs; after that it holds the built query
     * for reuse.
     */
    private Query<quests_points> quests_Quests_pointsListQuery;

    public quests_pointsDao(DaoConfig config) {
        super(config);
    }
    
    public quests_pointsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Keeps the session so that attachEntity can pass it to every entity this DAO attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets createTable run against a database that already has the
        // table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is INTEGER PRIMARY KEY, SQLite uses it as the rowid and assigns it when an
        // insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTS_POINTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUEST_ID\" INTEGER," + // 1: quest_id
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"HINT\" TEXT," + // 4: hint
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"LONGITUDE\" REAL," + // 6: longitude
                "\"DELTA\" INTEGER," + // 7: delta
                "\"QRDATA\" TEXT," + // 8: qrdata
                "\"IMAGE\" TEXT," + // 9: image
                "\"ORDER\" INTEGER);"); // 10: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, dropping a table that is not present makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTS_POINTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, quests_points entity) {
        // Bindings stay on a reused statement until cleared. Clearing first means every null field
        // below is written as NULL and not as the previous row's value.
        stmt.clearBindings();
 
        // Each bind index is the field's Property ordinal plus one: id at ordinal 0 goes to index
        // 1.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long quest_id = entity.getQuest_id();
        if (quest_id != null) {
            stmt.bindLong(2, quest_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String hint = entity.getHint();
        if (hint != null) {
            stmt.bindString(5, hint);
        }
 
        // Doubles go through bindDouble, so the REAL columns keep fractional coordinates
        // unchanged.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(7, longitude);
        }
 
        Integer delta = entity.getDelta();
        if (delta != null) {
            stmt.bindLong(8, delta);
        }
 
        String qrdata = entity.getQrdata();
        if (qrdata != null) {
            stmt.bindString(9, qrdata);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        // order is the last of the eleven fields and binds at index 11, one past its ordinal 10.
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(11, order);
        }
    }

    /**
     * Calls the base version first and then gives the entity this DAO's DaoSession, so each
     * attached entity carries the session, or null when this DAO was built without one.
     */
    @Override
    protected void attachEntity(quests_points entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the ID column at offset + 0 and maps SQL NULL to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public quests_points readEntity(Cursor cursor, int offset) {
        // Creates an entity from eleven columns starting at offset, keeping each NULL as a Java
        // null; getDouble reads the REAL coordinate columns.
        quests_points entity = new quests_points( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // hint
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // longitude
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // delta
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // qrdata
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, quests_points entity, int offset) {
        // Refreshes an existing object in place from the same eleven columns, so a NULL column
        // sets its field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHint(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setLongitude(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setDelta(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setQrdata(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(quests_points entity, long rowId) {
        // Copies SQLite's rowId into the id so the entity matches its new row after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(quests_points entity) {
        // Returns null for a null entity instead of throwing.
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
    
    /** Internal query to resolve the "quests_pointsList" to-many relationship of quests. */
    public List<quests_points> _queryQuests_Quests_pointsList(Long quest_id) {
        // The lock makes sure concurrent first calls build and store only one query object.
        synchronized (this) {
            if (quests_Quests_pointsListQuery == null) {
                QueryBuilder<quests_points> queryBuilder = queryBuilder();
                // eq(null) only creates a placeholder parameter for QUEST_ID; the real quest ID is
                // set on each call below.
                queryBuilder.where(Properties.Quest_id.eq(null));
                // T is the alias the query builder gives this table. The raw clause sorts points
                // by ascending ORDER, and SQLite puts NULL values first in an ascending sort.
                queryBuilder.orderRaw("T.\"ORDER\" ASC");
                quests_Quests_pointsListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so the parameter set next is not
        // shared with other threads.
        Query<quests_points> query = quests_Quests_pointsListQuery.forCurrentThread();
        // Index 0 is the only parameter, the QUEST_ID test.
        query.setParameter(0, quest_id);
        // Returns the matching points in ORDER sequence, or an empty list when none match.
        return query.list();
    }
}
