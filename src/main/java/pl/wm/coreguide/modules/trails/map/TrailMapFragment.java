/*
 * Shows one trail's points on a map under a draggable top panel, with a pager of points below it.
 * onCreate loads the trail's points from MObjects into a list that child fragments read through
 * TrailMapSource. onViewCreated posts run() so that it executes after layout. run() then attaches
 * the map and pager child fragments and shrinks the map container by the bottom view height.
 * Marker clicks are relayed to the pager and page selections to the map, while panel state changes
 * are posted on the EventBus.
 */
package pl.wm.coreguide.modules.trails.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.coreguide.view.dragtoplayout.DragTopLayout;
import pl.wm.database.trails;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.data.MObjects;

public class TrailMapFragment extends DrawerBaseFragment implements DragTopLayout.PanelListener, MapDragTopListener, TrailMapSource, Runnable
{
    public static final String TAG = TrailMapFragment.class.getSimpleName();

    /**
     * Argument keys that the newInstance overloads write and onCreate reads back.
     */
    public static final String TITLE = "TrailMapFragment.TITLE";
    public static final String SUBTITLE = "TrailMapFragment.SUBTITLE";
    public static final String TRAIL_ID = "TrailMapFragment.TRAIL_ID";
    public static final String TRAIL_POINT_ID = "TrailMapFragment.TRAIL_POINT_ID";

    private DragTopLayout mDragLayout;
    private View mMapLayout;

    private String mTitle;
    private String mSubtitle;

    /**
     * Filled only in onCreate; it stays empty when no trail matches mTrailId.
     */
    private List<trails_points> mTrailPointsList = new ArrayList<>();
    /**
     * -1 marks "no trail" or "no point" and is also the default when an argument is missing.
     */
    private long mTrailId = -1;
    private long mTrailPointId = -1;

    public static TrailMapFragment newInstance(String title, String subtitle, long trailId)
    {
        TrailMapFragment fragment = new TrailMapFragment();
        Bundle args = new Bundle(3);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(TRAIL_ID, trailId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TrailMapFragment newInstance(String title, String subtitle)
    {
        // The id -1 is passed on to MObjects.getTrail, and if that returns null the point list
        // stays empty.
        return newInstance(title, subtitle, -1);
    }

    /**
     * The only overload that stores TRAIL_POINT_ID, which getTrailPointId later exposes.
     */
    public static TrailMapFragment newInstance(String title, String subtitle,long trailId,long trailPointId)
    {
        TrailMapFragment fragment = new TrailMapFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(TRAIL_ID, trailId);
        args.putLong(TRAIL_POINT_ID, trailPointId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            // The two- and three-argument factories do not store TRAIL_POINT_ID, so mTrailPointId
            // reads -1 for them.
            mTrailId = getArguments().getLong(TRAIL_ID, -1);
            mTrailPointId = getArguments().getLong(TRAIL_POINT_ID, -1);
        }

        // A null trail leaves the point list empty, and setMapLayoutHeight then reserves no space
        // for the bottom view.
        trails trail = MObjects.getTrail(mTrailId);
        if (trail != null)
        {
            mTrailPointsList.addAll(trail.getTrails_pointsList());
        }

        // Without this call onCreateOptionsMenu would not run and the map-type item would never be
        // added.
        setHasOptionsMenu(true);

        AnalyticsUtils.sendEvent(getActivity(), "trail_open");
    }

    //################################################## CYCLE #####################################################

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clearing first removes items added by the host or by other fragments, so the map-type
        // item is the only one added here. Its id comes from
        // TrailPointsMapFragment.MENU_ITEM_MAP_CHANGE.
        menu.clear();
        ToolbarUtils.addMenu(menu, getContext(), TrailPointsMapFragment.MENU_ITEM_MAP_CHANGE, R.string.toolbar_action_map_type, CoreFont.Icon.sod_map_sattelite);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View superview = inflater.inflate(R.layout.fragment_trail_point_map, container, false);
        bind(superview);
        return superview;
    }

    protected void bind(View view)
    {
        mDragLayout = (DragTopLayout) view.findViewById(R.id.dragLayout);
        mMapLayout = view.findViewById(R.id.trail_point_map_content);
        // Touch mode starts enabled, and onTouchModeChange can switch it later.
        mDragLayout.setTouchMode(true);
        mDragLayout.listener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Posting delays run() until after the layout pass, when mMapLayout.getHeight() returns a
        // measured value that setMapLayoutHeight depends on.
        view.post(this);
    }

    @Override
    public void run()
    {
        // The posted runnable can fire after the fragment is detached, and getResources or the
        // child fragment manager would then fail, so the work is skipped.
        if (isAdded())
        {
            attachSubfragments();
            setMapLayoutHeight();
        }
    }

    private void attachSubfragments()
    {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null)
        {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            TrailPointsMapFragment mapFragment = getMapFragment();
            // replace keeps at most one fragment in each container if this runs again.
            ft.replace(R.id.trail_point_map_content, mapFragment, "TrailPointMapFragment");
            TrailPointsMapPagerFragment mapPagerFragment = getMapPagerFragment();
            ft.replace(R.id.trail_point_points_content, mapPagerFragment, "TrailPointsMapPagerFragment");
            // commit is asynchronous, so the child fragments are not yet findable when this method
            // returns.
            ft.commit();
        }
    }

