/*
 * Keeps device alarms in step with the user's favourite program entries. reschedule first cancels
 * an alarm slot for every stored program. Then, if alarm notifications are enabled in settings, it
 * sets one RTC_WAKEUP alarm per favourite; each alarm fires a set lead time before the entry
 * starts and launches ProgramNotifyService for it. Alarms are matched by position-based request
 * codes built in getPendingIntents, so cancelling and setting must use the same scheme.
 */
package pl.wm.coreguide.modules.events.program.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.modules.events.EventsUtils;
import pl.wm.database.events_program;
import pl.wm.mobilneapi.data.MObjects;

public class ProgramAlarmManager {

    /**
     * Eagerly created singleton shared by all callers.
     */
    private static final ProgramAlarmManager INSTANCE = new ProgramAlarmManager();

    public static ProgramAlarmManager get() {
        return INSTANCE;
    }

    public void reschedule(Context context) {
        cancelAllAlarms(context);

        SettingsPreferences.initBrodcastInstance(context);
        if (SettingsPreferences.getInstance().isAlarmNotificationEnable()) {
            List<events_program> programsList = EventsUtils.getFavouriteProgram();

            List<PendingIntent> pendingIntents = getPendingIntents(context, programsList);

            LinkedHashMap<String, Long> timeMap = EventsUtils.getHashMap(context, R.array.time_before_alarm);
            int index = SettingsPreferences.getInstance().getAlarmNotificationsTime();
            Long[] mapValues = timeMap.values().toArray(new Long[timeMap.values().size()]);
            // The stored setting is an index into the values of the time_before_alarm map and is
            // clamped to the last entry, e.g. index 5 with 3 entries picks entry 2.
            long advanceMs = mapValues[Math.min(index, mapValues.length - 1)];

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            long currentMs = System.currentTimeMillis();
            for(int i = 0; i < programsList.size(); i++) {
                events_program single = programsList.get(i);
                long alertTime = single.getTime_from().getTime() - advanceMs;
                // Alarms whose moment has already passed are skipped, e.g. a 10:00 start with a
                // 15-minute lead gives 9:45, so at 9:50 nothing is set for that entry.
                if(currentMs < alertTime) {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime, pendingIntents.get(i));
                }
            }
        }
    }

    private void cancelAllAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        List<PendingIntent> pendingIntents = getAllPendingIntents(context);
        for(PendingIntent intent : pendingIntents) {
            // Cancelling matches on request code and intent target, not extras, so every index
            // from 0 to the program count minus one is cleared whichever program last used it.
            try {
                alarmManager.cancel(intent);
            } catch (Exception e) { }
        }
    }

    private List<PendingIntent> getAllPendingIntents(Context context) {
        return getPendingIntents(context, MObjects.getAllEventProgram());
    }

    private List<PendingIntent> getPendingIntents(Context context, List<events_program> programsList) {
        List<PendingIntent> pendingIntents = new ArrayList<>();
        for(int i = 0; i < programsList.size(); i++) {
            // The request code is the list position, not the program id; FLAG_UPDATE_CURRENT
            // rewrites the stored id extra when a slot is reused for another program.
            PendingIntent pendingIntent = PendingIntent.getService(
                    context, i, ProgramNotifyService.getIntent(context, programsList.get(i).getId()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntents.add(pendingIntent);
        }

        return pendingIntents;
    }
}
