/*
 * Maps quests_badges objects to rows of the QUESTS_BADGES table through greenDAO's AbstractDao,
 * keyed by a Long ID. The static createTable and dropTable manage the schema. The base class's
 * insert and update write entities through bindValues, and loads turn cursor rows back into new or
 * existing objects through the readEntity pair. All of these steps depend on one nine-column
 * order, shared by Properties, the CREATE TABLE text, the bind indices and the cursor offsets. The
 * query method builds a parameterised query once and reuses it to list the rows that match a quest
 * ID.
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
 * DAO for table "QUESTS_BADGES".
*/
public class quests_badgesDao extends AbstractDao<quests_badges, Long> {

    /**
     * Must stay equal to the table name that createTable and dropTable write out in quoted form,
     * because that SQL spells the name itself instead of using this constant.
     */
    public static final String TABLENAME = "QUESTS_BADGES";

    /**
     * Properties of entity quests_badges.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in CREATE TABLE and the offset readEntity adds, so
         * Id at ordinal 0 is read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Quest_id = new Property(1, Long.class, "quest_id", false, "QUEST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        /**
         * The Integer properties live in INTEGER columns and are bound with bindLong, which widens
         * the int. Points is a String and is stored in a TEXT column.
         */
        public final static Property Min_score = new Property(4, Integer.class, "min_score", false, "MIN_SCORE");
        public final static Property Max_time = new Property(5, Integer.class, "max_time", false, "MAX_TIME");
        public final static Property Points = new Property(6, String.class, "points", false, "POINTS");
        public final static Property On_finish = new Property(7, Integer.class, "on_finish", false, "ON_FINISH");
        public final static Property Active = new Property(8, Integer.class, "active", false, "ACTIVE");
    }

    /**
     * Null until _queryQuests_Quests_badgesList first runs, then kept for the life of this DAO, so
     * the query is built only once.
     */
    private Query<quests_badges> quests_Quests_badgesListQuery;

    public quests_badgesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to the base class; this DAO keeps no reference of its own.
     */
    public quests_badgesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so repeated
        // calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which is why
        // updateKeyAfterInsert can copy the insert's rowId into the id.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTS_BADGES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUEST_ID\" INTEGER," + // 1: quest_id
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE\" TEXT," + // 3: image
                "\"MIN_SCORE\" INTEGER," + // 4: min_score
                "\"MAX_TIME\" INTEGER," + // 5: max_time
                "\"POINTS\" TEXT," + // 6: points
                "\"ON_FINISH\" INTEGER," + // 7: on_finish
                "\"ACTIVE\" INTEGER);"); // 8: active
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws when the table is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTS_BADGES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, quests_badges entity) {
        // A prepared statement keeps its bindings until they are cleared, and the base class
        // reuses it across rows. Clearing first leaves each null field below unbound, so it is
        // written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are one-based, so each index is the Property ordinal plus one: id at
        // ordinal 0 binds to index 1, and active at ordinal 8 binds to index 9.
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
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        Integer min_score = entity.getMin_score();
        if (min_score != null) {
            stmt.bindLong(5, min_score);
        }
 
        Integer max_time = entity.getMax_time();
        if (max_time != null) {
            stmt.bindLong(6, max_time);
        }
 
        String points = entity.getPoints();
        if (points != null) {
            stmt.bindString(7, points);
        }
 
        Integer on_finish = entity.getOn_finish();
        if (on_finish != null) {
            stmt.bindLong(8, on_finish);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(9, active);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the ID column at offset + 0 is read, and a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public quests_badges readEntity(Cursor cursor, int offset) {
        // Builds a new entity from nine consecutive columns starting at offset. The isNull checks
        // turn SQL NULL into a Java null for every boxed field. The offset lets these columns
        // follow another table's columns in a joined row.
        quests_badges entity = new quests_badges( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // quest_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // min_score
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // max_time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // points
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // on_finish
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // active
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, quests_badges entity, int offset) {
        // Overwrites every field of an existing object, the id included, so a NULL column clears
        // the matching field instead of leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuest_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMin_score(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMax_time(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPoints(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOn_finish(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setActive(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(quests_badges entity, long rowId) {
        // The rowId from the insert becomes the id, so an entity inserted with a null id ends up
        // holding the value SQLite generated.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(quests_badges entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
    
    /** Internal query to resolve the "quests_badgesList" to-many relationship of quests. */
    public List<quests_badges> _queryQuests_Quests_badgesList(Long quest_id) {
        // Locking on the DAO stops two first callers from both building the shared query. The
        // later steps run outside the lock because they work on a per-thread copy.
        synchronized (this) {
            if (quests_Quests_badgesListQuery == null) {
                QueryBuilder<quests_badges> queryBuilder = queryBuilder();
                // The null is only a placeholder that creates the bound parameter for the QUEST_ID
                // comparison; setParameter replaces it on every call.
                queryBuilder.where(Properties.Quest_id.eq(null));
                quests_Quests_badgesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the cached query, so setting the
        // parameter here cannot change the value another thread is about to run.
        Query<quests_badges> query = quests_Quests_badgesListQuery.forCurrentThread();
        // Index 0 is the QUEST_ID condition, which is the only parameter in this query.
        query.setParameter(0, quest_id);
        // Returns every matching row as an entity, or an empty list when no badge has this quest
        // ID.
        return query.list();
    }
}
