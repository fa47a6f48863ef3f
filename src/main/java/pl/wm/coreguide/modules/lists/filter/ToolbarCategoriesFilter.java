/*
 * Builds a toolbar filter over one list's elements grouped by category. At construction it takes
 * the list's sorted categories, keeps only those with at least one element, puts a synthetic "show
 * all" entry in front, and caches the display names in the same order. The inherited
 * mSelectedIndex indexes both cached lists. The chosen entry decides the output: the whole list
 * type-sorted for the "show all" entry, otherwise only that category's elements. The filter menu
 * item is offered only when two or more real categories remain.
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
import pl.wm.database.lists;
import pl.wm.database.lists_categories;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Filter for list element's categories.
 *
 */
class ToolbarCategoriesFilter extends ToolbarBaseFilter<lists_categories, lists_elements> {
    /**
     * Id of the synthetic "show all" entry; any category carrying this id is treated as "all" by
     * the output methods.
     */
    private final static long MAIN_CATEGORY_ID = Long.MIN_VALUE;

    /**
     * Owning list; its id scopes every element query.
     */
    private lists mList;
    /**
     * Fixed at construction: index 0 is always the "show all" entry, followed by the non-empty
     * categories in the list's sort order.
     */
    private List<lists_categories> mCategoriesList;
    /**
     * Names parallel to mCategoriesList, so a spinner position maps straight to a category.
     */
    private List<String> mNamesList;

    ToolbarCategoriesFilter(Context context, @ColorRes int menuColor, lists list,
                                   ToolbarFilterChangeListener<lists_elements> onFilterChangeListener) {
        super(context, menuColor, onFilterChangeListener);
        mList = list;
        // Order matters: createCategoryNames reads mCategoriesList, so it must be filled first.
        mCategoriesList = createCategoryList();
        mNamesList = createCategoryNames();
    }

    /**
     * Categories are computed once in the constructor; this does nothing.
     */
    @Override
    public void reloadCategories() {}

    /**
     * Create category list (for spinner), which contains the list's sorted categories
     * and a value for showing all elements (MAIN_CATEGORY_ID).
     * @return main category, then non-empty categories.
     */
    private List<lists_categories> createCategoryList() {
        List<lists_categories> result = new ArrayList<>();
        List<lists_categories> allCategoriesList = mList.getSortedCategories();

        // Add main (All) category at the beginning
        result.add(createMainCategory());

        for (lists_categories single : allCategoriesList) {
            // Add only if list contains elements of this category
            if (!MObjects.getListElements(mList.getId(), single.getId()).isEmpty()) {
                result.add(single);
            }
        }
        return result;
    }

    private lists_categories createMainCategory() {
        lists_categories result = new lists_categories(MAIN_CATEGORY_ID);
        // Display name comes from the "show all" string resource.
        result.setName(mContext.getString(R.string.filter_show_all));
        return result;
    }

    public List<String> createCategoryNames() {
        List<String> result = new LinkedList<>();
        for (lists_categories category : mCategoriesList) {
            result.add(category.getName());
        }
        return result;
    }

    @Override
    public List<String> getCategoryNames() {
        return mNamesList;
    }

    @Override
    public List<lists_categories> getCategoryList() {
        return mCategoriesList;
    }

    @Override
    public lists_categories getSelectedCategory() {
        return getCategoryList().get(mSelectedIndex);
    }

    @Override
    public long getSelectedCategoryId() {
        return getSelectedCategory().getId();
    }

    @Override
    public boolean canShowFilterMenu() {
        // Counts the "show all" entry too, so at least two real categories are required; with one
        // real category the size is 2 and no menu appears.
        return (getCategoryList().size() > 2);
    }

    @Override
    public void addMenu(Menu menu) {
        super.addMenu(menu);
        if (canShowFilterMenu()) {
            ToolbarUtils.addMenu(menu, mContext, getFilterItemId(), R.string.toolbar_action_filter, CoreFont.Icon.sod_filter);
        }
    }

    @Override
    public int getFilterItemId() { return mList.getId().hashCode(); }

    @Override
    public String getOutputLabel(int index) {
        lists_categories category = getSelectedCategory();
        // Null for the "show all" entry, otherwise the category name.
        return (category.getId() == MAIN_CATEGORY_ID ? null : category.getName());
    }

    @Override
    public List<lists_elements> getOutputList(int index) {
        lists_categories category = getCategoryList().get(index);
        // For "show all" the full list is reloaded by id and type-sorted; otherwise that
        // category's elements are sorted by the list's type.
        return (category.getId() == MAIN_CATEGORY_ID ?
                MObjects.getList(mList.getId()).getTypeSorted() :
                lists.getTypeSorted(MObjects.getListElements(mList.getId(), category.getId()), mList.getListType()));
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
