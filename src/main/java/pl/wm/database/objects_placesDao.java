/*
 * Maps rows of the OBJECTS_PLACES table, an integer key ID and a nullable OBJECT_ID, to
 * objects_places entities and back for greenDAO's AbstractDao. Writing and reading work by column
 * position: bindValues fills a statement, while readKey and the two readEntity methods read a
 * cursor row starting at a given offset. _queryObjects_Objects_placesList returns the rows whose
 * OBJECT_ID equals a given value, using one cached, parameterised query shared by all callers.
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
 * DAO for table "OBJECTS_PLACES".
*/
public class objects_placesDao extends AbstractDao<objects_places, Long> {

    public static final String TABLENAME = "OBJECTS_PLACES";

    /**
     * Properties of entity objects_places.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable, bindValues and readEntity: ordinal
         * 0 is read at offset + 0 and bound at index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Object_id = new Property(1, Long.class, "object_id", false, "OBJECT_ID");
    }

    private Query<objects_places> objects_Objects_placesListQuery;

    public objects_placesDao(DaoConfig config) {
        super(config);
    }
    
    public objects_placesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, which does nothing when
        // the table exists; with false an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECTS_PLACES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"OBJECT_ID\" INTEGER);"); // 1: object_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECTS_PLACES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, objects_places entity) {
        // A null field is simply left unbound, so clearing first is what makes it go in as NULL
        // rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(2, object_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public objects_places readEntity(Cursor cursor, int offset) {
        objects_places entity = new objects_places( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // object_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, objects_places entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObject_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(objects_places entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so an object inserted with a
        // null id gets its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(objects_places entity) {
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
    
    /** Internal query to resolve the "objects_placesList" to-many relationship of objects. */
    public List<objects_places> _queryObjects_Objects_placesList(Long object_id) {
        // The query is built once under the DAO's lock, so concurrent first callers cannot build
        // it twice.
        synchronized (this) {
            if (objects_Objects_placesListQuery == null) {
                QueryBuilder<objects_places> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set per call below.
                queryBuilder.where(Properties.Object_id.eq(null));
                objects_Objects_placesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter cannot clash
        // with another thread using the same cached query.
        Query<objects_places> query = objects_Objects_placesListQuery.forCurrentThread();
        query.setParameter(0, object_id);
        return query.list();
    }
}
