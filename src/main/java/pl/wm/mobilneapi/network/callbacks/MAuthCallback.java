/*
 * On success, stores the user token from the auth response. Errors are ignored unless a subclass
 * overrides onMError.
 */
package pl.wm.mobilneapi.network.callbacks;

import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;

public class MAuthCallback<T extends MAuth> extends MBaseCallback<T> {


    @Override
    public void onMError(String errorMsg) {

    }

    protected void onMSuccess(T response) {
        saveUser(response);
    }

    public void saveUser(MAuth response) {
        response.saveUserToken();
    }
}
