/*
 * Bundles a map filter, a list of objects and a community id into one value so they travel
 * together; each is set once in the constructor and read through its getter.
 */
package pl.wm.coreguide.libraries.eventbus;

import java.util.List;

import pl.wm.coreguide.modules.objects.map.filter.MapFilter;
import pl.wm.database.objects;

public class MapObjectsEvent {
    private MapFilter mapSettings;
    private long communityId;
    private List<objects> objectsList;

    /**
     * Argument order differs from field order: the community id comes last here.
     */
    public MapObjectsEvent(MapFilter mapSettings, List<objects> objectsList,  long communityId) {
        this.mapSettings = mapSettings;
        this.objectsList = objectsList;
        this.communityId = communityId;
    }

    public MapFilter getMapSettings() {
        return mapSettings;
    }

    public List<objects> getObjectsList() {
        return objectsList;
    }

    public long getCommunityId() {
        return communityId;
    }
}
