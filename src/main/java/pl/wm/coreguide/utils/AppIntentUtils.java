package pl.wm.coreguide.utils;

import android.content.Intent;

/**
 * Puts into an intent what the app should open: a module (1 object, 2 event, 3 list element) and the id of its item.
 * BasicActivity reads them back under the same keys.
 */
public final class AppIntentUtils {

    public static final String MODULE = "AppIntentUtils.MODULE";
    public static final String ID = "AppIntentUtils.ID";

    private AppIntentUtils() {
    }

    public static void imbueIntent(Intent intent, int module, long id) {
        // The module is stored as an int and the id as a long. Readers must use the matching
        // getIntExtra and getLongExtra.
        intent.putExtra(MODULE, module);
        intent.putExtra(ID, id);
    }
}
