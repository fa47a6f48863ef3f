/*
 * Stand-in for Google Play services' LocationRequest: these machines have no Play services. How often and how
 * precisely the app wants location updates; the stand-in fused provider turns it into LocationManager requests.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    /** GPS and network fixes. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    /** Network fixes (the default). */
    static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 60 * 60 * 1000L;
    private long mFastestInterval = mInterval / 6;
    private float mSmallestDisplacement;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Priorities other than these two throw here, whereas Play services also accepts
     * PRIORITY_LOW_POWER and PRIORITY_NO_POWER.
     */
    public LocationRequest setPriority(int priority) {
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED_POWER_ACCURACY) {
            throw new IllegalArgumentException("invalid quality: " + priority);
        }
        mPriority = priority;
        return this;
    }

    /**
     * Unlike Play services, this does not reset the fastest interval to a sixth of the new
     * interval when no fastest interval was set explicitly.
     */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        if (meters < 0) {
            throw new IllegalArgumentException("invalid displacement: " + meters);
        }
        mSmallestDisplacement = meters;
        return this;
    }

    int getPriority() {
        return mPriority;
    }

    long getInterval() {
        return mInterval;
    }

    long getFastestInterval() {
        return mFastestInterval;
    }

    float getSmallestDisplacement() {
        return mSmallestDisplacement;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + mPriority + ", interval=" + mInterval + ", fastestInterval="
                + mFastestInterval + ", smallestDisplacement=" + mSmallestDisplacement + "}";
    }
}
