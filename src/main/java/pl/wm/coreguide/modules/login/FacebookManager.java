/*
 * Runs Facebook login for the login screen, requesting only the email read permission. login()
 * starts the SDK flow from the fragment and registers a callback on this instance's
 * CallbackManager. The SDK result arrives through the fragment's activity result, which must be
 * forwarded to onActivityResult. Only a successful login reaches the fragment, as an access token;
 * errors and cancellations end silently.
 */
package pl.wm.coreguide.modules.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

public class FacebookManager {
    private LoginFragment mLoginFragment;
    private CallbackManager mCallbackManager;

    public FacebookManager(LoginFragment loginFragment) {
        mLoginFragment = loginFragment;
        // One CallbackManager per manager instance; it routes the activity result to the callback
        // registered in login().
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void login() {
        List<String> permissionsList = Arrays.asList("email");
        // LoginManager is the SDK singleton, so this and logout() act on the app-wide Facebook
        // session.
        LoginManager.getInstance().logInWithReadPermissions(mLoginFragment, permissionsList);
        // Registered on each login() call.
        LoginManager.getInstance().registerCallback(mCallbackManager, getFacebookCallback());
    }

    public static void logout() {
        LoginManager.getInstance().logOut();
    }

    private FacebookCallback<LoginResult> getFacebookCallback() {
        return new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResults) {
                // The fragment exchanges this token with the backend.
                mLoginFragment.onFBSuccess(loginResults.getAccessToken());
            }

            @Override
            public void onError(FacebookException e) {}

            @Override
            public void onCancel() {}
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the registered callback never fires.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
