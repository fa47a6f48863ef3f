/*
 * Stand-in for Google Play services' Marker: these machines have no Play services. A marker on the stand-in
 * GoogleMap, holding the position, title and icon it was added with; showInfoWindow() asks the map to show
 * its info window.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap mMap;
    private final LatLng mPosition;
    private final String mTitle;
    private BitmapDescriptor mIcon;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions - must specify a position");
        }
        mMap = map;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    @Override
    public String toString() {
        return "Marker{position=" + mPosition + ", title=" + mTitle + ", icon=" + mIcon + "}";
    }
}
