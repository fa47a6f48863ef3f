/*
 * Builds the objects screen from its factory arguments and, once the view is laid out, fills it
 * with a map child fragment and a pager child fragment. Marker clicks on the map are forwarded to
 * the pager, and page selections in the pager are forwarded back to the map, both by position. The
 * drag layout reports panel state changes, which update the toolbar and are posted on the default
 * EventBus. Back presses first open the top panel, then restore the list or map mode the screen
 * started in.
 */
package pl.wm.coreguide.modules.objects;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.objects.map.MapSource;
import pl.wm.coreguide.modules.objects.map.ObjectsMapFragment;
import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerFragment;
import pl.wm.coreguide.view.dragtoplayout.DragTopLayout;
import pl.wm.database.objects;
import pl.wm.database.trails;

/**
 * Fragment of main objects screen. Sets up views for MAP & LIST and inits subfragments:
 * MAP & LIST fragments.
 *
 */
public class ObjectsMainFragment extends ObjectsMainBaseFragment implements DragTopLayout.PanelListener, MapDragTopListener, Runnable, MapSource {

    private DragTopLayout mDragLayout;

    private View mMapLayout;

    /**
     * Stores only title, subtitle and the list flag, so no category, community, object or priority
     * filter is set.
     */
    public static ObjectsMainFragment newInstance(String title, String subtitle, boolean showList) {
        ObjectsMainFragment fragment = new ObjectsMainFragment();
        Bundle args = new Bundle(3);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putBoolean(SHOW_LIST, showList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, plus the category IDs array under CATEGORY_IDS; four entries, hence
     * Bundle(4).
     */
    public static ObjectsMainFragment newCategoryInstance(String title, String subtitle, long[] categoryIds,
                                                      boolean showList) {
        ObjectsMainFragment fragment = new ObjectsMainFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLongArray(CATEGORY_IDS, categoryIds);
        args.putBoolean(SHOW_LIST, showList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a single community ID; getMapFragment later passes mCommunityId to the map fragment.
     */
    public static ObjectsMainFragment newCommunityInstance(String title, String subtitle, long id,
                                                       boolean showList) {
        ObjectsMainFragment fragment = new ObjectsMainFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(COMMUNITY_ID, id);
        args.putBoolean(SHOW_LIST, showList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the object ID that getObjectId later returns to the map side.
     */
    public static ObjectsMainFragment newObjectInstance(String title, String subtitle, long id,
                                                    boolean showList) {
        ObjectsMainFragment fragment = new ObjectsMainFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(OBJECT_ID, id);
        args.putBoolean(SHOW_LIST, showList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The PRIORITY flag is always written as true here; the other factories never write it.
     */
    public static ObjectsMainFragment newPriorityInstance(String title, String subtitle, boolean showList) {
        ObjectsMainFragment fragment = new ObjectsMainFragment();
        Bundle args = new Bundle(4);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putBoolean(PRIORITY, true);
        args.putBoolean(SHOW_LIST, showList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);

        mDragLayout = (DragTopLayout) view.findViewById(R.id.dragLayout);
        mMapLayout = view.findViewById(R.id.objects_map_content);

        // Touch mode starts enabled; onTouchModeChange can switch it later on request from the map
        // side.
        mDragLayout.setTouchMode(true);
        mDragLayout.listener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Defers attaching subfragments to the view's message queue so that setMapLayoutHeight
        // reads a laid-out height from mMapLayout rather than zero.
        view.post(this);
    }

    @Override
    public void run() {
        // The posted runnable can run after the fragment was removed, when child fragment manager
        // and resources are no longer usable, so it does nothing then.
        if (isAdded()) {
            attachSubfragments();

            setMapLayoutHeight();
        }
    }

    /**
     * Attach subfragments.
     */
    private void attachSubfragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ObjectsMapFragment mapFragment = getMapFragment();
            // replace with a tag, not add, so a second run swaps the fragment in the container
            // instead of stacking another one on top.
            ft.replace(R.id.objects_map_content, mapFragment, "ObjectsMapFragment");

            ObjectsMapPagerFragment mapPagerFragment = getMapPagerFragment();
            ft.replace(R.id.objects_points_content, mapPagerFragment, "ObjectsMapPagerFragment");

            ft.commit();
        }
    }

    private void setMapLayoutHeight() {
        // Shrinks the map by the bottom view height only when there are objects to page through;
        // for example, with a 120 px dimension and an 800 px container the map becomes 680 px,
        // while an empty list keeps all 800 px.
        int height = (int) getResources().getDimension(R.dimen.f_map_bottom_view_height);
        height = (getObjectsList().isEmpty() ? 0 : height);

        FrameLayout.LayoutParams paramsMap = (FrameLayout.LayoutParams) mMapLayout.getLayoutParams();
        paramsMap.height = mMapLayout.getHeight() - height;

        mMapLayout.setLayoutParams(paramsMap);
    }

    /**
     * Gets map fragment. Override this method if extending ObjectsMainFragment for other
     * objects' data.
     */
    protected ObjectsMapFragment getMapFragment() {
        // Only the community ID is handed over; subclasses override this to supply a map for other
        // data.
        return ObjectsMapFragment.newInstance(mCommunityId);
    }

    protected ObjectsMapPagerFragment getMapPagerFragment() {
        return ObjectsMapPagerFragment.newInstance();
    }

    @Override
    public List<objects> getObjectsList() {
        return mObjectsByDistanceList;
    }

    @Override
    public List<trails> getTrailsList() {
        return mTrailsList;
    }

    @Override
    public long getObjectId() {
        return mObjectId;
    }

    /**
     * The same position is passed unchanged to the pager, so marker order and page order are
     * assumed to line up; if the pager is not attached yet the click is ignored.
     */
    @Override
    public void onMarkerClicked(int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.objects_points_content);

        if (fragment != null) {
            ObjectsMapPagerFragment mapPagerFragment = (ObjectsMapPagerFragment) fragment;
            mapPagerFragment.select(position, false);
        }
    }

    @Override
    public void onPageSelected(int position, boolean zoomIn) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.objects_map_content);

        if (fragment != null) {
            ObjectsMapFragment mapFragment = (ObjectsMapFragment) fragment;
            mapFragment.selectMarker(position, zoomIn);
        }
    }

    @Override
    public void onSliding(float ratio) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
        setToolbarMode();

        // Every state, including intermediate ones, is broadcast; the toolbar is reloaded only
        // once the panel has settled as collapsed or expanded.
        EventBus.getDefault().post(panelState);

        if (panelState == DragTopLayout.PanelState.COLLAPSED || panelState == DragTopLayout.PanelState.EXPANDED) {
            reloadToolbar();
        }
    }

    @Override
    public void onTouchModeChange(boolean touchMode) {
        mDragLayout.setTouchMode(touchMode);
    }

    @Override
    public DragTopLayout.PanelState getPanelState() {
        return mDragLayout.getState();
    }

    @Override
    public void onClickView() {
        // Toggles the panel with animation: a collapsed panel opens, any other state closes it.
        if (mDragLayout.getState() == DragTopLayout.PanelState.COLLAPSED) {
            mDragLayout.openTopView(true);
        } else {
            mDragLayout.closeTopView(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean catched = true;
        if (!mShowsList && (mDragLayout.getState() != DragTopLayout.PanelState.EXPANDED)) {
            mDragLayout.openTopView(true);
        } else if (mInitialShowsList != mShowsList) {
            if (mInitialShowsList) {
                showList();
            } else {
                showMap();
            }
            reloadToolbar();
        } else
            catched = false;

        return catched;
    }
}
