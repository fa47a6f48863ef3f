/*
 * Static factory that creates the events program toolbar filter and returns it through the generic
 * ToolbarFilter type. The filter's constructor is package-private, so callers outside this package
 * go through here.
 */
package pl.wm.coreguide.modules.events.program.list.filter;

import android.content.Context;

import pl.wm.coreguide.utils.filter.ToolbarFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.events;
import pl.wm.database.events_program;

public class ToolbarFilterFactory {

    /**
     * A private constructor, so the class is only used through its static method.
     */
    private ToolbarFilterFactory() {}

    public static ToolbarFilter<events, events_program> createProgramFilter(Context context,
                                                                            int colorRes,
                                                                            ToolbarFilterChangeListener<events_program> onFilterChangeListener) {
        return new ToolbarEventsProgramFilter(
                context,
                colorRes,
                onFilterChangeListener
        );
    }
}
