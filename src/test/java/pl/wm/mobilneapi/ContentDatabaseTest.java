/*
 * Checks the shipped content database through the data layer. Each test starts Cache on a fresh
 * configuration, which copies the database into place, and disposes it afterward. The tests cover
 * home and drawer menu queries, the event date filter, list elements by category and by name, a
 * failing file move, and that a refresh makes later reads see new rows. The user login state from
 * UserPreferences feeds the drawer menu query.
 */
package pl.wm.mobilneapi;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.wm.database.events;
import pl.wm.database.lists_elements;
import pl.wm.database.menus;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.MObjectsCategoryManager;
import pl.wm.mobilneapi.data.user.User;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.util.FileHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // UserPreferences is set up as well, because the drawer-menu test logs a user in and out
        // through it.
        UserPreferences.initInstance(context);
        Cache.initialize(new Configuration.Builder(context).create());
    }

    @After
    public void tearDown() {
        // Disposing after each test lets the next initialize start over, so a raw SQL change in
        // one test does not leak into another.
        Cache.dispose();
    }

    @Test
    public void initializeCopiesTheShippedDatabase() {
        assertTrue(new File(DatabaseHelper.getDbPath(context), "jasnagora.sqlite").exists());
        assertNotNull(MObjects.getApp(context.getResources().getInteger(R.integer.m_app_id)));
    }

    @Test
    public void homeMenusComeInTheirPositionOrder() {
        List<menus> home = MObjects.getMainMenus(false);
        assertFalse(home.isEmpty());
        for (int i = 0; i < home.size(); i++) {
            // Every home menu must be on position 2, and priority2 must not rise down the list.
            // For example, 5, 5, 3 passes while 3, 5 fails.
            assertTrue(home.get(i).isOnPosition(2));
            if (i > 0) {
                assertTrue(home.get(i - 1).getPriority2() >= home.get(i).getPriority2());
            }
        }
    }

    @Test
    public void menusForSignedInUsersOnlyShowAfterLogin() {
        int guestCount = MObjects.getDrawerMenus(false).size();
        User user = new User();
        user.id = 7;
        user.token = "t";
        // A user with an id and token counts as signed in; the finally block logs out so later
        // tests run as a guest.
        UserPreferences.getInstance().login(user);
        try {
            List<menus> drawer = MObjects.getDrawerMenus(false);
            boolean signedInOnly = false;
            for (menus menu : drawer) {
                // A menu with isVisible(false) false is one a guest would not see, so finding one
                // proves login added entries.
                signedInOnly |= !menu.isVisible(false);
            }
            assertTrue(signedInOnly);
            assertTrue(drawer.size() != guestCount);
        } finally {
            UserPreferences.getInstance().logout();
        }
    }

    @Test
    public void onlyActiveEventsFromTodayOnAreListed() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        List<events> list = MObjects.getAllEvents();
        assertFalse(list.isEmpty());
        int all = Cache.getDaoSession().getEventsDao().loadAll().size();
        // Fewer listed events than table rows shows that the filter actually dropped some past or
        // inactive ones.
        assertTrue(list.size() < all);
        for (events event : list) {
            // java.sql.Date.valueOf gives today at midnight in the default zone, so an event later
            // today still passes while yesterday's fails.
            assertTrue(event.getDate(false).getTime() >= java.sql.Date.valueOf(today).getTime());
        }
    }

    @Test
    public void listElementsByCategory() {
        // Picks any element that has a category, so the test does not depend on fixed ids.
        lists_elements any = Cache.getDaoSession().getLists_elementsDao().queryBuilder()
                .where(pl.wm.database.lists_elementsDao.Properties.List_category_id.isNotNull()).limit(1).unique();
        long listId = any.getList_id();
        long categoryId = any.getList_category_id();
        List<lists_elements> inCategory = MObjects.getListElements(listId, categoryId);
        assertFalse(inCategory.isEmpty());
        for (lists_elements element : inCategory) {
            assertEquals(categoryId, (long) element.getList_category_id());
        }
        // A category of -1 must give at least as many elements as one category, since it is
        // asserted as the wider query.
        assertTrue(MObjects.getListElements(listId, -1L).size() >= inCategory.size());
    }

    @Test
    public void aListElementsButtonAndASearchAnywhereInTheName() {
        assertEquals("Program uroczystości", MObjects.getButton(2).getName());   // the button of list element 2
        assertEquals("Zagraj w grę terenową", MObjects.getButton(3).getName());  // the first of element 3's two
        assertEquals("Nowe godziny otwarcia Skarbca", MObjects.getListElements("godziny").get(0).getName());
    }

    @Test
    public void aFailedMoveIsReported() {
        File db = new File(DatabaseHelper.getDbPath(context), "jasnagora.sqlite");
        // The target sits in a subfolder that does not exist, so the move must report false
        // instead of throwing.
        assertFalse(FileHelpers.moveFile(db.getPath(), new File(db.getParent(), "missing/copy.sqlite").getPath()));
    }

    @Test
    public void theRefreshedDatabaseAnswersItsOwnCategories() {
        objects_category category = MObjectsCategoryManager.init().get(MObjects.getObject(1), 0);
        // The name is changed with raw SQL, behind the DAO's back. After MobileApi.refresh, the
        // manager must return the new name; a category still held from before the refresh would
        // fail the assertion.
        Cache.openDatabase().execSQL("UPDATE OBJECTS_CATEGORY SET NAME = 'Nowa' WHERE ID = " + category.getId());
        MobileApi.refresh();
        assertEquals("Nowa", MObjectsCategoryManager.init().get(MObjects.getObject(1), 0).getName());
    }
}
