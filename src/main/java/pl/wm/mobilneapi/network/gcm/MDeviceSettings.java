package pl.wm.mobilneapi.network.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MDeviceSettings {

    private static final String M_PREF_NAME = "m_pref_mobilneapi";

    private static final String M_PREF_PUSH_ENABLE = "m_pref_push_enable";
    private static final String M_PREF_MENU_ENABLE = "m_pref_menu_enable";
    private static final String M_PREF_MENU_DAYS = "m_pref_menu_days";
    private static final String M_PREF_MENU_TIMES = "m_pref_menu_times";

    private SharedPreferences prefs;

    private String deviceIdentifier;

    /**
     * Singleton
     */
    private static MDeviceSettings instance;

    private MDeviceSettings(Context ctx) {
        prefs = ctx.getSharedPreferences(M_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Always replaces any existing instance.
     */
    public static void initInstance(Context ctx) {
        instance = new MDeviceSettings(ctx);
    }

    /**
     * Creates an instance only when none exists, so one already set up is kept.
     */
    public static void initBrodcastInstance(Context ctx) {
        if (instance == null) {
            instance = new MDeviceSettings(ctx);
        }
    }

    /**
     * Returns null until one of the init methods has run.
     */
    public static MDeviceSettings getInstance() {
        return instance;
    }

    /**
     * Held in memory only and never written to preferences, so it is lost with the process.
     */
    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    /**
     * PUSH
     */
    public boolean isPushEnable() {
        return prefs.getBoolean(M_PREF_PUSH_ENABLE, false);
    }

    /**
     * commit writes synchronously before returning.
     */
    public void setPushEnable(boolean isEnable) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(M_PREF_PUSH_ENABLE, isEnable);
        prefsEditor.commit();
    }

    /**
     * PRZYPOMNIENIE O MENU
     */
    public boolean isMenuNotificationEnable() {
        return prefs.getBoolean(M_PREF_MENU_ENABLE, false);
    }

    public void setMenuNotificationEnable(boolean isEnable) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean(M_PREF_MENU_ENABLE, isEnable);
        prefsEditor.commit();
    }

    /**
     * With no stored value, the days default to "0" through "4". The returned list is fixed-size.
     */
    public List<String> getMenuNotificationsDays() {
        String days = prefs.getString(M_PREF_MENU_DAYS, "0,1,2,3,4");
        if (days.isEmpty()) return new ArrayList<>();
        else return Arrays.asList(days.split(","));
    }

    public void setMenuNotificationsDays(List<String> daysIds) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String allDaysIds = TextUtils.join(",", daysIds);
        // An empty selection is stored as "", which the getter maps back to an empty list.
        // Splitting "" would give one empty element.
        if (daysIds.size() == 0) allDaysIds = "";
        prefsEditor.putString(M_PREF_MENU_DAYS, allDaysIds);
        prefsEditor.commit();
    }

    public int getMenuNotificationsTime() {
        // Defaults to 0 when nothing is stored.
        return prefs.getInt(M_PREF_MENU_TIMES, 0);
    }

    public void setMenuNotificationsTime(int timeId) {
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt(M_PREF_MENU_TIMES, timeId);
        prefsEditor.commit();
    }
}
