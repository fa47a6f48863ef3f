/*
 * Turns a fired alarm into a notification for one program entry. The alarm's intent, built by
 * getIntent, carries the entry id. On delivery the wakeful base class calls doWakefulWork, which
 * looks the entry up and, if it exists, posts a notification that opens the entry's deep link when
 * tapped. On API 26 and later the notification channel is created the first time it is needed.
 */
package pl.wm.coreguide.modules.events.program.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.commonsware.cwac.wakeful.WakefulIntentService;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.utils.DeepLinkUtils;
import pl.wm.database.events_program;
import pl.wm.mobilneapi.data.MObjects;

public class ProgramNotifyService extends WakefulIntentService {

    private static final String TAG = ProgramNotifyService.class.getSimpleName();
    /**
     * The extra key and the channel id both come from the class's simple name, so renaming the
     * class changes both.
     */
    private static final String EVENT_PROGRAM_ID = TAG + ".EVENT_PROGRAM_ID";
    private static final String CHANNEL_ID = TAG + ".CHANNEL";

    public static Intent getIntent(Context context, long eventProgramId) {
        Intent serviceIntent = new Intent(context, ProgramNotifyService.class);
        serviceIntent.putExtra(EVENT_PROGRAM_ID, eventProgramId);

        return serviceIntent;
    }

    public ProgramNotifyService() {
        // The name goes to the IntentService base, which uses it to name its worker thread.
        super(TAG);
    }

    @Override
    protected void doWakefulWork(Intent intent) {
        notifyEventProgram(intent);
    }

    private void notifyEventProgram(Intent intent) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A missing extra yields -1, which is still passed to the lookup; a null result means no
        // notification is posted.
        Long eventProgramId = intent.getLongExtra(EVENT_PROGRAM_ID, -1L);
        events_program program = MObjects.getEventProgram(eventProgramId);
        if(program != null) {
            Intent activityIntent = DeepLinkUtils.getIntent(
                    DeepLinkUtils.getEventProgramUrl(this, eventProgramId.longValue()));
            // The entry id, cut to an int, is the request code, so each entry gets its own
            // PendingIntent; FLAG_CANCEL_CURRENT drops any earlier one so the new deep link is
            // used.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    this, eventProgramId.intValue(), activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // The channel is created only when it is not yet registered; older platforms have no
            // channels, and the compat builder ignores the id there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                        CHANNEL_ID, getString(R.string.label_event_alarm), NotificationManager.IMPORTANCE_DEFAULT));
            }

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setColor(ContextCompat.getColor(this, R.color.toolbar_color))
                            .setSmallIcon(R.drawable.ic_small)
                            .setLargeIcon(
                                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setContentTitle(program.getName())
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(program.getName()))
                            .setContentText(program.getTimeString(true, program.isToday()))
                            .setDefaults(SettingsPreferences.getInstance().getNotificationDefaults());
            mBuilder.setContentIntent(contentIntent);

            Notification notification = mBuilder.build();
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Using the entry id as the notification id means a later alarm for the same entry
            // replaces the earlier notification instead of adding a second one.
            notificationManager.notify(eventProgramId.intValue(), notification);
        }
    }
}
