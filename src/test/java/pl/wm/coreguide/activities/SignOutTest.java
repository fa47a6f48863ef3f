/*
 * Each test starts with a user stored through UserPreferences.login, holding a token the server
 * never issued, and with the main activity launched showing that user's name in the drawer. One
 * test signs out through the showLogout menu row. The other uploads a profile picture from the
 * account screen and relies on the server rejecting the token. Both must end with no stored user
 * and the default guest name back in the drawer header.
 */
package pl.wm.coreguide.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.data.user.User;
import pl.wm.mobilneapi.data.user.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Signing out: from the drawer's "Wyloguj się" (showLogout), and when the server says the token is invalid. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private JGMainActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        User user = new User();
        user.id = 1;
        user.name = "Pielgrzym";
        user.email = "pielgrzym@example.com";
        user.token = "a-token-the-server-never-gave";
        UserPreferences.getInstance().login(user);
        activity = AppStartTest.launch();
        // Confirming the name before each test shows that the later guest-name assertions reflect
        // a real change.
        assertEquals("Pielgrzym", drawerName());
    }

    /**
     * Clicks the single stored menu row with that action, then idles the main looper so that work
     * posted by the click has run before the caller asserts.
     */
    private void click(String action) {
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq(action)).unique());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String drawerName() {
        return ((TextView) DrawerManager.getInstance().getHeader().getView()
                .findViewById(R.id.material_drawer_account_header_name)).getText().toString();
    }

    @Test
    public void signingOutLeavesTheGuestInTheDrawer() {
        click("showLogout");

        assertFalse(UserPreferences.getInstance().hasUser());
        assertEquals(activity.getString(R.string.drawer_default_username), drawerName());
    }

    @Test
    public void theServersInvalidTokenSignsOut() throws Exception {
        click("showAccount");
        // The account screen is found by its fragment tag. Its button asks for a picture with
        // startActivityForResult.
        activity.getSupportFragmentManager().findFragmentByTag("UserProfileFragment").getView()
                .findViewById(R.id.button).performClick();
        // The pending request is kept so that its result can be answered through the same intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A few bytes are written to avatar.jpg in the cache directory. Its path goes back under
        // the select_result extra as the picked picture.
        File picture = new File(activity.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 0, 0x10, (byte) 0xff, (byte) 0xd9});
        }
        // receiveResult hands RESULT_OK and the path to the activity that asked, which starts the
        // upload.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));

        // The sign-out follows the server's reply, not the click, so the test waits until hasUser
        // turns false before checking the drawer.
        StandIn.await(() -> !UserPreferences.getInstance().hasUser());
        assertEquals(activity.getString(R.string.drawer_default_username), drawerName());
    }
}
