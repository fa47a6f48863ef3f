/*
 * Maps lists_categories objects to the LISTS_CATEGORIES SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here. Writes go from the entity through bindValues
 * into a prepared statement, and reads go from a cursor through readKey or readEntity. Both use
 * column positions that must match the Properties ordinals and the CREATE TABLE order. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity. One cached,
 * parameterised query serves the lookup of all categories that belong to one list.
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
 * DAO for table "LISTS_CATEGORIES".
*/
public class lists_categoriesDao extends AbstractDao<lists_categories, Long> {

    public static final String TABLENAME = "LISTS_CATEGORIES";

    /**
     * Properties of entity lists_categories.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0–2 are the cursor positions that readKey and readEntity add to their offset;
         * Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property List_id = new Property(1, Long.class, "list_id", false, "LIST_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }

    /**
     * Built on the first call to _queryLists_Lists_categoriesList and reused afterwards; creating
     * it is guarded by synchronized (this).
     */
    private Query<lists_categories> lists_Lists_categoriesListQuery;

    public lists_categoriesDao(DaoConfig config) {
        super(config);
    }
    
    public lists_categoriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it doesn't
        // fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LISTS_CATEGORIES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LIST_ID\" INTEGER," + // 1: list_id
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTS_CATEGORIES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, lists_categories entity) {
        // The statement is reused, so its bindings are cleared first. A null field is then skipped
        // and its parameter stays NULL rather than keeping the previous entity's value. Parameter
        // indexes are 1-based, one above the Properties ordinals.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long list_id = entity.getList_id();
        if (list_id != null) {
            stmt.bindLong(2, list_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public lists_categories readEntity(Cursor cursor, int offset) {
        lists_categories entity = new lists_categories( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, lists_categories entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(lists_categories entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so an object inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(lists_categories entity) {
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
    
    /** Internal query to resolve the "lists_categoriesList" to-many relationship of lists. */
    public List<lists_categories> _queryLists_Lists_categoriesList(Long list_id) {
        // Only the lazy creation of the shared query is locked, so two threads arriving first
        // can't both build it; running the query happens outside the lock.
        synchronized (this) {
            if (lists_Lists_categoriesListQuery == null) {
                QueryBuilder<lists_categories> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; each call below fills in the real list
                // id.
                queryBuilder.where(Properties.List_id.eq(null));
                lists_Lists_categoriesListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here doesn't clash with a concurrent call.
        Query<lists_categories> query = lists_Lists_categoriesListQuery.forCurrentThread();
        query.setParameter(0, list_id);
        return query.list();
    }
}
