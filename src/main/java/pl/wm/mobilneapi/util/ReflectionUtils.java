/*
 * Reads one application meta-data entry from the manifest as text.
 */
package pl.wm.mobilneapi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Value of the application's meta-data of that name in the manifest, or null.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // Meta-data values may be numbers or booleans, so String.valueOf turns, e.g., 5
                // into "5"; a missing entry gives null.
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and null is returned.
            Log.e("No meta-data " + name);
        }
        return null;
    }
}
