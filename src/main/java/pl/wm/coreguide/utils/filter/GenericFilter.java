/*
 * Filters the items of a GenericFilterable with the subclass's isValid test and hands the result
 * back to that same GenericFilterable. Android's Filter runs performFiltering on a worker thread
 * and then publishResults on the UI thread, so getFilteredItems is read off the UI thread. An
 * empty query skips the test and returns the source collection unchanged.
 */
package pl.wm.coreguide.utils.filter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class GenericFilter<T> extends Filter
{

  private GenericFilterable<T> mGenericFilterable;


  public GenericFilter(GenericFilterable<T> genericFilterable)
  {
    mGenericFilterable = genericFilterable;
  }


  @Override protected FilterResults performFiltering(CharSequence charSequence)
  {
    //Initiate filtering.
    FilterResults results = new FilterResults();
    // The query is lower-cased once here, so isValid always receives lower-case text; a null
    // constraint throws at toString.
    String query = charSequence.toString().toLowerCase();
    Collection<T> allItems = mGenericFilterable.getFilteredItems();

    // The original collection instance is passed through, not a copy.
    if(query.isEmpty()) {
      results.values = allItems;
      results.count = allItems.size();
    }
    else {
      //Initiate filtered items list.
      List<T> resultItems = new ArrayList<>();

      //Validate items.
      for(T single : allItems) {
        if(isValid(single, query)) {
          resultItems.add(single);
        }
      }

      //Update filter results.
      results.values = resultItems;
      results.count = resultItems.size();
    }

    return results;
  }


  @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults)
  {
    Collection<T> result = (Collection<T>) filterResults.values;
    mGenericFilterable.onItemsFiltered(result);
  }


  /**
   * Decides whether one item matches; query is already lower-cased and never empty here.
   */
  protected abstract boolean isValid(T item, String query);

}
