/*
 * Stand-in for Google Play services' OnMapReadyCallback: these machines have no Play services. Gets the
 * stand-in GoogleMap from SupportMapFragment.getMapAsync.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
