/*
 * Stores the signed-in user's id, name, email and token in a private preferences file and reads
 * them back with defaults. initInstance must run before getInstance, which returns null otherwise.
 * login writes all four fields in one edit, logout clears the whole file, and hasUser looks only
 * at the token.
 */
package pl.wm.mobilneapi.data.user;

import android.content.Context;
import android.content.SharedPreferences;

import pl.wm.mobilneapi.ui.helpers.MHelper;

/**
 * The signed-in user, kept in the preferences; a guest has id -1 and no token.
 */
public class UserPreferences {

    private static final String PREF_NAME = "m_pref_user";
    private static final String KEY_ID = "user_id";
    private static final String KEY_NAME = "user_name";
    private static final String KEY_EMAIL = "user_email";
    private static final String KEY_TOKEN = "user_token";

    private static UserPreferences instance;

    private final SharedPreferences prefs;

    private UserPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initInstance(Context context) {
        instance = new UserPreferences(context);
    }

    public static UserPreferences getInstance() {
        return instance;
    }

    /**
     * apply makes the values readable at once and writes them to disk in the background. A null
     * name, email or token removes that key, so a user without a token does not count as signed
     * in.
     */
    public void login(User user) {
        prefs.edit()
                .putLong(KEY_ID, user.id)
                .putString(KEY_NAME, user.name)
                .putString(KEY_EMAIL, user.email)
                .putString(KEY_TOKEN, user.token)
                .apply();
    }

    public void logout() {
        prefs.edit().clear().apply();
    }

    public boolean hasUser() {
        return getToken() != null;
    }

    public long getId() {
        // -1 when no user has been saved, or after logout.
        return prefs.getLong(KEY_ID, -1);
    }

    public String getName() {
        return prefs.getString(KEY_NAME, null);
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, null);
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public String getUserImage() {
        // Built from getId, so a guest gets the url for id -1.
        return MHelper.getUserImageUrl(getId());
    }
}
