/*
 * Maps objects_content entities to the OBJECTS_CONTENT table through greenDAO's AbstractDao.
 * Schema creation and removal, statement binding and cursor reading all share the column order of
 * Properties. No session is kept and no entity is attached here. _queryObjects_Objects_contentList
 * loads the rows whose OBJECT_ID matches a given object, sorted by ORDER, through one query that
 * is built once and then used per thread.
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
 * DAO for table "OBJECTS_CONTENT".
*/
public class objects_contentDao extends AbstractDao<objects_content, Long> {

    public static final String TABLENAME = "OBJECTS_CONTENT";

    /**
     * Properties of entity objects_content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the column positions used by createTable, by bindValues (ordinal + 1) and
         * by the cursor offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Object_id = new Property(1, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
    }

    /**
     * Built lazily on the first to-many lookup and shared after that, guarded by this DAO's
     * monitor.
     */
    private Query<objects_content> objects_Objects_contentListQuery;

    public objects_contentDao(DaoConfig config) {
        super(config);
    }
    
    public objects_contentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECTS_CONTENT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OBJECT_ID\" INTEGER," + // 1: object_id
                "\"NAME\" TEXT," + // 2: name
                "\"CONTENT\" TEXT," + // 3: content
                "\"ORDER\" INTEGER);"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECTS_CONTENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, objects_content entity) {
        // Clearing first lets null fields stay unbound, and so be NULL, instead of reusing values
        // bound for the previous entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(2, object_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(5, order);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the ID column at offset, the cursor position where this entity's columns begin.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public objects_content readEntity(Cursor cursor, int offset) {
        objects_content entity = new objects_content( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // object_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, objects_content entity, int offset) {
        // Overwrites every field of an existing instance, setting null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(objects_content entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY and so is the SQLite rowid; copying rowId gives a newly
        // inserted entity its database id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(objects_content entity) {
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
    
    /** Internal query to resolve the "objects_contentList" to-many relationship of objects. */
    public List<objects_content> _queryObjects_Objects_contentList(Long object_id) {
        // The lock ensures that only one thread builds and stores the shared query.
        synchronized (this) {
            if (objects_Objects_contentListQuery == null) {
                QueryBuilder<objects_content> queryBuilder = queryBuilder();
                // eq(null) only reserves the parameter slot; each call fills in the real object id
                // at index 0.
                queryBuilder.where(Properties.Object_id.eq(null));
                // ORDER is quoted because it is an SQL keyword; T is the table alias greenDAO's
                // query builder uses.
                queryBuilder.orderRaw("T.\"ORDER\" ASC");
                objects_Objects_contentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // disturb other threads running the same query.
        Query<objects_content> query = objects_Objects_contentListQuery.forCurrentThread();
        query.setParameter(0, object_id);
        // An object id with no content rows yields an empty list.
        return query.list();
    }
}
