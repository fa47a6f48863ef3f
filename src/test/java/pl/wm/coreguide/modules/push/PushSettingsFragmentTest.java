/*
 * Drives the push-settings screen of the launched app under Robolectric and checks what leaving it
 * sends to a StandInServer and stores on the device. open() clicks the menu row whose action is
 * showPushSettings, drains the main looper and looks the fragment up by its tag. leave() presses
 * back and returns the newest push registration once the server's list has grown. The test changes
 * a category, the sound and the alarm advance, then checks the registration fields, the sound
 * preference and the next scheduled alarm. It then reopens the screen and turns push off.
 */
package pl.wm.coreguide.modules.push;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;

import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.localdatabase.favourites;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSettingsFragmentTest {

    /**
     * Set by the test before open() or leave() is called; both helpers use it.
     */
    private JGMainActivity activity;

    private PushSettingsFragment open() {
        // unique() expects exactly one menu row with this action.
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showPushSettings")).unique());
        // Runs the pending fragment transaction, so the lookup by tag finds the attached screen
        // rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        return (PushSettingsFragment) activity.getSupportFragmentManager().findFragmentByTag(PushSettingsFragment.TAG);
    }

    /** Leaves the screen (back to the home screen) and returns the registration the server got. */
    private Map<String, String> leave(StandInServer server) {
        // The count is taken before leaving, so the wait below only ends on a registration sent by
        // this exit. For example, on the second call before is 1 and the wait needs a second
        // entry.
        int before = server.getPushRegistrations().size();
        activity.onBackPressed();
        // The condition holds only once the server's list is longer than the count taken above.
        StandIn.await(() -> server.getPushRegistrations().size() > before);
        List<Map<String, String>> registrations = server.getPushRegistrations();
        // The last entry is the one this exit produced.
        return registrations.get(registrations.size() - 1);
    }

    @Test
    public void savingTheSettingsRegistersTheChosenCategoriesAndReschedulesTheAlarms() throws Exception {
        StandInServer server = StandIn.server();
        activity = AppStartTest.launch();
        // what CoreApplication reads from the device's ANDROID_ID at start (Robolectric's device has none)
        MDeviceSettings.getInstance().setDeviceIdentifier("jg-device-1");
        // A favourite of event program 1 gives the screen an event whose alarm it reschedules, and
        // the alarm assertion reads that program's start.
        UserCache.getDaoSession().getFavouritesDao().insert(new favourites(null, "events_program", 1L));

        PushSettingsFragment settings = open();
        // One row per push category known to the content data.
        assertEquals(MObjects.getPushCategories().size(), settings.mPushCategoriesRecyclerView.getAdapter().getItemCount());
        CheckBox second = settings.mPushCategoriesRecyclerView.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.checkbox);
        assertEquals("Wydarzenia i uroczystości", second.getText().toString());
        assertNotEquals("-", settings.mDbVerTextView.getText().toString());
        assertEquals("1.0", settings.mAppVerTextView.getText().toString());
        // After this toggle, the categories sent on leaving are expected to be 1,3,4.
        second.performClick();
        settings.mSoundCheckBox.performClick();
        // Position 2 is expected to mean one hour ahead: the alarm must fire at the programme
        // start minus 3600000 ms.
        settings.mAlarmAdvanceSpinner.setSelection(2);

        Map<String, String> registration = leave(server);
        assertEquals("1", registration.get("active"));
        assertEquals("1,3,4", registration.get("categories"));
        assertEquals("jg-device-1", registration.get("uid"));
        // The registration id must match the token InstanceID gives for the app's GCM sender id.
        assertEquals(InstanceID.getInstance(Cache.getContext()).getToken(activity.getString(R.string.m_gcm_sender_id), "GCM"),
                registration.get("registrationId"));
        assertFalse(SettingsPreferences.getInstance().isSoundEnabled());
        long programmeStart = MObjects.getEventProgram(1).getTime_from().getTime();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // For example, a programme starting at T ms gives an alarm at T − 3600000, one hour
        // earlier.
        assertEquals(programmeStart - 3600000, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // Reopening and flipping the master switch makes the next exit register with active set to
        // "0".
        open().mPushSwitch.performClick();
        assertEquals("0", leave(server).get("active"));
    }
}
