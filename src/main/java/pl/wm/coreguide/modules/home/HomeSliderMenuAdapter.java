/*
 * Pager adapter that turns each slider menu into a SlideMenuFragment page and hands every page the
 * same click callback.
 */
package pl.wm.coreguide.modules.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.interfaces.MenuClickListener;
import pl.wm.coreguide.misc.CorePagerAdapter;
import pl.wm.database.menus;

public class HomeSliderMenuAdapter extends CorePagerAdapter<menus> {

    private MenuClickListener mClickCallback;

    public HomeSliderMenuAdapter(FragmentManager fragmentManager, List<menus> menusList, MenuClickListener callback) {
        super(fragmentManager, menusList);
        mClickCallback = callback;
    }

    @Override
    protected Fragment getFragmentFor(menus menu) {
        // Only the menu id goes to the page, which looks the menu up again in its own onCreate.
        return SlideMenuFragment.newInstance(menu.getId(), mClickCallback);
    }
}
