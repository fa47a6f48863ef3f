/*
 * Stand-in for Google Play services' CameraUpdate: these machines have no Play services. A camera move, made by
 * CameraUpdateFactory, carrying what it was made from; the stand-in GoogleMap applies it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final int TO_LAT_LNG = 0;
    static final int TO_LAT_LNG_ZOOM = 1;
    static final int TO_LAT_LNG_BOUNDS = 2;

    final int kind;
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int width;
    final int height;
    final int padding;

    CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    @Override
    public String toString() {
        switch (kind) {
            case TO_LAT_LNG:
                return "CameraUpdate{newLatLng " + target + "}";
            case TO_LAT_LNG_ZOOM:
                return "CameraUpdate{newLatLngZoom " + target + ", zoom=" + zoom + "}";
            default:
                return "CameraUpdate{newLatLngBounds " + bounds + ", " + width + "x" + height + ", padding=" + padding + "}";
        }
    }
}
