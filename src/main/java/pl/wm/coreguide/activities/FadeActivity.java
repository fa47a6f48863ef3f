package pl.wm.coreguide.activities;

import android.support.v7.app.AppCompatActivity;

import pl.wm.coreguide.R;

/**
 * Activity that fades out when it is closed.
 */
public class FadeActivity extends AppCompatActivity {

    @Override
    public void finish() {
        super.finish();
        // Must follow finish() so the transition applies to this close.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
