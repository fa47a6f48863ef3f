/*
 * Groups objects rows under one objects_category. The single-argument constructor delegates with a
 * fresh empty ArrayList, so addItem can append to it.
 */
package pl.wm.mobilneapi.ui.adapters;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.objects;
import pl.wm.database.objects_category;

public class ObjectGroup extends MGroup<objects_category, objects> {

    public ObjectGroup(objects_category groupItem, List<objects> childItems) {
        super(groupItem, childItems);
    }

    public ObjectGroup(objects_category groupItem) {
        this(groupItem, new ArrayList<objects>());
    }
}
