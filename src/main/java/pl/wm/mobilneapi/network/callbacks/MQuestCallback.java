/*
 * Logs the result of a quest-progress post: the error text, or "null" when absent, or the id of
 * the returned result.
 */
package pl.wm.mobilneapi.network.callbacks;

import android.util.Log;

import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsResponse;

public class MQuestCallback<T extends MQuestsResponse> extends MBaseCallback<T> {
    @Override
    public void onMError(String errorMsg) {
        Log.d("callback",errorMsg==null? "null":errorMsg);
    }

    protected void onMSuccess(T response) {
        Log.d("callback s",""+response.result.getId());
    }
}
