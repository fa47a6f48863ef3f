/*
 * Checks runtime permissions through ContextCompat and reports which of the requested ones are not
 * granted.
 */
package pl.wm.coreguide.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private PermissionUtils() {}

    public static boolean hasPermissions(Context context, String... permissions) {
        String[] missing = getMissingPermissions(context, permissions);
        // An empty or null request produces null, so asking for nothing counts as having every
        // permission.
        return (missing == null) || (missing.length == 0);
    }

    /**
     * Returns null for a null or empty argument. Otherwise it returns an array, possibly empty, of
     * the denied permissions in request order. Callers must handle both null and an empty array.
     */
    public static String[] getMissingPermissions(Context context, String... permissions) {
        String[] missingPermissions = null;

        if ((permissions == null) || (permissions.length == 0)) {
            missingPermissions = null;
        } else {
            List<String> missing = new ArrayList<>();
            boolean hasPermission;

            for (String permission: permissions) {
                hasPermission = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {
                    missing.add(permission);
                }
            }

            missingPermissions = new String[missing.size()];
            missingPermissions = missing.toArray(missingPermissions);
        }

        return missingPermissions;
    }

}
