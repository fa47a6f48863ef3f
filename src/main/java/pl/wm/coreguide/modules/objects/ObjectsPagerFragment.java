/*
 * Shows details for a set of objects in a ViewPager, starting at one chosen object, and keeps the
 * toolbar title equal to the current object's name. The arguments carry the start object ID and
 * the list of IDs; onCreate loads them through MObjects, falling back to all objects when the list
 * is missing or empty. The adapter is built in onCreate and reused by each view created in
 * onCreateView. A map menu item opens a map fragment for whichever object is currently shown.
 */
package pl.wm.coreguide.modules.objects;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.modules.objects.map.ObjectMapFragment;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Fragment for objects. Creates a pager wrapper for the object details fragments.
 */
public class ObjectsPagerFragment extends DrawerBaseFragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "ObjectsPagerFragment";

    public static final String OBJECT = "ObjectsPagerFragment.OBJECT";
    public static final String OBJECTS_IDS = "ObjectsPagerFragment.OBJECTS_IDS";

    /**
     * Menu item ID matched in onOptionsItemSelected to open the map.
     */
    private static final int MENU_MAP = 455;

    protected objects mObject;
    protected List<objects> mObjectsList = new ArrayList<objects>();
    protected ObjectsPagerAdapter mObjectsAdapter;

    protected ViewPager mViewPager;

    /**
     * Stays -1 when no arguments are given.
     */
    private long mObjectId = -1;
    private long[] mObjectsIds;

    /**
     * A null list becomes a null ID array and an empty list an empty array; onCreate treats both
     * as "show all objects".
     */
    public static ObjectsPagerFragment newInstance(long objectId, List<objects> objects) {
        ObjectsPagerFragment fragment = new ObjectsPagerFragment();
        Bundle args = new Bundle(2);
        args.putLong(OBJECT, objectId);
        args.putLongArray(OBJECTS_IDS, ObjectsUtils.getObjectsIdsArray(objects));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mObjectId = getArguments().getLong(OBJECT, -1);
            mObjectsIds = getArguments().getLongArray(OBJECTS_IDS);
        }

        // The start object is loaded on its own and found in the list later by indexOf in
        // setupViews.
        mObject = MObjects.getObject(mObjectId);

        // Keeps the order of the passed IDs, which sets the page order.
        if (mObjectsIds != null && mObjectsIds.length > 0) {
            for (long id : mObjectsIds) {
                mObjectsList.add(MObjects.getObject(id));
            }
        } else
            mObjectsList.addAll(MObjects.getAllObjects());

        // Built before any view exists so the same adapter and its list outlive view recreation;
        // subclasses can override createObjectsAdapter.
        mObjectsAdapter = createObjectsAdapter();

        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    protected ObjectsPagerAdapter createObjectsAdapter() {
        return new ObjectsPagerAdapter(getChildFragmentManager(), mObjectsList);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by others so the toolbar shows only the map action plus whatever the
        // base class adds.
        menu.clear();

        ToolbarUtils.addMenu(menu, getContext(), MENU_MAP, R.string.toolbar_action_community_map, CoreFont.Icon.sod_map_icon);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean catched;
        if (item.getItemId() == MENU_MAP) {
            showMapFragment();
            catched = true;
        } else
            catched = super.onOptionsItemSelected(item);

        return catched;
    }

    /**
     * Launches map fragment for current object.
     */
    protected void showMapFragment() {
        // Uses the page currently shown, so the pager must already be bound.
        objects object = mObjectsAdapter.getItemAt(mViewPager.getCurrentItem());

        attachFragment(ObjectMapFragment.newInstance(object.getName(), null, object.getId()), "ObjectMapFragment", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wm_pager, container, false);

        bind(view);

        setupViews();

        return view;
    }

    /**
     * Gets pager for inner content.
     */
    protected void bind(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
    }

    /**
     * Sets up view pager.
     */
    protected void setupViews() {
        mViewPager.setAdapter(mObjectsAdapter);
        // The listener is registered before setCurrentItem so that moving to a nonzero start page
        // fires onPageSelected and sets the title.
        mViewPager.addOnPageChangeListener(this);

        // Sets current index.
        if (mObject != null) {
            int index = mObjectsList.indexOf(mObject);
            mViewPager.setCurrentItem(index);

            // Since there will be no scroll forced, set current object name as initial title.
            if (index == 0)
                onPageSelected(0);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives this view, so its cached fragments are cleared and it is detached
        // and reattached before the view goes away.
        mViewPager.removeAllViews();

        mObjectsAdapter.clearFragments();
        mViewPager.setAdapter(null);
        mViewPager.setAdapter(mObjectsAdapter);

        super.onDestroyView();
    }

    /**
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        // The position argument is unused; getTitle reads the name of the pager's current item.
        setToolbarTitle();
    }

    /**
     * Gets name of current object.
     */
    private String getCurrentItemName() {
        // Fails if the pager has no current item in the adapter, so the list must not be empty
        // when a title is requested.
        return mObjectsAdapter.getItemAt(mViewPager.getCurrentItem()).getName();
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return getCurrentItemName();
    }

    @Override
    public String getSubtitle() {
        // No subtitle; the title alone names the object.
        return null;
    }
}
