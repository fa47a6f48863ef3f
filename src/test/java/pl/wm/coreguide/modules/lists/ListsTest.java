/*
 * Robolectric tests of the list module. Some tests start the app, open a list from its home-menu
 * row and run the main looper until the elements from the server show in the ListFragment's
 * adapter. Others call the adapter, filter and id helpers directly on lists read through MObjects.
 * setUp gives every test fresh Cache and UserCache databases. Rows are read only after a forced
 * measure and layout of the RecyclerView, because no window lays it out.
 */
package pl.wm.coreguide.modules.lists;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.lists.adapters.ListAdapterFactory;
import pl.wm.coreguide.modules.lists.adapters.ListElementsAdapter;
import pl.wm.coreguide.modules.lists.adapters.ListElementsContactsAdapter;
import pl.wm.coreguide.modules.lists.adapters.ListElementsNewsAdapter;
import pl.wm.coreguide.modules.lists.adapters.ListElementsPercentageAdapter;
import pl.wm.coreguide.modules.lists.adapters.ListElementsVotingAdapter;
import pl.wm.coreguide.modules.lists.filter.ToolbarCommunitiesFilter;
import pl.wm.coreguide.modules.lists.filter.ToolbarFilterFactory;
import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.database.lists_elements;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Set only by showList, so it is null in tests that never open a list through the app.
     */
    private JGMainActivity activity;

    /** Fresh databases of this start (the caches outlive the tests otherwise). */
    @Before
    public void setUp() {
        Cache.dispose();
        UserCache.dispose();
        Cache.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication()).create());
        UserCache.initialize(RuntimeEnvironment.getApplication());
    }

    /** From the started app, the home tile of the showList row with this id. */
    private ListFragment showList(String id) {
        // StandIn.server() is called before the launch, so it is already set up when the app
        // starts.
        StandIn.server();
        activity = AppStartTest.launch();
        // Finds the menus row whose Action is "showList" and whose Params equal the list id.
        // limit(1) stops greenDAO's unique() from throwing when several rows match.
        menus m = Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showList"), menusDao.Properties.Params.eq(id)).limit(1).unique();
        activity.clickMain(m);
        // Runs the queued main-looper tasks, so the fragment transaction started by clickMain is
        // committed before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListFragment) activity.getSupportFragmentManager().findFragmentByTag("ListFragment");
    }

    /** Runs the main looper until the list shows the element (the server's answer has come). */
    private static void awaitShown(ListFragment list, String name) {
        // Polls for up to 10000 ms of wall time and idles the looper on each pass. It stops early
        // once the name is among the adapter's elements. The assertion below turns a timeout into
        // a failure whose message is the missing name.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !names(list.mListElementsAdapter).contains(name); ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(name, names(list.mListElementsAdapter).contains(name));
    }

    /**
     * Keeps the adapter's order, so callers can compare both the content and the order of the
     * elements.
     */
    private static List<String> names(ListElementsAdapter<?> adapter) {
        List<String> names = new ArrayList<>();
        for (lists_elements e : adapter.getListsElements()) {
            names.add(e.getName());
        }
        return names;
    }

    private static View row(RecyclerView recyclerView, int position) {
        // measure(0, 0) passes UNSPECIFIED specs. The layout is then 480 px wide and as tall as
        // measured. Without a layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, recyclerView.getMeasuredHeight());
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aListShowsItsElementsByTypeAndFiltersByCategory() {
        ListFragment list = showList("1");
        awaitShown(list, "Nowa wystawa w Arsenale");
        assertTrue(list.mListElementsAdapter instanceof ListElementsNewsAdapter);
        View first = row(list.mListRecyclerView, 0);
        assertEquals("Nowa wystawa w Arsenale", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertFalse(((TextView) first.findViewById(R.id.date)).getText().toString().isEmpty());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar_actionbar);
        // Triggers the toolbar menu item with id 1, which opens the category dialog. A true return
        // means an item with that id existed and handled the action.
        assertTrue(toolbar.getMenu().performIdentifierAction(1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 2 is "Sanktuarium" in the category list ("Wszystkie", "Pielgrzymki",
        // "Sanktuarium"), as the filter test further down shows. After the positive button, only
        // that category's three elements remain, and the fragment's subtitle becomes the category
        // name.
        dialog.setSelectedIndex(2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("Nowa wystawa w Arsenale", "Nowe godziny otwarcia Skarbca", "Rocznica obrony Jasnej Góry 1655"),
                names(list.mListElementsAdapter));
        assertEquals("Sanktuarium", list.getSubtitle());
    }

    @Test
    public void aRefreshAddsTheServersElements() {
        // Before the list is opened, the cache holds 3 elements of list 3. The adapter then counts
        // 4, so the server's answer added one, "Bastion św. Jakuba", which is the element awaited.
        assertEquals(3, MObjects.getList(3).getLists_elementsList().size());
        ListFragment list = showList("3");
        awaitShown(list, "Bastion św. Jakuba");
        assertTrue(list.mListElementsAdapter instanceof ListElementsPercentageAdapter);
        assertEquals(4, list.mListElementsAdapter.getItemCount());
        View first = row(list.mListRecyclerView, 0);
        assertEquals("Kaplica Cudownego Obrazu", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The percentage adapter writes the element's percentage into the description view after
        // the "Stopień realizacji:" text.
        assertEquals("Stopień realizacji: 94%", ((TextView) first.findViewById(R.id.description)).getText().toString());
        assertEquals("Oceń", ((TextView) first.findViewById(R.id.rate)).getText().toString());
    }

    @Test
    public void theAdapterFollowsTheListTypeAndSearchesNamesAndDescriptions() {
        // The expected adapter class for each list id sits at index id - 1: ids 1 to 5 give news,
        // contacts, percentage, voting and voting.
        Class<?>[] expected = {ListElementsNewsAdapter.class, ListElementsContactsAdapter.class,
                ListElementsPercentageAdapter.class, ListElementsVotingAdapter.class, ListElementsVotingAdapter.class};
        for (long id = 1; id <= 5; id++) {
            assertEquals(expected[(int) id - 1],
                    ListAdapterFactory.createAdapter(RuntimeEnvironment.getApplication(), MObjects.getList(id), null).getClass());
        }

        ListElementsAdapter<?> news = ListAdapterFactory.createAdapter(RuntimeEnvironment.getApplication(), MObjects.getList(1L), null);
        news.setData(MObjects.getList(1L).getTypeSorted());
        // The Filter publishes its results through the main looper, so the loop idles until a
        // single element is left or 5000 ms pass. "klasztor" matches only "Rocznica obrony Jasnej
        // Góry 1655".
        news.getFilter().filter("klasztor");
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && news.getItemCount() > 1; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("Rocznica obrony Jasnej Góry 1655"), names(news));

        // the same elements again (the download came back unchanged): the whole list is shown, and the view told
        final int[] told = {0};
        // The counter is a one-element array because the anonymous observer can only capture
        // effectively final locals.
        news.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0]++;
            }
        });
        news.setData(MObjects.getList(1L).getTypeSorted());
        assertEquals(MObjects.getList(1L).getTypeSorted().size(), news.getItemCount());
        // Exactly one onChanged, so setData with the same elements replaces the filtered view with
        // the full list and notifies the observer once.
        assertEquals(1, told[0]);
    }

    @Test
    public void aNewsListOfUndatedElementsIsSortedByPriority() {
        List<lists_elements> news = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            lists_elements element = new lists_elements();
            // 1 - i % 2 alternates between priority 1 (even i) and 0 (odd i), which gives 16
            // elements of each.
            element.setPriority(1 - i % 2);
            news.add(element);
        }
        // Sorted with priority 1 first, indexes 0 to 15 hold priority 1, so index 16 is the first
        // element with priority 0.
        assertEquals(Integer.valueOf(0), pl.wm.database.lists.getSortedByDate(news).get(16).getPriority());
    }

    @Test
    public void theToolbarFilterOffersTheListsCategoriesElseItsCommunities() {
        ToolbarFilter<?, lists_elements> news = ToolbarFilterFactory.createListFilter(
                RuntimeEnvironment.getApplication(), R.color.placeholder, MObjects.getList(1L), -1, null);
        // List 1 gets a category filter that offers "Wszystkie" before its own categories. Nothing
        // is selected yet, so the output label is null.
        assertEquals(Arrays.asList("Wszystkie", "Pielgrzymki", "Sanktuarium"), news.getCategoryNames());
        assertTrue(news.canCreateMenu());
        assertNull(news.getSelectedOutputLabel());

        ToolbarFilter<?, lists_elements> voting = ToolbarFilterFactory.createListFilter(
                RuntimeEnvironment.getApplication(), R.color.placeholder, MObjects.getList(4L), -1, null);
        // List 4, a voting list, gets a communities filter. It has two names but no toolbar menu.
        assertTrue(voting instanceof ToolbarCommunitiesFilter);
        assertEquals(2, voting.getCategoryNames().size());
        assertFalse(voting.canCreateMenu());
        // Compares only the sizes of the two outputs of list 4, taken by index 0 and index 1.
        assertEquals(voting.getOutputList(0).size(), voting.getOutputList(1).size());
    }

    @Test
    public void listsUtilsPassesTheIdsOfTheShownElements() {
        // A null list gives null, and an empty list gives an empty array rather than null.
        assertNull(ListsUtils.getListElementsIdsArray(null));
        assertEquals(0, ListsUtils.getListElementsIdsArray(new ArrayList<lists_elements>()).length);
        long[] ids = ListsUtils.getListElementsIdsArray(Arrays.asList(MObjects.getListElement(3), MObjects.getListElement(1)));
        // The ids keep the input order, 3 then 1, and convert back to a List<Long> unchanged.
        assertEquals(Arrays.asList(3L, 1L), ListsUtils.getLongListFromArray(ids));
        // The ids found by MObjects.getListElementsIn match both elements.
        assertEquals(2, MObjects.getListElementsIn(ListsUtils.getLongListFromArray(ids)).size());
    }
}
