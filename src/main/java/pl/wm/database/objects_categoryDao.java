/*
 * Maps objects_category entities to the OBJECTS_CATEGORY SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into an
 * insert or update statement, while readKey and the readEntity overloads turn cursor rows back
 * into entities, all in the column order of Properties. Entities the DAO loads are handed the
 * session in attachEntity. The deep methods join the table to itself on PARENT, so a category and
 * its parent come back from one query, with the parent stored through setObjects_category.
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
 * DAO for table "OBJECTS_CATEGORY".
*/
public class objects_categoryDao extends AbstractDao<objects_category, Long> {

    public static final String TABLENAME = "OBJECTS_CATEGORY";

    /**
     * Properties of entity objects_category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. It must agree with the order in createTable,
         * with the bind indexes (position + 1) and with the cursor offsets below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Parent = new Property(1, Long.class, "parent", false, "PARENT");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
        public final static Property Count = new Property(5, Integer.class, "count", false, "COUNT");
    }

    /**
     * Stays null when the single-argument constructor is used, which leaves loaded entities
     * without a session.
     */
    private DaoSession daoSession;

    /**
     * Text of the deep SELECT, built on first use and reused afterwards.
     */
    private String selectDeep;

    public objects_categoryDao(DaoConfig config) {
        super(config);
    }
    
    public objects_categoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so it can run against
        // a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OBJECTS_CATEGORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARENT\" INTEGER," + // 1: parent
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"ORDER\" INTEGER," + // 4: order
                "\"COUNT\" INTEGER);"); // 5: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OBJECTS_CATEGORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, objects_category entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite treats as
        // NULL. Without it, a value left from the previous entity on this reused statement would
        // be written instead.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, one more than the Property ordinal.
            stmt.bindLong(1, id);
        }
 
        Long parent = entity.getParent();
        if (parent != null) {
            stmt.bindLong(2, parent);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(5, order);
        }
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(6, count);
        }
    }

    @Override
    protected void attachEntity(objects_category entity) {
        super.attachEntity(entity);
        // Gives each loaded entity the session that its lazy parent lookup and active methods
        // need.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column 0 of the entity, shifted by offset when its columns do not start at the
        // cursor's first column, as happens in the deep join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public objects_category readEntity(Cursor cursor, int offset) {
        objects_category entity = new objects_category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parent
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, objects_category entity, int offset) {
        // Fills an existing instance in place; a NULL column sets the field to null rather than
        // keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParent(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCount(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(objects_category entity, long rowId) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the new row id becomes the entity's
        // id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(objects_category entity) {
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
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This entity's columns come first under alias T, followed by the parent's columns
            // under alias T0, which is the layout loadCurrentDeep relies on.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getObjects_categoryDao().getAllColumns());
            builder.append(" FROM OBJECTS_CATEGORY T");
            // LEFT JOIN keeps categories that have no matching parent row; for them every T0
            // column is NULL.
            builder.append(" LEFT JOIN OBJECTS_CATEGORY T0 ON T.\"PARENT\"=T0.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected objects_category loadCurrentDeep(Cursor cursor, boolean lock) {
        objects_category entity = loadCurrent(cursor, 0, lock);
        // The parent's columns start right after this entity's, so with the six columns in
        // Properties the offset is 6.
        int offset = getAllColumns().length;

        objects_category objects_category = loadCurrentOther(daoSession.getObjects_categoryDao(), cursor, offset);
        // setObjects_category sets parent from the loaded object, or to null when none was loaded.
        // It also marks the parent resolved, so getObjects_category does not query again.
        entity.setObjects_category(objects_category);

        return entity;    
    }
    
    public objects_category loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a bound argument for the primary-key placeholder appended above,
        // not spliced into the SQL.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not hold the identity scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new objects_category objects. */
    public List<objects_category> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<objects_category> list = new ArrayList<objects_category>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole loop and reserves room for count
            // entries, which is why each loadCurrentDeep call passes lock = false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks even when reading a row throws, so the scope is never left locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether reading succeeds or throws.
     */
    protected List<objects_category> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<objects_category> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim, so it must begin with WHERE (or another clause) and use the
        // T and T0 aliases; for example "WHERE T.\"PARENT\"=?" with argument "5" returns the
        // children of category 5.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
