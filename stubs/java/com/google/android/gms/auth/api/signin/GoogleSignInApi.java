/*
 * Stand-in for Google Play services' GoogleSignInApi: these machines have no Play services. The sign-in intent
 * (ACTION_SIGN_IN) asks the host's sign-in page for an account, saying which account was picked, whether the
 * e-mail is wanted and for which server client an ID token is wanted (EXTRA_REQUESTED_*). The page, or a run
 * acting as the user, answers with the signed-in account in the result intent (EXTRA_ACCOUNT_*); with no account
 * in it, the sign-in has not succeeded. The stand-in never makes up an account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    /** Action of the sign-in intent. */
    String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    /** Sign-in intent: the account name the user picked (String), if any. */
    String EXTRA_REQUESTED_ACCOUNT_NAME = "com.google.android.gms.auth.api.signin.extra.REQUESTED_ACCOUNT_NAME";
    /** Sign-in intent: whether the e-mail address is wanted (boolean). */
    String EXTRA_REQUESTED_EMAIL = "com.google.android.gms.auth.api.signin.extra.REQUESTED_EMAIL";
    /** Sign-in intent: the server client id an ID token is wanted for (String), if any. */
    String EXTRA_REQUESTED_ID_TOKEN_FOR = "com.google.android.gms.auth.api.signin.extra.REQUESTED_ID_TOKEN_FOR";

    /** Result intent: the signed-in account's id (String). */
    String EXTRA_ACCOUNT_ID = "com.google.android.gms.auth.api.signin.extra.ACCOUNT_ID";
    /** Result intent: the signed-in account's e-mail address (String). */
    String EXTRA_ACCOUNT_EMAIL = "com.google.android.gms.auth.api.signin.extra.ACCOUNT_EMAIL";
    /** Result intent: the signed-in account's display name (String). */
    String EXTRA_ACCOUNT_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.extra.ACCOUNT_DISPLAY_NAME";
    /** Result intent: the ID token issued for the account (String). */
    String EXTRA_ACCOUNT_ID_TOKEN = "com.google.android.gms.auth.api.signin.extra.ACCOUNT_ID_TOKEN";

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
