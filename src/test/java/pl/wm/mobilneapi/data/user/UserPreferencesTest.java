/*
 * Checks how an auth answer becomes the stored user in UserPreferences. saveUserToken keeps the
 * user only when a token is present, and the stored id, name and avatar path are read back.
 * Logging out returns to the guest values: no user, null name and id -1.
 */
package pl.wm.mobilneapi.data.user;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    /**
     * Builds an auth answer for user 7 with the given token, so the token is the only thing that
     * varies between calls.
     */
    private static MAuth answer(String token) {
        MAuth auth = new MAuth();
        auth.user = new User();
        auth.user.id = 7;
        auth.user.name = "Maria K.";
        auth.user.token = token;
        return auth;
    }

    @Test
    public void aUserIsKeptOnlyWithATokenAndSigningOutLeavesTheGuest() {
        UserPreferences prefs = UserPreferences.getInstance();
        assertFalse(prefs.hasUser());
        assertEquals(-1, prefs.getId());

        // A null token must not sign the user in, even though the answer carries an id and a name.
        answer(null).saveUserToken();
        assertFalse(prefs.hasUser());

        answer("t0k3n").saveUserToken();
        assertTrue(prefs.hasUser());
        assertEquals(7, prefs.getId());
        assertEquals("Maria K.", prefs.getName());
        // The avatar path is derived from the user id, so id 7 gives a path ending in
        // avatars/7.jpg.
        assertTrue(prefs.getUserImage().endsWith("avatars/7.jpg"));

        prefs.logout();
        assertFalse(prefs.hasUser());
        assertNull(prefs.getName());
        assertEquals(-1, prefs.getId());
    }
}
