/*
 * Draws one trail on a Google map: numbered markers for its points in their sorted order, the
 * trail's polylines, and a highlight on the selected marker. The parent fragment must implement
 * MapDragTopListener and TrailMapSource, and it supplies the point list and the current point id.
 * Marker taps are not handled here but forwarded to the parent as an index; the parent calls
 * selectMarker back. Position i in mMarkersList matches the sorted point list and the number i+1
 * on the icon. An info button opens the trail description in a dialog, and an options item
 * switches between normal and satellite map types.
 */
package pl.wm.coreguide.modules.trails.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreMapFragment;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.coreguide.view.WMWebView;
import pl.wm.database.trails;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.data.MObjects;

public class TrailPointsMapFragment extends CoreMapFragment implements
        GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter {

    public static final String TAG = "TrailPointMapFragment";

    /**
     * Item id handled by onOptionsItemSelected to switch the map type.
     */
    public static final int MENU_ITEM_MAP_CHANGE = 319;
    public static final String TRAIL_ID = "TrailPointMapFragment.TRAIL_ID";

    /**
     * Zoom level used when focusing a selected marker. The camera only zooms in to it from a lower
     * zoom.
     */
    private static final float MAP_ZOOM_IN_SELECTED = 14.f;

    private View mInfoView;

    /**
     * Currently highlighted marker, null until the first selection.
     */
    protected Marker mSelectedMarker;
    /**
     * Markers in sorted point order, rebuilt by setupMap.
     */
    protected List<Marker> mMarkersList = new ArrayList<Marker>();

    private trails mTrail;
    private long mTrailId = -1;

    private MapDragTopListener mDragTopListener;

    private TrailMapSource mMapSource;

    public static TrailPointsMapFragment newInstance(long trailId) {
        TrailPointsMapFragment fragment = new TrailPointsMapFragment();

        Bundle args = new Bundle(1);
        args.putLong(TRAIL_ID, trailId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTrailId = getArguments().getLong(TRAIL_ID, -1);
        }

        mTrail = MObjects.getTrail(mTrailId);

        setHasOptionsMenu(true);

        // Casts the parent in onCreate, so a parent lacking either interface fails before any map
        // callback runs.
        onAttachedFragment(getParentFragment());
    }

    public void onAttachedFragment(Fragment fragment) {
        try {
            mDragTopListener = (MapDragTopListener) fragment;
            mMapSource = (TrailMapSource) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.getClass().getSimpleName()
                    + " must implement MapDragTopListener & TrailMapSource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trail_point_somap, container, false);
        bindViews(view);
        setupViews();

        return view;
    }

    private void bindViews(View view) {
        mInfoView = view.findViewById(R.id.icon_description);

        mInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInfoClick();
            }
        });
    }

    /**
     * The info button is shown only when the description has visible text left after HTML
     * stripping.
     */
    private void setupViews() {
        if (mTrail != null) {
            String desc = mTrail.getDescription();
            if (!TextUtils.isEmpty(desc) && !Html.fromHtml(desc).toString().trim().isEmpty()) {
                mInfoView.setVisibility(View.VISIBLE);
            } else {
                mInfoView.setVisibility(View.GONE);
            }

        }
    }

    private void onInfoClick() {
        if (mTrail != null) {
            Activity activity = getActivity();

            // The dialog opens only while the activity window has focus.
            if (activity != null && activity.hasWindowFocus()) {
                AnalyticsUtils.sendEvent(activity, "trail_description_open");
                MaterialDialog dialog = new MaterialDialog.Builder(activity)
                        .positiveText(R.string.dialog_close)
                        .customView(R.layout.dialog_trail_description, false)
                        .show();

                WMWebView webView = (WMWebView) dialog.getCustomView().findViewById(R.id.webview);

                // The trail name is prepended as a heading and the description is passed on as
                // HTML.
                webView.loadContent("<h1>" + mTrail.getName() + "</h1>" + mTrail.getDescription());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_MAP_CHANGE) {
            toggleMapType(item);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any type other than normal switches back to normal. The icon set shows the type the next tap
     * switches to: the map icon while satellite is shown, the satellite icon while normal is
     * shown.
     */
    private void toggleMapType(MenuItem item) {
        if (mMap != null) {
            CoreFont.Icon icon;

            if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                icon = CoreFont.Icon.sod_map;
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else {
                icon = CoreFont.Icon.sod_map_sattelite;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }

            int color = ContextCompat.getColor(getContext(), R.color.toolbar_text_default);

            Drawable image = new IconicsDrawable(getContext(), icon).color(color).sizeDp(24);
            item.setIcon(image);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        mMap.setOnMarkerClickListener(this);

        setupMap();
    }

    /**
     * Clearing both the map and the list first keeps repeated calls from duplicating markers.
     * Nothing happens until both the map and the trail are available.
     */
    public void setupMap() {
        if (mMap != null && mTrail != null) {
            mMap.clear();
            mMarkersList.clear();

            addMarkers();
            addPolygons();
        }
    }

    private void addMarkers() {
        List<trails_points> pointsList = trails_points.getSortedByOrder(mMapSource.getTrailPointsList());

        for (trails_points single : pointsList) {
            // Each marker's number is its position plus one; for example, the third point in the
            // sorted list gets 3. indexOf returns the first equal entry.
            mMarkersList.add(mMap.addMarker(
                    MarkerUtils.TrailsPoints.getMarkerObjects(getContext(), single, pointsList.indexOf(single) + 1, mTrail.getColor(), false)));
        }
    }

    /**
     * Draws each polyline 2 dp wide in the trail colour, then frames the camera and picks the
     * initial selection.
     */
    private void addPolygons() {
        int color = mTrail.getColorInt();
        List<Polyline> polyList = new ArrayList<Polyline>();

        for (PolylineOptions p : mTrail.getPolylineOptionsList()) {
            p.color(color);
            p.width(CoreUtils.dpToPx(getContext(), 2));
            polyList.add(mMap.addPolyline(p));
        }

        if (!mMarkersList.isEmpty()) {
            List<trails_points> pointsList = trails_points.getSortedByOrder(mMapSource.getTrailPointsList());
            // The parent's current point is located in the same sorted order used for the markers.
            // The index stays -1 when the point is unknown or absent.
            trails_points point = MObjects.getTrailPoint(mMapSource.getTrailPointId());

            int index = -1;
            if (point != null) {
                index = pointsList.indexOf(point);
            }

            // The camera first fits all markers, so the selection below starts from that view.
            center(buildMarkerBounds(mMarkersList, false), false);

            // A found point, for example at index 2, highlights marker 3 and zooms to it.
            // Otherwise the index becomes 0 and the first marker is highlighted without moving the
            // camera.
            boolean zoomIn = index != -1;

            index = Math.max(index, 0);

            if (zoomIn) {
                setMarkerSelected(mMarkersList.get(index), true);
            } else {
                setMarkerSelected(mMarkersList.get(index));
            }
        } else {
            // With no markers, the view is framed on the polylines alone.
            center(buildPolylineBounds(polyList), false);
        }
    }

    /**
     * Returning true consumes the tap, so the map's default camera move and info window do not
     * occur. A marker missing from the list is reported as -1.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int index = mMarkersList.indexOf(marker);

        mDragTopListener.onMarkerClicked(index);

        return true;
    }

    /**
     * An index of -1 is ignored; any other out-of-range index throws from get.
     */
    public void selectMarker(int index, boolean zoomIn) {
        if (mMap != null && index != -1) {
            setMarkerSelected(mMarkersList.get(index), zoomIn);
        }
    }

    /**
     * Gives the previous marker its plain numbered icon back and the new one the selected icon.
     * Selecting the already-selected marker does nothing.
     */
    private void setMarkerSelected(Marker marker) {
        if (mSelectedMarker != null) {
            if (mSelectedMarker.equals(marker)) {
                return;
            }

            mSelectedMarker.setIcon(MarkerUtils.TrailsPoints.getIcon(getContext(), mMarkersList.indexOf(mSelectedMarker) + 1, mTrail.getColor(), false));
        }

        marker.setIcon(MarkerUtils.TrailsPoints.getIcon(getContext(), mMarkersList.indexOf(marker) + 1, mTrail.getColor(), true));

        mSelectedMarker = marker;
    }

    /**
     * Zooms to MAP_ZOOM_IN_SELECTED only when asked to and the current zoom is lower, for example
     * from 12 to 14. At zoom 16 the camera only pans to the marker.
     */
    private void setMarkerSelected(Marker marker, boolean zoom) {
        setMarkerSelected(marker);
        LatLng position = marker.getPosition();

        center(zoom && mMap.getCameraPosition().zoom < MAP_ZOOM_IN_SELECTED ? CameraUpdateFactory.newLatLngZoom(
                position,
                MAP_ZOOM_IN_SELECTED) : CameraUpdateFactory.newLatLng(position),
                true);
    }

    /**
     * Returns the inflated no_info_window layout for every marker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return getActivity().getLayoutInflater().inflate(R.layout.no_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
