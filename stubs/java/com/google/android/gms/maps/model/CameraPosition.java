/*
 * Stand-in for Google Play services' CameraPosition: these machines have no Play services. Where the stand-in
 * GoogleMap's camera looks (target) and how close (zoom), as GoogleMap.getCameraPosition() returns it.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /** Made by the stand-in GoogleMap when its camera moves. */
    public CameraPosition(LatLng target, float zoom) {
        // A null target is kept here; the real one throws.
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
