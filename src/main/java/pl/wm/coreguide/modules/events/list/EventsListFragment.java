/*
 * Shows a list of events chosen through a toolbar filter over communities and optional event type
 * ids. onCreate reads title, subtitle, community and type ids from the arguments, then builds the
 * filter from them, then the adapter. The view shows the filter's current output at once, then
 * asks the network client to refresh stored events. On reply it reloads the filter's categories,
 * the menu and the list. A category choice comes back through onFilterCategorySelected; row taps
 * open the event pager and place taps start navigation.
 */
package pl.wm.coreguide.modules.events.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.modules.events.details.EventsPagerFragment;
import pl.wm.coreguide.modules.events.list.filter.ToolbarFilterFactory;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.coreguide.utils.IntentUtils;
import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.events;
import pl.wm.mobilneapi.network.MClient;
import pl.wm.mobilneapi.network.callbacks.MEventsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MEventsWrapper;

public class EventsListFragment extends DrawerBaseFragment implements EventClickListener, ToolbarFilterChangeListener<events> {
    public static final String TAG = "EventsListFragment";

    /**
     * Bundle keys read back in onCreate; each is prefixed with TAG.
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String TYPE_IDS = TAG + ".TYPE_IDS";
    public static final String COMMUNITY = TAG + ".COMMUNITY";

    private CoreAdapter<events, ?> mEventsAdapter;
    protected RecyclerView mEventsRecyclerView;
    private TextView mNoEventsTextView;
    protected String mTitle;
    protected String mSubtitle;
    protected ToolbarFilter<?, events> mEventsFilter;

    protected long[] mTypeIds;
    /**
     * Long.MIN_VALUE means no community was given; it equals the filter's all-events category id,
     * which sits at index 0, so that category is picked at start.
     */
    protected long mCommunityId = Long.MIN_VALUE;

    /********
     *
     * CONSTRUCTORS
     */
    public static EventsListFragment newInstance(String firstText, String secondText) {
        EventsListFragment result = new EventsListFragment();

        // Capacity hint only; the bundle grows if more entries are put.
        Bundle args = new Bundle(2);
        args.putString(TITLE, firstText);
        args.putString(SUBTITLE, secondText);
        result.setArguments(args);
        return result;
    }

    /**
     * A call with exactly one long after the two strings resolves to the community overload below,
     * since Java prefers a non-varargs match; pass a long[] to give a single type id.
     */
    public static EventsListFragment newInstance(String firstText, String secondText, long... typeIds) {
        EventsListFragment result = new EventsListFragment();

        Bundle args = new Bundle(3);
        args.putString(TITLE, firstText);
        args.putString(SUBTITLE, secondText);
        args.putLongArray(TYPE_IDS, typeIds);
        result.setArguments(args);
        return result;
    }

    public static EventsListFragment newInstance(String firstText, String secondText, long communityId) {
        EventsListFragment result = new EventsListFragment();

        Bundle args = new Bundle(3);
        args.putString(TITLE, firstText);
        args.putString(SUBTITLE, secondText);
        args.putLong(COMMUNITY, communityId);
        result.setArguments(args);
        return result;
    }

