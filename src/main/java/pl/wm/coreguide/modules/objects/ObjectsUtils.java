package pl.wm.coreguide.modules.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pl.wm.database.objects;
import pl.wm.database.objects_content;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;

/**
 * Utility class for objects.
 *
 */
public class ObjectsUtils {

    private ObjectsUtils() {
    }

    /**
     * Converts list of objects into array of their IDs.
     */
    public static long[] getObjectsIdsArray(List<objects> objectsList) {
        // Null stays null and an empty list gives an empty array. Otherwise the ids keep the list
        // order.
        long[] result;
        if (objectsList == null) {
            result = null;
        } else if (objectsList.isEmpty()) {
            result = new long[0];
        } else {
            result = new long[objectsList.size()];
            for (int i = 0; i < objectsList.size(); i++)
                result[i] = objectsList.get(i).getId();
        }
        return result;
    }

    /**
     * Builds a list of count objects taken cyclically from the given list, with their
     * coordinates randomly shifted, sorted by distance from the current location.
     */
    public static List<objects> getRandomObjectsList(List<objects> currentList, int count) {
        // The given objects are changed in place, not copied. When count exceeds the list size,
        // the same instance is added again and shifted again. An empty currentList with count
        // above 0 fails on the modulo by zero.
        List<objects> result = new ArrayList<objects>();
        Random r = new Random();

        for (int i = 0; i < count; i++) {

            objects single = currentList.get(i % currentList.size());
            // nextInt(3000) gives 0..2999, so the shift runs from -1.5 to +1.499 in steps of
            // 0.001. For example, 2750 gives +1.25.
            single.setLatitude(single.getLatitude() + (r.nextInt(3000) - 1500) / 1000f);
            single.setLongitude(single.getLongitude() + (r.nextInt(3000) - 1500) / 1000f);

            result.add(single);
        }

        // The result is ordered by distance from the current best known location.
        objects.sortByDistance(result, ProximityManager.getCurentBestLocation());

        return result;
    }

    private static final String CONTENT_STREETVIEW = "streetview";

    /**
     * Gets street view content.
     */
    public static objects_content getStreetViewContent(long objectId) {
        // Street view data is stored as object content under a fixed type key.
        return MObjects.getObjectContent(objectId, CONTENT_STREETVIEW);
    }

}
