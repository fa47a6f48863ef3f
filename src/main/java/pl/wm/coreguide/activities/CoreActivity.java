package pl.wm.coreguide.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import pl.wm.coreguide.interfaces.FragmentAttacher;

/**
 * Activity showing its screens as fragments in one container.
 */
public abstract class CoreActivity extends LocationActivity implements FragmentAttacher {

    /**
     * @return Id of the view the fragments are shown in.
     */
    protected abstract int getFragmentContainerId();

    /**
     * Replaces the current screen without a back-stack entry.
     */
    public void attachFragment(Fragment fragment, String tag) {
        attachFragment(fragment, tag, false);
    }

    /**
     * Shows the fragment in the container: on top of the current one (back returns to it)
     * or in its place.
     */
    @Override
    public void attachFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            // Added rather than replaced, so the screen below keeps its view and state until the
            // entry is popped.
            ft.add(getFragmentContainerId(), fragment, tag);
            ft.addToBackStack(tag);
        } else {
            ft.replace(getFragmentContainerId(), fragment, tag);
        }
        // commit() throws IllegalStateException after onSaveInstanceState, so attach only while
        // the activity is active.
        ft.commit();
    }
}
