/*
 * Stand-in for Google Play services' GoogleSignInOptions: these machines have no Play services. What the app
 * asks of a sign-in (account, e-mail, ID token for its server), passed to the host's page in the sign-in intent.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

public final class GoogleSignInOptions implements Api.ApiOptions.HasOptions {

    /**
     * This stub's default carries no scopes and requests nothing; the library's DEFAULT_SIGN_IN
     * asks for the user's id and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, false, null);

    private final String mAccountName;
    private final boolean mEmailRequested;
    private final String mServerClientId;

    private GoogleSignInOptions(String accountName, boolean emailRequested, String serverClientId) {
        mAccountName = accountName;
        mEmailRequested = emailRequested;
        mServerClientId = serverClientId;
    }

    String getAccountName() {
        return mAccountName;
    }

    boolean isEmailRequested() {
        return mEmailRequested;
    }

    String getServerClientId() {
        return mServerClientId;
    }

    public static final class Builder {
        private String mAccountName;
        private boolean mEmailRequested;
        private String mServerClientId;

        public Builder(GoogleSignInOptions options) {
            mAccountName = options.mAccountName;
            mEmailRequested = options.mEmailRequested;
            mServerClientId = options.mServerClientId;
        }

        public Builder setAccountName(String accountName) {
            mAccountName = accountName;
            return this;
        }

        public Builder requestEmail() {
            mEmailRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("given serverClientId is empty");
            }
            mServerClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(mAccountName, mEmailRequested, mServerClientId);
        }
    }
}
