/*
 * Lets the user narrow the map's objects by category, community, distance radius and name text,
 * and shows the matching count in a toolbar confirm item. Data flows in three stages held in
 * fields: objectsList holds candidates for the chosen categories and community, distanceList keeps
 * those inside the radius, and searchList keeps those whose name or description contains the typed
 * text. Each stage is rebuilt from the one before it, so filterByDistance must run before
 * filterByName. Category and community picks are made in child fragments and come back as EventBus
 * events. Confirming posts the filter and searchList in a MapObjectsEvent and navigates back.
 */
package pl.wm.coreguide.modules.objects.map.filter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mikepenz.materialdrawer.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.libraries.eventbus.MapCategoriesEvent;
import pl.wm.coreguide.libraries.eventbus.MapCommunityEvent;
import pl.wm.coreguide.libraries.eventbus.MapObjectsEvent;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.util.ToastHelper;

public class MapFilterFragment extends DrawerBaseFragment implements SeekBar.OnSeekBarChangeListener, TextWatcher {
    public static final String TAG = "MapFilterFragment";

    /**
     * The same id is used when adding the confirm item and when matching it in
     * onOptionsItemSelected.
     */
    private static final int MENU_FILTER = 0xFF;
    /**
     * A set, so an object equal to one already held is not added twice; the insertion order is
     * kept for the later list stages.
     */
    private Set<objects> objectsList = new LinkedHashSet<>();
    /**
     * Subset of objectsList within the current radius; it is cleared and refilled on every
     * filterByDistance call.
     */
    private List<objects> distanceList = new ArrayList<>();
    /**
     * Subset of distanceList matching the search text; this is the result posted on confirm, and
     * an empty list blocks confirming.
     */
    private List<objects> searchList = new ArrayList<>();

    protected EditText mNameEditText;
    protected TextView mRadiusLabelTextView;
    protected TextView mCategoriesTextView;
    protected Button mCategoriesButton;
    protected Button mCommunityButton;
    protected SeekBar mRadiusSeekBar;
    private MenuItem mFilterMenuItem;

    public static final String TITLE = "MapFilterFragment.TITLE";
    public static final String SUBTITLE = "MapFilterFragment.SUBTITLE";
    public static final String MAP_FILTER = "MapFilterFragment.MAP_FILTER";

    private String mTitle;
    private String mSubtitle;
    private MapFilter mMapFilter;

    public static MapFilterFragment newInstance(String title, String subtitle, MapFilter mapSettings) {

        MapFilterFragment result = new MapFilterFragment();

        // Put data to arguments
        Bundle arguments = new Bundle(3);
        arguments.putString(TITLE, title);
        arguments.putString(SUBTITLE, subtitle);
        // The filter travels as JSON in the arguments and is rebuilt in onCreate, so mapSettings
        // must not be null.
        arguments.putString(MAP_FILTER, mapSettings.toJson());
        result.setArguments(arguments);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; EventBus delivers MapCategoriesEvent and
        // MapCommunityEvent to the onEvent methods below.
        EventBus.getDefault().register(this);

        // Get arguments
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            // Later code dereferences mMapFilter without checks, so the fragment has to be built
            // through newInstance.
            mMapFilter = MapFilter.fromJson(getArguments().getString(MAP_FILTER, null));
        }

