/*
 * Builds a toolbar filter in which each event is a category and that event's sorted program
 * entries are the output list. The event list and its display names are loaded together when the
 * object is created and again in reloadCategories. After each load, the selected index is set to
 * today's event or, failing that, the event whose date is nearest to now. Labels and output lists
 * are read by index from that same list, and the change-event menu item is added only when there
 * is more than one event to choose from.
 */
package pl.wm.coreguide.modules.events.program.list.filter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.Menu;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.coreguide.utils.filter.ToolbarBaseFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.events;
import pl.wm.database.events_program;
import pl.wm.mobilneapi.data.MObjects;

public class ToolbarEventsProgramFilter extends ToolbarBaseFilter<events, events_program> {

    /**
     * Field initializers run after the super constructor and in declaration order, so the events
     * exist before createCategoryNames reads mEventsList on the next line.
     */
    private List<events> mEventsList = createCategoryList();
    private List<String> mNamesList = createCategoryNames();

    ToolbarEventsProgramFilter(Context context,
                               @ColorRes int color,
                               ToolbarFilterChangeListener<events_program> onFilterChangeListener) {
        super(context, color, onFilterChangeListener);
        mSelectedIndex = getSelectedIndex();
    }

    /**
     * Skips events with a null date and stops at the first event for which isToday holds.
     * Otherwise it keeps the smallest absolute distance to now: events 3 days ago and 1 day ahead
     * give index 1. Returns 0 for an empty list or when every date is null.
     */
    private int getSelectedIndex() {
        long minDiff = Long.MAX_VALUE;
        int minIndex = 0;
        final long currentMs = System.currentTimeMillis();
        for (int i = 0; i < mEventsList.size(); i++) {
            Date eventDate = mEventsList.get(i).getDate(true);
            if (eventDate != null) {
                if (mEventsList.get(i).isToday()) {
                    minIndex = i;
                    break;
                }
                long diff = Math.abs(currentMs - eventDate.getTime());
                if (diff < minDiff) {
                    minDiff = diff;
                    minIndex = i;
                }
            }
        }
        return minIndex;
    }

    @Override
    public void reloadCategories() {
        // The names are rebuilt from the new list, and the index is recomputed against it, so all
        // three stay aligned.
        mEventsList = createCategoryList();
        mNamesList = createCategoryNames();
        mSelectedIndex = getSelectedIndex();
    }

    private List<events> createCategoryList() {
        return MObjects.getAllEventsByStartDate();
    }

    /**
     * Each label is the event name, followed by ", " and the date string when getDateString is not
     * null.
     */
    public List<String> createCategoryNames() {
        List<String> result = new LinkedList<>();
        for (events event : mEventsList) {
            String date = event.getDateString();
            result.add(event.getName() + (date != null ? ", " + date : ""));
        }
        return result;
    }

    @Override
    public List<String> getCategoryNames() {
        return mNamesList;
    }

    @Override
    public List<events> getCategoryList() {
        return mEventsList;
    }

    @Override
    public events getSelectedCategory() {
        return getCategoryList().get(mSelectedIndex);
    }

    @Override
    public long getSelectedCategoryId() {
        return getSelectedCategory().getId();
    }

    @Override
    public boolean canShowFilterMenu() {
        // With one event or none, a selector would offer no real choice, and addMenu also uses
        // this check.
        return getCategoryList().size() > 1;
    }

    @Override
    public boolean canShowSearchView() {
        return false;
    }

    @Override
    public void addMenu(Menu menu) {
        super.addMenu(menu);
        if (canShowFilterMenu()) {
            ToolbarUtils.addMenu(menu, mContext, getFilterItemId(), R.string.toolbar_action_change_event,
                    CoreFont.Icon.sod_calendar, mMenuColor);
        }
    }

    @Override
    public int getFilterItemId() {
        // The object's hash code serves as the menu item id, so the item added in addMenu and any
        // lookup through getFilterItemId use the same value.
        return hashCode();
    }

    /**
     * Builds the same label format as createCategoryNames, but reads the current list directly
     * instead of the cached names.
     */
    @Override
    public String getOutputLabel(int index) {
        events event = mEventsList.get(index);
        String date = event.getDateString();
        return event.getName() + (date != null ? ", " + date : "");
    }

    @Override
    public List<events_program> getOutputList(int index) {
        return mEventsList.get(index).getSortedList();
    }

    @Override
    public String getSelectedOutputLabel() {
        return getOutputLabel(mSelectedIndex);
    }

    @Override
    public List<events_program> getSelectedOutputList() {
        return getOutputList(mSelectedIndex);
    }
}
