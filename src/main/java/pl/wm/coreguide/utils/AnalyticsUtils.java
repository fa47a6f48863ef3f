package pl.wm.coreguide.utils;

import android.content.Context;
import android.util.Log;

/**
 * Records user events. There is no analytics service in this app: events are only logged.
 */
public final class AnalyticsUtils {

    private static final String TAG = "AnalyticsUtils";

    private AnalyticsUtils() {
    }

    public static void sendEvent(Context context, String event) {
        // The event is written to the log at info level under TAG.
        Log.i(TAG, "event: " + event);
    }
}
