/*
 * Main activity that shows JGHomeFragment as both the default and the slider home and swaps
 * screens in one container. A shared static flag, cleared whenever home is shown, decides whether
 * later fragments stack on the back stack or replace the current one.
 */
package pl.wm.jasnagora;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.coreguide.interfaces.MainFragment;
import pl.wm.coreguide.modules.home.HomeFragment;

public class JGMainActivity extends BasicActivity {

    /**
     * Static, so its value is shared by all instances and outlives any one activity.
     */
    public static boolean sSubMenuAdded = false;

    @Override
    public void onShowHome() {
        super.onShowHome();
        sSubMenuAdded = false;
    }

    @Override
    protected MainFragment onShowDefaultHome()
    {
        JGHomeFragment fragment;
        fragment = JGHomeFragment.newInstance(
                getString(R.string.toolbar_start_title),
                getString(R.string.toolbar_start_subtitle)
        );
        attachFragment(fragment,HomeFragment.TAG);
        return fragment;
    }

    @Override
    protected MainFragment onShowSliderHome()
    {
        // The slider variant shows the same home fragment as the default.
        return onShowDefaultHome();
    }

    @Override
    public void attachFragment(Fragment fragment, String TAG, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // When stacking, the new fragment is added on top and recorded under TAG, so Back pops it;
        // otherwise the container is replaced and no back entry is kept.
        if(addToBackStack || sSubMenuAdded) {
            ft.addToBackStack(TAG);
            ft.add(getFragmentContainerId(), fragment, TAG);
        }else ft.replace(getFragmentContainerId(), fragment, TAG);
        ft.commit();
    }
}
