/*
 * Robolectric tests of programme-item alarms. Marking upcoming items as favourites, through the
 * list or through UserDatabaseObjects, should leave one RTC_WAKEUP alarm per item, set at its
 * start time minus the lead time chosen on the settings screen. Each test starts on fresh
 * databases and disposes both caches afterwards. scheduled() reads the alarms back from the shadow
 * AlarmManager as "id @ date" strings, and at() builds the expected strings, so one list
 * comparison checks both which items have alarms and when they fire. The first test also fires the
 * alarm, runs ProgramNotifyService by hand and follows the notification's tap back into the main
 * activity.
 */
package pl.wm.coreguide.modules.events.program.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.events.EventsTest;
import pl.wm.coreguide.modules.events.program.ProgramDetailsFragment;
import pl.wm.database.events_program;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.wm.coreguide.modules.events.EventsTest.choose;
import static pl.wm.coreguide.modules.events.EventsTest.idle;
import static pl.wm.coreguide.modules.events.EventsTest.list;
import static pl.wm.coreguide.modules.events.EventsTest.menu;
import static pl.wm.coreguide.modules.events.EventsTest.row;
import static pl.wm.coreguide.modules.events.EventsTest.subtitle;
import static pl.wm.coreguide.modules.events.EventsTest.top;

@RunWith(RobolectricTestRunner.class)
public class ProgramAlarmTest {

    /**
     * One minute in milliseconds, the unit the lead times below are written in; 15 * MINUTE is
     * 900000 ms.
     */
    private static final long MINUTE = 60000L;

    /**
     * The Robolectric application, read again in each setUp and used to reach system services.
     */
    private Context app;

    @Before
    public void setUp() {
        // Favourites and programme rows written by one test must not reach the next, so each test
        // starts on fresh databases.
        EventsTest.freshDatabases();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Disposing both caches closes them, so the next setUp opens the fresh copies.
        Cache.dispose();
        UserCache.dispose();
    }

    private ShadowAlarmManager alarms() {
        // The shadow records every alarm set through the real AlarmManager during the test.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Each set alarm as "programme item id @ time". */
    private List<String> scheduled() {
        List<String> result = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // The item id is read back from the intent saved in the alarm's PendingIntent. A
            // missing extra gives -1, which then shows as "-1 @ ..." and fails the comparison.
            long id = shadowOf(alarm.operation).getSavedIntent().getLongExtra("ProgramNotifyService.EVENT_PROGRAM_ID", -1);
            // Date.toString prints whole seconds, so two trigger times in the same second print
            // the same.
            result.add(id + " @ " + new Date(alarm.triggerAtTime));
        }
        return result;
    }

    private static String at(long itemId, long leadMs) {
        // For example, at(2, 15 * MINUTE) is item 2 at its time_from minus 900000 ms, printed in
        // the same format scheduled() uses.
        return itemId + " @ " + new Date(MObjects.getEventProgram(itemId).getTime_from().getTime() - leadMs);
    }

    /** The settings screen: its lead time, or its alarm switch; leaving it applies them. */
    private static void settings(JGMainActivity activity, int leadTime, boolean toggleAlarms) {
        // Opens the settings screen through its menu action and idles so the fragment transaction
        // completes before its views are read.
        activity.clickMain(menu("showPushSettings", ""));
        idle();
        ((Spinner) top(activity).getView().findViewById(R.id.intervalSpinner)).setSelection(leadTime);
        if (toggleAlarms) {
            // A click flips the switch, so two calls with toggleAlarms set turn alarms off and
            // then on again.
            top(activity).getView().findViewById(R.id.alarmSwitch).performClick();
        }
        // Leaving for the favourites screen is what applies the settings, so the alarm list is
        // checked only after this step.
        activity.clickMain(menu("showEventsFavourite", ""));
        idle();
    }

