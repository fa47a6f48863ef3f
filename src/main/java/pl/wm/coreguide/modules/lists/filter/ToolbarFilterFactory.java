/*
 * Chooses which toolbar filter a list screen uses. It prefers category filtering, and falls back
 * to community filtering when the list has fewer than two non-empty categories.
 */
package pl.wm.coreguide.modules.lists.filter;

import android.content.Context;
import android.support.annotation.ColorRes;

import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;

public class ToolbarFilterFactory {
    /**
     * Only static access is intended; no instances.
     */
    private ToolbarFilterFactory() {}

    public static ToolbarFilter<?, lists_elements> createListFilter(Context context,
                                                                    @ColorRes int menuColor,
                                                                    lists list,
                                                                    long communityId,
                                                                    ToolbarFilterChangeListener<lists_elements> onFilterChangeListener) {
        // Built first only to test whether category filtering is worthwhile; its per-category
        // queries run even when the result is discarded.
        ToolbarCategoriesFilter filter = new ToolbarCategoriesFilter(context, menuColor, list, onFilterChangeListener);

        // For example, a list with a single non-empty category fails canShowFilterMenu, so a
        // communities filter is returned; communityId is used only on that path.
        return (!filter.canShowFilterMenu()) ? new ToolbarCommunitiesFilter(context, menuColor, list, communityId, onFilterChangeListener) : filter;
    }
}
