/*
 * Base for fragments hosted by a DrawerActivity. It keeps the host from onAttach and forwards
 * toolbar color, title, mode and back-press listener registration to it. Each forwarding call does
 * nothing when the host is not a DrawerActivity. The listener is added in onStart and removed in
 * onStop, and onBackOnScreen reapplies all toolbar state.
 */
package pl.wm.coreguide.fragments;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.DrawerActivity;
import pl.wm.coreguide.interfaces.DrawerFragment;

abstract public class DrawerBaseFragment extends BackOnScreenBaseFragment implements DrawerFragment {
    /**
     * Stays null when the attaching context does not implement DrawerActivity.
     */
    protected DrawerActivity drawerActivity;

    public DrawerBaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof DrawerActivity) {
            drawerActivity = (DrawerActivity) context;
        }
    }

    @Override
    public void onBackOnScreen() {
        // Reapplies color, title and mode so that a fragment coming back to the front shows its
        // own toolbar state.
        setToolbarColor();
        setToolbarTitle();
        setToolbarMode();
    }

    @Override
    public void setToolbarColor() {
        if(drawerActivity != null) {
            // Transparency drives both the color here and the title styling below, so overriding
            // isToolbarTransparent affects both.
            drawerActivity.setToolbarColor(isToolbarTransparent());
        }
    }

    @Override
    public void setToolbarTitle() {
        if(drawerActivity != null) {
            drawerActivity.setToolbarTitle(getTitle(), getSubtitle(), isToolbarTransparent());
        }
    }

    @Override
    public void setToolbarTitle(String title, String subtitle) {
        if(drawerActivity != null) {
            drawerActivity.setToolbarTitle(title, subtitle, isToolbarTransparent());
        }
    }

    @Override
    public void setToolbarMode() {
        if(drawerActivity != null) {
            drawerActivity.setToolbarMode(getToolbarMode());
        }
    }

    /** Back press listener registration **/

    @Override
    public void registerBackPressListener() {
        if(drawerActivity != null) {
            drawerActivity.registerBackPressListener(this);
        }
    }

    @Override
    public void unregisterBackPressListener() {
        if(drawerActivity != null) {
            drawerActivity.unregisterBackPressListener(this);
        }
    }

    /**
     * Can be overridden
     **/

    @Override
    public boolean isToolbarTransparent() {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // When the can_add_toolbar_menu resource flag is false, every item already placed in the
        // menu is removed.
        if(!getResources().getBoolean(R.bool.can_add_toolbar_menu)) {
            menu.clear();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the host routes back presses to this fragment only between start
        // and stop.
        registerBackPressListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterBackPressListener();
    }
}
