package pl.wm.coreguide.modules.events.list.filter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.Menu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.modules.events.EventsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.coreguide.utils.filter.ToolbarBaseFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.events;
import pl.wm.database.geo_community;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Categories are kept in a fixed order. Index 0 is always the "show all" entry. Next comes the
 * special entry (id 0), only when it has events, then each community that has at least one
 * matching event.
 */
public class ToolbarCommunitiesEventsFilter extends ToolbarBaseFilter<geo_community, events> {

    //  MIN_VALUE used to show all communities which are in categories
    public static final long MAIN_CATEGORY_ID = Long.MIN_VALUE;
    // 0 is used for reserved special category
    public static final long SPECIAL_CATEGORY_ID = 0;

    /***
     * Categories and typeIds on which events should be filtered
     */
    private List<geo_community> mCommunitiesList;
    private List<String> mNamesList;
    private long[] mTypeIds;

    /**
     * Creates the filter menu for events
     *
     * @param context               parent context
     * @param colorRes              used for menu icons
     * @param communityId           community to select initially
     * @param typeIds               event category ids to filter events
     * @param onFilterChangeListener listener to communicate filter events
     */
    ToolbarCommunitiesEventsFilter(Context context, @ColorRes int colorRes,
                                   long communityId, long[] typeIds,
                                   ToolbarFilterChangeListener<events> onFilterChangeListener) {
        super(context, colorRes, onFilterChangeListener);
        mTypeIds = typeIds;
        mCommunitiesList = createCategoryList();
        mNamesList = createCategoryNames();
        // When no entry matches communityId, the selected index keeps the value set by the base
        // class.
        for (int i = 0; i < mCommunitiesList.size(); i++) {
            if (mCommunitiesList.get(i).getId() == communityId) {
                mSelectedIndex = i;
                break;
            }
        }
    }

    /***
     * Rebuilds the categories after data changes, keeping the selected community
     */
    @Override
    public void reloadCategories() {
        // The id is read before rebuilding because mSelectedIndex points into the old list.
        long communityId = getSelectedCategoryId();
        mCommunitiesList = createCategoryList();
        mNamesList = createCategoryNames();
        // If the selected community no longer has events, the selection falls back to "show all".
        mSelectedIndex = 0;
        for (int i = 0; i < mCommunitiesList.size(); i++) {
            if (mCommunitiesList.get(i).getId() == communityId){
                mSelectedIndex = i;
                break;
            }
        }
    }

    /**
     * Creates categories for filter menu - all, special and communities which are not empty.
     * Empty communities are skipped to avoid empty lists.
     *
     * @return list of categories for dialog and menu
     */
    private List<geo_community> createCategoryList() {
        List<geo_community> result = new ArrayList<>();
        List<geo_community> allCommunitiesList = MObjects.getAllCommunities();

        // Adding "show all" first means the list is never empty and index 0 is always valid.
        result.add(createMainCategory());

        // With type ids set, a community counts as non-empty only if it has events of those types.
        if (hasTypes()) {
            List<Long> typeIds = EventsUtils.getLongListFromArray(mTypeIds);
            // only add when some special events are present
            if (!MObjects.getAllCommunityEventsIn(SPECIAL_CATEGORY_ID, typeIds).isEmpty()) {
                result.add(createSpecialCategory());
            }
            // only add categories that are not empty
            for (geo_community single : allCommunitiesList) {
                if (!MObjects.getAllCommunityEventsIn(single.getId(), typeIds).isEmpty()) {
                    result.add(single);
                }
            }

        } else {
            // only add when some special events are present
            if (!MObjects.getAllCommunityEvents(SPECIAL_CATEGORY_ID).isEmpty()) {
                result.add(createSpecialCategory());
            }
            // only add categories that are not empty
            for (geo_community single : allCommunitiesList) {
                if (!MObjects.getAllCommunityEvents(single.getId()).isEmpty()) {
                    result.add(single);
                }
            }
        }
        return result;

    }

    /**
     * Returns does this filter use types
     * @return true when mTypeIds has data
     */
    protected boolean hasTypes(){
        // Both a null and an empty array mean no type filtering.
        return (mTypeIds != null) && (mTypeIds.length > 0);
    }

    @NonNull
    private geo_community createMainCategory() {
        geo_community result = new geo_community(MAIN_CATEGORY_ID);
        result.setName(mContext.getString(R.string.filter_show_all));
        return result;
    }

    @NonNull
    private geo_community createSpecialCategory() {
        geo_community result = new geo_community(SPECIAL_CATEGORY_ID);
        result.setName(mContext.getString(R.string.filter_show_special));
        return result;
    }

    /**
     * Names are built from mCommunitiesList, so this must run after that list is rebuilt to keep
     * indices aligned.
     */
    public List<String> createCategoryNames() {
        List<String> result = new LinkedList<>();
        for (geo_community community : mCommunitiesList){
            result.add(community.getName());
        }
        return result;
    }

    @Override
    public List<String> getCategoryNames() {
        return mNamesList;
    }

    @Override
    public List<geo_community> getCategoryList() {
        return mCommunitiesList;
    }

    @NonNull
    @Override
    public geo_community getSelectedCategory() {
        return getCategoryList().get(mSelectedIndex);
    }

    @Override
    public long getSelectedCategoryId() {
        return getSelectedCategory().getId();
    }

    @Override
    public boolean canShowFilterMenu() {
        // A list holding only "show all" leaves nothing to choose from.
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
            ToolbarUtils.addMenu(menu, mContext, getFilterItemId(),
                    R.string.toolbar_action_filter, CoreFont.Icon.sod_filter, mMenuColor);
        }
    }

    @Override
    public int getFilterItemId() {
        // The id is tied to this instance, and the fragment compares menu item ids against it.
        return hashCode();
    }

    @Override
    public String getOutputLabel(int selectedIndex) {
        geo_community community = getSelectedCategory();
        // For "show all" the label is null, so no subtitle is shown.
        return (community.getId() == MAIN_CATEGORY_ID) ? null : community.getName();
    }

    @Override
    public List<events> getOutputList(int selectedIndex) {
        geo_community category = getCategoryList().get(selectedIndex);
        long categoryId = category.getId();
        List<events> list;

        if (hasTypes()) {
            List<Long> typeIds = EventsUtils.getLongListFromArray(mTypeIds);
            // "Show all" loads every event, or every event of the given types. Any other id loads
            // that community's events, and id 0 loads the special set.
            list = categoryId == MAIN_CATEGORY_ID ? MObjects.getAllEventsInTypes(typeIds)
                    : MObjects.getAllCommunityEventsIn(categoryId, typeIds);
        } else {
            list = categoryId == MAIN_CATEGORY_ID ? MObjects.getAllEvents()
                    : MObjects.getAllCommunityEvents(categoryId);
        }
        return list;
    }

    @Override
    public String getSelectedOutputLabel() {
        return getOutputLabel(mSelectedIndex);
    }

    @Override
    public List<events> getSelectedOutputList() {
        return getOutputList(mSelectedIndex);
    }

}
