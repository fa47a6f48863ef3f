/*
 * Shows a Google map in a child SupportMapFragment and turns lists of objects, communities,
 * markers or polylines into CameraUpdates for it. The child map fragment is found or added in
 * onViewCreated, the GoogleMap is requested in onResume and stored in mMap by onMapReady, and
 * showUserLocation and center both check mMap for null first. The my-location layer is switched on
 * while resumed and off in onPause, and only when location permissions are not reported missing.
 * The first onMapReady may ask for those permissions, and the result handler tries again. Each
 * build method collects LatLng points into buildBounds(List), whose result center() applies.
 */
package pl.wm.coreguide.fragments;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.utils.PermissionUtils;
import pl.wm.database.geo_community;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.managers.ProximityManager;

public abstract class CoreMapFragment extends CoreBaseFragment implements OnMapReadyCallback {

    private static final int USER_MAX_DISTANCE = 25;
    /**
     * Zoom level for a single point, including a cluster of points too close together to frame.
     */
    private static final float DEFAULT_LAT_LNG_ZOOM = 14;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to pick
     * out the answer to the location prompt.
     */
    private static final int PERMISSION_LOCATION_REQUEST = 106;
    private SupportMapFragment mMapFragment;
    /**
     * Null until onMapReady runs; subclasses that draw on it must check for null, as the methods
     * here do.
     */
    protected GoogleMap mMap;

