/*
 * Stand-in for Google Play services' GoogleMap: these machines have no Play services (and so no map renderer).
 * Keeps what the app puts on the map (markers, polylines, polygons), its camera (moved and zoomed as a Mercator
 * map would be), map type, my-location flag, UI settings and listeners; asks the InfoWindowAdapter for a
 * marker's info window and shows that view over the map fragment's view. A run acting as the user can look at
 * what is on the map and tap a marker (the stand-in members at the end).
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMarkerClickListener {
        /** Returns true when the click is handled; false lets the map centre on the marker and show its info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** Width of the whole world, in dp, at zoom 0 (one 256 dp tile). */
    private static final double WORLD_DP = 256.0;
    /** Latitude where the Mercator map ends. */
    private static final double MAX_LATITUDE = 85.05112878;

    private final Context mContext;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();

    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mOnMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private ViewGroup mContainer;
    private Marker mInfoWindowMarker;
    private View mInfoWindowView;

    GoogleMap(Context context) {
        mContext = context;
    }

    /** The map fragment's view, over which info windows are shown (null while it has no view). */
    void setContainer(ViewGroup container) {
        detachInfoWindowView();
        mContainer = container;
        attachInfoWindowView();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygons.add(polygon);
        return polygon;
    }

    public void clear() {
        hideInfoWindow();
        mMarkers.clear();
        mPolylines.clear();
        mPolygons.clear();
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        mMyLocationEnabled = enabled;
    }

    private boolean hasPermission(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = cameraAfter(update);
    }

    /** No animation is drawn: the camera is at once where the animation would end. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    /** Stand-in plumbing for Marker.showInfoWindow(). */
    public void showInfoWindow(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        mInfoWindowMarker = marker;
        // Without an adapter no view is shown here; only the marker is noted. Play services
        // instead draws its default window with the marker's title and snippet. A getInfoContents
        // view is shown bare here, without the default frame Play services puts around it.
        if (mInfoWindowAdapter != null) {
            View view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = mInfoWindowAdapter.getInfoContents(marker);
            }
            mInfoWindowView = view;
            attachInfoWindowView();
        }
    }

    private void hideInfoWindow() {
        detachInfoWindowView();
        mInfoWindowMarker = null;
        mInfoWindowView = null;
    }

    private void attachInfoWindowView() {
        if (mContainer != null && mInfoWindowView != null && mInfoWindowView.getParent() == null) {
            // The window is centred in the fragment's view, not anchored above the marker as Play
            // services draws it.
            mContainer.addView(mInfoWindowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    private void detachInfoWindowView() {
        if (mInfoWindowView != null) {
            ViewParent parent = mInfoWindowView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mInfoWindowView);
            }
        }
    }

    private CameraPosition cameraAfter(CameraUpdate update) {
        switch (update.kind) {
            case CameraUpdate.TO_LAT_LNG:
                return new CameraPosition(update.target, mCamera.zoom);
            case CameraUpdate.TO_LAT_LNG_ZOOM:
                return new CameraPosition(update.target, clampZoom(update.zoom));
            case CameraUpdate.TO_LAT_LNG_BOUNDS:
            default:
                return fit(update.bounds, update.width, update.height, update.padding);
        }
    }

    /** The camera that shows the bounds as large as fits in the area (Web Mercator, 256 dp world at zoom 0). */
    private CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double worldPx = WORLD_DP * mContext.getResources().getDisplayMetrics().density;
        double areaWidth = Math.max(1, width - 2 * padding);
        double areaHeight = Math.max(1, height - 2 * padding);

        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngSpan = east - west;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double southY = mercatorY(bounds.southwest.latitude);
        double northY = mercatorY(bounds.northeast.latitude);
        double latFraction = (northY - southY) / (2 * Math.PI);

        double zoom = MAX_ZOOM;
        if (lngSpan > 0) {
            zoom = Math.min(zoom, log2(areaWidth / worldPx / (lngSpan / 360.0)));
        }
        if (latFraction > 0) {
            zoom = Math.min(zoom, log2(areaHeight / worldPx / latFraction));
        }

        LatLng center = new LatLng(latitudeOf((southY + northY) / 2), bounds.getCenter().longitude);
        return new CameraPosition(center, clampZoom((float) zoom));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    // ---- Stand-in members for runs acting as the user (no renderer to look at or tap) ----

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /** The polylines now on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(mPolylines));
    }

    /** The polygons now on the map, in the order they were added. */
    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<>(mPolygons));
    }

    /**
     * The user taps a marker: the OnMarkerClickListener gets it; unless it returns true, the camera centres on the
     * marker and its info window is shown. Returns what the listener returned (false if there is none).
     */
    public boolean clickMarker(Marker marker) {
        if (!mMarkers.contains(marker)) {
            return false;
        }
        boolean handled = mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker);
        if (!handled) {
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            showInfoWindow(marker);
        }
        return handled;
    }

    @Override
    public String toString() {
        return "GoogleMap{camera=" + mCamera + ", mapType=" + mMapType + ", myLocationEnabled=" + mMyLocationEnabled
                + ", markers=" + mMarkers.size() + ", polylines=" + mPolylines.size() + ", polygons=" + mPolygons.size()
                + ", infoWindow=" + mInfoWindowMarker + "}";
    }
}
