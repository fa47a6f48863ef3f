/*
 * Static helpers that turn a valid GCMMessage into a system notification which opens an activity
 * with the message and layout id as extras, and that check whether an intent carries such a
 * message. Null or invalid messages are dropped without any notification.
 */
package pl.wm.mobilneapi.network.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

public class MNotificationManager {

    private MNotificationManager() {
    }

    /**
     * Uses GCMReceiverActivity as the target activity.
     */
    public static void showNotification(GCMMessage notification, Context context,
                                        int layout_id, int colorPrimary, int smallIcon,
                                        int largeIcon, int defaults) {
        showNotification(notification, context,
                layout_id, colorPrimary, smallIcon,
                largeIcon, defaults,
                GCMReceiverActivity.class);
    }

    /**
     * colorPrimary is a color resource and largeIcon a drawable resource, both resolved from
     * context; defaults is passed to setDefaults as the notification defaults flags.
     */
    public static void showNotification(GCMMessage notification, Context context,
                                        int layout_id, int colorPrimary, int smallIcon,
                                        int largeIcon, int defaults,
                                        Class<? extends Activity> activity) {
        if (notification == null) return;
        if (!notification.isValid()) return;

        String messageText = notification.getMessage();

        Intent receiverIntent = new Intent(context, activity);
        receiverIntent.putExtra(GCMMessage.TAG, notification);
        receiverIntent.putExtra(GCMReceiverActivity.KEY_LAYOUT, layout_id);

        // The message id is both request code and notification id; with FLAG_UPDATE_CURRENT, a
        // later push with the same id, or any two without id since both give 0, replaces the
        // earlier notification and its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notification.getId(),
                receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setColor(ContextCompat.getColor(context, colorPrimary))
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
                .setAutoCancel(true)
                .setContentTitle(notification.getTitle())
                .setDefaults(defaults)
                .setContentIntent(contentIntent);

        // Without message text the notification shows only its title; BigTextStyle lets long text
        // expand.
        if (messageText != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(messageText));

            notificationBuilder.setContentText(messageText);
        }
        Notification newNotification = notificationBuilder.build();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notification.getId(), newNotification);
    }

    /**
     * False for a null intent, a missing extra or one of another type, or a message that fails
     * isValid.
     */
    public static boolean isPushNotification(Intent intent) {
        boolean isPush = false;
        if (intent != null) {
            GCMMessage message;

            Parcelable parcelable = intent.getParcelableExtra(GCMMessage.TAG);
            if (parcelable != null && parcelable instanceof GCMMessage) {
                message = (GCMMessage) parcelable;
                isPush = message.isValid();
            }
        }
        return isPush;
    }

}
