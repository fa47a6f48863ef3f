/*
 * Connects the wakeful-service alarm hooks to ProgramNotifyService: queued work goes to that
 * service, and the maximum alarm age is seven days.
 */
package pl.wm.coreguide.modules.events.program.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.commonsware.cwac.wakeful.WakefulIntentService;

import java.util.concurrent.TimeUnit;

public class ProgramAlarmListener implements WakefulIntentService.AlarmListener {

    @Override
    public void sendWakefulWork(Context context) {
        WakefulIntentService.sendWakefulWork(context, ProgramNotifyService.class);
    }

    @Override
    public long getMaxAge(Context context) {
        return TimeUnit.DAYS.toMillis(7);
    }

    /**
     * No alarms are set here; each program's alarm is set by ProgramAlarmManager.reschedule.
     */
    @Override
    public void scheduleAlarms(AlarmManager manager, PendingIntent pendingIntent, Context context) { }
}