    public CoreMapFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createMapFragmentIfNeeded();
    }

    private void createMapFragmentIfNeeded() {
        FragmentManager fm = getChildFragmentManager();
        // Looks up an existing child first so that a map fragment the child FragmentManager
        // restored, for example after rotation, is reused and a second map is not stacked in the
        // same container.
        mMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_map_all_points);
        if (mMapFragment == null) {
            mMapFragment = createMapFragment();
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(R.id.map_map_all_points, mMapFragment);
            // The commit is asynchronous, but mMapFragment is assigned at once, so onResume can
            // call getMapAsync on it.
            tx.commit();
        }
    }

    /** Can be overridden to allow custom implementations of SupportMapFragment. **/
    protected SupportMapFragment createMapFragment() {
        return SupportMapFragment.newInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks for the map only while none is held; onMapReady fills mMap.
        if (mMap == null) {
            mMapFragment.getMapAsync(this);
        }
        // callRequest is false, so resuming never prompts for permissions; only onMapReady does.
        showUserLocation(true, false);
    }

    @Override
    public void onPause() {
        // Turns the layer off before pausing, if permissions allow; onResume turns it back on.
        showUserLocation(false, false);
        super.onPause();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Passing true lets the moment the map first becomes ready prompt for missing location
        // permissions.
        showUserLocation(true, true);
    }

    protected void showUserLocation(boolean show, boolean callRequest) {
        // setMyLocationEnabled needs location permission, so it is called only when hasPermissions
        // reports nothing missing.
        if (mMap != null && hasPermissions(callRequest)) {
            //noinspection MissingPermission
            mMap.setMyLocationEnabled(show);
        }
    }

    private boolean hasPermissions(boolean callRequest) {
        boolean hasPermissions = true;
        String[] missingPermissions = PermissionUtils.getMissingPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);

        // A null or empty array counts as every permission granted.
        if(missingPermissions != null && missingPermissions.length != 0) {
            hasPermissions = false;
        }

        if(!hasPermissions && callRequest) {
            // Returns false at once; the user's answer comes later through
            // onRequestPermissionsResult.
            requestPermissions(missingPermissions, PERMISSION_LOCATION_REQUEST);
            hasPermissions = false;
        }
        return hasPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_LOCATION_REQUEST:
                // Retries enabling the layer whatever grantResults hold; hasPermissions checks
                // again, and callRequest false keeps a denial from prompting in a loop.
                showUserLocation(true, false);
                break;
            default:
                break;
        }
    }

    protected CameraUpdate buildObjectsBounds(List<objects> objectsList) {
        List<LatLng> pointsList = new ArrayList<>();
        for(objects object : objectsList) {
            pointsList.add(object.getPosition());
        }

        return buildBounds(pointsList);
    }

    protected CameraUpdate buildCommunityBounds(List<geo_community> communitiesList) {
        List<LatLng> pointsList = new ArrayList<>();
        for(geo_community community : communitiesList) {
            pointsList.add(community.getPosition());
        }

        return buildBounds(pointsList);
    }

    protected CameraUpdate buildMarkerBounds(List<Marker> markersList, boolean includeUser) {
        List<LatLng> pointsList = new ArrayList<>();
        for(Marker marker : markersList) {
            pointsList.add(marker.getPosition());
        }
        return buildBounds(pointsList, includeUser);
    }

    /**
     * Flattens the points of every polyline in every group into one list, so all route vertices
     * are included in the bounds.
     */
    protected CameraUpdate buildPolylineBounds(List<List<Polyline>> polylineList, boolean includeUser) {
        List<LatLng> pointsList = new ArrayList<>();
        for(List<Polyline> polylines : polylineList) {
            for(Polyline polyline : polylines) {
                pointsList.addAll(polyline.getPoints());
            }
        }
        return buildBounds(pointsList, includeUser);
    }

    protected CameraUpdate buildPolylineBounds(List<Polyline> polylineList) {
        // Wraps the single list as one group so the flattening overload handles it, without the
        // user's location.
        return buildPolylineBounds(Arrays.asList(polylineList), false);
    }

    protected CameraUpdate buildLatLngBounds(LatLng position) {
        // A single point always takes the fixed-zoom branch of buildBounds.
        return buildBounds(Arrays.asList(position));
    }

    protected CameraUpdate buildBounds(List<LatLng> pointsList, boolean includeUser) {
        if(includeUser) {
            // Appends the user's position to the caller's own list, so that list must accept
            // additions; a null location leaves the points unchanged.
            LatLng userLatLng = ProximityManager.getCurentBestLocation();
            if(userLatLng != null) {
                pointsList.add(userLatLng);
            }
        }
        return buildBounds(pointsList);
    }

    protected CameraUpdate buildBounds(List<LatLng> pointsList) {
        CameraUpdate cameraUpdate;

        // Empty input gives null, which center() ignores.
        if(pointsList.isEmpty()) {
            cameraUpdate = null;
        } else if(pointsList.size() == 1) {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(pointsList.get(0), DEFAULT_LAT_LNG_ZOOM);
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : pointsList) {
                builder.include(point);
            }
            LatLngBounds bounds = builder.build();
            // Spans under 0.0001 degrees on both axes are treated as one spot, because fitting
            // such tiny bounds would zoom in as far as the map allows. Example: (52.0, 21.0) and
            // (52.00005, 21.00003) span 0.00005 and 0.00003, so the camera goes to their midpoint
            // (52.000025, 21.000015) at zoom 14.
            final boolean areMarkersInTheSameLocation = Math.abs(bounds.northeast.latitude - bounds.southwest.latitude) < 0.0001f
                    && Math.abs(bounds.northeast.longitude - bounds.southwest.longitude) < 0.0001f;
            if(areMarkersInTheSameLocation) {
                double moveVertically = (bounds.northeast.latitude + bounds.southwest.latitude) / 2;
                double moveHorizontally = (bounds.northeast.longitude + bounds.southwest.longitude) / 2;

                cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(moveVertically, moveHorizontally), DEFAULT_LAT_LNG_ZOOM);
            } else {
                // The bounds are fitted into a box of 80% of screen width by 60% of screen height
                // in pixels, with 3 px padding; a 1080x1920 screen gives 864x1152. This form of
                // newLatLngBounds can be used before the map has been laid out.
                int distanceWidthPoints = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
                int distanceHeightPoints = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);

                cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, distanceWidthPoints, distanceHeightPoints, 3);
            }
        }

        return cameraUpdate;
    }

    /**
     * animation true animates the camera, false jumps straight there; a missing map or null update
     * does nothing.
     */
    protected void center(CameraUpdate cu, boolean animation) {
        if(mMap != null && cu != null) {
            if(animation) {
                mMap.animateCamera(cu);
            } else {
                mMap.moveCamera(cu);
            }
        }
    }
}
