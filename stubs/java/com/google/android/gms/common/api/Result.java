/*
 * Stand-in for Google Play services' Result: these machines have no Play services. The outcome of a call,
 * with its Status.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
