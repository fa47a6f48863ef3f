/*
 * Contract for a toolbar filter over categories of type C that yield output items of type O. It
 * decides which menu parts appear, builds them, and exposes the selected category and each
 * category's output label and list by index.
 */
package pl.wm.coreguide.utils.filter;

import android.view.Menu;

import java.util.List;

public interface ToolbarFilter<C, O>
{

  boolean canShowSearchView();

  boolean canShowFilterMenu();

  boolean canCreateMenu();

  void addMenu(Menu menu);

  void clearSearchViewQuery();

  void launchFilterDialog();

  void reloadCategories();

  int getFilterItemId();

  C getSelectedCategory();

  long getSelectedCategoryId();

  String getSelectedOutputLabel();

  List<O> getSelectedOutputList();

  String getOutputLabel(int index);

  List<O> getOutputList(int index);

  List<C> getCategoryList();

  List<String> getCategoryNames();

}
