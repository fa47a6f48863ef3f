/*
 * Part of the stand-in for Google Play services' sign-in (these machines have no Play services): the
 * GoogleSignInApi behind Auth.GoogleSignInApi. See GoogleSignInApi for the intents it makes and reads.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class LocalGoogleSignInApi implements GoogleSignInApi {

    private static final int STATUS_SUCCESS = 0;
    /** No account came back: the user did not sign in. */
    private static final int STATUS_SIGN_IN_CANCELLED = 12501;

    private final Api<GoogleSignInOptions> mApi;

    /** Made by Auth, with the API whose options a client carries. */
    public LocalGoogleSignInApi(Api<GoogleSignInOptions> api) {
        mApi = api;
    }

    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = client.getApiOptions(mApi);
        if (options == null) {
            throw new IllegalArgumentException("GoogleApiClient is not configured to use Auth.GOOGLE_SIGN_IN_API");
        }
        Intent intent = new Intent(ACTION_SIGN_IN);
        if (options.getAccountName() != null) {
            intent.putExtra(EXTRA_REQUESTED_ACCOUNT_NAME, options.getAccountName());
        }
        intent.putExtra(EXTRA_REQUESTED_EMAIL, options.isEmailRequested());
        if (options.getServerClientId() != null) {
            intent.putExtra(EXTRA_REQUESTED_ID_TOKEN_FOR, options.getServerClientId());
        }
        return intent;
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(STATUS_SIGN_IN_CANCELLED));
        }
        String id = data.getStringExtra(EXTRA_ACCOUNT_ID);
        String email = data.getStringExtra(EXTRA_ACCOUNT_EMAIL);
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(email)) {
            return new GoogleSignInResult(null, new Status(STATUS_SIGN_IN_CANCELLED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, email,
                data.getStringExtra(EXTRA_ACCOUNT_DISPLAY_NAME), data.getStringExtra(EXTRA_ACCOUNT_ID_TOKEN));
        return new GoogleSignInResult(account, new Status(STATUS_SUCCESS));
    }
}
