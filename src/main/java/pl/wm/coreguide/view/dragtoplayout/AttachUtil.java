package pl.wm.coreguide.view.dragtoplayout;

import android.widget.ScrollView;

/**
 * Detects whether the scroll view is scrolled to its top
 */
public class AttachUtil {
    /**
     * A null view counts as at the top. The <= 0 test also covers negative values from overscroll.
     */
    public static boolean isScrollViewAttach(ScrollView scrollView) {
        return scrollView == null || scrollView.getScrollY() <= 0;
    }
}
