/*
 * Creates one TrailPointDetailsFragment per trail point in the pager's list and hands each the
 * same drag listener.
 */
package pl.wm.coreguide.modules.trails.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.coreguide.modules.objects.details.DragScrollFragment;
import pl.wm.database.trails_points;

public class TrailPointsMapPagerAdapter extends CorePagerAdapter<trails_points> {

    protected MapDragTopListener mDragTopListener;

    public TrailPointsMapPagerAdapter(FragmentManager fm, List<trails_points> trailPointsList, MapDragTopListener dragTopListener) {
        super(fm, trailPointsList);

        this.mDragTopListener = dragTopListener;
    }

    @Override
    protected Fragment getFragmentFor(trails_points trailPoint) {
        // The listener is set immediately after creation, before the fragment binds its view.
        Fragment f = TrailPointDetailsFragment.newInstance(trailPoint.getId());
        ((DragScrollFragment) f).setMapListener(mDragTopListener);

        return f;
    }
}
