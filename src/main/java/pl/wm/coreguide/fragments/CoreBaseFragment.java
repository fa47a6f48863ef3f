package pl.wm.coreguide.fragments;

import android.support.v4.app.Fragment;

import pl.wm.coreguide.interfaces.FragmentAttacher;

/**
 * Base of the app's fragments: opens other screens through its activity.
 */
public abstract class CoreBaseFragment extends Fragment {

    /**
     * Shows a fragment in the activity's container.
     * @param addToBackStack True to keep this screen under it, so that back returns here.
     */
    protected void attachFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // Does nothing when detached or when the activity cannot attach fragments.
        if (getActivity() instanceof FragmentAttacher) {
            ((FragmentAttacher) getActivity()).attachFragment(fragment, tag, addToBackStack);
        }
    }

    /**
     * Rebuilds the toolbar's menu (e.g. after the shown content changed).
     */
    protected void invalidateOptionsMenu() {
        // getActivity() is null while detached; the call is skipped then.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }
}
