/*
 * Drives the real app start under Robolectric: the manifest's launcher intent opens the splash
 * screen, the splash delay is run off, and the started main activity is built. launch, screen and
 * menu are public helpers that the other app tests reuse. The two tests check that the home grid
 * mirrors the content database's main menus, and that recreating the splash during its delay still
 * produces exactly one start of the main screen.
 */
package pl.wm.jasnagora;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import pl.wm.coreguide.activities.SplashActivity;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** What the launcher does: the manifest's MAIN/LAUNCHER activity, then the splash's delay. */
    public static JGMainActivity launch() {
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the merged manifest,
        // so this fails if the launcher entry points anywhere but JGSplashActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<JGSplashActivity> splash = Robolectric.buildActivity(JGSplashActivity.class, launcher).setup();
        // Advances the main looper by three seconds so the splash's delayed start runs. A shorter
        // wait would leave getNextStartedActivity null.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(JGMainActivity.class.getName(), next.getComponent().getClassName());
        // The main activity is built with the very intent the splash started, so any extras the
        // splash put on it reach the home screen.
        return Robolectric.buildActivity(JGMainActivity.class, next).setup().get();
    }

    /** The screen shown in the activity's container, once its pending transactions ran. */
    public static Fragment screen(FragmentActivity activity) {
        // executePendingTransactions commits queued fragment transactions, and the looper idle
        // then runs anything they posted. Only after both does findFragmentById see the current
        // screen.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(pl.wm.coreguide.R.id.basic_container);
    }

    /** The menus row of the shipped content database with that name. */
    public static menus menu(String name) {
        // greenDAO's unique() returns null when no row has that name and throws when more than one
        // does.
        return Cache.getDaoSession().getMenusDao().queryBuilder().where(menusDao.Properties.Name.eq(name)).unique();
    }

    @Test
    public void theLauncherReachesTheHomeWithTheMenusOfTheContentDatabase() {
        // The manifest's application class is used here, unlike tests that force a plain
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JGApplication);
        JGMainActivity activity = launch();

        JGHomeFragment home = (JGHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertNotNull(home);
        RecyclerView grid = home.mMainMenuRecyclerView;
        List<menus> expected = MObjects.getMainMenus(false);
        // The grid's item count and its span count must equal what MObjects reads from the
        // database, so a change in either query or adapter shows up here.
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
        assertEquals(MObjects.getHomeColumnsCount(), ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // findViewHolderForAdapterPosition only returns a holder for a laid-out row; setup() in
        // launch has already laid out the first one.
        TextView firstTitle = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button);
        assertEquals(expected.get(0).getName(), firstTitle.getText().toString());
    }

    @Test
    public void aSplashTurnedDuringItsDelayOpensTheHomeOnce() {
        // Resets the static flag to false so the splash runs its delay even if an earlier test in
        // the same JVM already showed it.
        ReflectionHelpers.setStaticField(SplashActivity.class, "sWasSplashShown", false);
        ActivityController<JGSplashActivity> splash = Robolectric.buildActivity(JGSplashActivity.class).setup();
        splash.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(JGMainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the recorded start, so the null that follows proves the
        // recreated splash did not start the main screen a second time.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
