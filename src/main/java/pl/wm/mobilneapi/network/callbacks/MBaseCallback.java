/*
 * Turns Retrofit responses into onMSuccess or onMError. A null body goes to the default message. A
 * body flagged as success goes to onMSuccess. A body flagged as error goes to its readable errors.
 * Anything else goes to the default message. A failed body with header Token set to "invalid" logs
 * the user out and posts InvalidTokenPost on EventBus.
 */
package pl.wm.mobilneapi.network.callbacks;

import de.greenrobot.event.EventBus;

import okhttp3.Headers;

import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.InvalidTokenPost;
import pl.wm.mobilneapi.network.callbacks.wrapers.MBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MBaseCallback<T extends MBase> implements Callback<T> {
    protected abstract void onMSuccess(T response);
    public abstract void onMError(String errorMsg);
    protected String getDefaultErrorMessage() {
        return "Błąd";
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();

        // Retrofit also returns a null body for non-2xx responses, so HTTP errors end up here.
        if (body == null) {

            onMError(getDefaultErrorMessage());
        } else {
            // Subclass header handling runs before the built-in token check, and both run before
            // onMSuccess or onMError.
            onHeadersReceived(body.isSuccess(), response.headers());
            checkHeaders(body.isSuccess(), response.headers());

            if (body.isSuccess()) {
                onMSuccess(body);
            } else if (body.isError()) {
                onMError(body.getReadableErrors());
            } else {
                onMError(getDefaultErrorMessage());
            }
        }
    }

    private void checkHeaders(boolean isSuccess, Headers headers) {
        if (!isSuccess) {
            String token = headers.get("Token");
            // The comparison ignores case, so "INVALID" also triggers logout.
            if (token != null && token.equalsIgnoreCase("invalid")) {
                UserPreferences.getInstance().logout();
                onInvalidToken();
                EventBus.getDefault().post(new InvalidTokenPost());
            }
        }
    }

    protected void onInvalidToken() {
    }

    protected void onHeadersReceived(boolean isSuccess, Headers headers) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Only the cause is printed. Network and conversion failures both end in the default
        // message.
        if (t.getCause() != null) {
            t.getCause().printStackTrace();
        }
        onMError(getDefaultErrorMessage());
    }
}
