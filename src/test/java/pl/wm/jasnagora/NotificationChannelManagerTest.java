/*
 * Feeds push messages to the app the way the device would. A RECEIVE intent is resolved against
 * the manifest to find the listener service, which is created and started, and the notification it
 * posts is read back from the shadow NotificationManager. The tests check the shown title and
 * text, the channel, the commit sent back to the server, and where a tap leads for each message
 * type. They also check that invalid messages post nothing.
 */
package pl.wm.jasnagora;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.push.GCMActivity;
import pl.wm.coreguide.utils.AppIntentUtils;
import pl.wm.mobilneapi.StandIn;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages as the push service delivers them: the RECEIVE intent to the manifest's listener service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationChannelManagerTest {

    private StandInServer server;
    private JGApplication app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // The server answers the app's requests during these tests; StandIn.server() starts it
        // once per JVM and returns the same instance afterwards.
        server = StandIn.server();
        app = (JGApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("unchecked")
    private Notification push(String id, String type, String relatedId, String title, String message) throws Exception {
        // The push type, related_id, title and message all travel as plain string extras; a null
        // extra stands for a field the push leaves out.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "push-service").putExtra("id", id).putExtra("type", type)
                .putExtra("related_id", relatedId).putExtra("title", title).putExtra("message", message);
        // The service class is looked up from the manifest rather than named directly, so the test
        // follows whatever listener the app registers for RECEIVE.
        String listener = app.getPackageManager().resolveService(receive, 0).serviceInfo.name;
        Robolectric.buildService((Class<? extends Service>) Class.forName(listener), receive).create().startCommand(0, 1);
        // The notification is expected under the push id parsed as an int, so ids must be numeric.
        // The method returns null when nothing was posted under that id.
        return shadowOf(notifications).getNotification(Integer.parseInt(id));
    }

    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushAboutAnEventIsShownCommittedAndOpensTheEvent() throws Exception {
        // Launches the app first so the content database and main screen exist before the push
        // arrives.
        AppStartTest.launch();

        Notification shown = push("4101", "event", "2", "Uroczystość za trzy dni", null);
        assertEquals("Uroczystość za trzy dni", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        // Runs the looper until the server has recorded a commit carrying this push id. await
        // fails after about ten seconds without one.
        StandIn.await(() -> server.getPushCommits().stream().anyMatch(c -> "4101".equals(c.get("id"))));

        // Building the main activity from the tap intent, then idling the looper, lets it open the
        // event screen the intent names.
        JGMainActivity opened = Robolectric.buildActivity(JGMainActivity.class, tap(shown)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EventsPagerFragment event = (EventsPagerFragment) opened.getSupportFragmentManager()
                .findFragmentByTag(EventsPagerFragment.class.getSimpleName());
        assertEquals("Uroczystość NMP Częstochowskiej", event.getTitle());
    }

    @Test
    public void theTapOpensTheMessageOrTheObjectOrTheListElementAndInvalidPushesAreNotShown() throws Exception {
        // With no type, the push opens the plain message screen, which shows the title and message
        // from the extras.
        Notification shown = push("4201", null, null, "Zmiana godzin", "Apel dziś o 21:30.");
        assertEquals("Apel dziś o 21:30.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent message = tap(shown);
        assertEquals(GCMActivity.class.getName(), message.getComponent().getClassName());
        GCMActivity screen = Robolectric.buildActivity(GCMActivity.class, message).setup().get();
        assertEquals("Zmiana godzin", ((TextView) screen.findViewById(R.id.titleMessage)).getText().toString());
        assertEquals("Apel dziś o 21:30.", ((TextView) screen.findViewById(R.id.descriptionMessage)).getText().toString());

        Intent object = tap(push("4202", "object", "2", "Kaplica", null));
        assertEquals(JGMainActivity.class.getName(), object.getComponent().getClassName());
        // For an object push, the module code and the related id both ride on the main-activity
        // intent as AppIntentUtils extras.
        assertEquals(1, object.getIntExtra(AppIntentUtils.MODULE, 0));
        assertEquals(2L, object.getLongExtra(AppIntentUtils.ID, 0));
        Intent element = tap(push("4203", "list-element", "1", "Skarbiec", null));
        assertEquals(3, element.getIntExtra(AppIntentUtils.MODULE, 0));
        assertEquals(1L, element.getLongExtra(AppIntentUtils.ID, 0));

        // Each of these posts nothing: an event id missing from the database, a missing title, and
        // a missing message.
        assertNull(push("4204", "event", "999", "Nie ma takiego wydarzenia", null));
        assertNull(push("4205", null, null, null, "Bez tytułu"));
        assertNull(push("4206", null, null, "Bez treści", null));
    }
}
