/*
 * Checks the server database's version and name with Versions.isNewestVersionInAssets, then
 * reports that flag and the full response to isUpdate.
 */
package pl.wm.mobilneapi.network.callbacks;

import pl.wm.mobilneapi.network.callbacks.wrapers.MDbVersion;
import pl.wm.mobilneapi.util.Versions;

public abstract class MVersionCallback<T extends MDbVersion> extends MBaseCallback<T> {

    protected abstract void isUpdate(boolean newVersion, T dbObj);

    @Override
    public void onMError(String errorMsg) {

    }

    protected void onMSuccess(T response) {
        isUpdate(Versions.isNewestVersionInAssets(response.getDb().getVersion(), response.getDb().getName()), response);
    }
}
