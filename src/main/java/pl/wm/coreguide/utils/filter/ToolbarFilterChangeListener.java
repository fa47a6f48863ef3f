/*
 * Receives the chosen category's label and output list, or the current search text.
 */
package pl.wm.coreguide.utils.filter;

import java.util.List;

public interface ToolbarFilterChangeListener<O>
{

  void onFilterCategorySelected(String name, List<O> outputList);

  void onFilterSearchQueryChanged(String query);

}
