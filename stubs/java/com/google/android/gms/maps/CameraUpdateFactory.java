/*
 * Stand-in for Google Play services' CameraUpdateFactory: these machines have no Play services. Makes the
 * camera moves the app asks for.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdate.TO_LAT_LNG, latLng, 0f, null, 0, 0, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdate.TO_LAT_LNG_ZOOM, latLng, zoom, null, 0, 0, 0);
    }

    /** Moves the camera so that the bounds fit in a width x height pixel area, less padding on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(CameraUpdate.TO_LAT_LNG_BOUNDS, null, 0f, bounds, width, height, padding);
    }
}
