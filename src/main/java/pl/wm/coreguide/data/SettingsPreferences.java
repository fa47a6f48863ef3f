/*
 * Holds the app's notification settings in the private "so_pref" preferences file behind one
 * static instance: sound, vibration, push and alarm switches, an alarm time and a switch per push
 * category. initInstance must run before getInstance, which otherwise returns null.
 * initBrodcastInstance creates the instance only when none exists, while initInstance always
 * replaces it. Every setter writes with commit, which blocks until the file is saved.
 */
package pl.wm.coreguide.data;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.push_category;
import pl.wm.mobilneapi.data.MObjects;

public class SettingsPreferences {

	private static final String SO_PREF_NAME = "so_pref";

	private static final String SO_PREF_SOUND_ENABLE = "so_pref_sound_enable";
	private static final String SO_PREF_VIBRATION_ENABLE = "so_pref_vibration_enable";
	private static final String SO_PREF_ALARM_TIME = "so_pref_alarm_time";
	private static final String SO_PREF_PUSH_CATEGORY_ENABLE = "so_pref_push_enable";

	private static final String SO_PREF_PUSH_ENABLE = "so_pref_push_enable";
	private static final String SO_PREF_ALARM_ENABLE = "so_pref_alarm_enable";

	private static SettingsPreferences instance;

	private SharedPreferences prefs;

	/**
	 * Kept in memory only; it is not saved to preferences and stays null until set on this
	 * instance.
	 */
	private String deviceIdentifier;

	public static void initInstance(Context context) {
		instance = new SettingsPreferences(context);
	}

	public static void initBrodcastInstance(Context context) {
		if(instance == null) {
			instance = new SettingsPreferences(context);
		}
	}

	private SettingsPreferences(Context context) {
		prefs = context.getSharedPreferences(SO_PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SettingsPreferences getInstance() {
		return instance;
	}

	public String getDeviceIdentifier() {
		return deviceIdentifier;
	}

	public void setDeviceIdentifier(String deviceIdentifier) {
		this.deviceIdentifier = deviceIdentifier;
	}

	/**
	 * Builds the Notification defaults bitmask from the two switches. With sound on and vibration
	 * off the result is DEFAULT_SOUND alone, and with both off it is 0.
	 */
	public int getNotificationDefaults() {
		return (isSoundEnabled() ? Notification.DEFAULT_SOUND : 0)
				| (isVibrationEnabled() ? Notification.DEFAULT_VIBRATE : 0);
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean(SO_PREF_SOUND_ENABLE, true);
	}

	public boolean isVibrationEnabled() {
		return prefs.getBoolean(SO_PREF_VIBRATION_ENABLE, true);
	}

	public void setSoundEnabled(boolean enable) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SO_PREF_SOUND_ENABLE, enable);
		editor.commit();
	}

	public void setVibrationEnabled(boolean enable) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SO_PREF_VIBRATION_ENABLE, enable);
		editor.commit();
	}

	/**
	 * Unset switches read as true, so push, alarm, sound and vibration all start enabled.
	 */
	public boolean isPushEnable() {
		return prefs.getBoolean(SO_PREF_PUSH_ENABLE, true);
	}

	public boolean isAlarmNotificationEnable() {
		return prefs.getBoolean(SO_PREF_ALARM_ENABLE, true);
	}

	public int getAlarmNotificationsTime() {
		return prefs.getInt(SO_PREF_ALARM_TIME, 0);
	}

	public void setPushEnable(boolean enable) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SO_PREF_PUSH_ENABLE, enable);
		editor.commit();
	}


	public void setAlarmNotificationEnable(boolean enable) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(SO_PREF_ALARM_ENABLE, enable);
		editor.commit();
	}

	public void setAlarmNotificationsTime(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(SO_PREF_ALARM_TIME, value);
		editor.commit();
	}

	/**
	 * Category keys use the global push key as their prefix; for example, category 4 gives
	 * "so_pref_push_enable4".
	 */
	private String getCategoryKey(long n) {
		return SO_PREF_PUSH_ENABLE + n;
	}

	public void setPushCategoryEnabled(long id, boolean enabled) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(getCategoryKey(id), enabled);
		editor.commit();
	}

	public boolean isPushCategoryEnabled(long id) {
		return prefs.getBoolean(getCategoryKey(id), true);
	}

	/**
	 * Returns the ids of enabled categories, in the order MObjects lists them, joined with commas,
	 * e.g. "3,7". Categories never set count as enabled, and when none are enabled the result is
	 * an empty string.
	 */
	public String getCategories() {
		List<push_category> cats = MObjects.getPushCategories();
		List<Long> ids = new ArrayList<Long>();
		for(push_category cat : cats) {
			if(isPushCategoryEnabled(cat.getId())) {
				ids.add(cat.getId());
			}
		}
		return TextUtils.join(",", ids);
	}
}
