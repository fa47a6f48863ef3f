/*
 * Stand-in for Google Play services' GoogleSignInAccount: these machines have no Play services. The signed-in
 * account as the result intent carried it (id, e-mail, display name, ID token); never made up.
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String mId;
    private final String mEmail;
    private final String mDisplayName;
    private final String mIdToken;

    GoogleSignInAccount(String id, String email, String displayName, String idToken) {
        mId = id;
        mEmail = email;
        mDisplayName = displayName;
        mIdToken = idToken;
    }

    public String getIdToken() {
        return mIdToken;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{id=" + mId + ", email=" + mEmail + ", displayName=" + mDisplayName
                + ", idToken=" + (mIdToken == null ? "none" : "present") + "}";
    }
}
