package pl.wm.coreguide.libraries.drawer;

import android.support.annotation.LayoutRes;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;

import pl.wm.coreguide.R;

/**
 * Separator panelu bocznego korzystający z własnego układu.
 * Klasa zawiera jedynie metodę zwracającą zasób układu.
 */
public class CustomDividerDrawerItem extends DividerDrawerItem {

    /**
     * Only the layout differs from the library divider; binding is still done by the base class.
     */
    @Override
    public @LayoutRes int getLayoutRes() {
        return R.layout.drawer_divider;
    }

}
