/*
 * Maps objects_images entities to the OBJECTS_IMAGES table through greenDAO's AbstractDao. Schema
 * statements, value binding and cursor reading share the column order of Properties.
 * _queryObjects_Objects_imagesList returns the image rows for one object id through a query that
 * is built on the first call and then taken per thread.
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
 * DAO for table "OBJECTS_IMAGES".
*/
public class objects_imagesDao extends AbstractDao<objects_images, Long> {

    public static final String TABLENAME = "OBJECTS_IMAGES";

    /**
     * Properties of entity objects_images.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals are column positions: bindValues uses ordinal + 1, and cursor reads use
         * offset + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Object_id = new Property(1, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
    }

    /**
     * Null until the first lookup builds it; later calls reuse it.
     */
    private Query<objects_images> objects_Objects_imagesListQuery;

    public objects_imagesDao(DaoConfig config) {
        super(config);
    }
    
    public objects_imagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECTS_IMAGES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OBJECT_ID\" INTEGER," + // 1: object_id
                "\"IMAGE\" TEXT);"); // 2: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECTS_IMAGES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, objects_images entity) {
        // Without clearing, a null image would keep the value bound for the previous entity on
        // this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(2, object_id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public objects_images readEntity(Cursor cursor, int offset) {
        // Builds a new instance from the three columns starting at offset; NULL columns become
        // null fields.
        objects_images entity = new objects_images( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // object_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // image
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, objects_images entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(objects_images entity, long rowId) {
        // The INTEGER PRIMARY KEY column is the SQLite rowid, so the inserted row's id is copied
        // back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(objects_images entity) {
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
    
    /** Internal query to resolve the "objects_imagesList" to-many relationship of objects. */
    public List<objects_images> _queryObjects_Objects_imagesList(Long object_id) {
        // Synchronizing on the DAO keeps two threads from building the shared query at the same
        // time.
        synchronized (this) {
            if (objects_Objects_imagesListQuery == null) {
                QueryBuilder<objects_images> queryBuilder = queryBuilder();
                // The null only marks a parameter, which each call sets to the actual object id.
                // No ORDER BY is added, so the rows come back in no guaranteed order.
                queryBuilder.where(Properties.Object_id.eq(null));
                objects_Objects_imagesListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setParameter here does not affect callers on
        // other threads.
        Query<objects_images> query = objects_Objects_imagesListQuery.forCurrentThread();
        query.setParameter(0, object_id);
        return query.list();
    }
}
