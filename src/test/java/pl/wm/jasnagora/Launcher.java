/*
 * Runs a real launch and prints what the home screen shows, for a person to read rather than to
 * assert. The output lists the toolbar title, every home tile with its action, every slider page
 * and every drawer entry. It reuses AppStartTest.launch, so it follows the same splash-then-main
 * path. With no assertions, the run fails only if a step throws, for example on a failed cast or a
 * missing view.
 */
package pl.wm.jasnagora;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.wm.coreguide.libraries.drawer.CustomPrimaryDrawerItem;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.database.menus;
import pl.wm.mobilneapi.StandIn;

/**
 * The host's part of a start: Android's launcher opening the app in Robolectric, with the stand-in server
 * (started here unless mobilneapi.api_url points at one), and what the screen then shows.
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        // StandIn.server() sets mobilneapi.api_url, so a value already present means a server was
        // chosen from outside and no local one is started.
        if (System.getProperty("mobilneapi.api_url") == null) {
            StandIn.server();
        }
        JGMainActivity activity = AppStartTest.launch();
        JGHomeFragment home = (JGHomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");

        StringBuilder screen = new StringBuilder("\n== " + activity.getClass().getSimpleName()
                + ", toolbar: " + activity.getSupportActionBar().getTitle() + "\n-- home tiles:");
        // The adapter is cast to CoreAdapter to reach getItemAt, which returns the menus row
        // behind each tile.
        CoreAdapter<menus, ?> tiles = (CoreAdapter<menus, ?>) ((RecyclerView) home.mMainMenuRecyclerView).getAdapter();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            screen.append("\n   ").append(tiles.getItemAt(i).getName()).append("  [").append(tiles.getItemAt(i).getAction()).append("]");
        }
        screen.append("\n-- slider:");
        CorePagerAdapter<menus> slider = (CorePagerAdapter<menus>) ((ViewPager) home.getView().findViewById(R.id.slider)).getAdapter();
        for (int i = 0; i < slider.getCount(); i++) {
            screen.append("\n   ").append(slider.getItemAt(i).getName());
        }
        screen.append("\n-- drawer:");
        // Entries that are not CustomPrimaryDrawerItem carry no menus row, so they are printed as
        // a dash line.
        for (IDrawerItem item : DrawerManager.getInstance().getDrawer().getDrawerItems()) {
            screen.append("\n   ").append(item instanceof CustomPrimaryDrawerItem
                    ? ((CustomPrimaryDrawerItem) item).getMenu().getName() : "----");
        }
        System.out.println(screen);
    }
}
