/*
 * Tracks the device's position through Android's LocationManager and keeps one best fix for the
 * static getters. getInstance creates the single instance bound to the application context. start
 * feeds each enabled provider's last known fix into onLocationChanged and subscribes to that
 * provider's updates, and stop removes the subscription. Every fix passes isBetterLocation before
 * it replaces mBestLocation, which getCurentBestLocation and getGeoHash read; both return null
 * until getInstance has run and a fix has arrived.
 */
package pl.wm.mobilneapi.data.managers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

/**
 * Follows the device's position while an activity is started, and keeps the best one known.
 */
public class ProximityManager implements LocationListener {

    /**
     * Update thresholds in LocationManager's units: at most one update per 20 s and per 25 m of
     * movement.
     */
    private static final long MIN_TIME = 20000;
    private static final float MIN_DISTANCE = 25;
    private static final long SIGNIFICANTLY_NEWER = 2 * 60 * 1000;
    /**
     * Seven characters of five bits each give 35 bits, taken alternately from longitude and
     * latitude.
     */
    private static final int GEOHASH_LENGTH = 7;
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    private static ProximityManager instance;

    private final LocationManager mLocationManager;
    private Location mBestLocation;

    private ProximityManager(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized ProximityManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProximityManager(context);
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void start(Context context) {
        for (String provider : mLocationManager.getProviders(true)) {
            try {
                // The last known fix may be null or old; onLocationChanged drops null, and
                // isBetterLocation judges its age.
                onLocationChanged(mLocationManager.getLastKnownLocation(provider));
                // Updates arrive on the main looper, so mBestLocation is written on the main
                // thread.
                mLocationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no permission yet: the activity asks for it and starts again
            }
        }
    }

    public void stop(Context context) {
        mLocationManager.removeUpdates(this);
    }

    /** The device's best known position, or null when none is known. */
    public static LatLng getCurentBestLocation() {
        if (instance == null || instance.mBestLocation == null) return null;
        return new LatLng(instance.mBestLocation.getLatitude(), instance.mBestLocation.getLongitude());
    }

    /** Geohash of the best known position, or null. */
    public static String getGeoHash() {
        LatLng location = getCurentBestLocation();
        if (location == null) return null;
        double[] lat = {-90, 90};
        double[] lng = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        // Example for latitude 52.2 and longitude 21.0: lng 21 ≥ 0 gives 1, lat 52.2 ≥ 0 gives 1,
        // lng 21 < 90 gives 0, lat 52.2 ≥ 45 gives 1, lng 21 < 45 gives 0, so ch is 11010 = 26 and
        // the first character is BASE32's 'u'.
        while (hash.length() < GEOHASH_LENGTH) {
            double[] range = even ? lng : lat;
            double value = even ? location.longitude : location.latitude;
            double mid = (range[0] + range[1]) / 2;
            // Each halving shifts in one bit: 1 when the value lies in the upper half, whose lower
            // bound then becomes mid; otherwise 0, and the upper bound drops to mid.
            ch <<= 1;
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null && isBetterLocation(location, mBestLocation)) {
            mBestLocation = location;
        }
    }

    private static boolean isBetterLocation(Location location, Location current) {
        if (current == null) return true;
        long timeDelta = location.getTime() - current.getTime();
        // Beyond two minutes either way, age alone decides. Inside that window a fix at least as
        // new always wins, even if less accurate. An older fix wins only with a smaller accuracy
        // radius, e.g. 60 s older at 10 m against 50 m.
        if (timeDelta > SIGNIFICANTLY_NEWER) return true;
        if (timeDelta < -SIGNIFICANTLY_NEWER) return false;
        return timeDelta >= 0 || location.getAccuracy() < current.getAccuracy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
