/*
 * Shows guide objects on a Google map as community outlines, object polygons, trail polylines and
 * one marker per object, and keeps the highlighted marker in step with a detail pager. The parent
 * fragment must be both a MapSource, which supplies objects, trails and the current object id, and
 * a MapDragTopListener, which is told about marker clicks. Once the map is ready, loadMapPoints
 * clears the map and every overlay list, frames the objects and draws shapes. It then starts a
 * MarkersLoader, which builds marker options off the main thread and adds them on it. A marker's
 * index in mMarkersList matches its object's index in the source list, and every selection method
 * relies on that match to find the object for a marker.
 */
package pl.wm.coreguide.modules.objects.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreMapFragment;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.database.geo_community;
import pl.wm.database.objects;
import pl.wm.database.trails;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.ui.helpers.MHelper;

/**
 * Draws on the inherited mMap and handles marker clicks and info windows for it, so it registers
 * itself as both listeners once the map is ready.
 */
public class ObjectsMapFragment extends CoreMapFragment
        implements GoogleMap.OnMarkerClickListener,
        GoogleMap.InfoWindowAdapter {
    public static final String TAG = "ObjectsMapFragment";

    /**
     * Argument key under which newInstance stores the community id that onCreate reads back.
     */
    public static final String COMMUNITY = "ObjectsMapFragment.COMMUNITY";

    /**
     * Target zoom levels used when selecting a marker; the camera only zooms in to one when the
     * current zoom is below it and never zooms out.
     */
    private static final float MAP_ZOOM_IN_SELECTED = 14f;
    private static final float MAP_ZOOM_IN_CLOSEST = 13f;
    private static final float MAP_ZOOM_IN_AREA = 10.5f;

    /**
     * Item id that onOptionsItemSelected treats as the map type switch.
     */
    public static final int MENU_ITEM_MAP_CHANGE = 312;
    public static final int NORMAL_FILL = 0xFFBFBF7F;
    public static final int NORMAL_OBJECT_FILL = 0xFFBF7F7F;
    /**
     * Mask that keeps a colour's RGB and replaces its 0xFF alpha with 0x5F, e.g. 0xFFBFBF7F &
     * 0x5FFFFFFF = 0x5FBFBF7F, so fills are translucent while strokes use the same hue fully
     * opaque.
     */
    public static final int TRANSPARENCY = 0x5FFFFFFF;
    public static final int SATELLITE_FILL = 0xFFBFBF7F;
    public static final int SATELLITE_OBJECT_FILL = 0xFFBF7F7F;
    private MapDragTopListener mDragTopListener;
    private MapSource mMapSource;
    /**
     * Currently highlighted marker; each loader run resets it to null, and it is set again only by
     * the private setMarkerSelected.
     */
    protected Marker mSelectedMarker;
    /**
     * Markers in the same order as the source objects list, so a marker's index is also its
     * object's index.
     */
    protected List<Marker> mMarkersList = new ArrayList<>();
    /**
     * Community outlines and object outlines are kept in two lists because toggleMapType recolours
     * them with different colour pairs.
     */
    protected List<Polygon> mPolygonsList = new ArrayList<>();
    protected List<Polygon> mObjectsPolygonsList = new ArrayList<>();
    /**
     * One inner list per trail, holding that trail's polylines.
     */
    protected List<List<Polyline>> mPolylinesList = new ArrayList<>();
    /**
     * Stays -1 when the fragment has no arguments.
     */
    private long mCommunityId = -1;

    /**
     * Stores the community id in the fragment arguments, which Android keeps when it re-creates
     * the fragment.
     */
    public static ObjectsMapFragment newInstance(long communityId) {
        ObjectsMapFragment result = new ObjectsMapFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(COMMUNITY, communityId);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCommunityId = getArguments().getLong(COMMUNITY, -1);
        }
        setHasOptionsMenu(true);
        // Binds the parent as listener and source; a parent missing either interface throws, while
        // a null parent casts without error and leaves both fields null.
        onAttachedFragment(getParentFragment());
    }

    public void onAttachedFragment(Fragment fragment) {
        try {
            mDragTopListener = (MapDragTopListener) fragment;
            mMapSource = (MapSource) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.getClass().getSimpleName() + " must implement MapDragTopListener & MapSource");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_somap, container, false);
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
     * Switches between normal and satellite, recolours both polygon lists with the pair for the
     * new type and gives the menu item the icon of the other type. Does nothing until the map
     * exists.
     */
    public void toggleMapType(MenuItem item) {
        if (mMap != null) {
            CoreFont.Icon icon;
            if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                icon = CoreFont.Icon.sod_map;
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                for (Polygon single : mPolygonsList) {
                    single.setFillColor(SATELLITE_FILL & TRANSPARENCY);
                    single.setStrokeColor(SATELLITE_FILL);
                }
                for (Polygon single : mObjectsPolygonsList) {
                    single.setFillColor(SATELLITE_OBJECT_FILL & TRANSPARENCY);
                    single.setStrokeColor(SATELLITE_OBJECT_FILL);
                }
            } else {
                icon = CoreFont.Icon.sod_map_sattelite;
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                for (Polygon single : mPolygonsList) {
                    single.setFillColor(NORMAL_FILL & TRANSPARENCY);
                    single.setStrokeColor(NORMAL_FILL);
                }
                for (Polygon single : mObjectsPolygonsList) {
                    single.setFillColor(NORMAL_OBJECT_FILL & TRANSPARENCY);
                    single.setStrokeColor(NORMAL_OBJECT_FILL);
                }
            }
            // Icon is tinted with the toolbar text colour at 24dp.
            int color = ContextCompat.getColor(getContext(), R.color.toolbar_text_default);
            Drawable placeHolder = new IconicsDrawable(getContext(), icon).color(color).sizeDp(24);
            item.setIcon(placeHolder);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
        // Listeners are set before setupMap so that markers added by the loader are already
        // handled.
        mMap.setOnMarkerClickListener(this);
        mMap.setInfoWindowAdapter(this);
        setupMap();
    }

    public void setupMap() {
        // Jumps without animation to a fixed start point at zoom 7, which loadMapPoints then
        // replaces with the objects' framing.
        center(CameraUpdateFactory.newLatLngZoom(new LatLng(53.564523, 20.987849), 7f), false);
        loadMapPoints(mCommunityId);
    }

    /**
     * Rebuilds every overlay in a fixed order: clear, frame camera, community polygons, object
     * polygons, trails, then markers, so markers are added last and asynchronously. Does nothing
     * without a map, and only clears when there is no source.
     */
    public void loadMapPoints(long communityId) {

        if (mMap != null) {
            // Clearing the map removes its overlays, so the lists are emptied too and never keep
            // references to removed shapes.
            mMap.clear();
            mMarkersList.clear();
            mPolygonsList.clear();
            mObjectsPolygonsList.clear();
            mPolylinesList.clear();

            if (mMapSource != null) {
                List<objects> objectsList = mMapSource.getObjectsList();
                CameraUpdate bounds = buildObjectsBounds(objectsList);

                // The camera is framed on the update built from the object list before any shape
                // is drawn.
                center(bounds, false);

                addPolygons(communityId);

                addPolygons(objectsList);

                List<trails> trailsList = mMapSource.getTrailsList();
                addTrails(trailsList);

                requestMarkers(objectsList);
            }
        }
    }

    /**
     * Draws every community that has encoded geometry, then draws the community chosen by id
     * again, so its outline is added twice and last. Communities with null or empty encodings are
     * skipped, and colours follow the current map type.
     */
    protected void addPolygons(long communityId) {
        geo_community community = MObjects.getCommunity(communityId);

        // Stroke width is 2dp converted to pixels for this screen.
        float strokeWidth = CoreUtils.dpToPx(getContext(), 2);

        List<geo_community> communities = MObjects.getAllCommunities();
        for (geo_community single : communities) {
            String encoded = single.getGeometry_encoded();
            if (encoded != null && !encoded.isEmpty()) {
                List<PolygonOptions> polylineOptionsList = single.getPolygonOptions();
                for (PolygonOptions po : polylineOptionsList) {
                    po.fillColor(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_FILL & TRANSPARENCY : NORMAL_FILL & TRANSPARENCY);
                    po.strokeColor(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_FILL : NORMAL_FILL);
                    po.strokeWidth(strokeWidth);

                    mPolygonsList.add(mMap.addPolygon(po));
                }
            }
        }

        // Skipped when no community matches the id.
        if (community != null) {
            String encoded = community.getGeometry_encoded();
            if (encoded != null && !encoded.isEmpty()) {
                List<PolygonOptions> polylineOptionsList = community.getPolygonOptions();
                for (PolygonOptions po : polylineOptionsList) {
                    po.fillColor(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_FILL & TRANSPARENCY : NORMAL_FILL & TRANSPARENCY);
                    po.strokeColor(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_FILL : NORMAL_FILL);
                    po.strokeWidth(strokeWidth);

                    mPolygonsList.add(mMap.addPolygon(po));

                }
            }
        }

    }

    /**
     * Draws the polygons of each object that has a non-empty encoding, using the object colour
     * pair for the current map type.
     */
    public void addPolygons(List<objects> objectsList) {

        float strokeWidth = CoreUtils.dpToPx(getContext(), 2);

        for (objects single : objectsList) {
            String encoded = single.getPolygons_encoded();
            if (encoded != null && !encoded.isEmpty()) {
                List<PolygonOptions> polylineOptionsList = single.getPolygonOptions();
                for (PolygonOptions po : polylineOptionsList) {
                    po.fillColor(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_OBJECT_FILL & TRANSPARENCY : NORMAL_OBJECT_FILL & TRANSPARENCY);
                    po.strokeColor(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? SATELLITE_OBJECT_FILL : NORMAL_OBJECT_FILL);
                    po.strokeWidth(strokeWidth);
                    mObjectsPolygonsList.add(mMap.addPolygon(po));
                }
            }
        }

    }

    /**
     * Each trail gets the colour resolved from its colour name and a 2dp width; an inner list is
     * added for every trail, even when it has no polylines.
     */
    private void addTrails(List<trails> trailsList) {
        float strokeWidth = CoreUtils.dpToPx(getContext(), 2);
        for (trails single : trailsList) {
            int color = MHelper.getColorFromColorName(single.getColor());
            List<PolylineOptions> polylineOptionsList = single.getPolylineOptionsList();

            List<Polyline> polylinesList = new ArrayList<>();
            for (PolylineOptions po : polylineOptionsList) {
                po.color(color);
                po.width(strokeWidth);
                polylinesList.add(mMap.addPolyline(po));
            }

            mPolylinesList.add(polylinesList);
        }
    }

    /**
     * An empty list starts no loader, so mMarkersList stays as loadMapPoints left it, empty. The
     * list is copied into an array because AsyncTask takes varargs; with allAtOnce true, all
     * options are built first and published in one batch.
     */
    protected void requestMarkers(List<objects> objectsList) {
        if (!objectsList.isEmpty()) {
            boolean allAtOnce = true;
            new MarkersLoader(allAtOnce).execute(new ArrayList<>(objectsList).toArray(new objects[objectsList.size()]));
        }
    }

    /**
     * Adds markers synchronously in list order, which keeps the index match; the loader uses it as
     * a fallback after failure.
     */
    protected void addMarkers(List<objects> objectsList) {
        for (objects single : objectsList) {
            mMarkersList.add(mMap.addMarker(MarkerUtils.Objects.getMarkerObjects(getContext(), single, false)));
        }
    }

    /**
     * Ignores -1. Both branches animate and centre on the marker, and zoomIn also raises zoom to
     * at least MAP_ZOOM_IN_SELECTED.
     */
    public void selectMarker(int position, boolean zoomIn) {
        if (mMap != null && position != -1) {
            if (zoomIn) {
                setMarkerSelected(mSelectedMarker, mMarkersList.get(position), true, MAP_ZOOM_IN_SELECTED);
            } else {
                setMarkerSelected(mSelectedMarker, mMarkersList.get(position), true);
            }
        }
    }


    /**
     * Restores the normal icon on the old marker, gives the new one the selected icon, opens its
     * info window and records it as selected. Returns early when the same marker is chosen again,
     * but callers still recentre afterwards. Both objects are found by looking up the marker's
     * index in mMarkersList.
     */
    private void setMarkerSelected(Marker oldMarker, Marker newMarker) {
        List<objects> objectsList = mMapSource.getObjectsList();
        if (oldMarker != null) {
            if (!oldMarker.equals(newMarker)) {
                objects oldObject = objectsList.get(mMarkersList.indexOf(oldMarker));
                oldMarker.setIcon(getMarkerIcon(getContext(), oldObject, false));
            } else
                return;
        }
        objects newObject = objectsList.get(mMarkersList.indexOf(newMarker));
        newMarker.setIcon(getMarkerIcon(getContext(), newObject, true));
        newMarker.showInfoWindow();

        mSelectedMarker = newMarker;
    }

    /**
     * Recentres on the selected marker and keeps the current zoom.
     */
    private void setMarkerSelected(Marker oldMarker, Marker newMarker, boolean animate) {
        setMarkerSelected(oldMarker, newMarker);

        CameraUpdate cu = CameraUpdateFactory.newLatLng(mSelectedMarker.getPosition());
        center(cu, animate);
    }

    /**
     * Zooms in only when needed: at zoom 12 with target 14 it moves to the marker at 14, and at
     * zoom 15 it pans to the marker and stays at 15.
     */
    private void setMarkerSelected(Marker oldMarker, Marker newMarker, boolean animate, float zoomIn) {
        setMarkerSelected(oldMarker, newMarker);

        CameraUpdate cu = mMap.getCameraPosition().zoom < zoomIn ?
                CameraUpdateFactory.newLatLngZoom(mSelectedMarker.getPosition(), zoomIn) :
                CameraUpdateFactory.newLatLng(mSelectedMarker.getPosition());
        center(cu, animate);
    }

    /**
     * Same zoom rule as above, but centres on the given location rather than on the marker.
     */
    private void setMarkerSelected(Marker oldMarker, Marker newMarker, boolean animate, float zoomIn, LatLng location) {
        setMarkerSelected(oldMarker, newMarker);

        CameraUpdate cu = mMap.getCameraPosition().zoom < zoomIn ?
                CameraUpdateFactory.newLatLngZoom(location, zoomIn) :
                CameraUpdateFactory.newLatLng(location);
        center(cu, animate);
    }

    protected MarkerOptions getMarkerOptions(objects single) {
        return MarkerUtils.Objects.getMarkerObjects(getContext(), single, false);
    }

    /**
     * Hook for subclasses; setMarkerSelected takes both normal and selected icons from here.
     */
    protected BitmapDescriptor getMarkerIcon(Context context, objects object, boolean selected) {
        return MarkerUtils.Objects.getIcon(context, object, selected);
    }

    /**
     * Only reports the marker's index to the listener, which drives selection; returning true
     * stops the map's default centring and info window on click.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int position = mMarkersList.indexOf(marker);
        mDragTopListener.onMarkerClicked(position);
        return true;
    }

    /**
     * A view is returned for every marker, so the map draws this layout as the whole window and
     * never calls getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return LayoutInflater.from(getContext()).inflate(R.layout.no_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds MarkerOptions in doInBackground, adds markers on the UI thread in onProgressUpdate,
     * and selects one marker as soon as the index it needs exists.
     */
    protected class MarkersLoader extends AsyncTask<objects, MarkerOptions, Boolean> {

        /**
         * DEFAULT_LOADING and DEFAULT_INTERVAL are in milliseconds; AREA_ZOOM_DISTANCE is compared
         * with metres from SphericalUtil, and CLOSEST_ZOOM_DISTANCE with an object's getDistance.
         */
        private static final long DEFAULT_LOADING = 1500;
        private static final long DEFAULT_INTERVAL = 15;
        private static final int AREA_ZOOM_DISTANCE = 10000;
        private static final int CLOSEST_ZOOM_DISTANCE = 2000;

        private boolean allAtOnce;

        private int mapActionZoom;
        private int objectIndex;
        private int selectedIndex;
        private int count;
        private boolean markerSelected;

        private long startTime;

        private static final int ACTION_MAP_ZOOM_SELECTED = 0;
        private static final int ACTION_MAP_ZOOM_CLOSEST = 1;
        private static final int ACTION_MAP_ZOOM_AREA = 2;
        private static final int ACTION_MAP_ZOOM_ALL = 3;

        private static final int MARKERS_PER_REFRESH = 5;

        public MarkersLoader(boolean allAtOnce) {
            this.allAtOnce = allAtOnce;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startTime = System.nanoTime();

            // Starting from an empty list keeps marker indices aligned with the objects passed in.
            mMarkersList.clear();
            mSelectedMarker = null;

            // The camera action is chosen before any marker exists. When the current object is not
            // in the list, objectIndex is -1 and selectedIndex falls back to 0.
            mapActionZoom = getMapActionZoom();
            objectIndex = getSelectedIndex();
            selectedIndex = objectIndex == -1 ? 0 : objectIndex;
        }

        /**
         * A selected object gives SELECTED. Otherwise, with a user location, the first object
         * under 2000 gives CLOSEST, else the app position within 10000 m gives AREA, else ALL.
         * Example: no selection, first object at 3000 and app position 6 km away gives AREA.
         */
        private int getMapActionZoom() {
            if (getSelectedIndex() == -1) {
                LatLng userLocation = ProximityManager.getCurentBestLocation();
                if (userLocation != null) {
                    if (mMapSource != null && mMapSource.getObjectsList().get(0).getDistance() < CLOSEST_ZOOM_DISTANCE) {
                        return ACTION_MAP_ZOOM_CLOSEST;
                    } else {
                        LatLng centerPosition = MObjects.getApp(getResources().getInteger(R.integer.m_app_id)).getPosition();
                        if (centerPosition != null) {
                            double distance = SphericalUtil.computeDistanceBetween(userLocation, centerPosition);
                            if (distance < AREA_ZOOM_DISTANCE) {
                                return ACTION_MAP_ZOOM_AREA;
                            }
                        }
                    }
                }

                return ACTION_MAP_ZOOM_ALL;
            } else {
                return ACTION_MAP_ZOOM_SELECTED;
            }
        }

        /**
         * Index of the source's current object in its list, or -1 with no source or no match.
         */
        private int getSelectedIndex() {
            if (mMapSource == null) {
                return -1;
            } else {
                objects object = MObjects.getObject(mMapSource.getObjectId());
                return mMapSource.getObjectsList().indexOf(object);
            }
        }

        @Override
        protected Boolean doInBackground(objects... params) {
            count = params.length;

            long interval = getInterval(count);

            List<MarkerOptions> markerOptionsList = new ArrayList<>();

            try {
                if (allAtOnce) {
                    for (objects single : params) {
                        markerOptionsList.add(getMarkerOptions(single));
                    }
                } else {
                    // Staggered mode waits DEFAULT_LOADING / 20 = 75 ms, then publishes batches of
                    // five with a sleep between batches.
                    sleep(DEFAULT_LOADING / 20);

                    for (objects single : params) {
                        markerOptionsList.add(getMarkerOptions(single));

                        if (markerOptionsList.size() >= MARKERS_PER_REFRESH) {
                            publishProgress(markerOptionsList.toArray(new MarkerOptions[markerOptionsList.size()]));
                            markerOptionsList.clear();
                            sleep(interval);
                        }
                    }
                }
            } catch (IllegalStateException ex) {
                return false;
            }

            // Publishes what is left, which in allAtOnce mode is every option; the array can be
            // empty.
            publishProgress(markerOptionsList.toArray(new MarkerOptions[markerOptionsList.size()]));
            return true;
        }

        /**
         * The result is never above 15 ms: 100 items give 20 refreshes and 1500 / 20 = 75, so
         * min(15, 75) = 15, and fewer than five items give 0 refreshes and also 15.
         */
        private long getInterval(int itemsCount) {
            int refreshes = itemsCount / MARKERS_PER_REFRESH;
            return Math.min(DEFAULT_INTERVAL, refreshes > 0 ? DEFAULT_LOADING / refreshes : DEFAULT_INTERVAL);
        }

        /**
         * An interruption is only printed, and loading carries on.
         */
        private void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(MarkerOptions... values) {
            for (MarkerOptions single : values) {
                mMarkersList.add(mMap.addMarker(single));
            }
            // Selects once, on the first batch that reaches selectedIndex; with selectedIndex 7
            // and batches of five, that is the second batch, when the size is 10.
            if (!markerSelected && mMarkersList.size() > selectedIndex) {
                selectMarker();
                markerSelected = true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On failure the list is rebuilt from the source and a marker is selected.
            if (!result) {
                mMarkersList.clear();

                addMarkers(mMapSource.getObjectsList());

                selectMarker();
            }
            // Elapsed nanoseconds divided by 1,000,000 give milliseconds.
            long ms = (long) ((System.nanoTime() - startTime) / 1000000f);
            Log.d("onPostExecute", "Done in " + ms + " ms, size: " + mMarkersList.size());
        }

        /**
         * CLOSEST highlights the first marker without animation; SELECTED animates to the selected
         * object; AREA highlights the first marker but centres on the user's location; ALL only
         * highlights the first marker and leaves the camera where it is.
         */
        private void selectMarker() {

            switch (mapActionZoom) {
                case ACTION_MAP_ZOOM_CLOSEST:
                    setMarkerSelected(mSelectedMarker, mMarkersList.get(0), false, MAP_ZOOM_IN_CLOSEST);
                    break;
                case ACTION_MAP_ZOOM_SELECTED:
                    setMarkerSelected(mSelectedMarker, mMarkersList.get(selectedIndex), true, MAP_ZOOM_IN_SELECTED);
                    break;
                case ACTION_MAP_ZOOM_AREA:
                    setMarkerSelected(mSelectedMarker, mMarkersList.get(0), false, MAP_ZOOM_IN_AREA, ProximityManager.getCurentBestLocation());
                    break;
                case ACTION_MAP_ZOOM_ALL:
                default:
                    setMarkerSelected(mSelectedMarker, mMarkersList.get(0));
            }
        }
    }

}
