/*
 * Carries the list of checked category ids; the constructor keeps the given list itself rather
 * than a copy.
 */
package pl.wm.coreguide.libraries.eventbus;

import java.util.List;

public class MapCategoriesEvent {
    private List<Long> checkedIds;

    public MapCategoriesEvent(List<Long> checkedIds) {
        this.checkedIds = checkedIds;
    }

    public List<Long> getCheckedIds() {
        return checkedIds;
    }
}
