/*
 * Robolectric tests of the Hyde Park comment room, opened from its menu tile. setUp resets both
 * caches, launches the app, follows the tile to the started HydeparkActivity, and builds it.
 * settle() spins the main looper for two real seconds so server replies are handled. One test
 * checks that the room's periodic refresh shows comments posted by another account, including
 * after the activity is stopped and restarted. The other covers sending with no account, with an
 * expired token and after a real sign-in.
 */
package pl.wm.coreguide.modules.hydepark;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.wm.coreguide.R;
import pl.wm.coreguide.SOLoginActivity;
import pl.wm.database.comments;
import pl.wm.database.commentsDao;
import pl.wm.database.menus;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.localdatabase.local_comments;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.user.User;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MAuthCallback;
import pl.wm.mobilneapi.network.callbacks.MCommentsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;
import pl.wm.mobilneapi.network.callbacks.wrapers.MComments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HydeparkActivityTest {

    /**
     * The controller drives the room's lifecycle; hydepark is its activity.
     */
    private ActivityController<HydeparkActivity> room;
    private HydeparkActivity hydepark;

    /** From the started app on fresh databases, the Hyde Park row of the menus, as its tile opens it. */
    @Before
    public void setUp() {
        StandIn.server();
        // Disposing before initializing drops any cache left open by an earlier test.
        Cache.dispose();
        UserCache.dispose();
        Cache.initialize(new Configuration.Builder(RuntimeEnvironment.getApplication()).create());
        UserCache.initialize(RuntimeEnvironment.getApplication());
        JGMainActivity main = AppStartTest.launch();
        menus m = Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showHydePark")).limit(1).unique();
        main.clickMain(m);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tile starts a separate activity, whose recorded intent is then built into a
        // controller.
        assertEquals(HydeparkActivity.class.getName(), intent.getComponent().getClassName());
        room = Robolectric.buildActivity(HydeparkActivity.class, intent).setup();
        hydepark = room.get();
        settle();
    }

    /** Runs the main looper for a while, as the device does while the server answers. */
    private static void settle() {
        // Uses wall-clock time, so work finishing on other threads during the two seconds still
        // gets its main-thread callbacks run.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void signIn(String email, String password) {
        final AtomicBoolean done = new AtomicBoolean();
        MClient.get().signInWMobi(email, password, new MAuthCallback<MAuth>() {
            @Override
            protected void onMSuccess(MAuth response) {
                super.onMSuccess(response);
                // The flag is set only in onMSuccess, after the parent's handling has stored the
                // sign-in.
                done.set(true);
            }
        });
        StandIn.await(done);
    }

    /** The texts of the comments on screen. */
    private List<String> shown() {
        RecyclerView rows = (RecyclerView) hydepark.findViewById(R.id.recyclerViewComments);
        // Under Robolectric the RecyclerView is not laid out by itself. measure(0, 0) asks for its
        // unconstrained size, and the layout at 480 px wide then creates the rows read below.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, rows.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(R.id.comment)).getText().toString());
        }
        return texts;
    }

    private void send(String text) {
        // R.id.comment also names the text in each row, so the input is looked up within the send
        // icon's parent.
        View sendIcon = hydepark.findViewById(R.id.send_icon);
        ((EditText) ((View) sendIcon.getParent()).findViewById(R.id.comment)).setText(text);
        sendIcon.performClick();
        settle();
    }

    /** Tomasz writes from his own phone: the server has it, this one not yet. */
    private static String postedElsewhere() {
        signIn("tomek@example.com", "tomek1655");
        // nanoTime makes the text unique, so contains() cannot match an earlier copy already on
        // the server.
        String text = "Zbiórka o 17:00 " + System.nanoTime();
        final AtomicBoolean done = new AtomicBoolean();
        MComments sent = new MComments();
        // The negative id is local only; the server gives the comment its own.
        comments fromHisPhone = new comments(-100L);
        fromHisPhone.setText(text);
        sent.commentsList = Collections.singletonList(fromHisPhone);
        // "hydepark" and 1 name the same room that UserDatabaseObjects.getComments reads below.
        MClient.get().postComments("hydepark", 1, 0, 0, sent, new MCommentsCallback<MComments>() {
            @Override
            public void saveComments(MComments response) {
                done.set(true);
            }
        });
        StandIn.await(done);
        return text;
    }

    @Test
    public void theRoomShowsACommentPostedElsewhereAfterTheNextRefresh() {
        assertTrue(shown().contains("Ja będę, zbiórka przy I stacji."));
        String text = postedElsewhere();
        // Right after posting, the room has not refreshed yet, so the comment is absent.
        assertFalse(shown().contains(text));

        // Ten seconds of looper time let the periodic refresh fire, and settle() then waits for
        // its reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(shown().contains(text));

        // the user leaves the room and comes back: the refresh goes on
        room.pause().stop().restart().start().resume();
        text = postedElsewhere();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(shown().contains(text));
    }

    @Test
    public void anUnsentCommentIsKeptLocallyAndASentOneIsTheServersCopy() {
        // With no one signed in, sending opens the login screen.
        send("Bez konta");
        assertEquals(SOLoginActivity.class.getName(), shadowOf(hydepark).getNextStartedActivity().getComponent().getClassName());

        User stale = new User();
        stale.id = 1;
        stale.name = "Pielgrzym";
        stale.token = "wygasly";
        // A user with an expired token is stored locally, so the app treats itself as signed in.
        UserPreferences.getInstance().login(stale);
        // A whitespace-only text is refused with a toast.
        send("   ");
        assertEquals("Wpisz treść komentarza.", ShadowToast.getTextOfLatestToast());
        send("Czy Apel jest o 21:00?");
        // The server does not accept the expired token, so the comment is kept locally with id -1,
        // shown in the room, and the login screen opens again.
        List<local_comments> pending = UserDatabaseObjects.getComments("hydepark", 1);
        assertEquals(1, pending.size());
        assertEquals(-1L, (long) pending.get(0).getId());
        assertTrue(shown().contains("Czy Apel jest o 21:00?"));
        assertEquals(SOLoginActivity.class.getName(), shadowOf(hydepark).getNextStartedActivity().getComponent().getClassName());

        signIn("pielgrzym@example.com", "jasnagora");
        String text = "Do zobaczenia na Apelu " + System.nanoTime();
        send(text);
        assertTrue(shown().contains(text));
        // After a real sign-in, the sent comment's copy in the content database has a server id
        // above zero.
        comments copy = Cache.getDaoSession().getCommentsDao().queryBuilder().where(commentsDao.Properties.Text.eq(text)).unique();
        assertTrue(copy.getId() > 0);
        // The count stays at 1: only the earlier unsent comment is held locally, and the sent one
        // is not added.
        assertEquals(1, UserDatabaseObjects.getComments("hydepark", 1).size());
    }
}
