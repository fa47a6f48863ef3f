/*
 * Login screen offering email/password sign-in or registration against the app backend, plus
 * Google and Facebook sign-in. The two provider managers obtain a token and return it through
 * onGoogleSuccess or onFBSuccess; every path then shows a progress overlay and calls MClient with
 * a fresh auth callback. On success the fragment binds quests to the user id, starts a quest sync,
 * closes itself with a back press, posts a LoginEvent, refreshes the drawer profile and runs the
 * optional completion callback. On failure it hides the overlay and shows the message. Activity
 * results must reach both managers through onActivityResult.
 */
package pl.wm.coreguide.modules.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.QuestPreferences;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.eventbus.LoginEvent;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.modules.quests.QuestSyncCallback;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MAuthCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;
import pl.wm.mobilneapi.ui.helpers.MHelper;
import pl.wm.mobilneapi.util.ToastHelper;

public class LoginFragment extends DrawerBaseFragment {
    public static final String TAG = "LoginFragment";
    /**
     * Argument keys for the title and subtitle, built from TAG.
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";

    private String mTitle, mSubtitle;

    /**
     * Set directly by newInstance rather than stored in the arguments bundle, so it lives only in
     * this instance.
     */
    private LoginCompletedCallback mLoginCallback;

    private EditText mNameEditText;
    private EditText mEmailEditText;
    private EditText mPasswordEditText;
    private CheckBox mRegisterCheckBox;
    private Button mGoogleButton;
    private Button mFacebookButton;
    private Button mWmobiButton;

    private RelativeLayout mProgressLayout;