    @Test
    public void aFavouritesAlarmIsSetTheLeadTimeBeforeItAndItsNotificationOpensTheItem() throws Exception {
        JGMainActivity activity = AppStartTest.launch();
        activity.clickMain(menu("showEventsTop", ""));
        // Switches to the event at position 1 through the change-event toolbar action. Row 1 of
        // its programme is item 2, as the expected alarm shows.
        choose(activity, R.string.toolbar_action_change_event, 1);
        row(list(top(activity)), 1).findViewById(R.id.favourite).performClick();
        // 15 minutes before, the first lead time of the settings
        assertEquals(Arrays.asList(at(2, 15 * MINUTE)), scheduled());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // RTC_WAKEUP means a wall-clock trigger that wakes the device.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);

        // it goes off: the service is started, and a notice of an unknown item before it is passed over
        alarm.operation.send();
        Intent work; // the app's own service: the Facebook SDK may have started Play services' one before it
        // Started-service intents are taken in order, and those without a component are dropped
        // until the app's explicit one comes up.
        do {
            work = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (work.getComponent() == null);
        // Robolectric does not run started services, so the service is created and its
        // onStartCommand is called directly.
        ProgramNotifyService service = Robolectric.buildService(ProgramNotifyService.class).create().get();
        // Id 999 matches no programme item. Only one notification exists afterwards, so this start
        // posts nothing.
        service.onStartCommand(ProgramNotifyService.getIntent(app, 999), 0, 1);
        service.onStartCommand(work, 0, 2);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls for up to 500 × 10 ms = 5 s and stops as soon as a notification exists.
        for (int i = 0; i < 500 && notifications.size() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, notifications.size());
        // The notification id is the item id, 2.
        Notification notification = notifications.getNotification(2);
        events_program item = MObjects.getEventProgram(2);
        assertEquals("Suma odpustowa na Szczycie", shadowOf(notification).getContentTitle().toString());
        // The expected text comes from the item's own time string, so no clock time is hard-coded.
        assertEquals(item.getTimeString(true, item.isToday()), shadowOf(notification).getContentText().toString());
        // Notifications on Android O and later need a registered channel, so the channel named by
        // the notification must exist.
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(notification.getChannelId()));

        // its tap opens the item in the app
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(JGMainActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // setup() takes the activity built from the tap intent through create, start and resume,
        // as a real tap would.
        ActivityController<JGMainActivity> opened = Robolectric.buildActivity(JGMainActivity.class, tap).setup();
        idle();
        assertTrue(top(opened.get()) instanceof ProgramDetailsFragment);
        assertEquals("Suma odpustowa na Szczycie", subtitle(opened.get()));
        // The extra activity is torn down so it doesn't outlive the test.
        opened.pause().stop().destroy();
    }

    @Test
    public void alarmsFollowTheLeadTimeTheSwitchAndTheFavourites() {
        JGMainActivity activity = AppStartTest.launch();
        // Favourites 2 and 5 are written straight to the user database, without the UI.
        UserDatabaseObjects.setFavourite(true, "events_program", 2);
        UserDatabaseObjects.setFavourite(true, "events_program", 5);
        // an item already begun gets none
        Cache.getDaoSession().getEvents_programDao().insert(new events_program(30L, 1L, null, null,
                new Date(System.currentTimeMillis() - 5 * MINUTE), new Date(System.currentTimeMillis() + 60 * MINUTE),
                null, null, "begun", null, 1));
        UserDatabaseObjects.setFavourite(true, "events_program", 30);

        // Position 2 gives 60 minutes, so both alarms fall at time_from minus 3600000 ms.
        settings(activity, 2, false);
        assertEquals(Arrays.asList(at(2, 60 * MINUTE), at(5, 60 * MINUTE)), scheduled());

        // taken off in my programme (after the begun one)
        row(list(top(activity)), 1).findViewById(R.id.favourite).performClick();
        assertEquals(Arrays.asList(at(5, 60 * MINUTE)), scheduled());

        // Turning the switch off cancels every alarm, whatever lead position is chosen.
        settings(activity, 4, true);
        assertEquals(new ArrayList<String>(), scheduled());

        // switched on again, with a stored lead time past the list's end: the longest
        settings(activity, 4, true);
        // Position 9 is past the spinner's entries. The expected 1440 minutes (one day) shows such
        // a value is read as the longest lead.
        pl.wm.coreguide.data.SettingsPreferences.getInstance().setAlarmNotificationsTime(9);
        // Applies the stored settings directly, without passing through the settings screen.
        ProgramAlarmManager.get().reschedule(app);
        assertEquals(Arrays.asList(at(5, 1440 * MINUTE)), scheduled());
    }
}
