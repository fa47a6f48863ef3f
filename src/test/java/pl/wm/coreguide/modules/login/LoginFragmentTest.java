/*
 * Tests the LoginFragment opened from the home menu's showLogin row. setUp launches the app, opens
 * the fragment, looks it up by its simple class name and registers the test on the default
 * EventBus, so onEvent collects every LoginEvent. tearDown unregisters it again, so a finished
 * test instance receives no more events. Each successful path ends in awaitLogin. Facebook and
 * Google sign-in are driven by answering the activities they start with results built here.
 */
package pl.wm.coreguide.modules.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import pl.wm.coreguide.R;
import pl.wm.coreguide.data.QuestPreferences;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.eventbus.LoginEvent;
import pl.wm.database.menusDao;
import pl.wm.jasnagora.AppStartTest;
import pl.wm.jasnagora.JGMainActivity;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.StandIn;
import pl.wm.mobilneapi.data.user.UserPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in and registering from the drawer's "Zaloguj się" (showLogin), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private JGMainActivity activity;
    private LoginFragment login;
    /**
     * Filled on the bus by onEvent and read by the conditions passed to StandIn.await.
     */
    private final List<LoginEvent> loginEvents = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        activity = AppStartTest.launch();
        activity.clickMain(Cache.getDaoSession().getMenusDao().queryBuilder()
                .where(menusDao.Properties.Action.eq("showLogin")).unique());
        shadowOf(Looper.getMainLooper()).idle();
        login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * It is public and named onEvent because greenrobot EventBus 2 finds subscriber methods by
     * that name.
     */
    public void onEvent(LoginEvent event) {
        loginEvents.add(event);
    }

    private View view(int id) {
        return login.getView().findViewById(id);
    }

    private void send(String email, String password) {
        ((EditText) view(R.id.email)).setText(email);
        ((EditText) view(R.id.password)).setText(password);
        // The same button submits in both sign-in and register mode.
        view(R.id.button_sign).performClick();
    }

    private String drawerName() {
        // Reads the account name shown in the header that DrawerManager holds.
        return ((TextView) DrawerManager.getInstance().getHeader().getView()
                .findViewById(R.id.material_drawer_account_header_name)).getText().toString();
    }

    private void awaitLogin() {
        // Waits for the first LoginEvent. The checks then require that it reports a login, that a
        // user is stored and that the fragment has been removed.
        StandIn.await(() -> !loginEvents.isEmpty());
        assertTrue(loginEvents.get(0).isLoggedIn());
        assertTrue(UserPreferences.getInstance().hasUser());
        assertFalse(login.isAdded());
    }

    @Test
    public void aUserSignsInAndTheDrawerShowsHerAndHerQuestsAreSynced() {
        send("maria.k@example.com", "maria1655");

        awaitLogin();
        // The seeded account has user id 101.
        assertEquals(101, UserPreferences.getInstance().getId());
        assertEquals("Maria K.", drawerName());
        StandIn.await(() -> new QuestPreferences(activity).hasStarted(1));
        // 40 * 60000 is 2400000 ms.
        assertEquals(40 * 60000, new QuestPreferences(activity).getTotalTime(1)); // her synced 40 minutes
    }

    @Test
    public void aGuestWhoLeavesTheFormWhileSheRegistersKeepsHerQuestTime() {
        QuestPreferences quests = new QuestPreferences(activity);
        // Writes quest 1's start time one minute in the past straight into "quest_data".
        // setFinishTime then stops the clock, so time is at least 60000 ms.
        activity.getSharedPreferences("quest_data", 0).edit()
                .putLong(QuestPreferences.getStartKey(1), System.currentTimeMillis() - 60000).apply();
        quests.setFinishTime(1);
        long time = quests.getTotalTime(1);
        // Switches the form to register mode, where the name field is needed. The nanoTime email
        // registers a new account on every run.
        view(R.id.register).performClick();
        ((EditText) view(R.id.name)).setText("Gość");
        send("gosc." + System.nanoTime() + "@example.com", "haslo1655");
        // Back, pressed right after submitting, leaves the form while the request is still
        // running. After the LoginEvent the quest time must be unchanged.
        activity.onBackPressed();

        StandIn.await(() -> !loginEvents.isEmpty());
        assertTrue(UserPreferences.getInstance().hasUser());
        assertTrue(time >= 60000);
        assertEquals(time, quests.getTotalTime(1));
    }

    @Test
    public void facebookSignsInWithTheTokenLoginManagerHandsOver() throws Exception {
        view(R.id.login_fb).performClick();
        // The Facebook button starts FacebookActivity for a result, and the test answers it.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());

        // what FacebookActivity answers once the user has accepted: LoginClient.Result with the token
        AccessToken token = new AccessToken("fb-" + System.nanoTime(), FacebookSdk.getApplicationId(), "fb-user",
                Collections.singleton("email"), null, null, null, null, null);
        // A Parcel carries no field names, so these writes follow the order in which
        // LoginClient.Result's CREATOR reads them: the code, the token, two null strings, the
        // request taken from the started intent, and two null string maps. setDataPosition(0)
        // rewinds before the read.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(token, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(started.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"), 0);
        Utility.writeStringMapToParcel(parcel, null);
        Utility.writeStringMapToParcel(parcel, null);
        parcel.setDataPosition(0);
        // The Result class is found by name through reflection, and it is built through its public
        // static CREATOR field.
        Parcelable result = (Parcelable) ((Parcelable.Creator<?>) Class.forName("com.facebook.login.LoginClient$Result")
                .getField("CREATOR").get(null)).createFromParcel(parcel);
        // Delivers the result as RESULT_OK under the key that is read back from the answering
        // intent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", result));

        awaitLogin();
        assertEquals("Użytkownik Facebooka", drawerName());
    }

    @Test
    public void googleSignsInWithTheIdTokenOfThePickedAccount() {
        // Google first starts an account picker. Its answer, an account name, leads to a second,
        // sign-in intent that requests that account. The test answers it with an email and a fresh
        // id token.
        view(R.id.login_google).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "pielgrzym@gmail.com"));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("pielgrzym@gmail.com", signIn.intent.getStringExtra(GoogleSignInApi.EXTRA_REQUESTED_ACCOUNT_NAME));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignInApi.EXTRA_ACCOUNT_EMAIL, "pielgrzym@gmail.com")
                .putExtra(GoogleSignInApi.EXTRA_ACCOUNT_ID_TOKEN, "google-" + System.nanoTime()));

        awaitLogin();
        assertEquals("Użytkownik Google", drawerName());
    }

    @Test
    public void theFormRefusesMissingOrWrongDataAndShowsTheServersError() {
        // Empty fields give the login_input_data toast.
        send("", "");
        assertEquals(activity.getString(R.string.login_input_data), ShadowToast.getTextOfLatestToast());
        view(R.id.register).performClick();
        send("nowy@example.pl", "haslo");
        // In register mode, a missing name is refused first.
        assertEquals(activity.getString(R.string.login_name_required), ShadowToast.getTextOfLatestToast());
        view(R.id.register).performClick();
        send("pielgrzym", "jasnagora");
        // "pielgrzym" is not an email address, so the email check refuses it.
        assertEquals(activity.getString(R.string.login_email_incorrect), ShadowToast.getTextOfLatestToast());
        // The progress layout stays gone because no request was sent for invalid input.
        assertEquals(View.GONE, view(R.id.progressLayout).getVisibility());

        // A well-formed email with a wrong password reaches the server. The test waits for the
        // progress layout to hide, then checks the server's message. No user is stored, the form
        // stays, and no LoginEvent is posted.
        send("pielgrzym@example.com", "zle-haslo");
        StandIn.await(() -> view(R.id.progressLayout).getVisibility() == View.GONE);
        assertEquals("Nieprawidłowy adres e-mail lub hasło.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPreferences.getInstance().hasUser());
        assertTrue(login.isAdded());
        assertTrue(loginEvents.isEmpty());
    }
}