    /**
     * Both managers are created in onCreate and keep a reference back to this fragment.
     */
    private GooglePlusManager mGooglePlusManager;
    private FacebookManager mFacebookManager;

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }

    public static LoginFragment newInstance(String title, String subtitle) {
        // Opened without a callback, so no "login required" toast is shown.
        return newInstance(title, subtitle, null);
    }

    public static LoginFragment newInstance(String title, String subtitle, LoginCompletedCallback callback) {
        LoginFragment result = new LoginFragment();

        // Capacity 2 matches the two strings stored.
        Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);

        result.setArguments(bundle);
        result.mLoginCallback = callback;
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Either value stays null when its key is absent.
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }

        mGooglePlusManager = new GooglePlusManager(this);
        mFacebookManager = new FacebookManager(this);

        // Needed for onCreateOptionsMenu to run, which empties the toolbar menu while this screen
        // shows.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_login, container, false);

        // bind must run first because setupViews uses the bound fields.
        bind(view);
        setupViews();

        return view;
    }

    private void bind(View view) {
        mNameEditText = (EditText) view.findViewById(R.id.name);
        mEmailEditText = (EditText) view.findViewById(R.id.email);
        mPasswordEditText = (EditText) view.findViewById(R.id.password);
        mRegisterCheckBox = (CheckBox) view.findViewById(R.id.register);
        mWmobiButton = (Button) view.findViewById(R.id.button_sign);
        mGoogleButton = (Button) view.findViewById(R.id.login_google);
        mFacebookButton = (Button) view.findViewById(R.id.login_fb);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);

        mRegisterCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerChecked((CheckBox) v);
            }
        });

        mWmobiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wmobiClicked();
            }
        });

        mGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                googleClicked();
            }
        });

        mFacebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookClicked();
            }
        });

        // The Done key on the password field triggers the same validation and submit path as the
        // button.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    mWmobiButton.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupViews() {
        // A callback means the caller needs a login to continue, so the user is told why the
        // screen appeared.
        if (mLoginCallback != null) {
            ToastHelper.showCenter(getContext(), getString(R.string.toast_login_required), false);
        }

        int accentColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

        setLeftDrawable(mNameEditText, CoreFont.Icon.sod_user, accentColor);
        setLeftDrawable(mEmailEditText, CoreFont.Icon.sod_email, accentColor);
        setLeftDrawable(mPasswordEditText, CoreFont.Icon.sod_password, accentColor);
    }

    private void setLeftDrawable(EditText editText, CoreFont.Icon icon, int color) {
        Drawable drawable = new IconicsDrawable(getContext(), icon)
                .color(color)
                .sizePx((int) getResources().getDimension(R.dimen.f_login_text_icon_size));

        editText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Register mode enables the name field; sign-in mode clears and disables it so no name
     * lingers.
     */
    public void registerChecked(CheckBox checkbox) {
        if (checkbox.isChecked()) {
            mWmobiButton.setText(getString(R.string.login_register));
            mNameEditText.setEnabled(true);
        } else {
            mWmobiButton.setText(getString(R.string.login_sign_in));
            mNameEditText.setText("");
            mNameEditText.setEnabled(false);
        }
    }

    /**
     * Checks stop at the first failure: a name in register mode, then a non-empty email and
     * password, then email format. Name and email are trimmed but the password is not, so a name
     * of only spaces counts as empty.
     */
    public void wmobiClicked() {
        String userName = mNameEditText.getText().toString().trim();
        String userEmail = mEmailEditText.getText().toString().trim();
        String userPass = mPasswordEditText.getText().toString();

        if (mRegisterCheckBox.isChecked() && userName.isEmpty()) {
            ToastHelper.showCenter(getContext(), getString(R.string.login_name_required), false);
        } else if (userEmail.isEmpty() || userPass.isEmpty()) {
            ToastHelper.showCenter(getContext(), getString(R.string.login_input_data), false);
        } else if (!MHelper.isValidEmail(userEmail)) {
            ToastHelper.showCenter(getContext(), getString(R.string.login_email_incorrect), false);
        } else {
            // The overlay stays visible until onSuccess or onFail hides it.
            KeyboardUtil.hideKeyboard(getActivity());
            mProgressLayout.setVisibility(View.VISIBLE);

            if (mRegisterCheckBox.isChecked()) {
                MClient.get().registerInWMobi(userName, userEmail, userPass, getAuthCallback());
            } else {
                MClient.get().signInWMobi(userEmail, userPass, getAuthCallback());
            }
        }
    }

    public void googleClicked() {
        mGooglePlusManager.launchAccountPicker();
    }

    public void facebookClicked() {
        mFacebookManager.login();
    }

    /**
     * Both provider paths end here or in onFBSuccess, exchanging the provider token with the
     * backend.
     */
    public void onGoogleSuccess(String token) {
        mProgressLayout.setVisibility(View.VISIBLE);
        MClient.get().signInGoogle(token, getAuthCallback());
    }

    public void onFBSuccess(AccessToken accessToken) {
        mProgressLayout.setVisibility(View.VISIBLE);
        MClient.get().signInFB(accessToken.getToken(), getAuthCallback());
    }

    /**
     * A new callback per request, each routing to this fragment's onSuccess or onFail.
     */
    private MAuthCallback<MAuth> getAuthCallback() {
        return new MAuthCallback<MAuth>() {
            @Override
            protected void onMSuccess(MAuth mAuth) {
                super.onMSuccess(mAuth);
                LoginFragment.this.onSuccess(mAuth);
            }

            @Override
            public void onMError(String message) {
                LoginFragment.this.onFail(message);
            }
        };
    }

    private void onSuccess(MAuth mAuth) {
        Context context = mProgressLayout.getContext(); // the user may have left this screen meanwhile
        // Falls back to the email when the user has no name.
        String displayName = (mAuth.user.name != null) ? mAuth.user.name : mAuth.user.email;
        String text = context.getString(R.string.login_logged_as) + " " + displayName;

        mProgressLayout.setVisibility(View.GONE);
        ToastHelper.showCenter(context, text, false);

        // Bind quests with user's id
        UserDatabaseObjects.bindQuestsToUser(mAuth.user.id);
        // Quest ownership is recorded both in the user database and in preferences under the same
        // user id.
        QuestPreferences.bindQuestsToUser(context, mAuth.user.id);

        // Started before the screen closes; the sync holds only the application context, so it
        // does not depend on this fragment.
        syncQuests();

        // The activity is null if the fragment was detached meanwhile; otherwise the back press
        // leaves the login screen.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }

        // Posted whether or not the screen could be closed.
        EventBus.getDefault().post(new LoginEvent(true));
        DrawerManager.getInstance().refreshProfile();

        if (mLoginCallback != null) {
            mLoginCallback.onLoginCompleted();
        }
    }

    private void onFail(String message) {
        mProgressLayout.setVisibility(View.GONE);

        ToastHelper.showCenter(getContext(), message, false);
    }

    protected void syncQuests() {
        // The application context is captured so the sync callback keeps no reference to this
        // fragment's activity.
        final Context context = mProgressLayout.getContext().getApplicationContext();
        MConnection.get().getSyncData(new QuestSyncCallback<MQuestsSync>() {
            @Override
            protected Context getContext() {
                return context;
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases any Google client, so a sign-in still waiting to connect is dropped when the
        // screen stops.
        mGooglePlusManager.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to both managers: Google acts only on its own request codes with
        // RESULT_OK, and Facebook's CallbackManager handles its own.
        mGooglePlusManager.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }
}
