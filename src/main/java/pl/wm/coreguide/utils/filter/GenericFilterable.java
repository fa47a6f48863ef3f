/*
 * Supplies items to GenericFilter and receives its filtered result.
 */
package pl.wm.coreguide.utils.filter;

import java.util.Collection;

public interface GenericFilterable<O>
{

  Collection<O> getFilteredItems();

  void onItemsFiltered(Collection<O> items);

}
