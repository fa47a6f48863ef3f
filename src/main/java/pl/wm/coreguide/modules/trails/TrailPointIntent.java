/*
 * Marks an Intent as a request to show one trail point, storing the point's id as a long extra
 * under a fixed key.
 */
package pl.wm.coreguide.modules.trails;

import android.content.Intent;

public class TrailPointIntent {

    public static final String ACTION_SHOW_TRAIL_POINT = "ACTION_SHOW_TRAIL_POINT";
    public static final String PARAM_TRAIL_POINT_ID = "TRAIL_POINT_ID";

    public static void imbueIntent(Intent intent, long trailPointId) {
        intent.setAction(ACTION_SHOW_TRAIL_POINT);
        intent.putExtra(PARAM_TRAIL_POINT_ID, trailPointId);
    }
}
