/*
 * Reads and writes integers in a private preferences file of the context held by Cache. Every call
 * fetches the file again, so Cache must be initialized before any use.
 */
package pl.wm.mobilneapi.util;

import android.content.Context;
import android.content.SharedPreferences;

import pl.wm.mobilneapi.Cache;

/**
 * The library's own preferences, in the context that Cache was initialized with.
 */
public final class SharedPrefsCache {

    private static final String FILENAME = "mobilneapi_cache";

    private SharedPrefsCache() {
    }

    private static SharedPreferences getPrefs() {
        return Cache.getContext().getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String name, int defaultValue) {
        return getPrefs().getInt(name, defaultValue);
    }

    public static void putInt(String name, int value) {
        // apply returns at once; the new value can be read immediately and is written to disk
        // later.
        getPrefs().edit().putInt(name, value).apply();
    }
}
