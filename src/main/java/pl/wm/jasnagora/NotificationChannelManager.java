/*
 * Turns a push message into a system notification. The tap target depends on the message type: an
 * undefined type opens the push activity with the message and layout attached, and any other type
 * opens the main activity aimed at a related item. On Android O and later it first registers a
 * high-importance channel. It then builds the notification and posts it under the message id.
 */
package pl.wm.jasnagora;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.utils.AppIntentUtils;
import pl.wm.mobilneapi.network.gcm.GCMMessage;
import pl.wm.mobilneapi.network.gcm.GCMReceiverActivity;

public class NotificationChannelManager {

    private static final String BASE_ID = "_NOTIFICATION_CHANNEL";
    /**
     * All notifications share this single channel id, so registering it again on each message
     * reuses one channel rather than adding new ones.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "JASNA_GORA"+BASE_ID;

    private NotificationChannelManager() {
        //private constructor
    }

    /**
     * Does nothing when the message is null or invalid. defaultSound is passed to setDefaults as a
     * NotificationCompat defaults bit mask.
     */
    public static void showNotification(
            GCMMessage message
            , Context context
            , int layoutId
            , int notificationColorId
            , int smallIconId
            , int largeIconId
            , int defaultSound
            , Class<? extends Activity> pushClassName
            , Class<? extends BasicActivity> basicClassName
    ) {
        //if notification is valid, create NotificationChannel and show notification
        if(message != null && message.isValid()) {
            //next intent will be launch when user click on notification
            String messageText = message.getMessage();
            Intent pushIntent;

            // The push activity receives the whole message and the layout resource to display it
            // with.
            if(message.getMessageType() == GCMMessage.Type.UNDEFINED)
            {
                pushIntent = new Intent(context, pushClassName);
                pushIntent.putExtra(GCMMessage.TAG , message);
                pushIntent.putExtra(GCMReceiverActivity.KEY_LAYOUT , layoutId);
            }else {
                // A type other than the three in the switch leaves this intent with no module
                // extras.
                pushIntent = new Intent(context, basicClassName);
                // module codes: 1 = object, 2 = event, 3 = list element
                switch (message.getMessageType()) {
                    case OBJECT:
                        AppIntentUtils.imbueIntent(pushIntent, 1, message.getRelatedId());
                        break;
                    case EVENT:
                        AppIntentUtils.imbueIntent(pushIntent, 2, message.getRelatedId());
                        break;
                    case LIST_ELEMENT:
                        AppIntentUtils.imbueIntent(pushIntent, 3, message.getRelatedId());
                        break;
                }
            }
            // The message id serves as the request code, so each id gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes the extras when the same id arrives again: two pushes
            // both with id 7 share one intent that holds the newer message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getId(),
                    pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The same default sound is set on the channel for O and later and on the builder for
            // older versions, where channels do not exist.
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // create NotificationChannel for OREO
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes coreGuideAudioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                // The app's visible label serves as both the channel name and its description.
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());

                // Create the NotificationChannel
                NotificationChannel notificationChannel = new NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        name,
                        NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.setDescription(name.toString());
                notificationChannel.enableLights(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setLightColor(ContextCompat.getColor(context, notificationColorId));
                // Timings in milliseconds, alternating off and on: no delay, vibrate 1000, pause
                // 500, vibrate 1000.
                notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                notificationChannel.enableVibration(true);
                notificationChannel.setSound(soundUri , coreGuideAudioAttributes);

                // Skips channel registration when the service lookup returned null.
                if(nm != null)
                    nm.createNotificationChannel(notificationChannel);
            }

            // The channel id matters only on O and later. The colour is resolved from its resource
            // id, and the large icon is decoded to a bitmap on every call.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setColor(ContextCompat.getColor(context, notificationColorId ) )
                    .setSmallIcon(smallIconId)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId))
                    .setAutoCancel(true)
                    .setContentTitle(message.getTitle())
                    .setContentText(messageText)
                    .setDefaults(defaultSound)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent);

            try {
                // Because it is posted under the message id, a later push with the same id
                // replaces this notification instead of adding a second one.
                nm.notify(message.getId(), notificationBuilder.build());
            }catch (Exception e) {
                e.getLocalizedMessage();
            }
        }
    }
}
