/*
 * Stand-in for Google Play services' ConnectionResult: these machines have no Play services. Handed to
 * OnConnectionFailedListener; the stand-in GoogleApiClient always connects, so it is never made by the stand-ins.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
