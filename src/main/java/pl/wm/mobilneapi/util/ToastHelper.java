/*
 * Shows or builds toasts centred on screen, defaulting to long duration. showCenter displays the
 * toast at once and skips a null context. makeCenter returns the toast, or null for a null
 * context, and leaves showing it to the caller.
 */
package pl.wm.mobilneapi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Pomocnik ogólny Toast
 */
public class ToastHelper {

    public static void showCenter(Context context, int resource) {
        ToastHelper.showCenter(context, resource, true);
    }

    public static void showCenter(Context context, String message) {
        ToastHelper.showCenter(context, message, true);
    }

    public static void showCenter(Context context, int resource, boolean long_duration) {
        // The context must be non-null here, because getString is called before the null check in
        // the String overload.
        ToastHelper.showCenter(context, context.getString(resource), long_duration);
    }

    public static void showCenter(Context context, String text, boolean long_duration) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, long_duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static Toast makeCenter(Context context, int resource) {
        // Same precondition: getString runs before the null check.
        return ToastHelper.makeCenter(context, context.getString(resource));
    }

    public static Toast makeCenter(Context context, String message) {
        return ToastHelper.makeCenter(context, message, true);
    }

    @SuppressLint("ShowToast")
    public static Toast makeCenter(Context context, String text, boolean long_duration) {
        Toast toast = null;
        if (context != null) {
            toast = Toast.makeText(context, text, long_duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }
}
