/*
 * Robolectric tests of the home screen, which is built from menus and apps_settings rows in the
 * content database. They cover the grid of home menus, the self-turning slider, the bottom bar and
 * where their taps lead, a recreated activity, icon recycling in HomeMainMenuAdapter, the submenu
 * screen, and how column and bottom-bar settings change the layout. setting() edits a row before
 * launch(), which reads the settings on start. The @After dispose keeps such edits out of later
 * tests.
 */
package pl.wm.coreguide.modules.home;

import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.events.program.list.ProgramListFragment;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.coreguide.modules.trails.TrailsListFragment;
import pl.wm.database.apps_settings;
import pl.wm.database.apps_settingsDao;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.jasnagora.AppStartTest.launch;
import static pl.wm.jasnagora.AppStartTest.menu;
import static pl.wm.jasnagora.AppStartTest.screen;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void closeTheContentDatabase() {
        Cache.dispose(); // the next test opens a fresh copy, without the settings changed here
    }

    /** The texts of the views with that id in each child of the group, in order. */
    private static List<String> texts(ViewGroup group, int id) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            result.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return result;
    }

    /**
     * Unlike texts(), this reads every item from the adapter, not just the views on screen.
     */
    private static List<String> names(CoreAdapter<menus, ?> adapter) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            result.add(adapter.getItemAt(i).getName());
        }
        return result;
    }

    /**
     * The named row must exist, since unique() returns null for no match. The new value reaches
     * the app only when launch() builds the screen again.
     */
    private static void setting(String name, String value) {
        apps_settingsDao dao = Cache.getDaoSession().getApps_settingsDao();
        apps_settings setting = dao.queryBuilder().where(apps_settingsDao.Properties.Name.eq(name)).unique();
        setting.setValue(value);
        dao.update(setting);
    }

    @Test
    public void theHomeShowsItsMenusAndATapRunsTheirActions() {
        JGMainActivity activity = launch();
        HomeFragment home = (HomeFragment) screen(activity);

        // the grid: the home-position menus by priority, cut at menu_position_2_limit (9), with their titles
        assertEquals(Arrays.asList("Obiekty sanktuarium", "Mapa", "Wydarzenia", "Aktualności", "Trasy zwiedzania",
                "Gra terenowa", "O sanktuarium", "Pogoda", "Więcej"), texts(home.mMainMenuRecyclerView, R.id.button));
        // the slider: its pages turn by themselves, the indicator shows them
        assertEquals(3, home.mSliderMenuAdapter.getCount());
        // Index 2 is the third and last slider page.
        assertEquals("Cudowny Obraz", home.mSliderMenuAdapter.getItemAt(2).getName());
        assertEquals(View.VISIBLE, home.mSliderIndicator.getVisibility());
        // 4.1 s of looper time moves the slider exactly one page, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(1, home.mSliderMenuPager.getCurrentItem());
        // the bottom bar ('mixed'): titles and icons
        assertEquals(Arrays.asList("Start", "Najważniejsze", "Kontakt", "jasnagora.com"), texts(home.mFooterMenuLayout, R.id.title));
        // In 'mixed' mode the first footer item shows its icon as well as its title.
        assertEquals(View.VISIBLE, home.mFooterMenuLayout.getChildAt(0).findViewById(R.id.image).getVisibility());

        // Page views are read as the pager's children; child 0 is the page titled Apel
        // Jasnogórski.
        View firstPage = home.mSliderMenuPager.getChildAt(0);
        assertEquals("Apel Jasnogórski", ((TextView) firstPage.findViewById(R.id.name)).getText().toString());
        firstPage.performClick();
        assertTrue(screen(activity) instanceof EventsPagerFragment);

        activity.onBackPressed();
        // The home fragment is looked up again after each back press rather than reused.
        home = (HomeFragment) screen(activity);
        // Grid child 4 is "Trasy zwiedzania" in the list above, so the tap opens the trails list.
        home.mMainMenuRecyclerView.getChildAt(4).performClick();
        assertTrue(screen(activity) instanceof TrailsListFragment);

        activity.onBackPressed();
        home = (HomeFragment) screen(activity);
        // Footer child 1 is "Najważniejsze". The click goes to its parent view, which opens the
        // objects screen.
        home.mFooterMenuLayout.getChildAt(1).findViewById(R.id.parent).performClick();
        assertTrue(screen(activity) instanceof ObjectsMainFragment);
    }

    @Test
    public void aRecreatedHomeStillRunsItsSliderAndARecycledRowShowsNoStaleIcon() {
        ActivityController<JGMainActivity> main = Robolectric.buildActivity(JGMainActivity.class).setup();
        // recreate() destroys the activity and builds it again, and the new home's slider must
        // still react to a tap.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((HomeFragment) screen(main.get())).mSliderMenuPager.getChildAt(0).performClick();
        assertFalse(screen(main.get()) instanceof HomeFragment);

        // The adapter is built outside any screen, with a null second argument and the LIST type,
        // to drive one holder by hand.
        HomeMainMenuAdapter adapter = new HomeMainMenuAdapter(main.get(), null, HomeMainMenuAdapter.Type.LIST);
        adapter.setData(Arrays.asList(MObjects.getMenu(2), MObjects.getMenu(13))); // with and without an image
        // The FrameLayout only serves as a parent for inflating the row.
        HomeMainMenuAdapter.MenuViewHolder row = adapter.onCreateViewHolder(new FrameLayout(main.get()), 0);
        adapter.onBindViewHolder(row, 0);
        // The icon loads asynchronously, so the main looper is idled for up to 10 s of real time
        // until a drawable appears.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && row.iconImageView.getDrawable() == null; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(row.iconImageView.getDrawable());
        adapter.onBindViewHolder(row, 1);
        // Rebinding the same holder to a menu without an image must clear menu 2's icon.
        assertNull(row.iconImageView.getDrawable());
    }

    @Test
    public void aSubmenuListsTheChildrenOfItsMenuWithOrWithoutAnId() {
        JGMainActivity activity = launch();
        // The expected names come from the database: children of menu 10, highest Priority1 first.
        List<menus> children = Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Parent.eq(10)).orderDesc(menusDao.Properties.Priority1).list();
        List<String> expected = new ArrayList<>();
        for (menus child : children) {
            expected.add(child.getName());
        }

        ((HomeFragment) screen(activity)).mMainMenuRecyclerView.getChildAt(8).performClick(); // "Więcej", no id
        SubMenuFragment more = (SubMenuFragment) screen(activity);
        assertEquals("Więcej", activity.getSupportActionBar().getTitle().toString());
        assertEquals(expected, names((CoreAdapter<menus, ?>) more.mMainMenuRecyclerView.getAdapter()));
        // The submenu grid has three columns.
        assertEquals(3, ((GridLayoutManager) more.mMainMenuRecyclerView.getLayoutManager()).getSpanCount());

        activity.clickMain(menu("Wszystkie funkcje")); // the drawer's row, with the id 10
        SubMenuFragment all = (SubMenuFragment) screen(activity);
        assertEquals("Wszystkie funkcje", activity.getSupportActionBar().getTitle().toString());
        // Opened with or without an id, the submenu lists the same children.
        assertEquals(expected, names((CoreAdapter<menus, ?>) all.mMainMenuRecyclerView.getAdapter()));

        all.mMainMenuRecyclerView.getChildAt(2).performClick(); // "Program uroczystości"
        assertTrue(screen(activity) instanceof ProgramListFragment);
    }

    @Test
    public void theHomeFollowsItsSettings() {
        // one column: a list with titles; bottom bar 'image': icons only
        setting("home_columns", "1");
        // 'image' mode is set together with one column before the launch below reads both.
        setting("home_bottom_bar_mode", "image");
        HomeFragment home = (HomeFragment) screen(launch());
        RecyclerView list = home.mMainMenuRecyclerView;
        // One column gives a list, not a grid layout manager.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.button).getVisibility());
        // In 'image' mode the footer item has no title view at all, not just a hidden one.
        assertNull(home.mFooterMenuLayout.getChildAt(0).findViewById(R.id.title));
        assertEquals(View.VISIBLE, home.mFooterMenuLayout.getChildAt(0).findViewById(R.id.image).getVisibility());

        // two columns without titles; bottom bar 'title': titles only
        setting("home_columns", "2");
        setting("home_columns_title_enable", "0");
        setting("home_bottom_bar_mode", "title");
        // Launching again reads the changed settings.
        home = (HomeFragment) screen(launch());
        assertEquals(2, ((GridLayoutManager) home.mMainMenuRecyclerView.getLayoutManager()).getSpanCount());
        // With home_columns_title_enable at "0", the grid's titles are GONE.
        assertEquals(View.GONE, home.mMainMenuRecyclerView.getChildAt(0).findViewById(R.id.button).getVisibility());
        // 'title' mode hides the footer icon but keeps the title.
        assertEquals(View.GONE, home.mFooterMenuLayout.getChildAt(0).findViewById(R.id.image).getVisibility());
        assertEquals("Start", ((TextView) home.mFooterMenuLayout.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
