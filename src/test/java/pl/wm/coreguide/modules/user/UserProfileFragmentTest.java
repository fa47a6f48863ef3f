/*
 * Registers a new account with the server from StandIn.server(), waits for the sign-in callback,
 * then launches the app and opens the account screen from its menu row. It checks the shown name
 * and email, returns a JPEG file as the image picker's result, waits for the progress layout to
 * hide, and compares the bytes the server serves at the avatar path with that file. A second pick
 * is made inside StandIn.down while the user backs out before the failure comes, and the
 * single-upload failure toast must still appear.
 */
package pl.wm.coreguide.modules.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.imageselector.MultiImageSelectorActivity;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MAuthCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileFragmentTest {

    @Test
    public void theProfileShowsTheUserAndAChosenPictureBecomesTheAvatar() throws Exception {
        StandIn.server();
        // nanoTime gives each run its own email, so registering never meets an account left by an
        // earlier run.
        String email = "jan." + System.nanoTime() + "@example.pl";
        AtomicBoolean signedIn = new AtomicBoolean();
        MClient.get().registerInWMobi("Jan Kowalski", email, "haslo1655", new MAuthCallback<MAuth>() {
            @Override
            protected void onMSuccess(MAuth response) {
                // The base callback's success handling runs before the flag is raised, so it has
                // finished by the time await returns.
                super.onMSuccess(response);
                signedIn.set(true);
            }
        });
        StandIn.await(signedIn);
        // Launched only after sign-in, so the account screen reads the registered user.
        JGMainActivity activity = AppStartTest.launch();

        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showAccount")).unique());
        shadowOf(Looper.getMainLooper()).idle();
        View profile = activity.getSupportFragmentManager().findFragmentByTag("UserProfileFragment").getView();
        assertEquals("Jan Kowalski", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals(email, ((TextView) profile.findViewById(R.id.email)).getText().toString());

        profile.findViewById(R.id.button).performClick();
        // The picker is started for a result; receiveResult routes the answer back by matching
        // this recorded intent.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        File picture = new File(activity.getCacheDir(), "selected_image_0");
        // A 16×16 all-black JPEG written by ImageIO serves as the picked picture.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picture.getPath()))));

        View progress = profile.findViewById(R.id.progressLayout);
        // The progress layout hides once the upload has ended.
        StandIn.await(() -> progress.getVisibility() == View.GONE);
        assertNotNull(DrawerManager.getInstance().getHeader().getActiveProfile().getIcon().getBitmap());
        // The uploaded avatar is fetched back from the server's media/big/avatars path, named by
        // the user id.
        URL stored = new URL(StandIn.server().getUrl() + "media/big/avatars/" + UserPreferences.getInstance().getId() + ".jpg");
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = stored.openStream()) {
            for (int b; (b = in.read()) != -1; ) {
                served.write(b);
            }
        }
        // The served bytes must equal the file byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), served.toByteArray());

        StandIn.down(() -> {    // another picture while the server is down; she leaves before the failure comes
            profile.findViewById(R.id.button).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                            new ArrayList<>(Collections.singletonList(picture.getPath()))));
            activity.onBackPressed();
            // Runs the back navigation's transaction at once, so the profile fragment is gone
            // before the wait; the progress view is still reached through the reference kept
            // above.
            activity.getSupportFragmentManager().executePendingTransactions();
            StandIn.await(() -> progress.getVisibility() == View.GONE);
        });
        // The failure toast appears even though the profile screen was left before the upload
        // failed.
        assertEquals(activity.getString(R.string.upload_failure_single), ShadowToast.getTextOfLatestToast());
    }
}