    private void setMapLayoutHeight()
    {
        int height = (int) getResources().getDimension(R.dimen.f_map_single_trail_bottom_view_height);
        // With a dimension of 120 px and a measured map height of 800 px, a trail with points gets
        // a map height of 680 px. With no points the height stays 800 px. The cast truncates
        // fractional pixels.
        int bottomViewHeight = getTrailPointsList().isEmpty() ? 0 : height;
        FrameLayout.LayoutParams paramsMap = (FrameLayout.LayoutParams) mMapLayout.getLayoutParams();
        paramsMap.height = mMapLayout.getHeight() - bottomViewHeight;
        mMapLayout.setLayoutParams(paramsMap);
    }

    //################################################### CONTROLLER #######################################################

    protected TrailPointsMapFragment getMapFragment()
    {
        // The map child receives the trail id, while the pager child gets no arguments.
        return TrailPointsMapFragment.newInstance(this.mTrailId);
    }

    protected TrailPointsMapPagerFragment getMapPagerFragment()
    {
        return TrailPointsMapPagerFragment.newInstance();
    }

    //################################################### DATA SOURCE #######################################################

    @Override
    public List<trails_points> getTrailPointsList()
    {
        // Returns the field itself rather than a copy, so all callers share one list.
        return mTrailPointsList;
    }

    @Override
    public long getTrailPointId()
    {
        return mTrailPointId;
    }

    //################################################### EXTERNAL LISTENER #######################################################
    @Override
    public void onMarkerClicked(int position)
    {
        // Before run() has committed the child fragments, or before that commit executes, the
        // lookup returns null and the click is dropped.
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.trail_point_points_content);
        if (fragment != null)
        {
            ((TrailPointsMapPagerFragment) fragment).select(position);
        }
    }

    @Override
    public void onPageSelected(int position, boolean zoomIn)
    {
        // Mirrors onMarkerClicked: the pager's page selection moves the map's marker and is
        // dropped while the map child is absent.
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.trail_point_map_content);
        if (fragment != null)
        {
            ((TrailPointsMapFragment) fragment).selectMarker(position, zoomIn);
        }
    }

    //################################################### VIEW LISTENER #######################################################
    @Override
    public void onSliding(float ratio)
    {
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState panelState)
    {
        // Every EventBus subscriber for DragTopLayout.PanelState receives the new state.
        EventBus.getDefault().post(panelState);
    }

    @Override
    public void onTouchModeChange(boolean touchMode)
    {
        mDragLayout.setTouchMode(touchMode);
    }

    @Override
    public DragTopLayout.PanelState getPanelState()
    {
        return mDragLayout.getState();
    }

    @Override
    public void onClickView()
    {
        // Only COLLAPSED opens the top view; any other state closes it, both animated.
        if (mDragLayout.getState() == DragTopLayout.PanelState.COLLAPSED)
        {
            mDragLayout.openTopView(true);
        }
        else
        {
            mDragLayout.closeTopView(true);
        }
    }

    // #################################################### DRAWER ######################################################
    @Override
    public DrawerManager.ToolbarMode getToolbarMode()
    {
        // Asks the drawer toolbar for the X mode on this screen.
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
