package pl.wm.coreguide.view.dragtoplayout;

import android.widget.ScrollView;

/**
 * Detects whether the scroll view is scrolled to its top
 */
public class AttachUtil {
    public static boolean isScrollViewAttach(ScrollView itrScrollview) {
        return itrScrollview == null || itrScrollview.getScrollY() <= 0;
    }
}
