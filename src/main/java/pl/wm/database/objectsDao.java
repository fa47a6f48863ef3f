/*
 * Maps objects entities to and from the OBJECTS table. createTable declares twenty-five columns
 * holding ids, text fields, two REAL coordinates, integer flags and an import timestamp, and
 * bindValues, readKey and both readEntity overloads follow the same ordinal order as Properties.
 * Deep loads join AREA and OBJECTS_CATEGORY on AREA_ID and CATEGORY_ID in one query and pass the
 * joined rows to the entity's setArea and setObjects_category. These deep paths follow the same
 * steps as in lists_elements_objectsDao, differing only in the joined tables, and depend on the
 * DaoSession given to the two-argument constructor.
 */
package pl.wm.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for table "OBJECTS".
*/
public class objectsDao extends AbstractDao<objects, Long> {

    public static final String TABLENAME = "OBJECTS";

    /**
     * Properties of entity objects.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * ordinals 0 to 24 must stay aligned with createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property App_id = new Property(1, Long.class, "app_id", false, "APP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property Longitude = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(5, Double.class, "latitude", false, "LATITUDE");
        public final static Property Polygons_encoded = new Property(6, String.class, "polygons_encoded", false, "POLYGONS_ENCODED");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Www = new Property(9, String.class, "www", false, "WWW");
        public final static Property Contact = new Property(10, String.class, "contact", false, "CONTACT");
        public final static Property Color = new Property(11, String.class, "color", false, "COLOR");
        public final static Property Image = new Property(12, String.class, "image", false, "IMAGE");
        public final static Property Polygons = new Property(13, String.class, "polygons", false, "POLYGONS");
        public final static Property Audio = new Property(14, String.class, "audio", false, "AUDIO");
        public final static Property Plan = new Property(15, String.class, "plan", false, "PLAN");
        public final static Property Category_id = new Property(16, Long.class, "category_id", false, "CATEGORY_ID");
        public final static Property Area_id = new Property(17, Long.class, "area_id", false, "AREA_ID");
        public final static Property Community_id = new Property(18, Long.class, "community_id", false, "COMMUNITY_ID");
        public final static Property Priority = new Property(19, Integer.class, "priority", false, "PRIORITY");
        public final static Property Active = new Property(20, Integer.class, "active", false, "ACTIVE");
        public final static Property Deleted = new Property(21, Integer.class, "deleted", false, "DELETED");
        public final static Property Blocked = new Property(22, Integer.class, "blocked", false, "BLOCKED");
        /**
         * A Date in Java but an INTEGER column in the table, holding milliseconds; bindValues and
         * readEntity do the conversion.
         */
        public final static Property Imported = new Property(23, java.util.Date.class, "imported", false, "IMPORTED");
        public final static Property Import_id = new Property(24, Integer.class, "import_id", false, "IMPORT_ID");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep, loadCurrentDeep and attachEntity
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * SQL prefix for the deep loads, built lazily by getSelectDeep.
     */
    private String selectDeep;

    public objectsDao(DaoConfig config) {
        // Leaves daoSession null, so the deep-load methods, which dereference it, need the other
        // constructor.
        super(config);
    }
    
