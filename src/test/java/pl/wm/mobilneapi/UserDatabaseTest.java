/*
 * Checks the per-user local database held by UserCache. One test checks that favourites are keyed
 * by module name and item id together. The other writes an old version-2 database file by hand and
 * checks that UserCache.initialize upgrades it. The upgrade must add the weather table and carry
 * quest answers into USER_ANSWERS.
 */
package pl.wm.mobilneapi;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.wm.localdatabase.favouritesDao;
import pl.wm.localdatabase.local_commentsDao;
import pl.wm.localdatabase.scannedDao;
import pl.wm.localdatabase.votesDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The isInitialized check makes tearDown tolerate a test that never opened the database.
        if (UserCache.isInitialized()) UserCache.dispose();
    }

    @Test
    public void favouriteIsFoundByModuleAndItem() {
        UserCache.initialize(context);
        UserDatabaseObjects.setFavourite(true, "events_program", 5);
        assertTrue(UserDatabaseObjects.isFavourite("events_program", 5));
        // A match needs both the module and the item: the same item under another module, or
        // another item in the same module, is not a favourite.
        assertFalse(UserDatabaseObjects.isFavourite("events_program", 6));
        assertFalse(UserDatabaseObjects.isFavourite("objects", 5));
        UserDatabaseObjects.setFavourite(false, "events_program", 5);
        assertFalse(UserDatabaseObjects.isFavourite("events_program", 5));
        // Clearing an already cleared favourite must not throw.
        UserDatabaseObjects.setFavourite(false, "events_program", 5); // a second tap
    }

    @Test
    public void upgradeFromVersionTwoAddsWeatherAndMovesAnswers() {
        // The file gets the same name the app uses, so UserCache.initialize finds it and upgrades
        // instead of creating a fresh database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("user-local-db"), null);
        local_commentsDao.createTable(old, false);
        favouritesDao.createTable(old, false);
        scannedDao.createTable(old, false);
        votesDao.createTable(old, false);
        old.execSQL("CREATE TABLE quest_fill_answer (quest_answer_id INTEGER, answer TEXT)");
        old.execSQL("CREATE TABLE quest (quest_answer_id INTEGER)");
        old.execSQL("INSERT INTO quest_fill_answer VALUES (11, 'Kordecki')");
        old.execSQL("INSERT INTO quest VALUES (12)");
        // Version 2 is set and the handle closed before initialize, so the upgrade path runs from
        // 2 on a file no other handle holds.
        old.setVersion(2);
        old.close();

        UserCache.initialize(context);

        SQLiteDatabase db = UserCache.openDatabase();
        // The query throws if WEATHER_DAY is missing, so reaching moveToFirst shows the upgrade
        // created it.
        Cursor weather = db.rawQuery("SELECT COUNT(*) FROM WEATHER_DAY", null);
        assertTrue(weather.moveToFirst());
        weather.close();
        Cursor answers = db.rawQuery("SELECT QUEST_ANSWER_ID, EXTRAS FROM USER_ANSWERS ORDER BY QUEST_ANSWER_ID", null);
        // One row from each old table gives two answers, ordered by id: 11 from quest_fill_answer
        // with its text in EXTRAS, then 12 from quest.
        assertEquals(2, answers.getCount());
        answers.moveToFirst();
        assertEquals(11, answers.getLong(0));
        assertEquals("Kordecki", answers.getString(1));
        answers.close();
    }
}
