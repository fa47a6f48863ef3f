/*
 * Stand-in for Google Play services' PendingResult: these machines have no Play services. The stand-ins do
 * their work at once, so the result is always ready: await() returns it and a callback gets it when set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    /** Made by the stand-ins with the result of the work they have already done. */
    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        if (callback != null) {
            callback.onResult(mResult);
        }
    }
}
