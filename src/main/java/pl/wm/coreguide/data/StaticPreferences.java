/*
 * Gives static, typed get and put access to one SharedPreferences file chosen by the last init
 * call, "static_filename" by default. Each static helper goes through get(), so calling any of
 * them before init throws a NullPointerException. Calling init again switches all later calls to
 * the new file. Writes use apply, so they are visible in memory at once and saved to disk in the
 * background.
 */
package pl.wm.coreguide.data;

import android.content.Context;
import android.content.SharedPreferences;

public class StaticPreferences {

	private static final String FILENAME = "static_filename";
	
	private static StaticPreferences instance;
	private Context context;
	private SharedPreferences preferences;
	
	public StaticPreferences(Context context, String filename) {
		this.context = context;
		preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
	}
	
	public StaticPreferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
	}
	
	public static StaticPreferences init (Context context) {
		instance = new StaticPreferences(context);
		return instance;
	}
	
	public static StaticPreferences init (Context context, String filename) {
		instance = new StaticPreferences(context, filename);
		return instance;
	}
	
	public static StaticPreferences get()
	{
		return instance;
	}
	
	/**
	 * Returns the preferences of the instance set by init, not those of any instance built
	 * directly with a constructor.
	 */
	public static SharedPreferences getPrefs()
	{
		return get().preferences;
	}
	/**
	 * Each call creates a fresh editor, so changes made through separate calls must each be
	 * applied or committed.
	 */
	public static SharedPreferences.Editor getEditor()
	{
		return get().preferences.edit();
	}
	
	public static void putBoolean(String pname, boolean pvalue)
	{
		getEditor().putBoolean(pname, pvalue).apply();
	}
	
	public static boolean getBoolean(String pname, boolean defaultValue)
	{
		return getPrefs().getBoolean(pname, defaultValue);
	}
	
	public static void putInt(String pname, int pvalue)
	{
		getEditor().putInt(pname, pvalue).apply();
	}
	
	public static int getInt(String pname, int defaultValue)
	{
		return getPrefs().getInt(pname, defaultValue);
	}

	public static void putString(String pname, String pvalue)
	{
		getEditor().putString(pname, pvalue).apply();
	}

	public static String getString(String pname, String defaultValue)
	{
		return getPrefs().getString(pname, defaultValue);
	}

	public static void putLong(String pname, long pvalue)
	{
		getEditor().putLong(pname, pvalue).apply();
	}

	public static long getLong(String pname, long defaultValue)
	{
		return getPrefs().getLong(pname, defaultValue);
	}
}
