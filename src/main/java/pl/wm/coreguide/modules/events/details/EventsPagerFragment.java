/*
 * Hosts a ViewPager of event detail pages inside the drawer screen. onCreate reads the event id,
 * community id and title from the arguments, loads the starting event and the list to page
 * through, and builds the adapter. onCreateView then attaches the adapter and jumps to the
 * starting event. Each page selection logs analytics and refreshes the toolbar, whose title and
 * subtitle depend on whether a title argument was given.
 */
package pl.wm.coreguide.modules.events.details;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.database.events;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Fragment:
 *  - pozwala na przeglądanie szczegółów wszystkich eventów z listy
 *  - jest pochodną wzorca ViewPager.
 */
public class EventsPagerFragment extends DrawerBaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "EventsPagerFragment";
    public static final String EVENT_ID = TAG + ".EVENT_ID";
    public static final String COMMUNITY_ID = TAG + ".COMMUNITY_ID";
    public static final String TITLE = TAG + ".TITLE";

    /**
     * -1 and Long.MIN_VALUE mean "not given"; the minimum long means getEvents applies no
     * community filter.
     */
    protected long          mEventId = -1;
    protected long          mCommunityId = Long.MIN_VALUE;
    protected events       mEvent;
    private String        mTitle;
    private ViewPager       mEventsViewPager;
    private EventsPagerAdapter mEventsAdapter;
    private List<events>   mEventsList;

    public static EventsPagerFragment newInstance(long eventId) {
        EventsPagerFragment result = new EventsPagerFragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(EVENT_ID, eventId);
        result.setArguments(bundle);
        return result;
    }

    /**
     * Passing a title switches the pager from single-event mode to paging through a list.
     */
    public static EventsPagerFragment newInstance(long eventId, long communityId, String title) {
        EventsPagerFragment result = new EventsPagerFragment();
        Bundle bundle = new Bundle(3);
        bundle.putLong(EVENT_ID, eventId);
        bundle.putLong(COMMUNITY_ID, communityId);
        bundle.putString(TITLE, title);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mEventId = getArguments().getLong(EVENT_ID, -1);
            mCommunityId = getArguments().getLong(COMMUNITY_ID, Long.MIN_VALUE);
            mTitle = getArguments().getString(TITLE, null);
        }
        // mEvent must be loaded first: in single-event mode getEvents wraps it into the list, and
        // the adapter is built from that list.
        mEvent = MObjects.getEvent(mEventId);
        mEventsList = getEvents();
        mEventsAdapter = createEventsAdapter();
        setHasOptionsMenu(true);
    }

    protected EventsPagerAdapter createEventsAdapter() {
        return new EventsPagerAdapter(getChildFragmentManager(), mEventsList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing menu items are removed before the superclass adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_pager, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mEventsViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mEventsViewPager.addOnPageChangeListener(this);
    }

    private void setupViews() {
        // Without a starting event the pager gets no adapter and stays empty.
        if (mEvent != null) {
            mEventsViewPager.setAdapter(mEventsAdapter);
            // The starting page is found from the event's position in the list, which relies on
            // how events compare for equality.
            int index = mEventsList.indexOf(mEvent);
            mEventsViewPager.setCurrentItem(index);
            // Page 0 is already current, so setCurrentItem reports no change there; without this
            // call the title and analytics would never be set for that page.
            if (index == 0) {
                onPageSelected(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is built in onCreate and outlives the view, so it is detached and told to
        // clear its fragments before the view is destroyed.
        mEventsViewPager.removeAllViews();
        mEventsViewPager.setAdapter(null);
        mEventsAdapter.clearFragments();
        super.onDestroyView();
    }

    /*
    ** ViewPager.OnPageChangeListener
     */

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        AnalyticsUtils.sendEvent(getActivity(), "event_open");

        setToolbarTitle();
        invalidateOptionsMenu();
    }

    /*
    ** Utils
     */

    private String getCurrentItemName() {
        return mEventsAdapter.getItemAt(mEventsViewPager.getCurrentItem()).getName();
    }

    /**
     * Single mode gives a one-item list of the starting event. Otherwise it gives all events, or
     * only that community's events when a community id was passed.
     */
    protected List<events> getEvents() {
        return (showsSingleEvent()) ? Arrays.asList(mEvent) :
                (mCommunityId == Long.MIN_VALUE) ?
                        MObjects.getAllEvents() : MObjects.getAllCommunityEvents(mCommunityId);
    }

    /**
     * Single mode depends only on the title argument, and the one-argument factory never sets one.
     */
    protected boolean showsSingleEvent() {
        return (mTitle == null);
    }

    /*
    ** Drawer
     */

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    /**
     * In single mode the event name is the title and there is no subtitle. In list mode the given
     * title stays, e.g. "Concerts", and the current page's event name becomes the subtitle.
     */
    @Override
    public String getTitle() {
        return showsSingleEvent() ? getCurrentItemName() : mTitle;
    }

    @Override
    public String getSubtitle() {
        return showsSingleEvent() ? null : getCurrentItemName();
    }

}
