/*
 * Shows the login fragment alone in its own activity, opened through the static start method. An
 * Intent cannot carry the callback, so start parks it in a static field and onCreate hands it to
 * the fragment, on the first creation only, then clears the field. setupToolbar builds the toolbar
 * with an X icon that acts as back.
 */
package pl.wm.coreguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.balysv.materialmenu.MaterialMenuDrawable;

import pl.wm.coreguide.activities.FadeActivity;
import pl.wm.coreguide.modules.login.LoginCompletedCallback;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.ToolbarUtils;

/**
 * The login screen (LoginFragment) on its own, for a job that needs a signed-in user. It closes itself
 * once the user has signed in (LoginFragment presses back), then the callback, if any, is called.
 */
public class SOLoginActivity extends FadeActivity {

    // handed over to the LoginFragment of the activity being started
    private static LoginCompletedCallback sCallback;

    /**
     * Replaces any callback left by an earlier start that never reached onCreate, so only the
     * latest caller's callback is passed on.
     */
    public static void start(Context context, LoginCompletedCallback callback) {
        sCallback = callback;
        context.startActivity(new Intent(context, SOLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_login);
        setupToolbar();

        // After a restore the fragment manager brings the login fragment back itself. Adding it
        // here again would stack a second login screen, and the static callback is already cleared
        // by then.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LoginFragment.newInstance(getString(R.string.toolbar_login), null, sCallback),
                            LoginFragment.TAG)
                    .commit();
            // Cleared so the activity no longer holds the caller's callback, and a later start
            // with no callback does not reuse it.
            sCallback = null;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // false asks CoreUtils for the opaque toolbar colour, since this screen has no content
        // under its toolbar.
        toolbar.setBackgroundColor(ContextCompat.getColor(this, CoreUtils.getToolbarColorRes(false)));

        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this,
                ContextCompat.getColor(this, CoreUtils.getToolbarMenuColorRes(false)), MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as the hardware back key, so the X closes the screen the same way.
                onBackPressed();
            }
        });
        toolbar.setTitle(ToolbarUtils.getToolbarSpan(this, getString(R.string.toolbar_login), false, true));
    }
}
