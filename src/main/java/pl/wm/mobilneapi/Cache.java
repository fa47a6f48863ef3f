/*
 * Holds the process-wide state of the main database in static fields. initialize builds a
 * DatabaseHelper from the Configuration, opens a writable database and wraps it in a DaoMaster and
 * one DaoSession, which getDaoSession hands out. initialize does nothing once it has run, until
 * dispose closes the helper and clears the state. refresh runs dispose and then initialize again
 * with the stored configuration. Every method that changes or opens this state is synchronized on
 * the class.
 */
package pl.wm.mobilneapi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import pl.wm.database.DaoMaster;
import pl.wm.database.DaoSession;
import pl.wm.mobilneapi.util.Log;

/**
 * Base of library
 * It is initialized with proper configuration:
 *
 * @see Context
 * @see Configuration
 * @see DatabaseHelper
 */
public final class Cache {

    private static DatabaseHelper sDatabaseHelper;

    private static boolean sIsInitialized = false;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private static Configuration sConfiguration;
    private static Context sContext;

    private Cache() {
    }

    public static synchronized void initialize(Configuration configuration) {
        if (!sIsInitialized) {
            sConfiguration = configuration;
            sContext = configuration.getContext();
            sDatabaseHelper = new DatabaseHelper(configuration);
            // openDatabase reads sDatabaseHelper, so the helper must be assigned first.
            daoMaster = new DaoMaster(openDatabase());
            daoSession = daoMaster.newSession();
            // The flag is set last, so if an earlier step throws it stays false and a later
            // initialize call tries again.
            sIsInitialized = true;
        }
    }

    public static synchronized void refresh() {
        if (sIsInitialized) {
            dispose();
            // dispose leaves sConfiguration in place, so the same settings are reused.
            initialize(sConfiguration);
        }
    }

    public static synchronized void dispose() {
        closeDatabase();
        sDatabaseHelper = null;
        daoMaster = null;
        daoSession = null;
        sIsInitialized = false;
        Log.v("Mobile_API disposed. Call initialize to use library.");
    }

    /**
     * Not synchronized; it only reads the static flag.
     */
    public static boolean isInitialized() {
        return sIsInitialized;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        // sDatabaseHelper is null before initialize and after dispose, so calling this then throws
        // NullPointerException.
        return sDatabaseHelper.getWritableDatabase();
    }

    public static synchronized void closeDatabase() {
        if (sDatabaseHelper != null) sDatabaseHelper.close();
    }

    public static Context getContext() {
        return sContext;
    }

    public static DaoSession getDaoSession() {
        // Null before initialize and after dispose.
        return daoSession;
    }
}
