/*
 * Stand-in for Google Play services' ResultCallback: these machines have no Play services. Receives the
 * Result of a PendingResult.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
