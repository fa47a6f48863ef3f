/*
 * Map of all communities. onCreate reads the title and subtitle from the arguments. onMapReady
 * places one marker per community and centres the map on all of them. A tap on a marker opens
 * WeatherListFragment with that community's name and position. mCommunities and mMarkers are
 * filled in the same order, so a marker's index in one list is its community's index in the other,
 * and onMarkerClick depends on that pairing.
 */
package pl.wm.coreguide.modules.weather.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerMapFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.weather.list.WeatherListFragment;
import pl.wm.database.geo_community;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The communities on a map; a tap on one opens the weather for its place (WeatherListFragment).
 */
public class WeatherMapFragment extends DrawerMapFragment implements GoogleMap.OnMarkerClickListener {

    public static final String TAG = "WeatherMapFragment";

    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";

    private String mTitle;
    private String mSubtitle;

    private final List<geo_community> mCommunities = new ArrayList<>();
    private final List<Marker> mMarkers = new ArrayList<>();

    public static WeatherMapFragment newInstance(String title, String subtitle) {
        WeatherMapFragment result = new WeatherMapFragment();

        Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);

        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_map, container, false);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);

        // Taps on markers come back to this fragment's onMarkerClick.
        mMap.setOnMarkerClickListener(this);

        // The map and both lists are cleared first, so a repeated onMapReady rebuilds the markers
        // instead of doubling them, and the two lists stay index-aligned.
        mMap.clear();
        mMarkers.clear();
        mCommunities.clear();
        mCommunities.addAll(MObjects.getAllCommunities());
        for (geo_community community : mCommunities) {
            mMarkers.add(mMap.addMarker(MObjects.getMarker(community)));
        }

        // The bounds cover every community just loaded.
        center(buildCommunityBounds(mCommunities), false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A marker's position in mMarkers picks the community at the same position, e.g. the third
        // marker added belongs to the third community.
        geo_community community = mCommunities.get(mMarkers.indexOf(marker));
        // The community's name becomes the list's title, and no subtitle is passed.
        attachFragment(WeatherListFragment.newInstance(community.getName(), null, community.getPosition()),
                WeatherListFragment.TAG, true);
        // Returning true consumes the tap, so the map's default marker handling (camera move and
        // info window) does not run.
        return true;
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
