/*
 * Creates the detail page for each object on the map screen: a web-based or a native details
 * fragment chosen per object, each wired to the map drag listener so the page can talk to the map.
 */
package pl.wm.coreguide.modules.objects.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.objects.ObjectsPagerAdapter;
import pl.wm.coreguide.modules.objects.details.DragScrollFragment;
import pl.wm.coreguide.modules.objects.details.ObjectDetailsBaseFragment;
import pl.wm.coreguide.modules.objects.details.ObjectMapDetailsFragment;
import pl.wm.coreguide.modules.objects.details.ObjectMapDetailsWebFragment;
import pl.wm.database.objects;

public class ObjectsMapPagerAdapter extends ObjectsPagerAdapter {

    protected MapDragTopListener mDragTopListener;

    public ObjectsMapPagerAdapter(FragmentManager fm, List<objects> objectsList, MapDragTopListener dragTopListener) {
        super(fm, objectsList);
        this.mDragTopListener = dragTopListener;
    }

    /**
     * Both detail types are cast to DragScrollFragment to receive the listener; a type that is not
     * one would throw ClassCastException here.
     */
    @Override
    protected Fragment getFragmentFor(objects object) {
        ObjectDetailsBaseFragment fragment;
        if (object.showDescInWebview()) {
            fragment = ObjectMapDetailsWebFragment.newInstance(object.getId());
        } else {
            fragment = ObjectMapDetailsFragment.newInstance(object.getId());
        }
        ((DragScrollFragment) fragment).setMapListener(mDragTopListener);
        return fragment;
    }
}
