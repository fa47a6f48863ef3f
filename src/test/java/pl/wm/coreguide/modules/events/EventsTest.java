/*
 * Covers events and their programme at two levels. Some tests drive the running app, clicking menu
 * rows and reading fragments, action bar texts and laid-out list rows. Others call the list
 * filters, date formatting and favourites helpers directly. setUp initialises fresh databases for
 * the current application and tearDown disposes both caches. The helpers find a menu row by action
 * and params, idle the main looper, lay out a screen's list at a fixed phone size, and confirm a
 * choice in a toolbar filter dialog. The rule tests add events rows to the content database and
 * check what the filters list and offer.
 */
package pl.wm.coreguide.modules.events;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.events.list.EventsListFragment;
import pl.wm.coreguide.modules.events.program.ProgramDetailsFragment;
import pl.wm.coreguide.modules.events.program.list.ProgramFavoriteListFragment;
import pl.wm.coreguide.modules.events.program.list.ProgramListFragment;
import pl.wm.coreguide.modules.lists.elements.ListElementsPagerFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.filter.ToolbarBaseFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.database.events;
import pl.wm.database.events_program;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() {
        freshDatabases();
        // granted at install on a device (Facebook's share dialog checks it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        // Both static caches are disposed after every test. freshDatabases also disposes whatever
        // is still initialised before creating new ones, so caches left by another test class are
        // replaced as well.
        Cache.dispose();
        UserCache.dispose();
    }

    /** The databases of this test's app as installed (the static caches outlive the app of an earlier test). */
    public static void freshDatabases() {
        StandIn.server();
        Context app = RuntimeEnvironment.getApplication();
        // Each cache is disposed only when isInitialized says an earlier test left it running. It
        // is then created again for the current application: Cache from a Configuration built for
        // it, UserCache from the application itself.
        if (Cache.isInitialized()) {
            Cache.dispose();
        }
        Cache.initialize(new Configuration.Builder(app).create());
        if (UserCache.isInitialized()) {
            UserCache.dispose();
        }
        UserCache.initialize(app);
    }

    // ---------- what the user does and sees ----------

    public static menus menu(String action, String params) {
        // Several menu rows can share one action, so the params string decides between them. The
        // first row whose params equal it exactly is returned, and when none matches the test
        // fails with an AssertionError.
        for (menus m : Cache.getDaoSession().getMenusDao().queryBuilder().where(menusDao.Properties.Action.eq(action)).list()) {
            if (params.equals(m.getParams())) {
                return m;
            }
        }
        throw new AssertionError("no menu " + action + " " + params);
    }

    public static void idle() {
        // Runs everything queued on the main looper, such as pending fragment transactions and
        // posted view work, so assertions see the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment top(JGMainActivity activity) {
        // The fragment now held by the main content container, which is whatever the last
        // navigation put there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.basic_container);
    }

    public static String title(JGMainActivity activity) {
        // String.valueOf turns a missing title into "null" instead of throwing, so a missing title
        // shows up as an ordinary mismatch.
        return String.valueOf(activity.getSupportActionBar().getTitle());
    }

    public static String subtitle(JGMainActivity activity) {
        return String.valueOf(activity.getSupportActionBar().getSubtitle());
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The list of a screen, laid out as on a phone. */
    public static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // The list is measured at exactly 720 × 8000 px and laid out to the same bounds. That is
        // tall enough for the rows used here to be bound without scrolling, so row can find their
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        // A position that was not laid out has no holder, so the call ends in a
        // NullPointerException rather than returning a view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The toolbar's filter: its menu item, a choice in its dialog and the dialog's confirm button. */
    public static void choose(JGMainActivity activity, int menuTitle, int choice) {
        // Idling first lets pending work run before the toolbar menu is searched.
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar_actionbar)).getMenu();
        // Every toolbar item whose title equals the string resource is clicked. The latest dialog
        // shown is then taken to be that filter's choice dialog.
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(menuTitle).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
            }
        }
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // setSelectedIndex selects the choice in the dialog, and clicking the positive button
        // confirms it as a user would.
        dialog.setSelectedIndex(choice);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling again lets the screen apply the confirmed choice before the caller reads the
        // title or the list.
        idle();
    }

    /**
     * Collects event ids in list order, for comparison with the expected id lists.
     */
    private static List<Long> ids(List<events> list) {
        List<Long> ids = new ArrayList<>();
        for (events e : list) {
            ids.add(e.getId());
        }
        return ids;
    }

    /**
     * Same as the list overload, but reads adapter items 0 to getItemCount() - 1, so it shows what
     * the screen's adapter holds right now.
     */
    private static List<Long> ids(CoreAdapter<events, ?> adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItemAt(i).getId());
        }
        return ids;
    }

    @Test
    public void theEventsListShowsTodaysAndLaterActiveEventsThenAlsoTheServersAfterTheRefresh() throws InterruptedException {
        JGMainActivity activity = AppStartTest.launch();
        activity.clickMain(menu("showEvents", ""));
        activity.getSupportFragmentManager().executePendingTransactions();
        EventsListFragment screen = (EventsListFragment) top(activity);
        CoreAdapter<events, ?> adapter = (CoreAdapter<events, ?>) list(screen).getAdapter();
        // the content database's: event 6 is over
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), ids(adapter));

        // Polls up to 500 times, idling and sleeping 10 ms each time, until the item count moves
        // away from 5, which shows the refresh has added more events. This caps the wait at about
        // 5 s of sleep plus the idling.
        for (int i = 0; i < 500 && adapter.getItemCount() == 5; i++) {
            idle();
            Thread.sleep(10);
        }
        // and the stand-in server's 7-10, all by their start
        assertEquals(Arrays.asList(7L, 1L, 8L, 9L, 2L, 10L, 3L, 4L, 5L), ids(adapter));
        assertEquals("Wydarzenia", title(activity));
        // Position 1 is the second row, which is event 1, because event 7 starts earlier and sorts
        // first.
        View first = row(list(screen), 1);
        assertEquals("Apel Jasnogórski", text(first, R.id.eventName));
        assertEquals(MObjects.getEvent(1).getReadableTime(), text(first, R.id.eventTime));
        assertEquals("Kaplica Cudownego Obrazu", text(first, R.id.eventPlace));
    }

    @Test
    public void aTappedEventShowsItsDetailsWithCalendarNavigationGalleryAndShare() {
        JGMainActivity activity = AppStartTest.launch();
        activity.clickMain(menu("showEvents", ""));
        activity.getSupportFragmentManager().executePendingTransactions();
        // the row's ripple hands the tap to its content
        ((ViewGroup) row(list(top(activity)), 2).findViewById(R.id.rippleLayout)).getChildAt(0).performClick();
        idle();

        // The tap on row 2 hit event 3, because the list still held the content database's order 1
        // to 5. The pager must open event 3 as its current page.
        EventsPagerFragment pager = (EventsPagerFragment) top(activity);
        ViewPager pages = pager.getView().findViewById(R.id.viewpager);
        CorePagerAdapter<events> adapter = (CorePagerAdapter<events>) pages.getAdapter();
        events event = adapter.getItemAt(pages.getCurrentItem());
        assertEquals(3L, (long) event.getId());
        assertEquals("Wydarzenia", title(activity));
        assertEquals(event.getName(), subtitle(activity));
        // instantiateItem is asked for the current position to get that page's fragment, whose
        // view holds the texts that are checked.
        View page = ((Fragment) adapter.instantiateItem(pages, pages.getCurrentItem())).getView();
        assertEquals(event.getReadableTime(), text(page, R.id.hours));
        assertEquals("Wejście Pieszej Pielgrzymki Warszawskiej", text(page, R.id.name));
        assertEquals("Aleja Najświętszej Maryi Panny", text(page, R.id.place));

        page.findViewById(R.id.calendar_layout).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        // The calendar intent is an ACTION_EDIT. Its title, beginTime and endTime extras come from
        // the event's name and its start and end times in milliseconds.
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals(event.getName(), calendar.getStringExtra("title"));
        assertEquals(event.getDate_from().getTime(), calendar.getLongExtra("beginTime", 0));
        assertEquals(event.getDate_to().getTime(), calendar.getLongExtra("endTime", 0));

        page.findViewById(R.id.place_layout).performClick();
        assertEquals("google.navigation:q=50.8115,19.113",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        page.findViewById(R.id.image).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals("pl.wm.coreguide.modules.gallery.GalleryActivity", gallery.getComponent().getClassName());
        assertEquals(event.getImageUrl(), gallery.getStringExtra("GalleryActivity.IMAGE_URL"));
        // Only the end of the image URL is fixed, so any host in front of it passes.
        assertTrue(event.getImageUrl().endsWith("/media/n/events/pielgrzymka.jpg"));

        page.findViewById(R.id.button_share).performClick();
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theProgrammeShowsTheChosenEventsItemsAndAnItemItsSpeakers() {
        JGMainActivity activity = AppStartTest.launch();
        activity.clickMain(menu("showEventsTop", ""));
        idle();
        ProgramListFragment programme = (ProgramListFragment) top(activity);
        // today's event is chosen first: the Apel has no programme
        assertEquals("Apel Jasnogórski", title(activity));
        // The chosen event has no programme items, so the placeholder view is visible instead of a
        // list.
        assertEquals(View.VISIBLE, programme.getView().findViewById(R.id.placeholder).getVisibility());

        // Choice 1 in the change-event dialog is event 2. Its name becomes the title and its date
        // string the subtitle.
        choose(activity, R.string.toolbar_action_change_event, 1);
        assertEquals("Uroczystość NMP Częstochowskiej", title(activity));
        assertEquals(MObjects.getEvent(2).getDateString(), subtitle(activity));
        RecyclerView items = list(programme);
        // Event 2 has five active programme items. Row 1, the second, lists its two speakers
        // joined by ", ".
        assertEquals(5, items.getAdapter().getItemCount());
        View second = row(items, 1);
        assertEquals("Suma odpustowa na Szczycie", text(second, R.id.name));
        assertEquals("o. Jan Wierzbicki OSPPE, o. Tomasz Lipiński OSPPE", text(second, R.id.people));

        // Tapping the item opens its details: the item's name as subtitle, its description, and
        // one list row for each speaker.
        second.performClick();
        idle();
        ProgramDetailsFragment details = (ProgramDetailsFragment) top(activity);
        assertEquals("Suma odpustowa na Szczycie", subtitle(activity));
        assertEquals("Msza św. przy Ołtarzu Polowym z homilią kustosza.", text(details.getView(), R.id.description));
        RecyclerView speakers = list(details);
        assertEquals(2, speakers.getAdapter().getItemCount());

        // A speaker row opens that person's list element pager, titled with the speaker's name.
        row(speakers, 1).performClick();
        idle();
        assertTrue(top(activity) instanceof ListElementsPagerFragment);
        assertEquals("o. Tomasz Lipiński OSPPE", title(activity));
    }

    @Test
    public void theHeartMakesAnItemAFavouriteListedInMyProgrammeUntilItIsTakenOff() {
        JGMainActivity activity = AppStartTest.launch();
        activity.clickMain(menu("showEventsTop", ""));
        choose(activity, R.string.toolbar_action_change_event, 1);
        // Row 1 of event 2's programme is item 2, the id whose favourite record is checked below.
        TextView heart = row(list(top(activity)), 1).findViewById(R.id.favourite);
        heart.performClick();
        // The heart switches to the filled icon string at once, and a favourite record is stored
        // for table events_program and id 2.
        assertEquals(activity.getString(R.string.icon_heart_filled), heart.getText().toString());
        assertNotNull(UserDatabaseObjects.getFavourite("events_program", 2));

        activity.clickMain(menu("showEventsFavourite", ""));
        idle();
        ProgramFavoriteListFragment mine = (ProgramFavoriteListFragment) top(activity);
        RecyclerView items = list(mine);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals("Suma odpustowa na Szczycie", text(row(items, 0), R.id.name));

        // Tapping the heart again inside the favourites list deletes the record and removes the
        // row. With no rows left, the placeholder shows.
        row(items, 0).findViewById(R.id.favourite).performClick();
        assertNull(UserDatabaseObjects.getFavourite("events_program", 2));
        assertEquals(0, items.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.placeholder).getVisibility());
    }

    // ---------- the rules behind them ----------

    private static Date day(int days, int hour, int minute) {
        // The date is today moved by the given number of days, with the hour and minute set and
        // seconds and milliseconds zeroed. For example, day(0, 0, 0) is today at 00:00:00.000 and
        // day(-1, 23, 59) is yesterday at 23:59. Adding to DAY_OF_YEAR carries over into the next
        // month or year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static void addEvent(long id, long community, long type, Date from, Date to, int active, int deleted) {
        // The constructor takes id, then 1L, community, type, the name "event <id>", five nulls,
        // start, end, active and deleted. Only active 1 with deleted 0 gives an event the lists
        // may show.
        Cache.getDaoSession().getEventsDao().insert(new events(id, 1L, community, type, "event " + id, null, null,
                null, null, null, from, to, active, deleted));
    }

    private static ToolbarFilter<?, events> eventsFilter(long community, long... types) {
        // Builds the events list filter for the application from a community id and type ids.
        // Long.MIN_VALUE is passed where no community is to be preselected, and such a filter
        // starts with no label selected.
        return pl.wm.coreguide.modules.events.list.filter.ToolbarFilterFactory.createEventsFilter(
                RuntimeEnvironment.getApplication(), CoreUtils.getToolbarMenuColorRes(false), community, types, null);
    }

    private static void select(ToolbarFilter<?, ?> filter, int choice) {
        ((ToolbarBaseFilter<?, ?>) filter).onSelection(null, null, choice, null);
    }

    @Test
    public void onlyActiveUndeletedEventsEndingTodayOrLaterAreListedByTheirStart() {
        addEvent(20, 1, 1, day(0, 0, 0), day(0, 0, 1), 1, 0);   // ended early today: still today's
        // Ended yesterday, so it is left out.
        addEvent(21, 1, 1, day(-1, 10, 0), day(-1, 23, 59), 1, 0);
        // Inactive, so it is left out.
        addEvent(22, 1, 1, day(1, 10, 0), day(1, 12, 0), 0, 0);
        // Deleted, so it is left out.
        addEvent(23, 1, 1, day(1, 10, 0), day(1, 12, 0), 1, 1);
        // The result is content events 1 to 5 plus event 20. Event 20 starts at today's midnight,
        // earlier than event 1's 21:00, so it comes first.
        assertEquals(Arrays.asList(20L, 1L, 2L, 3L, 4L, 5L), ids(eventsFilter(Long.MIN_VALUE).getSelectedOutputList()));
        // Restricting to type 1 drops events 3 and 4, which are of another type.
        assertEquals(Arrays.asList(20L, 1L, 2L, 5L), ids(eventsFilter(Long.MIN_VALUE, 1).getSelectedOutputList()));

        // hours are shown unless 00:00 / 23:59 make it whole days
        String today = new java.text.SimpleDateFormat("dd.MM.yyyy").format(MObjects.getEvent(1).getDate_from());
        // Event 1 runs from 21:00 to 21:30 on one day, so its readable time is the date followed
        // by both hours.
        assertEquals(today + ", 21:00 - 21:30", MObjects.getEvent(1).getReadableTime());
        events feast = MObjects.getEvent(2);
        // The feast's readable time equals its date string, with no hours, and that string is a
        // range of days.
        assertEquals(feast.getDateString(), feast.getReadableTime());
        assertTrue(feast.getDateString().contains(" - "));
    }

    @Test
    public void theTypeAndCommunityFiltersOfferOnlyChoicesWithEventsAndNarrowTheList() {
        ToolbarFilter<?, events> all = eventsFilter(Long.MIN_VALUE);
        // Index 0 is "Wszystkie", followed by the communities that have listable events. Nothing
        // is selected yet, so the label is null.
        assertEquals(Arrays.asList("Wszystkie", "Jasna Góra", "Śródmieście"), all.getCategoryNames());
        assertNull(all.getSelectedOutputLabel());
        // Index 2 picks Śródmieście, which leaves only event 3.
        select(all, 2);
        assertEquals("Śródmieście", all.getSelectedOutputLabel());
        assertEquals(Arrays.asList(3L), ids(all.getSelectedOutputList()));

        ToolbarFilter<?, events> pilgrimages = eventsFilter(Long.MIN_VALUE, 2);
        // Among type 2 events only Śródmieście has any, so Jasna Góra is not offered.
        assertEquals(Arrays.asList("Wszystkie", "Śródmieście"), pilgrimages.getCategoryNames());
        // events of no community (0) make the special choice
        addEvent(24, 0, 2, day(2, 10, 0), day(2, 11, 0), 1, 0);
        // The choices are computed when the filter is built. After event 24 is inserted,
        // reloadCategories must run before Wyróżnione appears.
        pilgrimages.reloadCategories();
        assertEquals(Arrays.asList("Wszystkie", "Wyróżnione", "Śródmieście"), pilgrimages.getCategoryNames());
        // Index 1 is now Wyróżnione, which lists only event 24, the one with community 0.
        select(pilgrimages, 1);
        assertEquals(Arrays.asList(24L), ids(pilgrimages.getSelectedOutputList()));

        // a community asked for is chosen, and stays chosen when the choices change; one without events is not offered
        ToolbarFilter<?, events> town = eventsFilter(2);
        // Community 2 is preselected, so the list starts as event 3 alone.
        assertEquals(Arrays.asList(3L), ids(town.getSelectedOutputList()));
        addEvent(25, 3, 2, day(2, 10, 0), day(2, 11, 0), 1, 0);
        // Event 25 brings in Podjasnogórska and moves Śródmieście from index 2 to index 4. The
        // selection keeps the community rather than the index.
        town.reloadCategories();
        assertEquals(Arrays.asList("Wszystkie", "Wyróżnione", "Jasna Góra", "Podjasnogórska", "Śródmieście"), town.getCategoryNames());
        assertEquals("Śródmieście", town.getSelectedOutputLabel());
        assertNull(eventsFilter(99).getSelectedOutputLabel());
        // a chosen community left without events gives way to all
        Cache.getDaoSession().getEventsDao().deleteByKey(3L);
        town.reloadCategories();
        assertNull(town.getSelectedOutputLabel());
    }

    @Test
    public void theProgrammeStartsAtTodaysEventOrTheNearestAndListsOnlyActiveItems() {
        ToolbarFilter<events, events_program> programme = pl.wm.coreguide.modules.events.program.list.filter.ToolbarFilterFactory
                .createProgramFilter(RuntimeEnvironment.getApplication(), CoreUtils.getToolbarMenuColorRes(false), null);
        // getSelectedCategoryId returns the chosen event's id. At first that is 1, today's event.
        assertEquals(1L, programme.getSelectedCategoryId());

        events apel = MObjects.getEvent(1);
        apel.setActive(0);
        // update() writes the deactivated event back, so the reload below skips it and picks the
        // nearest active event, 2.
        apel.update();
        // Item 30 is named "inactive" and passes 2L as its second argument. It must not be among
        // event 2's items 1 to 5.
        Cache.getDaoSession().getEvents_programDao().insert(new events_program(30L, 2L, null, null,
                day(3, 8, 0), day(3, 9, 0), null, null, "inactive", null, 0));
        programme.reloadCategories();
        assertEquals(2L, programme.getSelectedCategoryId());
        List<Long> items = new ArrayList<>();
        for (events_program item : programme.getSelectedOutputList()) {
            items.add(item.getId());
        }
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), items);

        // an event of several days is today's on each of them
        addEvent(26, 1, 1, day(-1, 0, 0), day(1, 23, 59), 1, 0);
        programme.reloadCategories();
        assertEquals(26L, programme.getSelectedCategoryId());
    }

    @Test
    public void theAlarmLeadTimesAndTheFavouriteProgrammeComeFromTheirSources() {
        assertEquals(Arrays.asList("15 minut", "30 minut", "1 godzina", "2 godziny", "1 dzień"),
                new ArrayList<>(EventsUtils.getHashMap(RuntimeEnvironment.getApplication(), R.array.time_before_alarm).keySet()));
        assertEquals(Arrays.asList(900000L, 1800000L, 3600000L, 7200000L, 86400000L),
                new ArrayList<>(EventsUtils.getHashMap(RuntimeEnvironment.getApplication(), R.array.time_before_alarm).values()));

        // Favourites are kept per table and id. The objects row is left out of the programme, and
        // the items come back as 2 then 5, although 5 was marked first.
        UserDatabaseObjects.setFavourite(true, "events_program", 5);
        UserDatabaseObjects.setFavourite(true, "events_program", 2);
        UserDatabaseObjects.setFavourite(true, "objects", 3);
        List<Long> favourites = new ArrayList<>();
        for (events_program item : EventsUtils.getFavouriteProgram()) {
            favourites.add(item.getId());
        }
        assertEquals(Arrays.asList(2L, 5L), favourites);
    }
}
