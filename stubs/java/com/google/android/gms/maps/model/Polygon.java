/*
 * Stand-in for Google Play services' Polygon: these machines have no Play services. An area on the stand-in
 * GoogleMap, holding the outline, holes, colours, stroke width and geodesic flag it was added with.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<LatLng> mPoints;
    private final List<List<LatLng>> mHoles;
    private final float mStrokeWidth;
    private final boolean mGeodesic;
    private int mFillColor;
    private int mStrokeColor;

    /** Made by the stand-in GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mHoles = new ArrayList<>();
        for (List<LatLng> hole : options.getHoles()) {
            mHoles.add(new ArrayList<>(hole));
        }
        mFillColor = options.getFillColor();
        mStrokeColor = options.getStrokeColor();
        mStrokeWidth = options.getStrokeWidth();
        mGeodesic = options.isGeodesic();
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    @Override
    public String toString() {
        return "Polygon{points=" + mPoints.size() + ", holes=" + mHoles.size()
                + ", fillColor=#" + Integer.toHexString(mFillColor) + ", strokeColor=#" + Integer.toHexString(mStrokeColor)
                + ", strokeWidth=" + mStrokeWidth + ", geodesic=" + mGeodesic + "}";
    }
}
