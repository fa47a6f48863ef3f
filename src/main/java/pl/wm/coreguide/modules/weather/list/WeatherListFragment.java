/*
 * Screen listing weather for one location, grouped into day cards. onCreate reads the title,
 * subtitle and coordinates from the arguments. setupViews shows the rows UserDatabaseObjects
 * returns for that location at once, then asks MConnection for new data, which replaces the list
 * on success. A placeholder shows while the adapter is empty, and a downloading dialog appears
 * only if nothing was shown before the request.
 */
package pl.wm.coreguide.modules.weather.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.AlertDialogManager;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.localdatabase.weather_day;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MWeatherCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MWeather;

public class WeatherListFragment extends DrawerBaseFragment {

    public static final String TAG = "WeatherListFragment";

    /**
     * The TAG prefix keeps these argument keys apart from other fragments' keys.
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String LATITUDE = TAG + ".LATITUDE";
    public static final String LONGITUDE = TAG + ".LONGITUDE";


    /*******************************************************************************************************************
     * CONSTRUCTOR
     *******************************************************************************************************************/

    public static WeatherListFragment newInstance(String title, String subtitle, @NonNull LatLng location) {
        WeatherListFragment result = new WeatherListFragment();

        // The location is stored as two doubles because a Bundle holds plain values. onCreate
        // rebuilds the LatLng from them.
        Bundle bundle = new Bundle(4);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putDouble(LATITUDE, location.latitude);
        bundle.putDouble(LONGITUDE, location.longitude);

        result.setArguments(bundle);
        return result;
    }


    /*******************************************************************************************************************
     * FIELDS
     *******************************************************************************************************************/

    private String mTitle;
    private String mSubtitle;
    private LatLng mLocation;
    private WeatherDayAdapter mWeatherAdapter;
    private ListView mWeatherListView;
    private TextView mPlaceholderTextView;


    /*******************************************************************************************************************
     * LIFECYCLE
     *******************************************************************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            // A missing coordinate falls back to Double.MIN_VALUE. With no arguments at all,
            // mLocation stays null.
            mLocation = new LatLng(getArguments().getDouble(LATITUDE, Double.MIN_VALUE),
                    getArguments().getDouble(LONGITUDE, Double.MIN_VALUE));
        }

        AnalyticsUtils.sendEvent(getActivity(), "weather_community_open");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_list, container, false);

        bind(view);
        setupViews();

        return view;
    }

    private void bind(@NonNull View view) {
        mWeatherListView = (ListView) view.findViewById(R.id.listview_weather);
        mPlaceholderTextView = (TextView) view.findViewById(R.id.textview_placeholder);
    }

    private void setupViews() {
        // Rows already returned for the location are shown first, so the screen has content before
        // the network answer arrives.
        List<weather_day> weatherList = UserDatabaseObjects.getWeatherDays(mLocation);
        mWeatherAdapter = new WeatherDayAdapter(getActivity(), WeatherDay.convertFrom(getContext(), weatherList));
        mWeatherListView.setAdapter(mWeatherAdapter);

        // The placeholder reflects the stored rows before getWeather may replace them.
        refreshPlaceholder();
        getWeather();
    }

    private void getWeather() {
        // The dialog appears only when nothing is shown yet, so an update over existing rows runs
        // without it.
        if (mWeatherAdapter.isEmpty()) {
            AlertDialogManager.get().show(getContext(), R.string.dialog_downloading, R.string.dialog_please_wait);
        }

        MConnection.get().getWeather(mLocation, new MWeatherCallback<MWeather>(mLocation) {
            @Override
            public void onMSuccess(String city, List<weather_day> days) {
                // Emptiness is tested before setWeatherDays. The adapter has not changed since the
                // request began, so this matches the earlier check and dismisses exactly the
                // dialog that was shown. Testing after the update would miss it.
                if (mWeatherAdapter.isEmpty()) {
                    AlertDialogManager.get().dismiss();
                }
                // New rows replace the whole list rather than merging with it.
                mWeatherAdapter.setWeatherDays(WeatherDay.convertFrom(WeatherListFragment.this.getContext(), days));
                refreshPlaceholder();
            }

            @Override
            public void onMError(String message) {
                // On failure, the existing rows and placeholder stay as they were, and only the
                // dialog is closed.
                if (mWeatherAdapter.isEmpty()) {
                    AlertDialogManager.get().dismiss();
                }
            }
        });
    }

    private void refreshPlaceholder() {
        // Guards against a layout where the placeholder view is not found.
        if (mPlaceholderTextView != null) {
            boolean showPlaceholder = mWeatherAdapter.isEmpty();
            mPlaceholderTextView.setVisibility(showPlaceholder ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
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
