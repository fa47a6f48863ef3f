/*
 * Exercises the navigation drawer that DrawerManager builds for the launched main activity.
 * launchAndOpenTheDrawer stores the drawer in a field that row and items read, so it must run
 * first in every test. row scrolls to an adapter position and lays the list out by hand so that
 * the row has a bound view holder. items turns the drawer items into menu names, with "--" for
 * anything else. The tests cover expanding and collapsing the account group, an item's action
 * closing the drawer, and the header's names and long press for a guest and a signed-in user.
 */
package pl.wm.coreguide.libraries.drawer;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.home.HomeFragment;
import pl.wm.coreguide.modules.quests.list.QuestsListFragment;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.data.user.User;
import pl.wm.mobilneapi.data.user.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.jasnagora.AppStartTest.launch;
import static pl.wm.jasnagora.AppStartTest.screen;

@RunWith(RobolectricTestRunner.class)
public class DrawerManagerTest {

    private Drawer drawer;

    private JGMainActivity launchAndOpenTheDrawer() {
        JGMainActivity activity = launch();
        drawer = DrawerManager.getInstance().getDrawer();
        drawer.getDrawerLayout().openDrawer(drawer.getSlider(), false); // at once: Robolectric draws no sliding frames
        return activity;
    }

    /** The drawer's row at that position (0 is the header), scrolled to. */
    private View row(int position) {
        RecyclerView list = drawer.getRecyclerView();
        list.scrollToPosition(position);
        // Measuring and laying out at the list's current bounds makes it bind the row just
        // scrolled to. Otherwise findViewHolderForAdapterPosition could return null and the line
        // below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> items() {
        List<String> result = new ArrayList<>();
        for (IDrawerItem item : drawer.getDrawerItems()) {
            // Dividers and any other items that are not menu rows appear as "--", so list indices
            // stay aligned with drawer positions.
            result.add(item instanceof CustomPrimaryDrawerItem ? ((CustomPrimaryDrawerItem) item).getMenu().getName() : "--");
        }
        return result;
    }

    /**
     * Sends one touch of the given action at (10, 10) in the header view, with both down time and
     * event time set to now. DOWN and UP around looper idling make a short press or a hold.
     */
    private void touchHeader(int action) {
        DrawerManager.getInstance().getHeader().getView().dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    private String headerText(int id) {
        return ((TextView) DrawerManager.getInstance().getHeader().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aTapRunsTheItemsActionAndAParentTogglesItsChildren() {
        JGMainActivity activity = launchAndOpenTheDrawer();
        // Item indices are adapter positions minus one, because position 0 is the header. So "Moje
        // konto" is item 9 and row(10), and "Gra terenowa" is item 6 and row(7).
        assertEquals(Arrays.asList("Start", "Obiekty sanktuarium", "Mapa", "Wydarzenia", "Aktualności", "Trasy zwiedzania",
                "Gra terenowa", "O sanktuarium", "--", "Moje konto", "--", "Powiadomienia", "Wszystkie funkcje",
                "jasnagora.com"), items());

        row(10).performClick(); // "Moje konto": a guest sees the items for guests and for everybody
        // Expanding inserts the children straight after the parent, so items 9 to 12 are now the
        // parent, its two guest children and the divider that followed.
        assertEquals(Arrays.asList("Moje konto", "Zaloguj się", "Moje wyniki", "--"), items().subList(9, 13));
        assertEquals("Zaloguj się", ((TextView) row(11).findViewById(R.id.material_drawer_name)).getText().toString());
        // A second tap collapses the group, so the divider is back at item 10. The drawer stays
        // open because tapping a parent only toggles it.
        row(10).performClick();
        assertEquals(Arrays.asList("Moje konto", "--"), items().subList(9, 11));
        assertTrue(drawer.isDrawerOpen());

        row(7).performClick(); // "Gra terenowa"
        // An ordinary tap opens the quests list with mTesterMode false, unlike the header hold in
        // the other test.
        assertFalse(((QuestsListFragment) screen(activity)).mTesterMode);
        // At most five steps of 300 ms each, stopping as soon as the drawer reports itself closed.
        for (int frame = 0; frame < 5 && drawer.isDrawerOpen(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            drawer.getDrawerLayout().computeScroll(); // what drawing a frame does: the drawer slides shut
        }
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void theHeaderShowsTheUserAndAHoldOpensTheTestQuests() {
        JGMainActivity activity = launchAndOpenTheDrawer();
        assertEquals("Gość", headerText(R.id.material_drawer_account_header_name));

        // a short touch does nothing, a hold of 5 s opens the quests in test mode
        touchHeader(MotionEvent.ACTION_DOWN);
        // Holding for 2 s, releasing, then idling 5 s must not fire the hold, so home stays on
        // screen. A fresh DOWN left for a full 5 s does fire it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touchHeader(MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen(activity) instanceof HomeFragment);
        touchHeader(MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((QuestsListFragment) screen(activity)).mTesterMode);

        User user = new User();
        user.id = 5;
        user.name = "Jan Kowalski";
        user.email = "jan@example.org";
        user.token = "token";
        UserPreferences.getInstance().login(user);
        // refreshProfile runs after login so the header shows the new user before its name and
        // email are read.
        DrawerManager.getInstance().refreshProfile();
        assertEquals("Jan Kowalski", headerText(R.id.material_drawer_account_header_name));
        assertEquals("jan@example.org", headerText(R.id.material_drawer_account_header_email));
        row(10).performClick();
        // A signed-in user gets three children instead of the guest's two, so the divider moves to
        // item 13.
        assertEquals(Arrays.asList("Moje konto", "Mój profil", "Moje wyniki", "Wyloguj się", "--"), items().subList(9, 14));
        // The second tap collapses the group again, leaving the drawer as it was before the test.
        row(10).performClick();
    }
}
