/*
 * Pages through a list of events, creating a mixed native-and-web details fragment for each page;
 * each page's fragment is built only from its event's id.
 */
package pl.wm.coreguide.modules.events.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.database.events;

public class EventsPagerAdapter extends CorePagerAdapter<events> {

    public EventsPagerAdapter(FragmentManager fm, List<events> items) {
        super(fm, items);
    }

    @Override
    protected Fragment getFragmentFor(events item) {
        return EventDetailsWebMixedFragment.newInstance(item.getId());
    }

}
