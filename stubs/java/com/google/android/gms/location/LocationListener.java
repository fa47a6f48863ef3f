/*
 * Stand-in for Google Play services' location LocationListener: these machines have no Play services. Gets the
 * fixes the stand-in fused provider passes on from android.location.LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
