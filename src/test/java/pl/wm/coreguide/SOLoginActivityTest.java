/*
 * Follows a guest from the forum's send icon, through the login screen and registration, to a
 * signed-in drawer. Each activity started along the way is taken from the previous activity's
 * shadow and built for real with Robolectric, so the next step can act on it. After the sign-up
 * form is submitted, the test waits until the login screen finishes. It then checks that the
 * stored user email and the drawer header name match what was typed.
 */
package pl.wm.coreguide;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.hydepark.HydeparkActivity;
import pl.wm.coreguide.modules.login.LoginFragment;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.data.user.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SOLoginActivityTest {

    @Test
    public void aGuestWritingInTheForumRegistersAndTheLoginScreenCloses() {
        StandIn.server();
        JGMainActivity main = AppStartTest.launch();
        // unique() expects exactly one menu row whose action is showHydePark. The click on that
        // row is what starts the forum activity.
        main.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showHydePark")).unique());
        HydeparkActivity forum = Robolectric.buildActivity(HydeparkActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        forum.findViewById(R.id.send_icon).performClick();

        // A guest's tap on send is expected to start the login activity instead of posting; the
        // component's class name proves which activity it is.
        Intent asked = shadowOf(forum).getNextStartedActivity();
        assertEquals(SOLoginActivity.class.getName(), asked.getComponent().getClassName());
        SOLoginActivity screen = Robolectric.buildActivity(SOLoginActivity.class, asked).setup().get();
        // Idling the main looper lets posted work, such as the fragment transaction that adds the
        // login fragment, run before findFragmentByTag looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = (LoginFragment) screen.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG);
        // System.nanoTime makes the address different on every run, so repeated runs never
        // register the same email twice.
        String email = "anna." + System.nanoTime() + "@example.pl";
        // The order matters: register is tapped first, then the three fields are filled, then
        // button_sign submits the form.
        login.getView().findViewById(R.id.register).performClick();
        ((EditText) login.getView().findViewById(R.id.name)).setText("Anna Nowak");
        ((EditText) login.getView().findViewById(R.id.email)).setText(email);
        ((EditText) login.getView().findViewById(R.id.password)).setText("czestochowa");
        login.getView().findViewById(R.id.button_sign).performClick();

        // The screen finishes only once registration has completed, so the test waits on
        // isFinishing instead of asserting straight after the click.
        StandIn.await(screen::isFinishing);
        assertEquals(email, UserPreferences.getInstance().getEmail());
        assertEquals("Anna Nowak", ((TextView) DrawerManager.getInstance().getHeader().getView()
                .findViewById(R.id.material_drawer_account_header_name)).getText().toString());
    }
}
