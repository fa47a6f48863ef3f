/*
 * Stores trails objects in the TRAILS table through greenDAO, keyed by a Long ID over fifteen
 * columns. Properties, CREATE TABLE, bindValues and the readEntity pair all rely on one column
 * order. Beyond the plain mapping, it loads trails deeply: one SQL statement left-joins
 * TRAILS_TYPE on the TYPE column, and each row yields a trails object with its trails_type set
 * from the columns that follow the trail's own. loadDeep, loadAllDeepFromCursor and queryDeep
 * share the cached SELECT text from getSelectDeep and the row reader loadCurrentDeep. All of them
 * use the DaoSession to reach the type DAO.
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
 * DAO for table "TRAILS".
*/
public class trailsDao extends AbstractDao<trails, Long> {

    /**
     * Must stay equal to the table name written out in createTable, dropTable and the FROM clause
     * of getSelectDeep.
     */
    public static final String TABLENAME = "TRAILS";

    /**
     * Properties of entity trails.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 14 are also the column positions of T in the deep SELECT, so the
         * joined type columns start at position 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * Coordinates, time and length are all plain Strings stored in TEXT columns.
         */
        public final static Property Coordinates_encoded = new Property(3, String.class, "coordinates_encoded", false, "COORDINATES_ENCODED");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Length = new Property(5, String.class, "length", false, "LENGTH");
        public final static Property Color = new Property(6, String.class, "color", false, "COLOR");
        public final static Property Level = new Property(7, Integer.class, "level", false, "LEVEL");
        /**
         * Type is the Long that the deep SELECT matches against TRAILS_TYPE's ID to load the
         * related trails_type.
         */
        public final static Property Type = new Property(8, Long.class, "type", false, "TYPE");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property Www = new Property(10, String.class, "www", false, "WWW");
        public final static Property Www_title = new Property(11, String.class, "www_title", false, "WWW_TITLE");
        public final static Property Priority = new Property(12, Integer.class, "priority", false, "PRIORITY");
        public final static Property Active = new Property(13, Integer.class, "active", false, "ACTIVE");
        public final static Property Deleted = new Property(14, Integer.class, "deleted", false, "DELETED");
    }

    /**
     * Needed by getSelectDeep and loadCurrentDeep to reach the trails_type DAO, and by
     * attachEntity. Only the two-argument constructor sets it, so deep loading needs an instance
     * built that way.
     */
    private DaoSession daoSession;

    /**
     * Caches the deep SELECT text after its first build; it stays null until getSelectDeep runs.
     */
    private String selectDeep;

    public trailsDao(DaoConfig config) {
        super(config);
    }
    
    public trailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets createTable run on an existing table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID as INTEGER PRIMARY KEY is SQLite's rowid, so an insert with a NULL id gets a
        // generated value that updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"TRAILS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"COORDINATES_ENCODED\" TEXT," + // 3: coordinates_encoded
                "\"TIME\" TEXT," + // 4: time
                "\"LENGTH\" TEXT," + // 5: length
                "\"COLOR\" TEXT," + // 6: color
                "\"LEVEL\" INTEGER," + // 7: level
                "\"TYPE\" INTEGER," + // 8: type
                "\"IMAGE\" TEXT," + // 9: image
                "\"WWW\" TEXT," + // 10: www
                "\"WWW_TITLE\" TEXT," + // 11: www_title
                "\"PRIORITY\" INTEGER," + // 12: priority
                "\"ACTIVE\" INTEGER," + // 13: active
                "\"DELETED\" INTEGER);"); // 14: deleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, execSQL throws if there is no TRAILS table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRAILS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, trails entity) {
        // The statement is reused across rows and keeps its bindings until cleared, so clearing
        // first lets each null field below go in as NULL.
        stmt.clearBindings();
 
        // Bind index is Property ordinal plus one, from id at 1 to deleted at 15.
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
 
        String coordinates_encoded = entity.getCoordinates_encoded();
        if (coordinates_encoded != null) {
            stmt.bindString(4, coordinates_encoded);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
 
        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(6, length);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(7, color);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(8, level);
        }
 
        // type is a Long and binds with bindLong at index 9, one past its ordinal 8.
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, type);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(10, image);
        }
 
        String www = entity.getWww();
        if (www != null) {
            stmt.bindString(11, www);
        }
 
        String www_title = entity.getWww_title();
        if (www_title != null) {
            stmt.bindString(12, www_title);
        }
 
        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(13, priority);
        }
 
        Integer active = entity.getActive();
        if (active != null) {
            stmt.bindLong(14, active);
        }
 
        // deleted is the fifteenth and last field, so it binds at index 15.
        Integer deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(15, deleted);
        }
    }

    /**
     * Runs the base attach first, then hands the entity this DAO's session, or null if the DAO has
     * none.
     */
    @Override
    protected void attachEntity(trails entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, giving null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public trails readEntity(Cursor cursor, int offset) {
        // Creates an entity from fifteen columns starting at offset. In a deep load the offset is
        // 0, and the type's columns follow at position 15.
        trails entity = new trails( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coordinates_encoded
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // length
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // color
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // level
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // www
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // www_title
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // priority
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // active
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // deleted
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, trails entity, int offset) {
        // Overwrites every field of the given object, so NULL columns clear the matching fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoordinates_encoded(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLength(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLevel(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWww(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWww_title(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPriority(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setActive(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDeleted(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(trails entity, long rowId) {
        // The insert's rowId becomes the id so the entity maps to its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(trails entity) {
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
    
    /**
     * Builds the joined SELECT on first use and reuses it after that. The result lists T's fifteen
     * columns followed by the columns of the trails_type DAO as T0.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T's columns must come first and in Property order, because loadCurrentDeep reads the
            // trail from position 0 and the type from the position right after them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // Needs daoSession to be non-null; it is null after the one-argument constructor.
            SqlUtils.appendColumns(builder, "T0", daoSession.getTrails_typeDao().getAllColumns());
            builder.append(" FROM TRAILS T");
            // A LEFT JOIN keeps trails whose TYPE matches no row, or is NULL. For those the T0
            // columns are all NULL.
            builder.append(" LEFT JOIN TRAILS_TYPE T0 ON T.\"TYPE\"=T0.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the trail from column 0 and the trails_type from the columns after it.
     * The lock flag tells loadCurrent whether to take the identity-scope lock for this single row.
     */
    protected trails loadCurrentDeep(Cursor cursor, boolean lock) {
        trails entity = loadCurrent(cursor, 0, lock);
        // The type's first column sits right after the trail's columns. With fifteen trail columns
        // the offset is 15.
        int offset = getAllColumns().length;

        // The type is loaded through the trails_type DAO's own reader at that offset, so its
        // columns must appear in that DAO's order.
        trails_type trails_type = loadCurrentOther(daoSession.getTrails_typeDao(), cursor, offset);
        entity.setTrails_type(trails_type);

        return entity;    
    }
    
    /**
     * Loads one trail together with its type by primary key. It returns null when the key is null
     * or no row matches, and throws when the joined query returns more than one row.
     */
    public trails loadDeep(Long key) {
        // The WHERE built below binds exactly one value, so the DAO must have exactly one
        // primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each primary-key column of T, here
        // just T's ID.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only String arguments, so the key is passed as text; for example, key 42
        // becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst is false when the cursor has no rows, and then null is returned.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // isLast is false on the first row only if a second row exists; with two rows the
                // message reads "Expected unique result, but count was 2".
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no outer identity-scope lock is held here, unlike in
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new trails objects. */
    public List<trails> loadAllDeepFromCursor(Cursor cursor) {
        // The count presizes the list; an empty cursor returns the empty list without touching the
        // identity scope.
        int count = cursor.getCount();
        List<trails> list = new ArrayList<trails>(count);
        
        if (cursor.moveToFirst()) {
            // identityScope is null when identity caching is not configured, so locking and
            // reserving are skipped.
            if (identityScope != null) {
                identityScope.lock();
                // Lets the scope grow once for count entries instead of growing row by row while
                // the lock is held.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Passes false because the lock taken above already covers every row in the
                    // loop.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Releases the lock even if reading a row throws, so later loads are not blocked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but it always closes the cursor afterwards, even on an
     * exception.
     */
    protected List<trails> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<trails> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT. It must
        // therefore start with a clause such as WHERE and name columns through the T or T0
        // aliases, for example "WHERE T.\"ACTIVE\"=?" with the argument "1".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
}
