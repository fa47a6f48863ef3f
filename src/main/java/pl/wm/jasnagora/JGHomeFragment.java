/*
 * Home screen that draws its main menu from MObjects and adds a floating button that opens the
 * objects map. bind looks up the button, so setupViews relies on bind having run first; otherwise
 * setting the click listener throws a NullPointerException.
 */
package pl.wm.jasnagora;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.modules.home.HomeFragment;
import pl.wm.coreguide.modules.objects.ObjectsMainFragment;
import pl.wm.database.menus;
import pl.wm.mobilneapi.data.MObjects;

public class JGHomeFragment extends HomeFragment {
    TextView floatingBtn;

    /**
     * Title and subtitle go into the arguments Bundle under the base class keys, so they survive
     * the fragment being recreated by the system.
     */
    public static JGHomeFragment newInstance(String title, String subtitle) {
        JGHomeFragment m = new JGHomeFragment();
        Bundle args = new Bundle(2);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        m.setArguments(args);
        return m;
    }

    @Override
    protected void bind(View v) {
        super.bind(v);
        floatingBtn = v.findViewById(R.id.floating_btn);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when the host is exactly JGMainActivity, not a subclass; with
                // addToBackStack false, the map replaces the current screen unless the activity's
                // submenu flag is set.
                if(getActivity()!=null && getActivity().getClass()== JGMainActivity.class)
                ((JGMainActivity)getActivity()).attachFragment(ObjectsMainFragment.newInstance("Mapa obiektów",null,false),ObjectsMainFragment.TAG,false);
            }
        });

        ((NestedScrollView)mScrollLayout).setSmoothScrollingEnabled(true);
        // Turning off the list's own nested scrolling lets it scroll as part of the enclosing
        // scroll view.
        mMainMenuRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean isToolbarTransparent() {
        return false;
    }


    @Override
    protected List<menus> getMainMenu()
    {
        return MObjects.getMainMenus(false);
    }
}
