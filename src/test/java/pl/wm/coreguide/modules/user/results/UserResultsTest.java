/*
 * Signs a guest in from the results menu and checks the results screen built from progress synced
 * from the server started by StandIn.server(). After the login form is filled and submitted, the
 * test polls in real time until the synced answers and the leaderboard exist, then checks the
 * user's name, quest progress and score, the next quest, earned versus greyed badges, and the
 * first leaderboard row. Last, the results fragment is rebuilt from its saved state to check that
 * every section is shown only once.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserResultsTest {

    @After
    public void tearDown() {
        UserCache.dispose();    // the next app opens its own user database
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aGuestSignsInAndSeesTheStatsBadgesNextPointAndLeaderboardOfTheSyncedProgress() throws Exception {
        StandIn.server();
        JGMainActivity activity = AppStartTest.launch();
        // Several menu rows may carry this action; the first one is used.
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showUserResult")).list().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment login = activity.getSupportFragmentManager().findFragmentById(R.id.basic_container);
        // A guest is sent to the login form in the basic container first.
        assertTrue(login instanceof LoginFragment);
        ((TextView) login.getView().findViewById(R.id.email)).setText("maria.k@example.com");
        ((TextView) login.getView().findViewById(R.id.password)).setText("maria1655");
        login.getView().findViewById(R.id.button_sign).performClick();

        // Polls for up to ten seconds in 20 ms steps until quest point 3 has answers and the
        // leaderboard view exists; each round idles the main looper so callbacks from sign-in and
        // sync get to run.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (UserDatabaseObjects.getAllPointAnswers(MObjects.getQuestPoint(3)).isEmpty()
                || activity.findViewById(R.id.recyclerview_high_score) == null); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, UserDatabaseObjects.getAllPointAnswers(MObjects.getQuestPoint(1)).size());   // synced
        assertTrue(MObjects.getQuestPoint(3).isCompleted());
        View results = activity.getSupportFragmentManager().findFragmentById(R.id.basic_container).getView();
        assertEquals("Maria K.", text(results, R.id.name));
        // All three points done gives "3/3" and "100%", with 40 of 40 points.
        assertEquals("3/3", text(results, R.id.textview_quest_progress));
        assertEquals("100%", text(results, R.id.textview_quest_progress_percentage));
        assertEquals("40/40", text(results, R.id.textview_quest_score));
        // The next point is shown by the name of quest 1.
        assertEquals(MObjects.getQuest(1).getName(), text(results, R.id.textview_quest_name));   // the next point

        // The badges are read from the first row of the badges layout.
        ViewGroup badges = (ViewGroup) ((ViewGroup) results.findViewById(R.id.layout_badges)).getChildAt(0)
                .findViewById(R.id.layout_badges_row);
        assertEquals(3, badges.getChildCount());
        // An earned badge has no colour filter, while a badge not yet earned is greyed by one.
        assertNull(((ImageView) badges.getChildAt(0).findViewById(R.id.image)).getColorFilter());     // earned
        assertNotNull(((ImageView) badges.getChildAt(1).findViewById(R.id.image)).getColorFilter());  // greyed

        RecyclerView leaderboard = results.findViewById(R.id.recyclerview_high_score);
        View first = leaderboard.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1. Maria K.", text(first, R.id.textview_user_name));
        assertEquals("40pkt", text(first, R.id.textview_user_score));

        // as after a rotation or a restored process: the screen from its saved state shows each section once
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.basic_container);
        // A new instance of the same class and arguments is given the old fragment's saved state
        // and swapped in synchronously by commitNow.
        Fragment again = Fragment.instantiate(activity, shown.getClass().getName(), shown.getArguments());
        again.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(shown));
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.basic_container, again).commitNow();
        StandIn.await(() -> again.getView().findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        // Four child fragments and seven root children mean the restored screen did not add its
        // sections a second time.
        assertEquals(4, again.getChildFragmentManager().getFragments().size());
        assertEquals(7, ((ViewGroup) again.getView().findViewById(R.id.layout_root)).getChildCount());
    }
}
