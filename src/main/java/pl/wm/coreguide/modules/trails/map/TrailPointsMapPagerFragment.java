/*
 * Shows the points of a trail as swipeable pages inside a parent fragment. The parent must supply
 * the point list and the chosen point (TrailMapSource) and receive page changes
 * (MapDragTopListener). Pages follow the points' sorted order. Every page change goes through
 * onPageSelected, which tells the parent, stops audio of the page being left and records the new
 * page. Audio also stops when the fragment pauses.
 */
package pl.wm.coreguide.modules.trails.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.objects.details.DragScrollFragment;
import pl.wm.coreguide.utils.audio.AudioFragment;
import pl.wm.coreguide.utils.audio.AudioHelper;
import pl.wm.database.trails_points;
import pl.wm.mobilneapi.data.MObjects;

public class TrailPointsMapPagerFragment extends CoreBaseFragment implements ViewPager.OnPageChangeListener,
        AudioFragment {

    public static final String TAG = "TrailPointsMapPagerFragment";

    private ViewPager mViewPager;
    private TrailPointsMapPagerAdapter mPagerAdapter;

    /**
     * Index of the page last passed to onPageSelected; -1 until the first selection, which
     * stopAudio treats as no page to silence.
     */
    private int mSelectedPage = -1;

    protected MapDragTopListener mDragTopListener;
    protected TrailMapSource mMapSource;

    protected AudioHelper mAudioHelper;

    public static TrailPointsMapPagerFragment newInstance() {
        return new TrailPointsMapPagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAudioHelper = AudioHelper.getInstance();
        // Must run before getAdapter, which reads the point list from mMapSource.
        onAttachedFragment(getParentFragment());
        mPagerAdapter = getAdapter();
    }

    /**
     * Takes the listener and the map source from the given (parent) fragment.
     */
    public void onAttachedFragment(Fragment fragment) {
        try {
            // Both casts target the same parent; if it lacks either interface the exception is
            // rethrown with a message naming both.
            mDragTopListener = (MapDragTopListener) fragment;
            mMapSource = (TrailMapSource) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.getClass().getSimpleName() + " must implement MapDragTopListener & TrailMapSource");
        }
    }

    protected TrailPointsMapPagerAdapter getAdapter() {
        return new TrailPointsMapPagerAdapter(getChildFragmentManager(),
                trails_points.getSortedByOrder(mMapSource.getTrailPointsList()), mDragTopListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_somappager, container, false);
        bind(view);
        setupViews();
        return view;
    }

    private void bind(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
    }

    protected void setupViews() {
        if ((mMapSource != null) && mMapSource.getTrailPointsList().isEmpty()) {
            // nothing to show
            return;
        }
        mViewPager.setAdapter(mPagerAdapter);
        // Looked up in the same sorted order the adapter uses, so the index matches a page; stays
        // -1 when no point is chosen or the id is not among the sorted points.
        int selectPositon = -1;
        if ((mMapSource != null) && (mMapSource.getTrailPointId() != -1)) {
            List<trails_points> sorted = trails_points.getSortedByOrder(mMapSource.getTrailPointsList());
            trails_points trailPoint = MObjects.getTrailPoint(mMapSource.getTrailPointId());
            selectPositon = (trailPoint != null) ? sorted.indexOf(trailPoint) : -1;
        }
        // Zoom only when a real point was found, e.g. a point at sorted index 3 opens page 3 with
        // zoom, while an unknown id opens page 0 without it.
        boolean shouldSetOpenAnimation = (selectPositon != -1);
        int pageToSelect = Math.max(selectPositon, 0);
        mViewPager.setCurrentItem(pageToSelect);
        // Reported by hand because the listener is added only on the next line, so this first
        // selection is delivered once, with the chosen zoom flag.
        onPageSelected(pageToSelect, shouldSetOpenAnimation);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDragTopListener = null;
        mMapSource = null;
    }

    public void select(int position) {
        // Skips requests for the page already shown, so no repeat change reaches the parent.
        if (position != mSelectedPage) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes always ask the parent to zoom.
        onPageSelected(position, true);
    }

    public void onPageSelected(int position, boolean shouldZoom) {
        mDragTopListener.onPageSelected(position, shouldZoom);
        // Must run before mSelectedPage is updated, so it silences the page being left, not the
        // new one.
        stopAudio();
        DragScrollFragment fragment = (DragScrollFragment) mPagerAdapter.getItem(position);
        fragment.isScrollViewAttached();
        mSelectedPage = position;
    }

    @Override
    public void stopAudio() {
        // Stops the shared player first, then the details page recorded in mSelectedPage.
        if (mAudioHelper.isPlaying()) {
            mAudioHelper.stop();
        }
        if (mSelectedPage != -1) {
            TrailPointDetailsFragment detailsFragment = (TrailPointDetailsFragment) mPagerAdapter.getItem(mSelectedPage);
            if (detailsFragment.isAdded()) { // a page the pager has let go of is a new fragment, without views
                detailsFragment.stopAudio();
            }
        }
    }

    @Override
    public void onPause() {
        // Called before super so audio stops whenever the fragment pauses.
        stopAudio();
        super.onPause();
    }
}
