/*
 * Maps weather_day objects to the WEATHER_DAY table for greenDAO's AbstractDao in the same pattern
 * as the other DAOs, with the Property ordinals fixing the column order. The Date field is stored
 * as text written by weather_day.formatWeatherDate and read back with parseWeatherDate, and
 * createTable also adds a unique index over date text, latitude and longitude, so a place has at
 * most one row per stored date text.
 */
package pl.wm.localdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "WEATHER_DAY".
*/
public class weather_dayDao extends AbstractDao<weather_day, Long> {

    public static final String TABLENAME = "WEATHER_DAY";

    /**
     * Properties of entity weather_day.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Latitude = new Property(1, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, Double.class, "longitude", false, "LONGITUDE");
        /**
         * Declared as String though the entity field is a Date, because the column holds text;
         * values in query conditions on it must be text in WEATHER_DATE_FORMAT, which as
         * fixed-width yyyy-MM-dd HH:mm sorts in time order.
         */
        public final static Property WeatherDate = new Property(3, String.class, "weatherDate", false, "WEATHER_DATE");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
        public final static Property Temp = new Property(5, String.class, "temp", false, "TEMP");
    };


    public weather_dayDao(DaoConfig config) {
        super(config);
    }
    
    public weather_dayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A plain insert of a second row with the same date text and coordinates fails on the
        // unique index; rows with NULL in any of these columns never collide, since SQLite treats
        // NULLs as distinct there. The IF NOT EXISTS choice applies to the index too.
        db.execSQL("CREATE TABLE " + constraint + "\"WEATHER_DAY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LATITUDE\" REAL," + // 1: latitude
                "\"LONGITUDE\" REAL," + // 2: longitude
                "\"WEATHER_DATE\" TEXT," + // 3: weatherDate
                "\"ICON\" TEXT," + // 4: icon
                "\"TEMP\" TEXT);"); // 5: temp
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WEATHER_DAY_WEATHER_DATE_LATITUDE_LONGITUDE ON WEATHER_DAY" +
                " (\"WEATHER_DATE\",\"LATITUDE\",\"LONGITUDE\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops the table's index along with it, so createTable can recreate both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_DAY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, weather_day entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            // Coordinates are stored as REAL and compared exactly by the unique index, so 52.0 and
            // 52.0000001 count as different places.
            stmt.bindDouble(2, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(3, longitude);
        }
 
        java.util.Date weatherDate = entity.getWeatherDate();
        if (weatherDate != null) {
            // The date is written as local-time minute text, dropping seconds and milliseconds: a
            // Date at 14:30:45 is stored as 14:30 and read back as 14:30:00.
            stmt.bindString(4, weather_day.formatWeatherDate(weatherDate));
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
 
        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(6, temp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public weather_day readEntity(Cursor cursor, int offset) {
        // parseWeatherDate returns null for text it cannot parse, so a malformed WEATHER_DATE
        // gives an entity with a null date instead of an exception.
        weather_day entity = new weather_day( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // latitude
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // longitude
            cursor.isNull(offset + 3) ? null : weather_day.parseWeatherDate(cursor.getString(offset + 3)), // weatherDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // temp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, weather_day entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        // Reloading replaces the entity's date with the minute-precision value parsed from the
        // column.
        entity.setWeatherDate(cursor.isNull(offset + 3) ? null : weather_day.parseWeatherDate(cursor.getString(offset + 3)));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTemp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(weather_day entity, long rowId) {
        // The rowid assigned by SQLite on insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(weather_day entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Updates are allowed, but one that sets WEATHER_DATE, LATITUDE and LONGITUDE to another
        // row's values fails on the unique index.
        return true;
    }
    
}
