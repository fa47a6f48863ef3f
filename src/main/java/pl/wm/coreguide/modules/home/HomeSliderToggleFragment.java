/*
 * Home screen variant that adds a toolbar action to slide the slider out of view and back. Each
 * toggle animates the pager vertically and fades the indicator. It flips mSliderShown and starts
 * or stops auto-scroll when the pager animation ends. The action appears only while the slider has
 * items, and the menu is rebuilt after a database update.
 */
package pl.wm.coreguide.modules.home;

import android.animation.Animator;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.AnimationEndListener;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.ToolbarUtils;

public class HomeSliderToggleFragment extends HomeFragment {

    /**
     * Item id for the toolbar toggle action, matched in onOptionsItemSelected.
     */
    private static final int TOOLBAR_HIDE_SLIDER = 339;
    private static final long ANIMATION_DURATION = 500;
    private boolean mSliderShown = true;

    public static HomeSliderToggleFragment newInstance(String title, String subtitle) {
        final HomeSliderToggleFragment result = new HomeSliderToggleFragment();
        final Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared so that rebuilding the menu, for example after invalidateOptionsMenu, does not
        // add the action twice.
        menu.clear();
        if (!getSliderMenu().isEmpty()) {
            ToolbarUtils.addMenu(menu, getContext(), TOOLBAR_HIDE_SLIDER,
                    R.string.toolbar_action_slider_toggle, CoreFont.Icon.sod_restart, isToolbarTransparent());
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;
        switch (item.getItemId()) {
            case TOOLBAR_HIDE_SLIDER:
                toggleSlider();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void toggleSlider() {
        // Moving to minus the pager's height places it fully above its parent. Moving back to 0
        // restores it. The indicator fades to 0 or 1 over the same 500 ms.
        mSliderMenuPager.animate()
                .setDuration(ANIMATION_DURATION)
                .y(mSliderShown ? -mSliderMenuPager.getHeight() : 0)
                .setListener(getAnimationListener(!mSliderShown))
                .start();

        mSliderIndicator.animate()
                .setDuration(ANIMATION_DURATION)
                .alpha(mSliderShown ? 0 : 1)
                .start();

        mSliderShown = !mSliderShown;
    }

    private AnimationEndListener getAnimationListener(final boolean shown) {
        return new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scrolling resumes only when the slide back in finishes, and stops once the
                // slider has moved out.
                if (shown) {
                    mSliderMenuPager.startAutoScroll();
                    mIsAutoScrolling = true;
                } else {
                    mSliderMenuPager.stopAutoScroll();
                    mIsAutoScrolling = false;
                }
            }
        };
    }

    @Override
    public void onDatabaseUpdated() {
        super.onDatabaseUpdated();
        // Rebuilds the toolbar menu so the toggle action appears or disappears to match the new
        // slider list.
        invalidateOptionsMenu();
    }
}
