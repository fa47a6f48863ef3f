/*
 * Defines the local database schema at version 5 for six tables. Static helpers create or drop all
 * of those tables, and the nested open helpers hook that into SQLiteOpenHelper's create and
 * upgrade callbacks. The constructor wraps an already opened database and registers each DAO
 * class. newSession then hands those registered configs to a DaoSession, so every session from one
 * DaoMaster shares them.
 */
package pl.wm.localdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; raising it
     * sends existing databases through onUpgrade, which in DevOpenHelper wipes every table.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        local_commentsDao.createTable(db, ifNotExists);
        favouritesDao.createTable(db, ifNotExists);
        scannedDao.createTable(db, ifNotExists);
        user_answersDao.createTable(db, ifNotExists);
        votesDao.createTable(db, ifNotExists);
        weather_dayDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        local_commentsDao.dropTable(db, ifExists);
        favouritesDao.dropTable(db, ifExists);
        scannedDao.dropTable(db, ifExists);
        user_answersDao.dropTable(db, ifExists);
        votesDao.dropTable(db, ifExists);
        weather_dayDao.dropTable(db, ifExists);
    }
    
    /**
     * Left abstract because it supplies only onCreate; a subclass must provide onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false is fine because SQLiteOpenHelper calls onCreate only for a brand-new
            // database, where none of the tables exist yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all six tables is lost; IF EXISTS keeps a missing table from aborting
            // the drop before onCreate rebuilds them.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig for that DAO to daoConfigMap, which both newSession
        // overloads pass on.
        registerDaoClass(local_commentsDao.class);
        registerDaoClass(favouritesDao.class);
        registerDaoClass(scannedDao.class);
        registerDaoClass(user_answersDao.class);
        registerDaoClass(votesDao.class);
        registerDaoClass(weather_dayDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default uses the Session identity scope, so within one session loading the same key
        // again returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
