/*
 * Lets a host supply a map listener and trigger a scroll-attachment check.
 */
package pl.wm.coreguide.modules.objects.details;

import pl.wm.coreguide.interfaces.MapDragTopListener;

public interface DragScrollFragment {
    void isScrollViewAttached();

    void setMapListener(MapDragTopListener listener);
}
