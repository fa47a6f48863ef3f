/*
 * Checks how MarkerUtils.Objects picks a marker for a category from the shipped content database.
 * A category with no icon of its own falls back to its parent's marker, and to the default marker
 * when no parent supplies one. The small and big variants are chosen by the boolean flag. The
 * second test goes through getIcon on an object and checks that two icon-less categories under
 * different parents get different markers.
 */
package pl.wm.coreguide.utils;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.wm.coreguide.R;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MarkerUtilsTest {

    @Test
    public void aCategoryWithoutItsOwnIconTakesItsParentsElseTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        objects_category chapels = MObjects.getObject(2).getObjects_category(); // "chapel", under "church"
        assertEquals(R.drawable.marker_church, MarkerUtils.Objects.getDrawable(context, chapels, false));
        assertEquals(R.drawable.marker_big_church, MarkerUtils.Objects.getDrawable(context, chapels, true));
        // The overload with a string prefix draws from a different drawable family than the marker
        // resources.
        assertEquals(R.drawable.catcity, MarkerUtils.Objects.getDrawable(context, "cat", MObjects.getObject(12).getObjects_category(), false));

        // A category built with new has no DAO session, so __setDaoSession attaches the app's
        // session before MarkerUtils looks at it; greenDAO entities need this to resolve related
        // rows. Its parent id 0 leaves no parent icon to borrow, so only the defaults remain.
        objects_category unknown = new objects_category(99L, 0L, "Inne", "other.png", 99, 1);
        unknown.__setDaoSession(Cache.getDaoSession());
        assertEquals(R.drawable.marker_00, MarkerUtils.Objects.getDrawable(context, unknown, false));
        assertEquals(R.drawable.marker_big_00, MarkerUtils.Objects.getDrawable(context, unknown, true));
    }

    @Test
    public void objectsWhoseCategoriesHaveNoIconShowEachTheirOwnParentsMarker() {
        // clear() runs before both lookups, so the two results come from the same fresh starting
        // point. They must still differ, which would fail if the marker chosen for the first
        // parent were reused for the second.
        MarkerUtils.Objects.clear();
        // BitmapDescriptor instances are compared by their string form, because two descriptors
        // for the same resource are separate objects.
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.marker_church).toString(), iconUnder(1L));
        assertEquals(BitmapDescriptorFactory.fromResource(R.drawable.marker_museum).toString(), iconUnder(2L));
    }

    private static String iconUnder(long parent) {
        // The id is 90 plus the parent, so parents 1 and 2 give categories 91 and 92. That keeps
        // the two categories distinct. The null icon forces the parent fallback.
        objects_category category = new objects_category(90L + parent, parent, "Bez ikony", null, 90, 1);
        category.__setDaoSession(Cache.getDaoSession());
        objects object = new objects();
        object.setObjects_category(category);
        return MarkerUtils.Objects.getIcon(RuntimeEnvironment.getApplication(), object, false).toString();
    }
}
