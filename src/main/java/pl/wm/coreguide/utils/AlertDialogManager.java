package pl.wm.coreguide.utils;

import android.content.Context;

import pl.wm.mobilneapi.ui.managers.MAlertManager;

/**
 * The app's single progress dialog ("please wait"), on MAlertManager's dialogs.
 */
public class AlertDialogManager extends MAlertManager {

    /**
     * One shared instance, so that dismiss hides the dialog any screen showed.
     */
    private static final AlertDialogManager INSTANCE = new AlertDialogManager();

    public static AlertDialogManager get() {
        return INSTANCE;
    }

    /** Shows a progress dialog that the user cannot dismiss; replaces one already shown. */
    public void show(Context context, int title, int message) {
        showAlertSynchronize(context, title, message);
    }

    /**
     * Hides the dialog shown through show.
     */
    public void dismiss() {
        hide();
    }
}