    /********
     *
     * INITIALIZATION
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, title and subtitle stay null, the community stays Long.MIN_VALUE and
        // type ids stay null, which the filter treats as no type filtering; the first newInstance
        // also leaves type ids null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mCommunityId = getArguments().getLong(COMMUNITY, Long.MIN_VALUE);
            mTypeIds = getArguments().getLongArray(TYPE_IDS);
        }

        // The filter must be built after the arguments are read, because it takes the community
        // and type ids, and before the adapter and menu setup that use it.
        mEventsFilter = getEventsFilter();
        // The filter's label replaces the subtitle read above; it is null while the all-events
        // category is selected.
        mSubtitle = mEventsFilter.getSelectedOutputLabel();

        mEventsAdapter = createEventsAdapter();
        setHasOptionsMenu(mEventsFilter.canCreateMenu());

        AnalyticsUtils.sendEvent(getActivity(), "event_list_open");
    }

    @NonNull
    protected ToolbarFilter<?, events> getEventsFilter() {
        // The menu icon colour depends on whether the toolbar is transparent.
        return ToolbarFilterFactory.createEventsFilter(getContext(), CoreUtils.getToolbarMenuColorRes(isToolbarTransparent()),
                mCommunityId, mTypeIds, this);
    }

    protected CoreAdapter<events, ?> createEventsAdapter() {
        return new EventsAdapter(getContext(), this);
    }

    /********
     *
     * MENU
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the filter item from being added twice when the menu is rebuilt, as
        // after invalidateOptionsMenu.
        menu.clear();
        mEventsFilter.addMenu(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The filter item id is the filter's hashCode, so only that item opens the filter dialog;
        // any other item goes to the base class.
        boolean result = (itemId == mEventsFilter.getFilterItemId());
        if (result) {
            mEventsFilter.launchFilterDialog();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    /********
     *
     * VIEW
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_events_list, container, false);

        // bind must run first, because setupViews uses the recycler and placeholder views it
        // finds.
        bind(view);
        setupViews();

        return view;
    }

    protected void bind(View view) {
        mEventsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mNoEventsTextView = (TextView) view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mEventsRecyclerView.setHasFixedSize(true);
        mEventsRecyclerView.setLayoutManager(mLayoutManager);
        mEventsRecyclerView.setAdapter(mEventsAdapter);

        // Events already stored for the selected category show at once, then fresh data is
        // requested, so the list is not blank while the request runs.
        setEvents(mEventsFilter.getSelectedOutputList());
        requestEvents();
    }

    protected void setEvents(List<events> eventsList) {
        mEventsAdapter.setData(eventsList);
        refreshPlaceholder();
    }

    private void refreshPlaceholder() {
        // The placeholder shows exactly when the adapter has no rows, for example when a category
        // change yields an empty list.
        mNoEventsTextView.setVisibility(mEventsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * ------------
     * API CALLS
     * ------------
     */
    private void requestEvents() {
        MClient.get().updateDatabaseWithEvents(new MEventsCallback<MEventsWrapper>() {
            @Override
            protected void onUpdateEvents(List<events> events) {
                // The reply can arrive after the fragment was removed and its context and views
                // are gone, so in that case it is ignored.
                if (EventsListFragment.this.isAdded()){
                    // Categories are rebuilt first so the selected index fits the new data. The
                    // menu is then redrawn, since the filter item appears only with more than one
                    // category. The list is filled last from the selected category.
                    mEventsFilter.reloadCategories();
                    invalidateOptionsMenu();
                    setEvents(mEventsFilter.getSelectedOutputList());
                }
            }
        });
    }

    /********
     *
     * ACTIONS
     */

    @Override
    public void onItemClicked(events event) {
        // Null events are ignored.
        if (event != null) {
            showEventFragment(event);
        }
    }

    protected void showEventFragment(events event) {
        // The pager gets the event id, the selected category id and this list's title.
        attachFragment(EventsPagerFragment.newInstance(event.getId(), mEventsFilter.getSelectedCategoryId(), getTitle()),
                "EventsPagerFragment", true);
    }

    @Override
    public void onLocationClicked(String place) {
        // The adapter shows the place area, and so allows this tap, only when the place is not
        // null.
        IntentUtils.openNavigation(getContext(), place);
    }

    /********
     *
     * DRAWER AND TOOLBAR METHODS
     */

    @Override
    public void onFilterSearchQueryChanged(String query) {
        // no op
    }

    @Override
    public void onFilterCategorySelected(String label, List<events> outputList) {
        // A null label, as for the all-events category, clears the subtitle; the toolbar is
        // refreshed before the list is swapped.
        mSubtitle = label;
        setToolbarTitle();
        setEvents(outputList);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        // Also passed to the event pager as its title.
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }

}
