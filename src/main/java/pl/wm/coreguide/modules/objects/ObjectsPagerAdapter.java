/*
 * Supplies one details fragment per object to the shared pager adapter base, which holds the list
 * passed in.
 */
package pl.wm.coreguide.modules.objects;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.coreguide.modules.objects.details.ObjectDetailsFragment;
import pl.wm.coreguide.modules.objects.details.ObjectDetailsWebFragment;
import pl.wm.database.objects;

/**
 * Adapter created to create objects pages.
 *
 */
public class ObjectsPagerAdapter extends CorePagerAdapter<objects> {

    public ObjectsPagerAdapter(FragmentManager fm, List<objects> objects) {
        super(fm, objects);
    }

    @Override
    protected Fragment getFragmentFor(objects object) {
        // Each object's own flag picks the web-view details fragment or the plain one; both
        // receive only the object's ID.
        return object.showDescInWebview() ? ObjectDetailsWebFragment.newInstance(object.getId()) : ObjectDetailsFragment.newInstance(object.getId());
    }

}
