/*
 * Saves the received events, then passes onUpdateEvents the list from MObjects.getAllEvents rather
 * than the parsed response. Errors are ignored.
 */
package pl.wm.mobilneapi.network.callbacks;

import java.util.List;

import pl.wm.database.events;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MEventsWrapper;

public abstract class MEventsCallback<T extends MEventsWrapper> extends MBaseCallback<T> {

    protected abstract void onUpdateEvents(List<events> eventList);

    protected void onMSuccess(T response) {
        response.save();
        onUpdateEvents(MObjects.getAllEvents());
    }

    public void onMError(String errorMsg) {

    }
}
