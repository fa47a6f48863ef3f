/*
 * Shows a splash layout once per process, then forwards to the activity the subclass names, with a
 * fade. The next time a splash is created in the same process, it forwards at once without the
 * fade. A pending delayed launch is cancelled on destroy and replaced by an immediate launch on
 * back, so the target is started only once.
 */
package pl.wm.coreguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import pl.wm.coreguide.R;

public abstract class SplashActivity extends AppCompatActivity implements Runnable {

    private static final long DEFAULT_DELAY = 2000;
    /**
     * This flag is static, so it is shared by every instance and stays set for the rest of the
     * process.
     */
    protected static boolean sWasSplashShown = false;
    private Handler mHandler = new Handler();

    protected abstract Class<? extends Activity> getActivityClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If splash was shown once
        if(sWasSplashShown) {
            this.launchIntent(this.getActivityClass(), false);
        } else {
            setContentView(R.layout.activity_splash);
            // The activity itself is the Runnable; run() launches the target after getDelay(),
            // which is 2000 ms by default.
            mHandler.postDelayed(this, this.getDelay());
        }
    }

    @Override
    public void run() {
        this.launchIntent(this.getActivityClass(), true);
    }

    private void launchIntent(Class intentClass, boolean fadeIn) {
        Intent intent = new Intent(this, intentClass);
        startActivity(intent);

        if (fadeIn) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        // The flag is set on every launch path, so later splashes skip the layout and the delay.
        SplashActivity.sWasSplashShown = true;

        // finish removes the splash, so back from the target does not return to it.
        finish();
    }

    protected long getDelay() {
        return DEFAULT_DELAY;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps a destroyed splash from starting the target.
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }

    /**
     * For back key click
     */
    @Override
    public void onBackPressed() {
        // The callback is removed first so the delayed run cannot start a second copy of the
        // target.
        this.mHandler.removeCallbacks(this);
        this.launchIntent(this.getActivityClass(), true);
    }
}
