package pl.wm.coreguide;

import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.FacebookSdk;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.Configuration;
import pl.wm.mobilneapi.UserCache;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MBase;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;

/**
 * Application of a guide: opens the content and user databases, the preferences and the image loader at start.
 */
public abstract class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Application.onCreate runs before any activity, so every screen can use these singletons
        // without checking for them.
        Cache.initialize(new Configuration.Builder(this).create());
        UserCache.initialize(this);

        SettingsPreferences.initInstance(this);
        UserPreferences.initInstance(this);
        MDeviceSettings.initInstance(this);
        // Must come after MDeviceSettings.initInstance on the line above, since getInstance
        // returns the instance made there.
        MDeviceSettings.getInstance().setDeviceIdentifier(
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        WMImageConfiguration.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    /**
     * @return The app's main activity, opened by the notifications.
     */
    protected abstract Class<? extends BasicActivity> getAppIntentClass();

    /**
     * Called with a push message.
     * @param from Sender of the message.
     * @param data Content of the message.
     */
    public abstract void onMessage(String from, Bundle data);

    /**
     * @return Callback for requests whose answer the app does not need (e.g. confirming a push).
     */
    protected MBaseCallback<MBase> getCallback() {
        // Success and error are both ignored. Each call returns a new callback object.
        return new MBaseCallback<MBase>() {
            @Override
            protected void onMSuccess(MBase response) {
            }

            @Override
            public void onMError(String errorMsg) {
            }
        };
    }
}
