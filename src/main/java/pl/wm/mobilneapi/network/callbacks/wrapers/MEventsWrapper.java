/*
 * Carries a list of events and saves it through MObjects, treating a null list as empty.
 */
package pl.wm.mobilneapi.network.callbacks.wrapers;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.events;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.data.MObjects;

public class MEventsWrapper extends MBase {
    List<events> events;

    public List<events> getEvents() {
        return events == null ? new ArrayList<events>() : events;
    }

    /**
     * Clearing the DAO session afterwards drops its cached entities, so later reads load from the
     * database instead of stale cached objects.
     */
    public void save() {
        MObjects.saveEvents(getEvents());
        Cache.getDaoSession().clear();
    }
}
