/*
 * Saves every received list element. Subclasses choose between a filtered, type-sorted list and
 * the raw list.
 */
package pl.wm.mobilneapi.network.callbacks;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;

public abstract class MListsElementsCallback<T extends MListsElements> extends MBaseCallback<T> {

    /**
     * Decides whether onListReceived gets the active, sorted elements or the unchanged response
     * list.
     */
    protected abstract boolean sortResults();

    protected abstract lists.Type getListType();

    /**
     * The boolean tells which list arrived: true means it is filtered and sorted, false means it
     * is raw and may be null.
     */
    protected void onListReceived(boolean type, List<lists_elements> elementsList) {
    }

    @Override
    public void onMError(String errorMsg) {

    }

    protected void onMSuccess(T response) {
        Log.d("testy tag","sukces");
        saveElements(response);
        if (sortResults()) {
            onListReceived(true, getSortedList(response.elementsList));
        } else {
            onListReceived(false, response.elementsList);
        }
    }

    public void saveElements(MListsElements response) {
        response.saveAll();
    }

    /**
     * Drops inactive elements, then replaces the list with the one lists.getTypeSorted returns for
     * the subclass's type. A null input gives null.
     */
    private List<lists_elements> getSortedList(List<lists_elements> elementsList) {

        List<lists_elements> sortedList = null;

        if (elementsList != null) {
            sortedList = new ArrayList<>();
            for (lists_elements element : elementsList) {
                if (element.isActive()) sortedList.add(element);
            }
            sortedList = lists.getTypeSorted(sortedList, getListType());
        }

        return sortedList;
    }
}
