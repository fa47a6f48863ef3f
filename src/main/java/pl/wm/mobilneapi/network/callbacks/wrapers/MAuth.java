/*
 * Stores the user from an authentication response through UserPreferences, but only when the
 * response carried a token.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import pl.wm.mobilneapi.data.user.User;
import pl.wm.mobilneapi.data.user.UserPreferences;

public class MAuth extends MBase {
    public User user;

    public void saveUserToken() {
        if (user.token != null) {
            UserPreferences.getInstance().login(user);
        }
    }
}
