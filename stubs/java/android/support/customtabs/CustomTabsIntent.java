/*
 * Stand-in for the support library's CustomTabsIntent (com.android.support:customtabs), of which no version is
 * served here: builds an ACTION_VIEW intent carrying the Custom Tabs extras (toolbar colour, exit animations) and
 * opens the URL with it, using the start animations. Only what the app and facebook-common call is here.
 */
package android.support.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;

public final class CustomTabsIntent {

    /* Extra names of the Custom Tabs protocol, read by browsers that support it. */
    private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private static final String EXTRA_EXIT_ANIMATION_BUNDLE = "android.support.customtabs.extra.EXIT_ANIMATION_BUNDLE";

    /** The intent that opens the page (facebook-common sets its package and flags before launchUrl). */
    public final Intent intent;
    private final Bundle mStartAnimationBundle;

    private CustomTabsIntent(Intent intent, Bundle startAnimationBundle) {
        this.intent = intent;
        mStartAnimationBundle = startAnimationBundle;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        // This stub adds NEW_TASK for a non-Activity context. The support library's launchUrl
        // starts the intent with only the flags already set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ContextCompat.startActivity(context, intent, mStartAnimationBundle);
    }

    public static final class Builder {
        private final Intent mIntent = new Intent(Intent.ACTION_VIEW);
        private Bundle mStartAnimationBundle;

        public Builder() {
            // a session extra, even without a session, is what marks the intent as a Custom Tab
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_SESSION, null);
            mIntent.putExtras(extras);
        }

        public Builder setToolbarColor(int color) {
            mIntent.putExtra(EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder setStartAnimations(Context context, int enterResId, int exitResId) {
            mStartAnimationBundle = ActivityOptionsCompat.makeCustomAnimation(context, enterResId, exitResId).toBundle();
            return this;
        }

        public Builder setExitAnimations(Context context, int enterResId, int exitResId) {
            Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(context, enterResId, exitResId).toBundle();
            mIntent.putExtra(EXTRA_EXIT_ANIMATION_BUNDLE, bundle);
            return this;
        }

        public CustomTabsIntent build() {
            return new CustomTabsIntent(mIntent, mStartAnimationBundle);
        }
    }
}
