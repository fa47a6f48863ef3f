/*
 * Builds the events toolbar filter; the list fragment sees it only through the ToolbarFilter
 * interface, while every call returns a community-based filter.
 */
package pl.wm.coreguide.modules.events.list.filter;

import android.content.Context;
import android.support.annotation.ColorRes;

import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.events;

public class ToolbarFilterFactory {

    /**
     * Private, so the class holds only its static factory method.
     */
    private ToolbarFilterFactory() {
    }

    /**
     * Passes all arguments straight to the community filter, which selects communityId when a
     * category has that id and otherwise leaves its starting selection as is.
     */
    public static ToolbarFilter<?, events> createEventsFilter(Context context,
                                                                 @ColorRes int colorRes,
                                                                 long communityId, long[] typeIds,
                                                                 ToolbarFilterChangeListener<events> onFilterChangeListener) {
        return new ToolbarCommunitiesEventsFilter(context, colorRes, communityId, typeIds, onFilterChangeListener);
    }
}
