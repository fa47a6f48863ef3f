/*
 * Static helpers for event screens. They turn a primitive long array into a list, read
 * string-array resources of "name|id" entries into an ordered map, and load the program entries
 * the user has marked as favourites.
 */
package pl.wm.coreguide.modules.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import pl.wm.database.events_program;
import pl.wm.localdatabase.favourites;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

public class EventsUtils {

    private EventsUtils() {
    }

    /**
     * Each value is boxed in turn; an empty array gives an empty list.
     */
    public static List<Long> getLongListFromArray(long[] longArray) {
        List<Long> list = new ArrayList<>();
        for (Long l : longArray) {
            list.add(l);
        }

        return list;
    }

    /**
     * Splits each entry at its first '|', so "Music|12" gives key Music and value 12. Keys follow
     * the order of the resource, and a repeated name keeps its first position but takes its last
     * id. An entry without '|' makes indexOf return -1 and substring throw, and a non-numeric id
     * throws NumberFormatException.
     */
    public static LinkedHashMap<String, Long> getHashMap(Context appContext, int id) {
        String[] categories = appContext.getResources().getStringArray(id);
        LinkedHashMap<String, Long> categoriesIds = new LinkedHashMap<>();
        for (String category : categories) {
            int firstSplit = category.indexOf("|");
            String categoryName = category.substring(0, firstSplit);
            String categoryId = category.substring(firstSplit + 1);
            categoriesIds.put(categoryName, Long.parseLong(categoryId));
        }
        return categoriesIds;
    }

    /**
     * Collects the item ids of the favourites stored under "events_program", then fetches the
     * matching program rows by that id list.
     */
    public static List<events_program> getFavouriteProgram() {
        List<favourites> favouritesList = UserDatabaseObjects.getAllFavourites("events_program");
        ArrayList<Long> ids = new ArrayList<>();
        for (favourites favourites : favouritesList) {
            ids.add(favourites.getItem_id());
        }
        List<events_program> programList = MObjects.getEventProgramIn(ids);

        return programList;
    }
}
