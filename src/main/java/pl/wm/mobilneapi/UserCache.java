/*
 * Holds a second, separate user database named "user-local-db", with the same lifecycle as Cache
 * but set up from just a Context. The database is opened through a DaoMaster.DevOpenHelper whose
 * onUpgrade applies one step per schema version, in order. Step 3 creates the weather_day table.
 * Step 4 only logs. Step 5 creates user_answers and fills it from quest_fill_answer and quest.
 * refresh disposes and reinitializes with the stored context. The methods that change or open the
 * state are synchronized on the class.
 */
package pl.wm.mobilneapi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import pl.wm.localdatabase.DaoMaster;
import pl.wm.localdatabase.DaoSession;
import pl.wm.localdatabase.user_answersDao;
import pl.wm.localdatabase.weather_dayDao;
import pl.wm.mobilneapi.util.Log;

/**
 * Holder of the local user database.
 * It is initialized with a context:
 *
 * @see Context
 */
public final class UserCache {

    private static DaoMaster.DevOpenHelper sDb;
    private static boolean sIsInitialized = false;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private static Context sContext;

    private UserCache() {
    }

    public static synchronized void initialize(Context context) {
        if (!sIsInitialized) {
            sContext = context;
            sDb = new DaoMaster.DevOpenHelper(context, "user-local-db", null) {
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Every step between the stored version and the new one runs, in order. For
                    // example, going from 2 to 5 runs steps 3, 4 and 5.
                    for (int upgradeTo = oldVersion + 1; upgradeTo <= newVersion; upgradeTo++) {
                        upgrade(db, upgradeTo);
                    }
                }

                private void upgrade(SQLiteDatabase db, int upgradeTo) {
                    switch (upgradeTo) {
                        case 3: {
                            Log.d("onUpgrade", "Generate Weather");
                            // The true argument is greenDAO's ifNotExists flag, so an existing
                            // table is kept.
                            weather_dayDao.createTable(db, true);
                            break;
                        }
                        case 4: {
                            Log.d("onUpgrade", "Generate FillAnswers");
                            break;
                        }
                        case 5: {
                            Log.d("onUpgrade", "Generate UserAnswers");
                            user_answersDao.createTable(db, true);
                            // UNION ALL keeps duplicate ids. Each quest_fill_answer row is copied
                            // with its answer text as extras, and each quest row is copied with
                            // NULL extras.
                            String sql = "INSERT INTO user_answers (quest_answer_id, extras)  " +
                                    "SELECT quest_fill_answer.quest_answer_id AS 'quest_answer_id', " +
                                    "quest_fill_answer.answer AS 'extras' " +
                                    "FROM  quest_fill_answer " +
                                    "UNION ALL " +
                                    "SELECT quest.quest_answer_id AS 'quest_answer_id', " +
                                    "NULL AS 'extras' " +
                                    "FROM quest";
                            // If the insert fails, for example because a source table is absent,
                            // the error is printed. The upgrade still goes on, and user_answers
                            // keeps whatever rows it has.
                            try {
                                db.execSQL(sql);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        // Versions without a case need no schema change.
                        default:
                            break;
                    }
                }
            };
            // openDatabase uses sDb, which must be set first. Opening for writing is what makes
            // SQLiteOpenHelper run onUpgrade when the stored version is lower.
            daoMaster = new DaoMaster(openDatabase());
            daoSession = daoMaster.newSession();
            // Set last, so a failed open leaves the flag false and a later call can retry.
            sIsInitialized = true;
        }
    }

    public static synchronized void refresh() {
        if (sIsInitialized) {
            dispose();
            // dispose does not clear sContext, so the same context is reused.
            initialize(sContext);
        }
    }

    public static synchronized void dispose() {
        closeDatabase();
        sDb = null;
        daoMaster = null;
        daoSession = null;
        sIsInitialized = false;
        Log.v("Mobile_API disposed. Call initialize to use library.");
    }

    public static boolean isInitialized() {
        return sIsInitialized;
    }

    public static synchronized SQLiteDatabase openDatabase() {
        // Throws NullPointerException before initialize or after dispose, because sDb is null
        // then.
        return sDb.getWritableDatabase();
    }

    public static synchronized void closeDatabase() {
        if (sDb != null) sDb.close();
    }

    public static Context getContext() {
        return sContext;
    }

    public static DaoSession getDaoSession() {
        // Null before initialize and after dispose.
        return daoSession;
    }
}
