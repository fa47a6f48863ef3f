/*
 * Splash screen that names JGMainActivity as the activity to open next.
 */
package pl.wm.jasnagora;

import android.app.Activity;

import pl.wm.coreguide.activities.SplashActivity;

public class JGSplashActivity extends SplashActivity {

    @Override
    protected Class<? extends Activity> getActivityClass() {
        return JGMainActivity.class;
    }
}
