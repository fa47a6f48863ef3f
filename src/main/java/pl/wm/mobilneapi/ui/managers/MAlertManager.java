/*
 * Shows Material-style pop-up dialogs through one shared instance that keeps at most one dialog
 * open. Every show method first dismisses the previous dialog, then builds a new one only when a
 * context is given. hide and destroy both just dismiss the current dialog, and they are the only
 * way to close the progress dialog, which the user cannot cancel.
 */
package pl.wm.mobilneapi.ui.managers;

import android.content.Context;
import android.graphics.Color;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Manager Alertów, umożliwia wyświetlnie okienka pop-up
 */
public class MAlertManager {

    /**
     * Created eagerly at class load, so get never returns null.
     */
    private static MAlertManager instance = new MAlertManager();

    public static MAlertManager get() {
        return instance;
    }


    /**
     * Dialog
     */
    private MaterialDialog dialog;

    /**
     * With no open dialog this only resets the field.
     */
    private void clear() {
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
    }

    public void showAlert(Context context, int title, int message, int positiveText) {
        // With a null context the old dialog is still dismissed and nothing new is shown, leaving
        // dialog null.
        clear();
        if (context != null) {
            dialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .show();
        }
    }

    public void showAlert(Context context, int title, int message, int positiveText, int negativeText, MaterialDialog.ButtonCallback callback) {
        clear();
        if (context != null) {
            dialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .negativeText(negativeText).negativeColor(Color.GRAY)
                    .callback(callback)
                    .show();
        }
    }

    public void showAlert(Context context, int title, String message, int positiveText) {
        clear();
        if (context != null) {
            dialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .positiveText(positiveText)
                    .show();
        }
    }

    /**
     * Shows an indeterminate progress spinner that the user cannot cancel, so it stays until hide,
     * destroy or another show call.
     */
    public void showAlertSynchronize(Context context, int title, int message) {
        clear();
        if (context != null) {
            dialog = new MaterialDialog.Builder(context)
                    .title(title)
                    .content(message)
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }
    }

    public void hide() {
        clear();
    }

    public void destroy() {
        clear();
    }
}
