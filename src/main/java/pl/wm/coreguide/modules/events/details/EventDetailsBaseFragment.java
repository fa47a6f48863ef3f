/*
 * Event details page: onCreate looks up the event whose id is stored in the arguments under
 * EVENT_ID. onCreateView inflates the layout from getLayoutRes, calls bind on the new view, then
 * setupViews, so subclasses find their views in bind and fill them in setupViews, by which time
 * mEvent has been looked up.
 */
package pl.wm.coreguide.modules.events.details;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.database.events;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Details of one event (a page of EventsPagerFragment); the id comes in the arguments.
 */
public abstract class EventDetailsBaseFragment extends CoreBaseFragment {

    private static final String EVENT_ID = "EventDetailsFragment.EVENT_ID";

    protected events mEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id is read as -1 before the lookup; without arguments mEvent stays null.
            mEvent = MObjects.getEvent(getArguments().getLong(EVENT_ID, -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bind(view);
        setupViews();
        return view;
    }

    @LayoutRes
    protected int getLayoutRes() {
        // Subclasses may override this to inflate another layout.
        return R.layout.fragment_wm_event_details;
    }

    protected abstract void bind(View view);

    protected abstract void setupViews();
}
