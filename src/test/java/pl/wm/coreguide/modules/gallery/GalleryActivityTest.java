/*
 * Robolectric tests of GalleryActivity. In the first test, a list element's first thumbnail starts
 * the gallery, and its pager must hold that element's two image URLs, open at index 1 with a
 * circle indicator and a PhotoView page. In the second, a gallery started on an image that cannot
 * load must still release its postponed enter transition. element() walks the fragment tree to
 * find the shown list-element fragment.
 */
package pl.wm.coreguide.modules.gallery;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.lists.elements.ListElementWebMixedFragment;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.data.DataHelpers;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Depth-first search through each fragment's child manager. It returns the first
     * ListElementWebMixedFragment that has a view, or null if none does. A null entry in
     * getFragments is not recursed into.
     */
    private static Fragment element(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ListElementWebMixedFragment && f.getView() != null) return f;
            Fragment found = f == null ? null : element(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aListElementsThumbnailOpensTheGalleryAtThatImage() {
        StandIn.server();
        JGMainActivity activity = AppStartTest.launch();
        // Picks the menu row with action showListElement and params "3". unique() needs at most
        // one such row.
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showListElement"), menusDao.Properties.Params.eq("3")).unique());
        // One second of main-looper time lets the element's content load and lay out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        element(activity.getSupportFragmentManager()).getView().findViewById(R.id.square_gallery_0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is replayed into a real GalleryActivity, since Robolectric only
        // records the start.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = gallery.findViewById(R.id.pagerGallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The first URL is MEDIA_URL plus the relative path. The second is checked only by its
        // suffix.
        assertEquals(DataHelpers.MEDIA_URL + "n/lists/obrona.jpg", ((GalleryPagerAdapter) pager.getAdapter()).getItemAt(0));
        assertTrue(((GalleryPagerAdapter) pager.getAdapter()).getItemAt(1).endsWith("/lists/obrona_obraz.jpg"));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.circleIndicator).getVisibility());
        // instantiateItem returns the page's fragment, whose view must contain the photo view.
        PhotoView photo = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.photoView);
        assertNotNull(photo);
    }

    @Test
    public void aPictureThatFailsToLoadStillLetsTheGalleryShow() {
        JGMainActivity activity = AppStartTest.launch();
        // Loopback port 1 is an address from which no image can load.
        GalleryActivity.start(activity, "Skarbiec", "http://127.0.0.1:1/brak.jpg");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The activity's private transition state is read by reflection to see whether its enter
        // transition is still postponed.
        Object transition = ReflectionHelpers.getField(gallery, "mActivityTransitionState");
        // Idles the main looper for up to 10 s of real time, stopping once the postponement is
        // lifted.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (boolean) ReflectionHelpers.getField(transition, "mIsEnterPostponed"); ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse((boolean) ReflectionHelpers.getField(transition, "mIsEnterPostponed"));
    }
}
