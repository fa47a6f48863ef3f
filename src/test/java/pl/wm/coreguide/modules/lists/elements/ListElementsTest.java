/*
 * Robolectric tests of the single-element pages opened from lists, and of voting and scoring on
 * them. setUp calls StandIn.server(), reinitialises Cache and UserCache on fresh databases,
 * launches the app and sets a device identifier. tap opens a list from its home-menu row, lays out
 * the rows, clicks the one with the given name and returns page(). page() asks
 * ListElementsPagerAdapter for the id of the shown element and finds the child fragment with that
 * mElementId. Voting tests sign in through MClient, then idle the main looper until UserCache
 * votes, texts or toasts change.
 */
package pl.wm.coreguide.modules.lists.elements;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.wm.coreguide.R;
import pl.wm.coreguide.SOLoginActivity;
import pl.wm.coreguide.modules.lists.ListFragment;
import pl.wm.coreguide.modules.events.program.list.ProgramListFragment;
import pl.wm.coreguide.modules.gallery.GalleryActivity;
import pl.wm.database.lists_elements;
import pl.wm.database.lists_elementsDao;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.localdatabase.votes;
import pl.wm.localdatabase.votesDao;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MAuthCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListElementsTest {

    private JGMainActivity activity;

    /** The started app on fresh databases (the caches outlive the tests otherwise), on a phone of its own. */
    @Before
    public void setUp() {
        StandIn.server();
        Cache.dispose();
        UserCache.dispose();
        Cache.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication()).create());
        UserCache.initialize(RuntimeEnvironment.getApplication());
        activity = AppStartTest.launch();
        // The nanoTime suffix gives each test run a different device identifier.
        MDeviceSettings.getInstance().setDeviceIdentifier("device-" + System.nanoTime());
    }

    /** The home tile of the showList row with this id, then a tap on the element's row. */
    private ListElementBaseFragment tap(String listId, String name) {
        menus m = Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showList"), menusDao.Properties.Params.eq(listId)).limit(1).unique();
        activity.clickMain(m);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("ListFragment")
                .getView().findViewById(R.id.recyclerView);
        // Without measure and layout the RecyclerView has no children, and the loop below would
        // find no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only the laid-out children are searched, by exact match of their R.id.name text. A
            // name that is not found ends in an AssertionError.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                rows.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // The looper was idled after the click, so the element pager's transaction is
                // committed before page() looks it up.
                return page();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The page shown by the element pager. */
    private ListElementBaseFragment page() {
        Fragment pager = activity.getSupportFragmentManager().findFragmentByTag("ListElementsPagerFragment");
        ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewpager);
        // Looks up the element id of the current item. The ViewPager also keeps neighbouring pages
        // as child fragments, so the loop below matches that id rather than taking the first page
        // it finds.
        long id = ((ListElementsPagerAdapter) viewPager.getAdapter()).getItemAt(viewPager.getCurrentItem()).getId();
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof ListElementBaseFragment && ((ListElementBaseFragment) f).mElementId == id) {
                return (ListElementBaseFragment) f;
            }
        }
        throw new AssertionError("no page " + id);
    }

    private static String text(ListElementBaseFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Signs in, registering a new pilgrim where the name is given. */
    private static void signIn(String name, String email, String password) {
        // An AtomicBoolean is used because the flag is read outside the callback. It is set only
        // in onMSuccess, after super.onMSuccess has run, so a failed request leaves it false for
        // StandIn.await.
        final AtomicBoolean done = new AtomicBoolean();
        MAuthCallback<MAuth> callback = new MAuthCallback<MAuth>() {
            @Override
            protected void onMSuccess(MAuth response) {
                super.onMSuccess(response);
                done.set(true);
            }
        };
        // A null name signs in an existing account. Any other name registers a new one with the
        // given email and password.
        if (name != null) {
            MClient.get().registerInWMobi(name, email, password, callback);
        } else {
            MClient.get().signInWMobi(email, password, callback);
        }
        StandIn.await(done);
    }

    /** Runs the main looper for a while, as the device does while the server answers. */
    private static void settle() {
        // Idles for a fixed 2000 ms with no early exit. It is used where nothing local can be
        // polled, such as a refusal that only shows a toast.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<votes> votesFor(long elementId) {
        return UserCache.getDaoSession().getVotesDao().queryBuilder()
                .where(votesDao.Properties.List_element_id.eq(elementId)).list();
    }

    @Test
    public void aTappedElementShowsItsPageGalleryAndButtons() {
        ListElementBaseFragment page = tap("1", "Pielgrzymki piesze w drodze");
        assertTrue(page instanceof ListElementWebMixedFragment);
        assertEquals("Pielgrzymki piesze w drodze", text(page, R.id.name));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.webView).getVisibility());
        // Element pages of list 1 are ListElementWebMixedFragment, with the web view shown and no
        // audio icon.
        assertEquals(View.GONE, page.getView().findViewById(R.id.audioIcon).getVisibility());

        // The first gallery square opens GalleryActivity with both URLs at index 1. The first URL
        // is the element's own image: the next test clears that image, and the gallery then holds
        // only the second URL.
        page.getView().findViewById(R.id.square_gallery_0).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(Arrays.asList(DataHelpers.MEDIA_URL + "n/lists/pielgrzymki.jpg", DataHelpers.MEDIA_URL + "n/lists/pielgrzymi_aleja.jpg"),
                gallery.getStringArrayListExtra("GalleryActivity.IMAGE_URLS"));
        assertEquals(1, gallery.getIntExtra("GalleryActivity.INDEX", -1));

        ViewGroup buttons = (ViewGroup) page.getView().findViewById(R.id.buttons_layout);
        // The page has exactly one button. Tapping it puts ProgramListFragment into
        // basic_container.
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.basic_container) instanceof ProgramListFragment);
    }

    @Test
    public void anElementWithGalleryPicturesButNoImageShowsTheFirstAndAMissingOneAnEmptyPage() {
        lists_elements walking = Cache.getDaoSession().getLists_elementsDao().queryBuilder()
                .where(lists_elementsDao.Properties.Name.eq("Pielgrzymki piesze w drodze")).unique();
        walking.setImage(null);
        // update() writes the cleared image back to the database before tap, so the page is built
        // from the changed row.
        walking.update();
        // Without its own image, the page's image view shows the first gallery picture. Tapping it
        // opens a gallery holding only that one URL.
        View picture = tap("1", "Pielgrzymki piesze w drodze").getView().findViewById(R.id.image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        picture.performClick();
        assertEquals(Arrays.asList(DataHelpers.MEDIA_URL + "n/lists/pielgrzymi_aleja.jpg"),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("GalleryActivity.IMAGE_URLS"));

        // Id 999 has no element behind it. The page still attaches, and the name view stays empty.
        activity.attachFragment(ListElementWebMixedFragment.newInstance(999), "ListElementFragment", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text((ListElementBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("ListElementFragment"), R.id.name));
    }

    @Test
    public void aVoteIsCountedAndTheRepeatRefused() {
        ListElementBaseFragment page = tap("4", "Bazylika");
        View rate = page.getView().findViewById(R.id.rate);
        assertEquals("Głosuj", text(page, R.id.rate));
        // With no user signed in, the rate tap starts SOLoginActivity instead of opening the vote
        // dialog.
        rate.performClick();
        assertEquals(SOLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The nanoTime in the email registers a new account on every run, so this user has never
        // voted.
        signIn("Jan", "jan" + System.nanoTime() + "@example.com", "haslo");
        // Once signed in, the tap opens a confirmation dialog, and its positive button sends the
        // vote.
        rate.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Polls up to 10000 ms until the local votes table has a row for element 10. The extra
        // idle after the loop lets the page update its texts.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && votesFor(10).isEmpty(); ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<votes> counted = votesFor(10);
        // The table holds other users' votes for the element too, at least three rows in all. The
        // loop below checks that one of them carries the signed-in user's id.
        assertTrue(counted.size() >= 3);
        boolean mine = false;
        for (votes v : counted) {
            mine |= v.getAppuser_id() == UserPreferences.getInstance().getId();
        }
        assertTrue(mine);
        assertEquals("Zagłosowano", text(page, R.id.rate));

        // Clearing the recorded dialog lets assertNull prove that the repeated tap opened no
        // dialog and only showed the toast.
        ShadowDialog.reset();
        rate.performClick();
        assertEquals("Twój głos został już oddany.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aScoredElementShowsTheScoreOfItsCommentsFromTheServer() {
        ListElementBaseFragment page = tap("3", "Kaplica Cudownego Obrazu");
        assertTrue(page instanceof ListElementPercentageWebMixedFragment);
        // Polls up to 10000 ms until the score count, trimmed, reads "1". The average "5.0" then
        // comes from that single scored comment.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !text(page, R.id.scoreCount).trim().equals("1"); ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", text(page, R.id.scoreCount).trim());
        assertEquals("5.0", text(page, R.id.averageScore));

        // Back pops the element pager, which leaves ListFragment in basic_container again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.basic_container) instanceof ListFragment);
    }

    @Test
    public void theVotingModeDecidesTheRatingViews() {
        // onShowListElement opens the pager directly by element id, without tapping a list row
        // first.
        activity.onShowListElement(1);
        shadowOf(Looper.getMainLooper()).idle();
        // For element 1, both the rate button and the score layout are gone.
        assertEquals(View.GONE, page().getView().findViewById(R.id.rate).getVisibility());
        assertEquals(View.GONE, page().getView().findViewById(R.id.scoreLayout).getVisibility());

        activity.onShowListElement(8);
        shadowOf(Looper.getMainLooper()).idle();
        // Element 8 shows the "Oceń" button and its score layout.
        assertEquals("Oceń", text(page(), R.id.rate));
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.scoreLayout).getVisibility());
        // After an existing account signs in, the rate tap on element 8 opens no dialog.
        signIn(null, "tomek@example.com", "tomek1655");
        page().getView().findViewById(R.id.rate).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Maria voted for the Basilica from her other phone: the server refuses and tells which it was.
        signIn(null, "maria.k@example.com", "maria1655");
        activity.onShowListElement(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Głosuj", text(page(), R.id.rate));
        page().getView().findViewById(R.id.rate).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The refusal only shows a toast and changes views, so settle idles for its fixed time
        // instead of polling. The page then hides the rate button and shows rateHint.
        settle();
        assertEquals("Twój głos został już oddany.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page().getView().findViewById(R.id.rate).getVisibility());
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.rateHint).getVisibility());
    }
}
