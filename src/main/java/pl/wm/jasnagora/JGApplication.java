/*
 * Names JGMainActivity as the app's main screen and handles each incoming push. The message is
 * wrapped, handed to NotificationChannelManager with this app's layout, colours, icons and
 * notification defaults, and then reported to the server by its id through MConnection.
 */
package pl.wm.jasnagora;

import android.os.Bundle;

import pl.wm.coreguide.CoreApplication;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.modules.push.GCMActivity;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.gcm.GCMMessage;

public class JGApplication extends CoreApplication {

    @Override
    protected Class<? extends BasicActivity> getAppIntentClass ()
    {
        return JGMainActivity.class;
    }

    @Override
    public void onMessage(String from, Bundle data) {
        GCMMessage message = new GCMMessage(data);
        NotificationChannelManager.showNotification(
                message,
                getApplicationContext(),
                R.layout.activity_gcm,
                R.color.notification_color_theme,
                R.drawable.ic_small,
                R.mipmap.ic_launcher,
                SettingsPreferences.getInstance().getNotificationDefaults(),
                GCMActivity.class,
                getAppIntentClass());
        // The push is reported even when showNotification skipped an invalid message, because that
        // method returns nothing and only guards its own work.
        MConnection.get().commitPush(
                message.getId()
                , getCallback()
        );
    }
}
