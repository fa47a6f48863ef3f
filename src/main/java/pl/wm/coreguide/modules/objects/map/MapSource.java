/*
 * Contract for whatever supplies a map with its objects, its trails and the id of one selected
 * object.
 */
package pl.wm.coreguide.modules.objects.map;

import java.util.List;

import pl.wm.database.objects;
import pl.wm.database.trails;

public interface MapSource
{
    List<objects> getObjectsList();

    List<trails> getTrailsList();

    long getObjectId();
}
