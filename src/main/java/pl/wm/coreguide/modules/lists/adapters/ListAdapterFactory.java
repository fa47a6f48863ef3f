/*
 * Picks the adapter class for a list from its type. NEWS, CONTACT and PERCENT each get their own
 * adapter, and every other type falls back to the voting adapter. Callers receive a wildcard-typed
 * adapter and need no knowledge of the concrete subclass.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;

import pl.wm.coreguide.modules.lists.ElementClickListener;
import pl.wm.database.lists;

public class ListAdapterFactory {
    /**
     * The private constructor keeps the class usable only through its static method.
     */
    private ListAdapterFactory() {
    }

    public static ListElementsAdapter<?> createAdapter(Context context, lists list,
                                              ElementClickListener elementClickListener) {
        ListElementsAdapter<?> adapter;
        lists.Type listType = list.getListType();

        switch (listType) {
            case NEWS:
                adapter = new ListElementsNewsAdapter<>(context, list, elementClickListener);
                break;
            case CONTACT:
                adapter = new ListElementsContactsAdapter<>(context, list, elementClickListener);
                break;
            case PERCENT:
                adapter = new ListElementsPercentageAdapter<>(context, list, elementClickListener);
                break;
            // Types such as ELEMENT, PEOPLE or GALLERY land here, and the voting adapter still
            // picks their row layout from the type through the inherited getLayoutRes.
            default:
                adapter = new ListElementsVotingAdapter<>(context, list, elementClickListener);
                break;
        }

        return adapter;
    }
}
