package pl.wm.mobilneapi.data.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.wm.database.DaoSession;
import pl.wm.database.objects;
import pl.wm.database.objects_category;
import pl.wm.mobilneapi.Cache;

/**
 * Keeps the objects' category tree in memory and answers an object's category on a level of it.
 */
public class MObjectsCategoryManager {

    /**
     * Replaced by init whenever Cache hands out a different DaoSession, so the categories never
     * outlive their database.
     */
    private static MObjectsCategoryManager sInstance;

    private final Map<Long, objects_category> mCategories = new HashMap<>();
    private final DaoSession mSession = Cache.getDaoSession();

    /**
     * Loads every category once. Later changes in the database show only after init builds a new
     * instance.
     */
    private MObjectsCategoryManager() {
        for (objects_category category : mSession.getObjects_categoryDao().loadAll()) {
            mCategories.put(category.getId(), category);
        }
    }

    public static synchronized MObjectsCategoryManager init() {
        if (sInstance == null || sInstance.mSession != Cache.getDaoSession()) { // the content database was reopened
            sInstance = new MObjectsCategoryManager();
        }
        return sInstance;
    }

    /**
     * The category of the object's branch on the given level, 0 being the top one;
     * null when the object has no category or its branch is shallower.
     */
    public objects_category get(objects object, int level) {
        List<objects_category> branch = new ArrayList<>();
        objects_category category = mCategories.get(object.getCategory_id());
        // The contains check stops a parent cycle from looping forever. A parent missing from the
        // map ends the branch there.
        while (category != null && !branch.contains(category)) {
            // Inserting at the front puts the root at index 0. C under B under root A gives [A, B,
            // C], so level 1 is B and level 3 is null.
            branch.add(0, category);
            category = mCategories.get(category.getParent());
        }
        // level must not be negative, or branch.get throws.
        return level < branch.size() ? branch.get(level) : null;
    }
}
