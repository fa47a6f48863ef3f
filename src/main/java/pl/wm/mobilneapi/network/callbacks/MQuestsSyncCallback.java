/*
 * Passes a successful quest sync response to saveData, together with the context the subclass
 * supplies. Errors are ignored.
 */
package pl.wm.mobilneapi.network.callbacks;

import android.content.Context;

import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;

public abstract class MQuestsSyncCallback<T extends MQuestsSync> extends MBaseCallback<T> {
    @Override
    public void onMError(String errorMsg) {

    }

    protected abstract Context getContext();

    protected abstract void saveData(Context context, T data);

    @Override
    protected void onMSuccess(T response) {
        saveData(getContext(), response);
    }
}
