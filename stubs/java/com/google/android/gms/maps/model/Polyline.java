/*
 * Stand-in for Google Play services' Polyline: these machines have no Play services. A line on the stand-in
 * GoogleMap, holding the points, colour, width and geodesic flag it was added with.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> mPoints;
    private final float mWidth;
    private final boolean mGeodesic;
    private int mColor;

    /** Made by the stand-in GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
        mGeodesic = options.isGeodesic();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public String toString() {
        return "Polyline{points=" + mPoints.size() + ", color=#" + Integer.toHexString(mColor)
                + ", width=" + mWidth + ", geodesic=" + mGeodesic + "}";
    }
}
