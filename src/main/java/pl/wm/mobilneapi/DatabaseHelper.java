/*
 * Opens the main database, first making sure the local file is a usable copy of the database
 * bundled in assets. The constructor stores the file name (name plus ".sqlite") and the databases
 * directory in static fields, then calls createDataBase. databaseExists returns false in three
 * cases: Versions reports the assets hold the newest version, the local file cannot be opened
 * read-only, or reading sqlite_master fails. Each of those cases leads to copyDataBase, which
 * streams the asset of the same name over the local file and records the version through Versions.
 * onCreate and onUpgrade are empty, so the schema comes only from the copied file.
 */
package pl.wm.mobilneapi;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pl.wm.database.DaoMaster;
import pl.wm.mobilneapi.util.Log;
import pl.wm.mobilneapi.util.Versions;

/**
 * Open helper whose job is also to copy the initial database
 * from assets directory to local application path. The copy is made
 * when the assets hold the newest database version, or when the local
 * database is missing or cannot be read.
 *
 * @see DaoMaster.OpenHelper
 * @see Configuration
 * @see Cache
 */

public class DatabaseHelper extends DaoMaster.OpenHelper {
    private static String DB_PATH;
    private static String DB_NAME;
    private static int DB_VERSION;

    private Context mContext;

    public DatabaseHelper(Configuration configuration) {
        this(configuration.getContext(), configuration.getDatabaseName(), configuration.getDatabaseVersion(), null);
    }

    public DatabaseHelper(Context context, String name, int version, SQLiteDatabase.CursorFactory factory) {
        // The parent helper gets the same ".sqlite" name that copyDataBase writes, so both use one
        // file.
        super(context, name + ".sqlite", factory);
        mContext = context;

        // These static fields are shared by every instance; each new helper overwrites them.
        DB_VERSION = version;
        DB_NAME = name + ".sqlite";
        DB_PATH = getDbPath(context);

        try {
            // Runs before Cache calls getWritableDatabase, so the copy is in place first. Failures
            // are printed and swallowed, so construction always completes.
            createDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    public static String getDbPath(Context context) {
        // API 17 and later take dataDir from ApplicationInfo. Older versions build the path from
        // the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return context.getApplicationInfo().dataDir + "/databases/";
        else
            return "/data/data/" + context.getPackageName() + "/databases/";
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Creates ".sqlite" from assets in android default database folder
     * It's called from the constructor
     *
     * @see Cache
     * @see Configuration
     */
    public void createDataBase() {
        boolean dataBaseExist = databaseExists();
        if (!dataBaseExist) {
            // Opening and closing a readable database makes the databases directory and file
            // exist, so FileOutputStream has a path to write to. The connection is closed before
            // the copy starts.
            this.getReadableDatabase().close();
            copyDataBase();
        }
    }

    private boolean databaseExists() {
        SQLiteDatabase dataBase = null;
        boolean isCorrect = true;
        // The Versions key is the name before its first dot. For example, "Application.db" gives
        // DB_NAME "Application.db.sqlite" and the key "Application".
        if (!Versions.isNewestVersionInAssets(DB_VERSION, DB_NAME.split("\\.")[0])) {
            try {
                String path = DB_PATH + DB_NAME;
                // Throws SQLiteException when the file is missing or cannot be opened, which
                // forces a copy.
                dataBase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
                e.printStackTrace();
                return false;
            }
            if (dataBase != null) {
                try {
                    // A file that opens but is not a valid database fails here, because reading
                    // sqlite_master fails.
                    Cursor tryGet = dataBase.rawQuery("SELECT * FROM sqlite_master", null);
                    tryGet.close();
                } catch (SQLiteException ex) {
                    Log.e("ERROR DATABASE. COPY INITIAL DATABASE");
                    // Records the version under the same key before returning false; copyDataBase
                    // then records it again after copying.
                    Versions.setDatabaseVersion(DB_VERSION, DB_NAME.split("\\.")[0]);
                    isCorrect = false;
                }
                dataBase.close();
            }
            return dataBase != null && isCorrect;

        } else return false;
    }

    public void copyDataBase() {
        // The asset is copied in 1024-byte chunks. read returns -1 at the end, which stops the
        // loop.
        byte[] buffer = new byte[1024];
        int length;

        String outFileName = DB_PATH + DB_NAME;

        try {
            InputStream input = mContext.getAssets().open(DB_NAME);
            OutputStream output = new FileOutputStream(outFileName);
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
                output.flush();
            }
            input.close();
            output.close();
            // Runs only after the whole stream has been written; on IOException the version is not
            // recorded.
            Versions.setDatabaseVersion(DB_VERSION, DB_NAME.split("\\.")[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
