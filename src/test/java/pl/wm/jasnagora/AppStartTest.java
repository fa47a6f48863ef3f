package pl.wm.jasnagora;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** What the launcher does: the manifest's MAIN/LAUNCHER activity, then the splash's delay. */
    public static JGMainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<JGSplashActivity> splash = Robolectric.buildActivity(JGSplashActivity.class, launcher).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(JGMainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(JGMainActivity.class, next).setup().get();
    }

    @Test
    public void theLauncherReachesTheHomeWithTheMenusOfTheContentDatabase() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof JGApplication);
        JGMainActivity activity = launch();

        JGHomeFragment home = (JGHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertNotNull(home);
        RecyclerView grid = home.mMainMenuRecyclerView;
        List<menus> expected = MObjects.getMainMenus(false);
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
        assertEquals(MObjects.getHomeColumnsCount(), ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        TextView firstTitle = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button);
        assertEquals(expected.get(0).getName(), firstTitle.getText().toString());
    }
}