        AnalyticsUtils.sendEvent(getActivity(), "map_filter_open");

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by other menu owners so that only the confirm item shows.
        menu.clear();
        mFilterMenuItem = ToolbarUtils.addMenu(menu, MENU_FILTER, getString(R.string.toolbar_action_map_settings_confirm));
        // mFilterMenuItem is null until here, so slider and text callbacks skip title updates
        // until now; this recomputes both stages to give the first count. It reads mNameEditText,
        // so the view must already exist.
        filterByDistance(getDistance());
        mFilterMenuItem.setTitle(filterByName(mNameEditText.getText().toString().toLowerCase()));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case MENU_FILTER:
                onMenuFilterClick();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_wm_map_settings, container, false);

        // Bind views
        bind(rootView);

        // Setup views
        setupViews();

        return rootView;
    }

    private void bind(View rootView) {
        mNameEditText = (EditText) rootView.findViewById(R.id.search);
        mCategoriesTextView = (TextView) rootView.findViewById(R.id.categoryNames);
        mCategoriesButton = (Button) rootView.findViewById(R.id.categoryButton);
        mCommunityButton = (Button) rootView.findViewById(R.id.communityButton);
        mRadiusSeekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        mRadiusLabelTextView = (TextView) rootView.findViewById(R.id.distance);

        mCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoriesFragment();
            }
        });

        mCommunityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommunitiesFragment();
            }
        });
    }

    private void setupViews() {
        generateCategories();
        // Long.MIN_VALUE marks "no community chosen", meaning objects from all communities.
        long communityId = mMapFilter.getCommunityId();
        if (communityId != Long.MIN_VALUE)
            mCommunityButton.setText(MObjects.getCommunity(communityId).getName());
        else
            mCommunityButton.setText(getString(R.string.map_settings_community));

        int distanceProgress = mMapFilter.getDistanceProgress();
        // Integer.MIN_VALUE marks "no saved radius"; the slider's maximum means no distance limit.
        if (distanceProgress == Integer.MIN_VALUE)
            distanceProgress = mRadiusSeekBar.getMax();
        // Set before the listener is attached at the end of this method, so these initial values
        // do not trigger onProgressChanged or afterTextChanged.
        mRadiusSeekBar.setProgress(distanceProgress);

        // Without a known location the radius cannot be changed, and the label shows an error
        // instead of a distance.
        if (ProximityManager.getCurentBestLocation() == null) {
            mRadiusSeekBar.setEnabled(false);
            mRadiusLabelTextView.setText(getString(R.string.map_settings_seekbar_error));
        } else
            mRadiusLabelTextView.setText(getDistanceString());

        mNameEditText.setText(mMapFilter.getSearchText());
        mRadiusSeekBar.setOnSeekBarChangeListener(this);
        mNameEditText.addTextChangedListener(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private int getDistance() {
        return getDistance(mRadiusSeekBar.getProgress());
    }

    /**
     * Maps slider progress to metres. Example: progress 0 gives 50 m, 59 gives 60*50 = 3000 m, 60
     * gives 3000 + (61-60)*1000 = 4000 m. The maximum progress returns Integer.MAX_VALUE as the
     * "all" sentinel that filterByDistance checks.
     */
    private int getDistance(int progress) {
        int distance;

        if (progress == mRadiusSeekBar.getMax()) {
            // Get all
            distance = Integer.MAX_VALUE;
        } else {
            // Up to 3 km in 50 m steps, then in 1 km steps
            progress++;
            if (progress > 60)
                distance = 3000 + (progress - 60) * 1000;
            else
                distance = progress * 50;
        }

        return distance;
    }

    private String getDistanceString() {
        return getDistanceString(mRadiusSeekBar.getProgress());
    }

    /**
     * Distances of 3000 m and more are shown in whole kilometres by integer division (4000 becomes
     * "4 km"); smaller ones are shown in metres (150 becomes "150 m").
     */
    private String getDistanceString(int progress) {
        String distance;

        int localizeDistance = getDistance(progress);
        if (localizeDistance == Integer.MAX_VALUE) {
            distance = getString(R.string.map_settings_seekbar_all);
        } else {
            if (localizeDistance >= 3000) {
                localizeDistance = localizeDistance / 1000;
                distance = localizeDistance + " km";
            } else {
                distance = localizeDistance + " m";
            }
        }

        return distance;
    }

    /**
     * Replaces the checked categories, refreshes the category label, rebuilds the candidate set
     * for the current community, and then reruns both filter stages so the confirm title shows the
     * new count.
     */
    public void onEvent(MapCategoriesEvent event) {
        mMapFilter.setCheckedIds(event.getCheckedIds());
        getCategoryNames();
        objectsList.clear();

        long communityId = mMapFilter.getCommunityId();
        List<Long> checkedIds = mMapFilter.getCheckedIds();
        if (communityId != Long.MIN_VALUE)
            objectsList.addAll(MObjects.getAllCommunityObjectsInCategories(communityId, checkedIds));
        else
            objectsList.addAll(MObjects.getAllObjectsInCategories(checkedIds));

        filterByDistance(getDistance());
        mFilterMenuItem.setTitle(filterByName(mNameEditText.getText().toString().toLowerCase()));
    }

    /**
     * Same rebuild as the category event, but for a new community; Long.MIN_VALUE again means all
     * communities and resets the button text.
     */
    public void onEvent(MapCommunityEvent event) {
        mMapFilter.setCommunityId(event.getCheckedId());
        objectsList.clear();

        long communityId = mMapFilter.getCommunityId();
        List<Long> checkedIds = mMapFilter.getCheckedIds();

        if (communityId != Long.MIN_VALUE) {
            mCommunityButton.setText(MObjects.getCommunity(communityId).getName());
            objectsList.addAll(MObjects.getAllCommunityObjectsInCategories(communityId, checkedIds));
        } else {
            mCommunityButton.setText(getString(R.string.map_settings_community));
            objectsList.addAll(MObjects.getAllObjectsInCategories(checkedIds));
        }

        filterByDistance(getDistance());
        mFilterMenuItem.setTitle(filterByName(mNameEditText.getText().toString().toLowerCase()));
    }

    /**
     * Fills objectsList for the first time. When no categories are checked yet, the defaults come
     * from getCheckedIds first, and then objects are loaded for either every community or the
     * chosen one.
     */
    private void generateCategories() {
        List<Long> checkedIds = mMapFilter.getCheckedIds();
        long communityId = mMapFilter.getCommunityId();
        if (checkedIds.isEmpty()) {
            getCheckedIds();
        }

        if (communityId == Long.MIN_VALUE)
            objectsList.addAll(MObjects.getAllObjectsInCategories(checkedIds));
        else
            objectsList.addAll(MObjects.getAllCommunityObjectsInCategories(communityId, checkedIds));

        getCategoryNames();
    }

    /**
     * Seeds the checked ids from the filter's configured category ids, skipping the Long.MIN_VALUE
     * and 0 markers, then adds their subcategories. When no ids are configured, it adds the
     * subcategories of root 0L instead.
     */
    private void getCheckedIds() {
        long[] categoryIds = mMapFilter.getCategoryIds();
        List<Long> checkedIds = mMapFilter.getCheckedIds();

        if (categoryIds != null && categoryIds.length > 0)
            for (long id : categoryIds)
                if (id != Long.MIN_VALUE && id != 0L)
                    checkedIds.add(id);

        List<objects_category> categories = new ArrayList<>();
        if(categoryIds == null || categoryIds.length == 0) {
            // Get all
            categories.addAll(MObjects.getAllSubcategories(0L, false));
        } else {
            for (long id : categoryIds) {
                categories.addAll(MObjects.getAllSubcategories(id, false));
            }
        }

        for( objects_category category : categories) {
            checkedIds.add(category.getId());
        }
    }

    private void getCategoryNames() {
        List<Long> checkedIds = mMapFilter.getCheckedIds();
        // When nothing is checked, or the count equals the number of root subcategories, this is
        // treated as "all categories". In that case the name list is hidden and the button shows
        // no count.
        if (checkedIds.isEmpty() || checkedIds.size() == MObjects.getAllSubcategories(0L, false).size()) {
            mCategoriesTextView.setVisibility(View.GONE);
            mCategoriesButton.setText(getString(R.string.map_settings_categories));
        } else {
            mCategoriesTextView.setVisibility(View.VISIBLE);
            mCategoriesButton.setText(getString(R.string.map_settings_categories) + " (" + checkedIds.size() + ")");
            List<objects_category> categoryList = MObjects.getCategoriesByIds(checkedIds);
            String names = "";

            if (!categoryList.isEmpty()) {
                for (objects_category category : categoryList)
                    names += category.getName() + ", ";
                // Removes the trailing separator: for "A, B, ", trim gives length 5 ("A, B,"), and
                // substring(0, 4) leaves "A, B".
                names = names.substring(0, names.trim().length() - 1);
            }
            mCategoriesTextView.setText(names);
        }
    }

    /**
     * Confirming is only allowed when at least one object survives both filters; otherwise a toast
     * is shown and the screen stays open.
     */
    protected void onMenuFilterClick() {
        if (!searchList.isEmpty()) {
            // Analytics fire only when the radius or text differs from the values the filter was
            // opened with, before those values are overwritten below.
            if (mMapFilter.getDistanceProgress() != mRadiusSeekBar.getProgress())
                AnalyticsUtils.sendEvent(getActivity(), "map_filter_distance_use");
            if (!mMapFilter.getSearchText().equalsIgnoreCase(mNameEditText.getText().toString()))
                AnalyticsUtils.sendEvent(getActivity(), "map_search_use");
            mMapFilter.setSearchText(mNameEditText.getText().toString());
            mMapFilter.setProgress(mRadiusSeekBar.getProgress());
            // The filter now carries the confirmed text and progress, so reopening with it
            // restores the same slider and search state.
            EventBus.getDefault().post(new MapObjectsEvent(mMapFilter, searchList, mMapFilter.getCommunityId()));
            KeyboardUtil.hideKeyboard(getActivity());
            // Leaves the screen after the event is posted, so listeners receive the result before
            // this fragment is removed.
            getActivity().onBackPressed();
        } else {
            ToastHelper.showCenter(getContext(), getString(R.string.map_settings_empty), false);
        }
    }

    protected void showCategoriesFragment() {
        // The child screen starts from the current checked ids; its choice returns through
        // onEvent(MapCategoriesEvent).
        attachFragment(MapFilterCategoriesFragment.newInstance(getString(R.string.toolbar_map_settings_categories),
                                                               null,
                                                               mMapFilter.getCheckedIds()),
                       "MapFilterCategoriesFragment",
                       true);
    }

    protected void showCommunitiesFragment() {
        // The current community id is handed over; the pick returns through
        // onEvent(MapCommunityEvent).
        attachFragment(MapFilterCommunityFragment.newInstance(getString(R.string.toolbar_map_settings_community),
                                                              null,
                                                              mMapFilter.getCommunityId()),
                       "MapFilterCommunityFragment",
                       true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Uses the progress argument rather than reading the slider, and updates the label on
        // every move, including programmatic ones.
        mRadiusLabelTextView.setText(getDistanceString(progress));
        filterByDistance(getDistance(progress));
        // The slider can move before the menu is created, so the title update waits until
        // mFilterMenuItem exists.
        if (mFilterMenuItem != null)
            mFilterMenuItem.setTitle(filterByName(mNameEditText.getText().toString().toLowerCase()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Keeps objects strictly closer than the limit. The "all" sentinel copies the whole set
     * without reading distances. The returned count text is not used by the callers; the title
     * shows filterByName's count instead.
     */
    private String filterByDistance(int distance) {
        distanceList.clear();
        if (distance == Integer.MAX_VALUE) {
            distanceList.addAll(objectsList);
        } else {
            for (objects object : objectsList)
                if (object.getDistance() < distance) {
                    distanceList.add(object);
                }
        }
        return String.format(getString(R.string.toolbar_action_map_settings_confirm_pattern),
                             distanceList.size());
    }

    /**
     * Expects lowercase input, since callers lower-case the text; an object matches when its name
     * or description contains it. Empty text keeps everything from distanceList.
     */
    private String filterByName(String searched) {
        searchList.clear();

        if (searched.isEmpty()) {
            searchList.addAll(distanceList);
        } else {
            for (objects object : distanceList)
                if (object.getName().toLowerCase().contains(searched) || object.getDescription()
                                                                               .toLowerCase()
                                                                               .contains(searched)) {
                    searchList.add(object);
                }
        }

        return String.format(getString(R.string.toolbar_action_map_settings_confirm_pattern),
                             searchList.size());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the name stage reruns here, because typing does not change distanceList.
        if (mFilterMenuItem != null)
            mFilterMenuItem.setTitle(filterByName(s.toString().toLowerCase()));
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
