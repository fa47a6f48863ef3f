/*
 * Shows one object on a Google map: its marker, the camera moved onto it, and any outline polygons
 * the object carries, plus a toolbar action that switches between normal and satellite map types.
 * onCreate reads the title, subtitle and object id from the arguments and loads the object.
 * onMapReady then installs this fragment as the info window adapter and calls setupMap, which
 * draws only when both the map and the object exist. Polygons added to the map are kept in a list
 * so that toggleMapType can recolour them after a switch.
 */
package pl.wm.coreguide.modules.objects.map;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerMapFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.MarkerUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

public class ObjectMapFragment extends DrawerMapFragment implements GoogleMap.InfoWindowAdapter
{
    public static final String TAG = "ObjectMapFragment";

    public static final String TITLE = "ObjectMapFragment.TITLE";
    public static final String SUBTITLE = "ObjectMapFragment.SUBTITLE";
    public static final String OBJECT_ID = "ObjectMapFragment.OBJECT_ID";

    public static final int MENU_ITEM_TOGGLE_MAP_TYPE = 0x1EF;

    /**
     * Outline colour on the normal map. ANDed with TRANSPARENCY it gives the fill 0x5FBF7F7F,
     * which is the same RGB at alpha 0x5F.
     */
    public static final int NORMAL_OBJECT_FILL = 0xFFBF7F7F;
    public static final int TRANSPARENCY = 0x5FFFFFFF;

    /**
     * Has the same value as NORMAL_OBJECT_FILL, so polygons keep the same colours in both map
     * types.
     */
    public static final int SATELLITE_OBJECT_FILL = 0xFFBF7F7F;

    protected objects mObject;
    /**
     * Polygons this fragment placed on the map; addPolygons fills the list and toggleMapType
     * recolours its entries.
     */
    protected List<Polygon> mObjectPolygons = new ArrayList<>();

    protected String mTitle;
    protected String mSubtitle;
    /**
     * Stays -1 when no arguments are given; the lookup may then find no object, a case that
     * setupMap checks for.
     */
    protected long mObjectId = -1;

    /**
     * Fragment arguments survive recreation, so the values are passed in a bundle rather than
     * through fields; the bundle is sized for its three entries.
     */
    public static ObjectMapFragment newInstance(String title, String subtitle, long objectId)
    {
        ObjectMapFragment result = new ObjectMapFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(OBJECT_ID, objectId);
        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mObjectId = getArguments().getLong(OBJECT_ID, -1);
        }

        // Loaded here, before the view and the map exist, so setupMap can use it once the map is
        // ready.
        mObject = MObjects.getObject(mObjectId);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_new_map, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Removes any items already in the menu, then adds the toggle, then lets the superclass
        // run.
        menu.clear();

        ToolbarUtils.addMenu(menu, getContext(), MENU_ITEM_TOGGLE_MAP_TYPE, R.string.toolbar_action_map_type, CoreFont.Icon.sod_map_sattelite);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        // Only the toggle is handled here; any other item goes to the superclass.
        if (item.getItemId() == MENU_ITEM_TOGGLE_MAP_TYPE)
        {
            toggleMapType(item);
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void toggleMapType(MenuItem item)
    {
        // Before onMapReady there is no map, so a tap changes neither the map type nor the icon.
        if (mMap != null)
        {
            CoreFont.Icon icon = CoreFont.Icon.sod_map_sattelite;
            // A normal map switches to satellite; any other type, including satellite, switches
            // back to normal. The icon shows the type the next tap will select: the plain map icon
            // while satellite is shown, the satellite icon otherwise.
            if(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL)
            {
                icon = CoreFont.Icon.sod_map;
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                for(Polygon single : mObjectPolygons)
                {
                    single.setFillColor(SATELLITE_OBJECT_FILL & TRANSPARENCY);
                    single.setStrokeColor(SATELLITE_OBJECT_FILL);
                }
            }
            else
            {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                for(Polygon single : mObjectPolygons)
                {
                    single.setFillColor(NORMAL_OBJECT_FILL & TRANSPARENCY);
                    single.setStrokeColor(NORMAL_OBJECT_FILL);
                }
            }

            int color = ContextCompat.getColor(getContext(), R.color.toolbar_text_default);
            Drawable image = new IconicsDrawable(getContext(), icon).color(color).sizeDp(24);

            item.setIcon(image);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        super.onMapReady(googleMap);

        // Set before setupMap adds the marker, so tapping the marker shows the empty layout
        // returned by getInfoWindow.
        mMap.setInfoWindowAdapter(this);

        setupMap();
    }

    public void setupMap()
    {
        if (mMap != null && mObject != null)
        {
            // Removes earlier markers and polygons, so repeated calls do not stack drawings on the
            // map.
            mMap.clear();

            addMarker();
            addPolygons();
        }
    }

    protected void addMarker()
    {
        // Always true, so the zoom choice below depends only on the current zoom.
        boolean zoomIn = true;

        mMap.addMarker(MarkerUtils.Objects.getMarkerObjects(getContext(), mObject, true));

        // Zooms in only when the map is farther out than level 11. At zoom 5 the camera jumps to
        // zoom 11 on the object; at zoom 15 it is only recentred and keeps zoom 15.
        CameraUpdate update = (zoomIn && mMap.getCameraPosition().zoom < 11) ?
                CameraUpdateFactory.newLatLngZoom(mObject.getPosition(), 11) :
                CameraUpdateFactory.newLatLng(mObject.getPosition());
        mMap.moveCamera(update);
    }

    private void addPolygons()
    {
        String encoded = mObject.getPolygons_encoded();

        // Objects without an encoded polygon string get only the marker.
        if(encoded != null && !encoded.isEmpty())
        {
            List<PolygonOptions> polylineOptionsList = mObject.getPolygonOptions();
            for(PolygonOptions po : polylineOptionsList)
            {
                if(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
                    po.fillColor(NORMAL_OBJECT_FILL & TRANSPARENCY);

                if(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE);
                    po.strokeColor(NORMAL_OBJECT_FILL);

                // 2 dp is converted to pixels, so the outline has the same physical width on
                // screens of any density.
                po.strokeWidth(CoreUtils.dpToPx(getContext(), 2));

                // addPolygon returns the live Polygon; keeping it is what lets toggleMapType
                // recolour the outline later.
                mObjectPolygons.add(mMap.addPolygon(po));
            }
        }
    }

    @Override
    public View getInfoWindow(Marker marker)
    {
        // Returning a view here replaces the whole default window for every marker, so the Maps
        // API does not consult getInfoContents.
        return getActivity().getLayoutInflater().inflate(R.layout.no_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker)
    {
        return null;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode()
    {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public String getSubtitle()
    {
        return mSubtitle;
    }
}
