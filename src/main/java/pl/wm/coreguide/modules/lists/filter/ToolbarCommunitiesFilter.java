/*
 * Builds a toolbar filter over a list's elements grouped by geographic community. It reads every
 * known community and keeps only those with elements in this list. It puts a "show all" entry
 * first and, when some elements have community id 0, a special entry after it. The constructor
 * then selects the entry whose id matches the given community id. The selected index drives both
 * the label and the output list. The menu is offered only for news-type lists with at least two
 * real entries.
 */
package pl.wm.coreguide.modules.lists.filter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.Menu;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.coreguide.utils.filter.ToolbarBaseFilter;
import pl.wm.coreguide.utils.filter.ToolbarFilterChangeListener;
import pl.wm.database.geo_community;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

public class ToolbarCommunitiesFilter extends ToolbarBaseFilter<geo_community, lists_elements> {
    /**
     * Id of the synthetic "show all" entry, checked by the output methods to return the whole
     * list.
     */
    private final static long MAIN_CATEGORY_ID = Long.MIN_VALUE;
    /**
     * Community id used to query elements grouped under the special entry.
     */
    private final static long SPECIAL_CATEGORY_ID = 0L;

    private lists mList;
    private List<geo_community> mCommunitiesList;
    private List<String> mNamesList;

    public ToolbarCommunitiesFilter(Context context, @ColorRes int menuColor, lists list, long communityId,
                                    ToolbarFilterChangeListener<lists_elements> onFilterChangeListener) {
        super(context, menuColor, onFilterChangeListener);
        mList = list;
        // Must precede createCategoryNames, which reads mCommunitiesList.
        mCommunitiesList = createCategoryList();
        mNamesList = createCategoryNames();

        // Select active filter
        for (int i=0; i<mCommunitiesList.size(); i++) {
            if (mCommunitiesList.get(i).getId() == communityId) {
                mSelectedIndex = i;
                break;
            }
        }
    }

    /**
     * Entries are fixed at construction; nothing is reloaded.
     */
    @Override
    public void reloadCategories() {}

    /**
     * Create category list (for spinner), which contains communities from geo_community database,
     * a special value for elements without community (SPECIAL_CATEGORY_ID) and a value for showing
     * all elements (MAIN_CATEGORY_ID).
     * @return main category, then special group, then non-empty communities.
     */
    private List<geo_community> createCategoryList() {
        List<geo_community> result = new ArrayList<>();
        List<geo_community> allCommunitiesList = MObjects.getAllCommunities();

        // Add main (All) category at the beginning
        result.add(createMainCategory());

        // The special entry appears only when this query returns elements, so its index is 1 when
        // present; otherwise real communities start at index 1.
        if (!MObjects.getCommunityListElements(mList.getId(), SPECIAL_CATEGORY_ID).isEmpty()) {
            result.add(createSpecialCategory());
        }

        for (geo_community single : allCommunitiesList) {
            // Add only if list contains this community id
            if (!MObjects.getCommunityListElements(mList.getId(), single.getId()).isEmpty()) {
                result.add(single);
            }
        }
        return result;
    }

    private geo_community createMainCategory() {
        geo_community result = new geo_community(MAIN_CATEGORY_ID);
        result.setName(mContext.getString(R.string.filter_show_all));
        return result;
    }

    private geo_community createSpecialCategory() {
        geo_community result = new geo_community(SPECIAL_CATEGORY_ID);
        result.setName(mContext.getString(R.string.filter_show_special));
        return result;
    }

    public List<String> createCategoryNames() {
        List<String> result = new LinkedList<>();
        for (geo_community community : mCommunitiesList) {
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
        // Requires a news-type list, and the size counts "show all". For example, "all", special
        // and one community gives 3 and shows the menu; "all" plus one community gives 2 and does
        // not.
        return (mList.isNewsType() && getCategoryList().size() > 2);
    }

    @Override
    public void addMenu(Menu menu) {
        super.addMenu(menu);

        if (canShowFilterMenu()) {
            // Unlike the category filter, this passes mMenuColor so the icon takes the configured
            // tint.
            ToolbarUtils.addMenu(menu, mContext, getFilterItemId(), R.string.toolbar_action_filter, CoreFont.Icon.sod_filter, mMenuColor);
        }
    }

    @Override
    public int getFilterItemId() { return mList.getId().hashCode(); }

    @Override
    public String getOutputLabel(int index) {
        geo_community community = getSelectedCategory();
        // Null for "show all"; otherwise the entry name, including the special entry's resource
        // string.
        return (community.getId() == MAIN_CATEGORY_ID ? null : community.getName());
    }

    @Override
    public List<lists_elements> getOutputList(int index) {
        geo_community category = getCategoryList().get(index);
        long communityId = category.getId();
        // Id 0 goes through the same community query as real communities, so the special entry
        // lists the elements stored with community 0.
        return (communityId == MAIN_CATEGORY_ID ?
                MObjects.getList(mList.getId()).getTypeSorted() :
                lists.getTypeSorted(MObjects.getCommunityListElements(mList.getId(), communityId), mList.getListType()));
    }

    @Override
    public String getSelectedOutputLabel() {
        return getOutputLabel(mSelectedIndex);
    }

    @Override
    public List<lists_elements> getSelectedOutputList() {
        return getOutputList(mSelectedIndex);
    }
}
