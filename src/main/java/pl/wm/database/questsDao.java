/*
 * Converts quests entities to and from rows of the QUESTS table, which holds an integer key, four
 * text columns and four integer columns that may each be NULL. Writing goes through bindValues,
 * and reading goes through readKey and the two readEntity methods, all keyed to the column
 * positions listed in Properties. When built with a DaoSession, the DAO passes that session to
 * each entity it attaches. That session lets a loaded quest resolve its points and badges lists
 * and call delete, update or refresh on itself.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QUESTS".
*/
public class questsDao extends AbstractDao<quests, Long> {

    public static final String TABLENAME = "QUESTS";

    /**
     * Properties of entity quests.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 follow the CREATE TABLE order; bindValues uses ordinal + 1 as the bind
         * index and readEntity reads offset + ordinal, so reordering one means reordering all
         * three.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        public final static Property Coordinates_encoded = new Property(4, String.class, "coordinates_encoded", false, "COORDINATES_ENCODED");
        public final static Property Priority = new Property(5, Integer.class, "priority", false, "PRIORITY");
        public final static Property Active = new Property(6, Integer.class, "active", false, "ACTIVE");
        public final static Property Can_reset = new Property(7, Integer.class, "can_reset", false, "CAN_RESET");
        public final static Property Verify = new Property(8, Integer.class, "verify", false, "VERIFY");
    }

    /**
     * Null when the one-argument constructor is used; attached entities then get a null session,
     * and their relation getters and delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public questsDao(DaoConfig config) {
        super(config);
    }
    
    public questsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so calling with false on an existing table fails
        // in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IMAGE\" TEXT," + // 3: image
                "\"COORDINATES_ENCODED\" TEXT," + // 4: coordinates_encoded
                "\"PRIORITY\" INTEGER," + // 5: priority
                "\"ACTIVE\" INTEGER," + // 6: active
                "\"CAN_RESET\" INTEGER," + // 7: can_reset
                "\"VERIFY\" INTEGER);"); // 8: verify
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, quests entity) {
        // Unbound slots stay NULL, so clearing the previous entity's values first is what lets a
        // null field be stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        String coordinates_encoded = entity.getCoordinates_encoded();
        if (coordinates_encoded != null) {
            stmt.bindString(5, coordinates_encoded);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // The Integer is widened to long for binding; for example, priority, ordinal 5, goes
            // to bind index 6.
            stmt.bindLong(6, priority);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(7, active);
        }
 
        Integer can_reset = entity.getCan_reset();
        if (can_reset != null) {
            stmt.bindLong(8, can_reset);
        }
 
        Integer verify = entity.getVerify();
        if (verify != null) {
            stmt.bindLong(9, verify);
        }
    }

    @Override
    protected void attachEntity(quests entity) {
        // Runs for each entity the DAO attaches; passing the session here is what lets the
        // entity's own update, delete and refresh work instead of throwing DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public quests readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so that NULL becomes a Java null rather than
        // whatever getInt or getLong return for it; for example, a NULL CAN_RESET stays null and
        // canReset() reports false.
        quests entity = new quests( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coordinates_encoded
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // priority
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // active
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // can_reset
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // verify
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, quests entity, int offset) {
        // Overwrites every field of an existing instance in place, keeping its identity, using the
        // same offsets as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoordinates_encoded(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setActive(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCan_reset(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setVerify(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(quests entity, long rowId) {
        // Stores the SQLite row id as the key, so a quest inserted with a null id has it set
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(quests entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls for this entity type.
        return true;
    }
}
