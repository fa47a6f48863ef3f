/*
 * Process-wide singleton that receives location updates and keeps the latest fix. It forwards each
 * update to every registered listener in registration order. getCurrentLocation returns null until
 * the first update arrives.
 */
package pl.wm.coreguide.utils;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationManager implements LocationListener {

    private static final String TAG = "LocationManager";
    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager get() {
        return INSTANCE;
    }

    private List<LocationListener> mLocationListeners = new ArrayList<>();
    private Location mCurrentLocation;

    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored before listeners run, so getCurrentLocation inside a callback already
        // returns it.
        Log.d(TAG, location.getLatitude() + " " + location.getLongitude());

        mCurrentLocation = location;

        for (LocationListener listener: mLocationListeners) {
            listener.onLocationChanged(location);
        }
    }

    public void registerListener(LocationListener listener) {
        // The contains check means a listener registered twice is still notified only once per
        // update.
        if (!mLocationListeners.contains(listener)) {
            mLocationListeners.add(listener);
        }
    }

    public void unregisterListener(LocationListener listener) {
        // Removing a listener that was never registered does nothing.
        mLocationListeners.remove(listener);
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }
}
