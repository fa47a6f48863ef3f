/*
 * Builds one Retrofit service for the app's API on first use and sends every request through it.
 * Each public method adds the app id from resources to its arguments and enqueues the call with
 * the caller's callback, so requests run asynchronously and results come back through those
 * callback types. The Gson instance is shared by the converter and by getGson, so data parsed
 * elsewhere with it uses the same date format.
 */
package pl.wm.mobilneapi.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.R;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.MAuthCallback;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.MCommentsCallback;
import pl.wm.mobilneapi.network.callbacks.MEventsCallback;
import pl.wm.mobilneapi.network.callbacks.MListsElementsCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;
import pl.wm.mobilneapi.network.callbacks.wrapers.MComments;
import pl.wm.mobilneapi.network.callbacks.wrapers.MEventsWrapper;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPollResults;
import pl.wm.mobilneapi.network.models.PollResponse;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's API: content, comments, polls and signing in.
 * Shares WClient's HTTP client (timeouts, UID/token/Geohash headers); callbacks run on the main thread.
 * The base URL is R.string.m_api_url, or the system property "mobilneapi.api_url" where it is set.
 */
public class MClient {

    private static MClient instance;

    /**
     * Dates in requests and responses must use this pattern, e.g. "2016-05-01 14:30:00"; dates in
     * other forms fail to parse.
     */
    private final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private MService mService;

    public static synchronized MClient get() {
        if (instance == null) {
            instance = new MClient();
        }
        return instance;
    }

    public Gson getGson() {
        return mGson;
    }

    /**
     * Built once, under the lock, so concurrent first calls share one service; MConnection reaches
     * the same instance through this package-private method.
     */
    synchronized MService getService() {
        if (mService == null) {
            // The system property takes precedence over the resource, so the base URL can be
            // switched without rebuilding the app; Retrofit rejects a base URL that does not end
            // in '/'.
            String url = System.getProperty("mobilneapi.api_url", Cache.getContext().getString(R.string.m_api_url));
            mService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .client(WClient.getHttpClient())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(MService.class);
        }
        return mService;
    }

    static long getAppId() {
        // Read from resources on each call, so Cache must already hold a context.
        return Cache.getContext().getResources().getInteger(R.integer.m_app_id);
    }

    /** Comments of the item that came after the newest one kept. */
    public void getComments(String module, long itemId, MCommentsCallback<MComments> callback) {
        // Asks only for comments newer than the last timestamp stored for this module and item,
        // with live set to 0.
        getComments(module, itemId, MObjects.getLastTimeStamp(module, itemId), 0, callback);
    }

    public void getComments(String module, long itemId, long time, int live, MCommentsCallback<MComments> callback) {
        getService().getComments(getAppId(), module, itemId, time, live).enqueue(callback);
    }

    public void postComments(String module, long itemId, long time, int live, MComments comments, MCommentsCallback<MComments> callback) {
        getService().postComments(getAppId(), module, itemId, time, live, comments).enqueue(callback);
    }

    public void getElements(long listId, MListsElementsCallback<MListsElements> callback) {
        getService().getElements(getAppId(), listId).enqueue(callback);
    }

    public void updateDatabaseWithEvents(MEventsCallback<MEventsWrapper> callback) {
        getService().updateDatabaseWithEvents(getAppId()).enqueue(callback);
    }

    public void sendPoll(PollResponse pollResponse, MBaseCallback<MPollResults> callback) {
        getService().sendPoll(getAppId(), pollResponse).enqueue(callback);
    }

    public void signInWMobi(String email, String password, MAuthCallback<MAuth> callback) {
        getService().signInWMobi(getAppId(), email, password).enqueue(callback);
    }

    public void registerInWMobi(String name, String email, String password, MAuthCallback<MAuth> callback) {
        getService().registerInWMobi(getAppId(), name, email, password).enqueue(callback);
    }

    public void signInFB(String fbToken, MAuthCallback<MAuth> callback) {
        getService().signInFB(getAppId(), fbToken).enqueue(callback);
    }

    public void signInGoogle(String gpToken, MAuthCallback<MAuth> callback) {
        getService().signInGoogle(getAppId(), gpToken).enqueue(callback);
    }
}
