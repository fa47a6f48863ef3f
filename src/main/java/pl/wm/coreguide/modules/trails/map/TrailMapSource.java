/*
 * Supplies a trail's point list and selected point id; TrailMapFragment implements it.
 */
package pl.wm.coreguide.modules.trails.map;

import java.util.List;

import pl.wm.database.trails_points;

public interface TrailMapSource
{
    List<trails_points> getTrailPointsList();
    long getTrailPointId();
}
