/*
 * Hosts a ViewPager of object detail pages that stays in step with the map. Like the map fragment,
 * its parent must implement MapSource and MapDragTopListener, and the adapter is built from the
 * source's object list in onCreate. select records whether to zoom before changing page, and
 * onPageSelected passes that flag with the position to the listener, which lets the parent move
 * the map. refreshAdapter reloads the data when the object count has changed and turns back to the
 * current object.
 */
package pl.wm.coreguide.modules.objects.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.objects.details.DragScrollFragment;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

public class ObjectsMapPagerFragment extends CoreBaseFragment
        implements ViewPager.OnPageChangeListener {
    public static final String TAG = "ObjectsMapPagerFragment";

    protected MapDragTopListener mDragTopListener;
    protected MapSource mMapSource;

    private ViewPager mViewPager;
    protected ObjectsMapPagerAdapter mObjectsAdapter;

    private boolean mZoomIn;
    /**
     * -1 until a page is selected, so the first select always changes page.
     */
    private int mSelectedPage = -1;

    public static ObjectsMapPagerFragment newInstance() {
        return new ObjectsMapPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onAttachedFragment(getParentFragment());
        mObjectsAdapter = getAdapter();
    }

    public void onAttachedFragment(Fragment fragment) {
        try {
            mDragTopListener = (MapDragTopListener) fragment;
            mMapSource = (MapSource) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.getClass().getSimpleName() + " must implement MapDragTopListener & MapSource");
        }
    }

    protected ObjectsMapPagerAdapter getAdapter() {
        return new ObjectsMapPagerAdapter(getChildFragmentManager(), mMapSource.getObjectsList(), mDragTopListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_somappager, container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
    }

    protected void setupViews() {
        mViewPager.setAdapter(mObjectsAdapter);
        mViewPager.addOnPageChangeListener(this);
        setupAdapter();
        selectCurrentObject();
    }

    private void setupAdapter() {
        // Reloads only when the page count differs from the source. The adapter is detached first
        // so the pager rebuilds its pages, and the pager starts again at page 0.
        if (mMapSource != null && mObjectsAdapter != null && mObjectsAdapter.getCount() != mMapSource.getObjectsList().size()) {
            mViewPager.setAdapter(null);
            mObjectsAdapter.setData(mMapSource.getObjectsList());
            mViewPager.setAdapter(mObjectsAdapter);
            mSelectedPage = 0;
        }
    }

    private void selectCurrentObject() {
        objects object = mMapSource != null ? MObjects.getObject(mMapSource.getObjectId()) : null;
        // Falls back to page 0 when there is no source or no current object.
        select(object != null ? mMapSource.getObjectsList().indexOf(object) : 0, false);
    }

    public void refreshAdapter() {
        setupAdapter();
        selectCurrentObject();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to the parent once the fragment is destroyed.
        mDragTopListener = null;
        mMapSource = null;
    }

    /**
     * Ignored for the page already shown, so the zoom flag is not set and no callback fires.
     */
    public void select(int position, boolean zoomIn) {
        if (position != mSelectedPage) {
            mZoomIn = zoomIn;
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The zoom flag is used once and then reset, so pages reached by swiping report no zoom.
        mDragTopListener.onPageSelected(position, mZoomIn);
        mZoomIn = false;

        Fragment selected = mObjectsAdapter.getItem(position);
        ((DragScrollFragment) selected).isScrollViewAttached();
        mSelectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
