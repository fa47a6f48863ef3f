package pl.wm.coreguide.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import pl.wm.coreguide.interfaces.BackOnScreenFragment;

/**
 * Fragment told when it becomes the one shown in its container:
 * when its view is created and when the fragments over it leave the back stack.
 */
public abstract class BackOnScreenBaseFragment extends CoreBaseFragment
        implements BackOnScreenFragment, FragmentManager.OnBackStackChangedListener {

    private boolean mOnScreen;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getFragmentManager().addOnBackStackChangedListener(this);
        // Called once directly, so the first state is reported when the view appears and not only
        // on the next stack change.
        onBackStackChanged();
    }

    @Override
    public void onDestroyView() {
        getFragmentManager().removeOnBackStackChangedListener(this);
        // Reset so a view created again is reported as on screen once more.
        mOnScreen = false;
        super.onDestroyView();
    }

    /**
     * FragmentManager.OnBackStackChangedListener: reports a change of the fragment shown on top.
     */
    @Override
    public void onBackStackChanged() {
        // On screen when this fragment's container (getId()) shows it. A fragment added over it
        // takes its place there.
        boolean onScreen = getFragmentManager().findFragmentById(getId()) == this;
        if (onScreen != mOnScreen) {
            mOnScreen = onScreen;
            // Reported only on a change, never twice in a row with the same value.
            onBackStackChanged(onScreen);
        }
    }

    @Override
    public void onBackStackChanged(boolean isOnScreen) {
        if (isOnScreen) {
            onBackOnScreen();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