    public objectsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is the INTEGER PRIMARY KEY and so the SQLite rowid; AREA_ID and CATEGORY_ID carry no
        // constraint here and are linked to their tables only by the joins in getSelectDeep.
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECTS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APP_ID\" INTEGER," + // 1: app_id
                "\"NAME\" TEXT," + // 2: name
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"LONGITUDE\" REAL," + // 4: longitude
                "\"LATITUDE\" REAL," + // 5: latitude
                "\"POLYGONS_ENCODED\" TEXT," + // 6: polygons_encoded
                "\"ADDRESS\" TEXT," + // 7: address
                "\"EMAIL\" TEXT," + // 8: email
                "\"WWW\" TEXT," + // 9: www
                "\"CONTACT\" TEXT," + // 10: contact
                "\"COLOR\" TEXT," + // 11: color
                "\"IMAGE\" TEXT," + // 12: image
                "\"POLYGONS\" TEXT," + // 13: polygons
                "\"AUDIO\" TEXT," + // 14: audio
                "\"PLAN\" TEXT," + // 15: plan
                "\"CATEGORY_ID\" INTEGER," + // 16: category_id
                "\"AREA_ID\" INTEGER," + // 17: area_id
                "\"COMMUNITY_ID\" INTEGER," + // 18: community_id
                "\"PRIORITY\" INTEGER," + // 19: priority
                "\"ACTIVE\" INTEGER," + // 20: active
                "\"DELETED\" INTEGER," + // 21: deleted
                "\"BLOCKED\" INTEGER," + // 22: blocked
                "\"IMPORTED\" INTEGER," + // 23: imported
                "\"IMPORT_ID\" INTEGER);"); // 24: import_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, objects entity) {
        // Clearing first turns every null field below into SQL NULL rather than a value left over
        // from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long app_id = entity.getApp_id();
        if (app_id != null) {
            stmt.bindLong(2, app_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            // Coordinates go through bindDouble to match the REAL columns; a null coordinate stays
            // unbound and is stored as NULL, not as 0.0.
            stmt.bindDouble(5, longitude);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(6, latitude);
        }
 
        String polygons_encoded = entity.getPolygons_encoded();
        if (polygons_encoded != null) {
            stmt.bindString(7, polygons_encoded);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, address);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String www = entity.getWww();
        if (www != null) {
            stmt.bindString(10, www);
        }
 
        String contact = entity.getContact();
        if (contact != null) {
            stmt.bindString(11, contact);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(12, color);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(13, image);
        }
 
        String polygons = entity.getPolygons();
        if (polygons != null) {
            stmt.bindString(14, polygons);
        }
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(15, audio);
        }
 
        String plan = entity.getPlan();
        if (plan != null) {
            stmt.bindString(16, plan);
        }
 
        Long category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(17, category_id);
        }
 
        Long area_id = entity.getArea_id();
        if (area_id != null) {
            stmt.bindLong(18, area_id);
        }
 
        Long community_id = entity.getCommunity_id();
        if (community_id != null) {
            stmt.bindLong(19, community_id);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            // Integer fields bind through bindLong, which widens them to long; readEntity reads
            // them back with getInt.
            stmt.bindLong(20, priority);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(21, active);
        }
 
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(22, deleted);
        }
 
        Integer blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindLong(23, blocked);
        }
 
        java.util.Date imported = entity.getImported();
        if (imported != null) {
            // A Date is stored as its getTime() milliseconds: one holding 1500 ms is written as
            // 1500, and readEntity turns it back into new Date(1500).
            stmt.bindLong(24, imported.getTime());
        }
 
        Integer import_id = entity.getImport_id();
        if (import_id != null) {
            // Index 25 is the last parameter, matching ordinal 24.
            stmt.bindLong(25, import_id);
        }
    }

    @Override
    protected void attachEntity(objects entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity and passes it this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID sits in column 0 counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public objects readEntity(Cursor cursor, int offset) {
        // offset lets this read an objects row that begins partway into a wider joined row, as
        // when lists_elements_objectsDao.loadCurrentDeep reads the objects columns after its own.
        // Each NULL column becomes null, and a non-NULL IMPORTED value becomes a Date from its
        // milliseconds.
        objects entity = new objects( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // app_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // latitude
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // polygons_encoded
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // address
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // www
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // contact
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // color
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // image
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // polygons
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // audio
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // plan
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // category_id
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // area_id
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // community_id
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // priority
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // active
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // deleted
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // blocked
            cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)), // imported
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24) // import_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, objects entity, int offset) {
        // Fills an existing instance in place, assigning null to each field whose column is NULL
        // so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setApp_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLongitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setLatitude(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setPolygons_encoded(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWww(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContact(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setColor(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPolygons(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAudio(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPlan(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategory_id(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setArea_id(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCommunity_id(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setPriority(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setActive(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setDeleted(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setBlocked(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        // Same millisecond-to-Date conversion as in the other readEntity.
        entity.setImported(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setImport_id(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(objects entity, long rowId) {
        // SQLite's assigned row id becomes the entity's id because ID is the INTEGER PRIMARY KEY
        // column.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(objects entity) {
        // A null entity gives a null key instead of throwing.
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
    
    protected String getSelectDeep() {
        // Built on the first call and cached, so the related DAOs' column lists are read only once
        // for the life of this DAO.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // AREA columns follow OBJECTS' own and OBJECTS_CATEGORY columns follow those;
            // loadCurrentDeep must read them in this same order.
            SqlUtils.appendColumns(builder, "T0", daoSession.getAreaDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getObjects_categoryDao().getAllColumns());
            builder.append(" FROM OBJECTS T");
            // LEFT JOINs keep objects that have no matching area or category; the missing side's
            // columns come back NULL.
            builder.append(" LEFT JOIN AREA T0 ON T.\"AREA_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN OBJECTS_CATEGORY T1 ON T.\"CATEGORY_ID\"=T1.\"ID\"");
            // The trailing space lets loadDeep and queryDeep append their clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected objects loadCurrentDeep(Cursor cursor, boolean lock) {
        objects entity = loadCurrent(cursor, 0, lock);
        // With the 25 columns declared in createTable, area's columns start at index 25 and
        // objects_category's at 25 plus the number of area columns.
        int offset = getAllColumns().length;

        // The related row is read from the columns starting at offset and handed to setArea, so no
        // separate query is made for it here.
        area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
        entity.setArea(area);
        // Skips past the area columns so the category read starts where getSelectDeep placed
        // OBJECTS_CATEGORY.
        offset += daoSession.getAreaDao().getAllColumns().length;

        objects_category objects_category = loadCurrentOther(daoSession.getObjects_categoryDao(), cursor, offset);
        entity.setObjects_category(objects_category);

        return entity;    
    }
    
    public objects loadDeep(Long key) {
        // Guards the single-column WHERE built below, which only works with one primary key
        // column.
        assertSinglePk();
        // A null key returns null without running any query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        // The key is bound as a string argument for the ? that appendColumnsEqValue writes after
        // T's ID column.
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row gives null; a second row for the same key raises IllegalStateException with
            // the row count.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no identity-scope lock is held around this single load; the
            // finally block closes the cursor on every path, the exception included.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new objects objects. */
    public List<objects> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes the list and the identity-scope reservation; an empty cursor returns an
        // empty list without touching the identity scope.
        int count = cursor.getCount();
        List<objects> list = new ArrayList<objects>(count);
        
        if (cursor.moveToFirst()) {
            // One lock covers the whole loop, so each row is loaded with lock false; the finally
            // block releases it even when a row fails to load.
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
    
    protected List<objects> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even if reading throws; loadAllDeepFromCursor by itself leaves it
            // open.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<objects> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joins and should qualify columns, since T, T0 and
        // T1 all have an ID column. Example: queryDeep("WHERE T.\"AREA_ID\"=? ORDER BY
        // T.\"PRIORITY\"", "3") returns the objects of area 3 ordered by priority, each with its
        // area and category passed to their setters.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
