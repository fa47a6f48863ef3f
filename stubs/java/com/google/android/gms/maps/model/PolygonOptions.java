/*
 * Stand-in for Google Play services' PolygonOptions: these machines have no Play services. What a polygon is
 * added with: outline points, holes, fill and stroke colours, stroke width, geodesic.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private final List<List<LatLng>> mHoles = new ArrayList<>();
    private int mFillColor = 0x00000000;
    private int mStrokeColor = 0xff000000;
    private float mStrokeWidth = 10f;
    private boolean mGeodesic;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions addHole(Iterable<LatLng> points) {
        List<LatLng> hole = new ArrayList<>();
        for (LatLng point : points) {
            hole.add(point);
        }
        mHoles.add(hole);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    List<LatLng> getPoints() {
        return mPoints;
    }

    List<List<LatLng>> getHoles() {
        return mHoles;
    }

    int getFillColor() {
        return mFillColor;
    }

    int getStrokeColor() {
        return mStrokeColor;
    }

    float getStrokeWidth() {
        return mStrokeWidth;
    }

    boolean isGeodesic() {
        return mGeodesic;
    }
}
