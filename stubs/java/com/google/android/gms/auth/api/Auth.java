/*
 * Stand-in for Google Play services' Auth: these machines have no Play services (no Google sign-in on the
 * device). The sign-in API it names hands the sign-in over to the host's page and reads the account that the
 * page, or a run acting as the user, puts in the result intent (see GoogleSignInApi).
 */
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.LocalGoogleSignInApi;
import com.google.android.gms.common.api.Api;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new LocalGoogleSignInApi(GOOGLE_SIGN_IN_API);

    private Auth() {
    }
}
