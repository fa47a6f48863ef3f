package pl.wm.mobilneapi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CustomHeaderConfiguration klasa inicjalizacyjna z listą parametrów zapisywanych
 * w nagłówku zapytań
 */
public class CustomHeaderConfiguration {

    /**
     * Shared by the whole process. Items stay here until dispose clears them.
     */
    private static List<HeaderItem> headerItemList = new ArrayList<>();

    private static Context sContext;
    private static boolean sIsInitialized = false;

    private CustomHeaderConfiguration(){ }

    /**
     * Initializes the header configuration class with projects specific
     * header items
     *
     * @param context Context to be used
     */
    public static synchronized void initialize(Context context) {
        // Runs only once. Later calls return without touching the list until dispose resets the
        // flag.
        if (!sIsInitialized) {
            sContext = context;

            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The versionCode is stored as text. If the package cannot be found, this item is
                // left out and only Language is added.
                headerItemList.add(new HeaderItem("Build", "" + pInfo.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // The language is read once from the default locale at initialization.
            headerItemList.add(new HeaderItem("Language", Locale.getDefault().getLanguage()));
            sIsInitialized = true;
        }
    }

    /**
     * Calls initialize again with the stored context if already initialized
     */
    public static synchronized void refresh() {
        if (sIsInitialized)
            initialize(sContext);
    }

    /**
     * Discards current instance and sets it to default, uninitialized state
     */
    public static synchronized void dispose() {
        // Also removes items that were added through addHeaderItem.
        headerItemList.clear();
        sContext = null;
        sIsInitialized = false;
    }

    /**
     * Checks if this class is already initialized
     *
     * @return <code>true</code> if it is initialized,<code>false</code> otherwise
     */
    public static boolean isInitialized() {
        return sIsInitialized;
    }

    /**
     * Returns list of header items
     *
     * @return {@link List} of {@link HeaderItem}
     */
    public static List<HeaderItem> getHeaderItemList() {
        // Returns the stored list itself, not a copy, so changes made by callers change the stored
        // items.
        return headerItemList;
    }

    /**
     * Adds HeaderItem to be used in Api requests
     *
     * @param header {@link HeaderItem} item to be set in Api request
     */
    public static void addHeaderItem(HeaderItem header) {
        // Keys are not checked, so the same key can be added more than once.
        headerItemList.add(header);
    }

    /**
     * Definition of header item
     */
    public static class HeaderItem {
        private String key;
        private String value;

        public HeaderItem(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
