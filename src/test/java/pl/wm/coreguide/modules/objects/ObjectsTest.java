/*
 * Drives the objects module through the activity under Robolectric. Each test opens a screen by
 * looking up its menu row in the content database and passing it to clickMain, then checks the
 * list, the category list, the map markers, the filter and the detail pages against data read
 * through MObjects. Setup fixes the device's last known GPS location and runs AsyncTasks inline
 * before launching, so distances and marker creation are settled when the assertions run. After
 * each test, ProximityManager's static instance is cleared. Helpers run the main looper after
 * every click or menu action, and map() waits for the map through getMapAsync.
 */
package pl.wm.coreguide.modules.objects;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.objects.map.ObjectMapFragment;
import pl.wm.coreguide.modules.objects.map.filter.MapFilterCategoriesFragment;
import pl.wm.coreguide.modules.objects.map.filter.MapFilterFragment;
import pl.wm.coreguide.modules.pages.PageFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.view.dragtoplayout.DragTopLayout;
import pl.wm.database.menusDao;
import pl.wm.database.objects;
import pl.wm.database.objects_content;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The objects' list and map, their filter and details, from the menus of the content database. */
@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {

    /** The device stands on Aleja NMP, below the sanctuary. */
    private static final LatLng DEVICE = new LatLng(50.8118, 19.1120);

    private JGMainActivity activity;
    /**
     * The action bar toolbar: menu() fires its items and its title names the current screen.
     */
    private Toolbar toolbar;

    /**
     * The order of steps matters: the old position is cleared, AsyncTasks are made inline, and the
     * permissions and the last known fix are set, all before the activity is launched, so the app
     * sees the device at DEVICE from its first start.
     */
    @Before
    public void startWithTheDevicesPosition() {
        // Called here as well as after each test, so a ProximityManager instance left by any
        // earlier test is dropped before launch.
        forgetThePosition();
        // the map's markers are made by an AsyncTask: here at once, on the main thread, not racing the steps below
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Granted on the application's shadow before launch, so location checks made while the app
        // starts already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(DEVICE.latitude);
        location.setLongitude(DEVICE.longitude);
        // Stamped with the current time, so the fix is not dated at zero.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is given a last known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        activity = AppStartTest.launch();
        toolbar = activity.findViewById(R.id.toolbar_actionbar);
    }

    /** The position is kept by the app's process, one per test here: each test's app starts without one. */
    @After
    public void forgetThePosition() {
        // The instance lives in a static field that outlives the activity; setting it to null by
        // reflection leaves nothing from this test for the next.
        ReflectionHelpers.setStaticField(ProximityManager.class, "instance", null);
    }

    @Test
    public void theMenusShowTheirObjectsNearestFirstInTheListAndAsMarkersOnTheMap() {
        // The menu row with action showObjects and params "1,2,3" opens the objects screen, which
        // lists twelve objects here.
        ObjectsMainFragment main = open("showObjects", "1,2,3");
        assertEquals(View.VISIBLE, main.getView().findViewById(R.id.list_layout).getVisibility());
        RecyclerView list = main.getView().findViewById(R.id.recyclerViewRestaurants);
        assertEquals(12, list.getAdapter().getItemCount());
        // Object 9 is the nearest to DEVICE, so it must be the first row. Its expected distance
        // text is the great-circle distance from DEVICE, formatted by
        // CoreUtils.getReadableDistance.
        objects nearest = MObjects.getObject(9);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(nearest.getName(), text(first, R.id.restaurantName));
        assertEquals(CoreUtils.getReadableDistance(SphericalUtil.computeDistanceBetween(DEVICE, nearest.getPosition())),
                text(first, R.id.restaurantDistance));
        // Compares each adjacent pair, so the whole list must be in non-decreasing distance, with
        // ties allowed.
        for (int i = 1; i < main.getObjectsList().size(); i++) {
            assertTrue(main.getObjectsList().get(i - 1).getDistance() <= main.getObjectsList().get(i).getDistance());
        }

        menu(483); // the list by categories, expanded: every object under its category
        assertEquals(View.VISIBLE, main.getView().findViewById(R.id.categories).getVisibility());
        List<TextView> objectRows = new ArrayList<>();
        // The category view nests its rows, so find walks the whole tree and collects every
        // object-name view under it.
        find(main.getView().findViewById(R.id.categories), R.id.restaurantName, objectRows);
        assertEquals(12, objectRows.size());
        assertEquals("Bazylika Wniebowzięcia NMP", objectRows.get(0).getText().toString());

        menu(480); // the map
        assertEquals(View.VISIBLE, main.getView().findViewById(R.id.map_layout).getVisibility());
        assertEquals("Mapa", toolbar.getTitle().toString());
        GoogleMap map = map(main);
        // The marker titles must equal the list's names in the same order, so there is one marker
        // per listed object.
        assertEquals(names(main.getObjectsList()), titles(map.getMarkers()));
        assertEquals(MObjects.getAllCommunities().size() + 1, map.getPolygons().size()); // and the basilica's outline

        // The header of the card shown in the pager is the first child of its ripple view; each
        // click on it toggles the drag panel.
        View header = ((ViewGroup) currentPage(main.getView().findViewById(R.id.pager)).findViewById(R.id.ripple)).getChildAt(0);
        header.performClick();
        // A frame is drawn after each click, because the panel state is only checked once its
        // animation has run.
        frame();
        assertEquals(DragTopLayout.PanelState.COLLAPSED, main.getPanelState());
        header.performClick();
        frame();
        assertEquals(DragTopLayout.PanelState.EXPANDED, main.getPanelState());

        // The showMap row with params "1" shows the objects returned by
        // MObjects.getAllObjectsFromSubcategories(1, true), in that order.
        assertEquals(names(MObjects.getAllObjectsFromSubcategories(1, true)), titles(map(open("showMap", "1")).getMarkers()));
        // showMapPriority has empty params; its map holds one marker per priority object and
        // exactly one polyline.
        GoogleMap priority = map(open("showMapPriority", ""));
        assertEquals(MObjects.getAllPriorityObjects().size(), priority.getMarkers().size());
        assertEquals(1, priority.getPolylines().size());

        // showObjectOnMap with "2" opens on object 2. An index above 0 shows it is not just the
        // first card, and both the pager and the camera must move to it.
        main = open("showObjectOnMap", "2");
        objects chapel = MObjects.getObject(2);
        int index = main.getObjectsList().indexOf(chapel);
        assertTrue(index > 0);
        assertEquals(index, ((ViewPager) main.getView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals(chapel.getPosition(), map(main).getCameraPosition().target);
    }

    @Test
    public void aFilterByCategoryAndTextNarrowsTheListAndTheMarkersAndIsKept() {
        ObjectsMainFragment main = open("showObjects", "1,2,3");
        // Menu 481 puts the map filter on top of the objects screen.
        menu(481);
        MapFilterFragment filter = (MapFilterFragment) top();
        // The category button replaces the filter with the categories list as the top screen.
        filter.getView().findViewById(R.id.categoryButton).performClick();
        idle();
        MapFilterCategoriesFragment categories = (MapFilterCategoriesFragment) top();
        List<TextView> names = new ArrayList<>();
        find(categories.getView(), R.id.name, names);
        ((View) names.get(0).getParent()).findViewById(R.id.checkbox).performClick(); // no temples and chapels
        // Menu 243 confirms the categories and returns to the same filter instance, not a new one.
        menu(243);
        assertEquals(filter, top());
        // With the first category unticked, the button's label counts six checked categories.
        assertEquals("Kategorie (6)", text(filter.getView(), R.id.categoryButton));
        ((TextView) filter.getView().findViewById(R.id.search)).setText("muzeum");
        // With "muzeum" typed, the title of the show item counts the objects that pass both the
        // categories and the text: one.
        assertEquals("Pokaż (1)", toolbar.getMenu().findItem(0xFF).getTitle().toString());
        // Tapping the show item applies the filter and returns to the objects screen.
        menu(0xFF);

        assertEquals(main, top());
        RecyclerView list = main.getView().findViewById(R.id.recyclerViewRestaurants);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Muzeum 600-lecia Jasnej Góry", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.restaurantName));
        // The map's markers follow the filtered list as well.
        assertEquals(names(main.getObjectsList()), titles(map(main).getMarkers()));

        // Reopening the filter shows the text and categories it was left with.
        menu(481);
        assertEquals("muzeum", text(top().getView(), R.id.search));
        assertEquals("Kategorie (6)", text(top().getView(), R.id.categoryButton));

        // the slider moved, then the screen restored by the system (as after a rotation) before its menu is made
        SeekBar radius = top().getView().findViewById(R.id.seekbar);
        radius.setProgress(radius.getMax() / 2);
        // Built from the shown fragment's arguments and its saved instance state, then swapped in
        // synchronously, so the slider position must come back from the saved state alone.
        MapFilterFragment restored = new MapFilterFragment();
        restored.setArguments(top().getArguments());
        restored.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(top()));
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.basic_container, restored).commitNow();
        assertEquals(radius.getMax() / 2, ((SeekBar) restored.getView().findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void detailsShowTheContentTabsInOrderAndRunTheirButtons() {
        ObjectsMainFragment main = open("showObjects", "1,2,3");
        objects basilica = MObjects.getObject(1);
        RecyclerView list = main.getView().findViewById(R.id.recyclerViewRestaurants);
        int position = main.getObjectsList().indexOf(basilica);
        // The list recycles its rows, so it is scrolled to the basilica's position and the looper
        // is run before that row's view holder exists to be clicked.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();

        ObjectsPagerFragment pager = (ObjectsPagerFragment) top();
        assertEquals(basilica.getName(), toolbar.getTitle().toString());
        View page = currentPage(pager.getView().findViewById(R.id.viewpager));
        assertEquals(basilica.getAddress(), text(page, R.id.restaurantAddress));
        // The HTML is read from the last loadDataWithBaseURL call on the shadow WebView.
        String html = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // from holds the index of the previous heading, so each tab's heading must come after the
        // one before it. A missing heading gives -1 and fails, and so does a heading at index 0.
        int from = 0;
        for (String tab : new String[]{"Historia", "Zwiedzanie", "Ciekawostki"}) {
            int at = html.indexOf("<h2>" + tab + "</h2>");
            assertTrue(tab, at > from);
            from = at;
        }
        // Although ObjectsUtils finds street view content for object 1 (see the last test), the
        // page's HTML must not contain "streetview".
        assertFalse(html.contains("streetview"));
        page.findViewById(R.id.linearPhone).performClick();
        // getNextStartedActivity takes the started intents in order, so each check reads the
        // intent started by the click just before it.
        assertEquals("tel:343653888", shadowOf(activity).getNextStartedActivity().getDataString());
        page.findViewById(R.id.linearGallery).performClick();
        assertEquals(basilica.getGalleryImagesUrls(), shadowOf(activity).getNextStartedActivity()
                .getStringArrayListExtra("GalleryActivity.IMAGE_URLS"));
        assertEquals("https://guide.example/jasnagora/o/1", ((ShareButton) page.findViewById(R.id.button_share))
                .getShareContent().getContentUrl().toString());
        // Menu 455 on the details puts the object's map fragment on top of them.
        menu(455);
        assertTrue(top() instanceof ObjectMapFragment);

        // The two back presses leave the map, then the details, returning to the objects screen.
        activity.onBackPressed();
        activity.onBackPressed();
        idle();
        assertEquals(main, top());
        menu(480);
        GoogleMap map = map(main);
        // Markers are in list order (checked in the first test), so the treasury's index in the
        // list also picks its marker.
        int treasury = main.getObjectsList().indexOf(MObjects.getObject(4));
        map.clickMarker(map.getMarkers().get(treasury));
        idle();
        ViewPager cards = main.getView().findViewById(R.id.pager);
        assertEquals(treasury, cards.getCurrentItem());
        View card = currentPage(cards);
        assertEquals("Skarbiec Jasnogórski", text(card, R.id.restaurantName));
        ((ViewGroup) card.findViewById(R.id.linearAction)).getChildAt(0).performClick(); // "Godziny otwarcia"
        idle();
        assertTrue(top() instanceof PageFragment);
    }

    @Test
    public void objectsUtilsIdsStreetViewAndDistanceOrder() {
        // A null list gives null, while an empty list gives an empty array rather than null.
        assertNull(ObjectsUtils.getObjectsIdsArray(null));
        assertArrayEquals(new long[0], ObjectsUtils.getObjectsIdsArray(new ArrayList<objects>()));
        List<objects> all = MObjects.getAllObjects(null);
        // Ids come out in the list's order.
        assertEquals(all.get(0).getId().longValue(), ObjectsUtils.getObjectsIdsArray(all)[0]);

        objects_content streetView = ObjectsUtils.getStreetViewContent(1);
        // Object 1 has street view content holding a cbll coordinate parameter; object 2 has none,
        // so it gives null.
        assertEquals("cbll=50.81236,19.09714", streetView.getContent());
        assertNull(ObjectsUtils.getStreetViewContent(2));

        // Sorting from object 12's own position puts the object standing there first, at a
        // distance of zero within 0.01.
        List<objects> sorted = objects.sortByDistance(new ArrayList<>(all), MObjects.getObject(12).getPosition());
        assertEquals("Dom Pielgrzyma", sorted.get(0).getName());
        assertEquals(0, sorted.get(0).getDistance(), 0.01);
        assertEquals("Aleja Najświętszej Maryi Panny", sorted.get(sorted.size() - 1).getName());
        objects nowhere = new objects(); // no latitude and longitude: last
        sorted.add(0, nowhere);
        // The object without coordinates, placed at the front, must come out last after sorting
        // from DEVICE.
        assertEquals(nowhere, objects.sortByDistance(sorted, DEVICE).get(sorted.size() - 1));
    }

    /**
     * Clicks the first menu row with exactly this action and params as a main-menu entry; get(0)
     * throws if no row matches. The new screen is read from the container after the looper has
     * run.
     */
    private ObjectsMainFragment open(String action, String params) {
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq(action), menusDao.Properties.Params.eq(params)).list().get(0));
        idle();
        return (ObjectsMainFragment) top();
    }

    private void menu(int id) {
        // Fails at once if no item with this id handled the action; then the looper runs what the
        // item started.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private Fragment top() {
        // The fragment now in the activity's main container, which is the screen on top.
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_container);
    }

    private static void idle() {
        // Runs the main looper for two seconds of looper time, so delayed posts and short
        // animations started by the step before have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The screen drawn once the animations have run (the host draws no frames itself). */
    private void frame() {
        idle();
        // The 480x800 bitmap only gives the draw pass a canvas and is then discarded.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        idle();
    }

    /**
     * The map sits two levels down: the ObjectsMapFragment among the main fragment's children, and
     * the SupportMapFragment inside that. getMapAsync delivers through the looper, so idle() runs
     * before the array is read; if the callback has not run, null is returned.
     */
    private static GoogleMap map(ObjectsMainFragment main) {
        Fragment maps = main.getChildFragmentManager().findFragmentByTag("ObjectsMapFragment");
        // A one-element array lets the lambda store the map, since a local it captures must be
        // effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.map_map_all_points))
                .getMapAsync(googleMap -> map[0] = googleMap);
        idle();
        return map[0];
    }

    private static View currentPage(ViewPager pager) {
        // Takes the fragment that the adapter gives for the current index and returns that
        // fragment's view.
        return ((ObjectsPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static String text(View parent, int id) {
        // Throws if no view with this id is under parent, or if that view is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first over the view and all its descendants, adding every view with the id in tree
     * order. Each match is cast to TextView, so a match of another type throws.
     */
    private static void find(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Names in list order, to be compared with the marker titles from titles(), which are also
     * kept in order.
     */
    private static List<String> names(List<objects> objectsList) {
        List<String> result = new ArrayList<>();
        for (objects object : objectsList) {
            result.add(object.getName());
        }
        return result;
    }

    private static List<String> titles(List<Marker> markers) {
        List<String> result = new ArrayList<>();
        for (Marker marker : markers) {
            result.add(marker.getTitle());
        }
        return result;
    }
}
