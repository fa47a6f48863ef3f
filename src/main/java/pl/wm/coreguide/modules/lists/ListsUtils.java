/*
 * Helpers that turn a list of elements into an id array and turn an id array back into a boxed
 * list.
 */
package pl.wm.coreguide.modules.lists;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.lists_elements;

public class ListsUtils {

    private ListsUtils() {
    }

    /**
     * A null list gives null and an empty list gives an empty array. For example, elements with
     * ids 5 and 9 give {5, 9} in the same order.
     */
    public static long[] getListElementsIdsArray(List<lists_elements> list){
        if (list == null) {
            return null;
        } else if (list.isEmpty()){
            return new long[] {};
        } else {
            long[] listIds = new long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                listIds[i] = list.get(i).getId();
            }
            return listIds;
        }
    }

    /**
     * The array must not be null, or iteration throws. Each long is autoboxed in order, so {5, 9}
     * gives [5, 9].
     */
    public static List<Long> getLongListFromArray(long[] array){
        List<Long> list = new ArrayList<>();
        for (Long id : array) {
            list.add(id);
        }
        return list;
    }

}
