/*
 * Shows an incoming push message by reusing the library's receiver screen, adding an analytics
 * event on open, an X-shaped navigation icon that acts as back, and a styled toolbar title.
 */
package pl.wm.coreguide.modules.push;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.mobilneapi.network.gcm.GCMReceiverActivity;

public class GCMActivity extends GCMReceiverActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sent on every creation of the screen, including after a configuration change recreates
        // it.
        AnalyticsUtils.sendEvent(this, "push_open");
    }

    @Override
    protected void setupBackArrow() {
        setSupportActionBar(toolbar);

        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, ContextCompat.getColor(this, R.color.toolbar_menu_default), MaterialMenuDrawable.Stroke.THIN);
        // The X state marks this screen as one to close rather than a level to go up from.
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);

        toolbar.setNavigationIcon(materialMenu);
        // The X icon goes through onBackPressed, so closing it behaves exactly like the system
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void setToolbarTitle(String title) {
        // The support action bar is only present once setSupportActionBar has run in
        // setupBackArrow; without this check the title call would throw.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(ToolbarUtils.getToolbarSpan(GCMActivity.this, title, false, true));
        }
    }
}
