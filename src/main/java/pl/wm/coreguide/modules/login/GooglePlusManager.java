/*
 * Runs Google sign-in for the login screen in two activity round trips. launchAccountPicker asks
 * the user to pick a Google account. On that result a GoogleApiClient is built for the chosen
 * account, requesting email and an ID token for the configured client id, and connected.
 * onConnected then launches the sign-in intent, and that result yields the ID token passed to the
 * fragment. Both request codes share the fragment's onActivityResult with Facebook, and the client
 * is kept in a field so disconnect() can release it.
 */
package pl.wm.coreguide.modules.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;

import pl.wm.coreguide.R;

public class GooglePlusManager implements GoogleApiClient.ConnectionCallbacks {
    /**
     * Request codes that tell this class's two round trips apart in onActivityResult.
     */
    private final static int GOOGLE_SIGN_IN_REQUEST = 0;
    private final static int ACCOUNT_PICKER_REQUEST_CODE = 1;

    private LoginFragment mLoginFragment;
    /**
     * Null until the first account pick succeeds.
     */
    private GoogleApiClient mGoogleApiClient;

    public GooglePlusManager(LoginFragment loginFragment) {
        mLoginFragment = loginFragment;
    }

    public void disconnect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    public void launchAccountPicker() {
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, true, null, null, null, null);
        mLoginFragment.startActivityForResult(intent, ACCOUNT_PICKER_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as the user backing out of either step, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ACCOUNT_PICKER_REQUEST_CODE) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .setAccountName(accountName)
                        .requestEmail()
                        .requestIdToken(mLoginFragment.getString(R.string.google_client_id))
                        .build();

                disconnect(); // the client of an earlier pick
                mGoogleApiClient = new GoogleApiClient.Builder(mLoginFragment.getContext())
                        .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                        .addConnectionCallbacks(this)
                        .build();

                mGoogleApiClient.connect();
            } else if (requestCode == GOOGLE_SIGN_IN_REQUEST) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();

                    // A success without an account or ID token ends without reaching the fragment.
                    if (acct != null && acct.getIdToken() != null) {
                        mLoginFragment.onGoogleSuccess(acct.getIdToken());
                    }
                }
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Reached only after connect() succeeds; the sign-in intent is tied to the chosen account
        // via the client.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mLoginFragment.startActivityForResult(signInIntent, GOOGLE_SIGN_IN_REQUEST);
    }

    @Override
    public void onConnectionSuspended(int cause) {}
}
