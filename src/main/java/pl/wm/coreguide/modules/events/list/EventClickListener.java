/*
 * Callback for event rows: a tap on the whole row, and a tap on the event's place.
 */
package pl.wm.coreguide.modules.events.list;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.events;

public interface EventClickListener extends ItemClickListener<events> {

    void onLocationClicked(String placeId);
}
