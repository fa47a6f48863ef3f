/*
 * Replaces the base response handling. Bodies flagged as success and bodies flagged as error are
 * both saved and both reach onMSuccess. Only the overridden header hook runs, so an invalid token
 * logs the user out but posts no InvalidTokenPost.
 */
package pl.wm.mobilneapi.network.callbacks;

import java.util.List;

import okhttp3.Headers;

import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.callbacks.wrapers.MVotes;

import retrofit2.Call;
import retrofit2.Response;

public class MVotesCallback<T extends MVotes> extends MBaseCallback<T> {
    @Override
    protected void onMSuccess(T response) {

    }

    @Override
    public void onMError(String errorMsg) {

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();

        if (body == null) {

            onMError(getDefaultErrorMessage());
        } else {
            onHeadersReceived(body.isSuccess(), response.headers());

            // An error body counts as a handled vote. For example, an already-voted reply is saved
            // and still calls onMSuccess; onMError fires only for a null body or when neither flag
            // is set.
            if (body.isSuccess() || body.isError()) {
                body.saveAll();
                checkIfVoted(body);
                onMSuccess(body);
            } else {
                onMError(getDefaultErrorMessage());
            }
        }
    }

    @Override
    protected void onHeadersReceived(boolean isSuccess, Headers headers) {
        if (!isSuccess) {
            String token = headers.get("Token");
            if (token != null && token.equalsIgnoreCase("invalid")) {
                UserPreferences.getInstance().logout();
                onInvalidToken();
            }
        }
    }

    @Override
    protected void onInvalidToken() {
    }

    private void checkIfVoted(T votes) {
        List<MError> errors = votes.getErrors();
        // Calls onVotedAlready once for each error whose code equals VOTED_ALREADY, so two
        // matching entries call it twice.
        for (MError e : errors) {
            if (e.getCode().equals(MVotes.VOTED_ALREADY)) {
                onVotedAlready();
            }
        }
    }

    protected void onVotedAlready() {

    }
}
