/*
 * Exercises MClient and MConnection against the local server started by StandIn. Each test waits
 * on the callbacks by running the main looper through StandIn.await. setUp brings up the content
 * and user databases, preferences and device settings, gives the device a fresh identifier and
 * logs out, so every test starts as a guest. The tests cover register and sign-in, refused repeat
 * votes, the events update feeding MObjects, and logout when a token is rejected.
 */
package pl.wm.mobilneapi.network;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import pl.wm.database.events;
import pl.wm.database.lists_elements;
import pl.wm.database.listsDao;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.user.User;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.MAuthCallback;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.MEventsCallback;
import pl.wm.mobilneapi.network.callbacks.MVotesCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;
import pl.wm.mobilneapi.network.callbacks.wrapers.MEventsWrapper;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.mobilneapi.network.callbacks.wrapers.MVotes;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MClientTest {

    @Before
    public void setUp() {
        StandIn.server();
        Context context = RuntimeEnvironment.getApplication();
        Cache.initialize(new Configuration.Builder(context).create());
        UserCache.initialize(context);
        UserPreferences.initInstance(context);
        MDeviceSettings.initInstance(context);
        // nanoTime makes the device identifier differ on each run, so the server sees a new device
        // each time.
        MDeviceSettings.getInstance().setDeviceIdentifier("device-" + System.nanoTime());
        // Logs out, so a user saved by an earlier test does not carry into this one.
        UserPreferences.getInstance().logout();
    }

    @After
    public void tearDown() {
        // Both databases are disposed so the next setUp initializes them again.
        Cache.dispose();
        UserCache.dispose();
    }

    /** Signs in (or registers, with a name) and says whether it succeeded; the error message goes to error. */
    private boolean auth(String name, String email, String password, final AtomicReference<String> error) {
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicBoolean success = new AtomicBoolean();
        MAuthCallback<MAuth> callback = new MAuthCallback<MAuth>() {
            @Override
            protected void onMSuccess(MAuth response) {
                // The base handling runs before the flags are set, and the later checks on
                // UserPreferences rely on it.
                super.onMSuccess(response);
                success.set(true);
                done.set(true);
            }

            @Override
            public void onMError(String errorMsg) {
                error.set(errorMsg);
                done.set(true);
            }
        };
        // A name means registration, while a null name means sign-in with the same callback.
        if (name != null) {
            MClient.get().registerInWMobi(name, email, password, callback);
        } else {
            MClient.get().signInWMobi(email, password, callback);
        }
        // Blocks until a callback sets done or about ten seconds pass. success is false both on an
        // error answer and when no answer came.
        StandIn.await(done);
        return success.get();
    }

    @Test
    public void registerThenSignInAndAWrongPasswordIsRefused() {
        // A fresh email each run keeps registration from clashing with an account from an earlier
        // run.
        String email = "jan" + System.nanoTime() + "@example.com";
        AtomicReference<String> error = new AtomicReference<>();
        assertTrue(auth("Jan Kowalski", email, "czestochowa", error));
        assertEquals("Jan Kowalski", UserPreferences.getInstance().getName());

        UserPreferences.getInstance().logout();
        assertTrue(auth(null, email, "czestochowa", error));
        assertTrue(UserPreferences.getInstance().hasUser());
        assertEquals(email, UserPreferences.getInstance().getEmail());

        UserPreferences.getInstance().logout();
        // The wrong password must fail, leave no user, and report a non-empty message through
        // error.
        assertFalse(auth(null, email, "zle-haslo", error));
        assertFalse(UserPreferences.getInstance().hasUser());
        assertFalse(error.get().isEmpty());
    }

    @Test
    public void aVoteIsCountedAndTheRepeatRefused() {
        assertTrue(auth("Anna", "anna" + System.nanoTime() + "@example.com", "haslo", new AtomicReference<String>()));
        // Takes the first element of the first list whose Voting column is 2, so the target comes
        // from the shipped data instead of fixed ids.
        lists_elements element = MObjects.getListElements(
                Cache.getDaoSession().getListsDao().queryBuilder().where(listsDao.Properties.Voting.eq(2)).limit(1).unique().getId()).get(0);

        final AtomicBoolean done = new AtomicBoolean();
        final AtomicBoolean refused = new AtomicBoolean();
        MVotesCallback<MVotes> callback = new MVotesCallback<MVotes>() {
            @Override
            protected void onMSuccess(MVotes response) {
                done.set(true);
            }

            @Override
            protected void onVotedAlready() {
                refused.set(true);
            }
        };
        MConnection.get().postVote(element, callback);
        StandIn.await(done);
        assertFalse(refused.get());
        // After a counted vote, the local database must record that this user voted for the
        // element.
        assertTrue(UserDatabaseObjects.hasUserVotedForThis(UserPreferences.getInstance().getId(), element));

        // done is cleared so the second await waits for the second answer, and refused must then
        // be true.
        done.set(false);
        MConnection.get().postVote(element, callback);
        StandIn.await(done);
        assertTrue(refused.get());
    }

    @Test
    public void theEventsUpdateWritesRowsThatMObjectsReads() {
        int before = MObjects.getAllEvents().size();
        final AtomicReference<List<events>> updated = new AtomicReference<>();
        final AtomicBoolean done = new AtomicBoolean();
        MClient.get().updateDatabaseWithEvents(new MEventsCallback<MEventsWrapper>() {
            @Override
            protected void onUpdateEvents(List<events> eventList) {
                updated.set(eventList);
                done.set(true);
            }
        });
        StandIn.await(done);
        // The update must bring more events than the database had before, and MObjects must then
        // list exactly those returned rows.
        assertTrue(updated.get().size() > before);
        assertEquals(updated.get().size(), MObjects.getAllEvents().size());
    }

    @Test
    public void anInvalidTokenLogsTheUserOut() {
        User user = new User();
        user.id = 99;
        user.name = "Ktoś";
        user.token = "not-a-token";
        // The user is stored locally with a token the server does not know, so any authenticated
        // call is rejected.
        UserPreferences.getInstance().login(user);

        final AtomicBoolean done = new AtomicBoolean();
        MConnection.get().getQuestsSummary(new MBaseCallback<MQuestsSummary>() {
            @Override
            protected void onMSuccess(MQuestsSummary response) {
                done.set(true);
            }

            @Override
            public void onMError(String errorMsg) {
                done.set(true);
            }
        });
        StandIn.await(done);
        // Whichever callback ends the call, the rejected token must leave no signed-in user.
        assertFalse(UserPreferences.getInstance().hasUser());
    }
}
