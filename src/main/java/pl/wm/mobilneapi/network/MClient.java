package pl.wm.mobilneapi.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.R;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.data.user.UserPreferences;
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
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;
import pl.wm.mobilneapi.network.models.PollResponse;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the app's API: content, comments, polls and signing in.
 * The base URL is R.string.m_api_url, or the system property "mobilneapi.api_url" where it is set;
 * callbacks run on the main thread.
 */
public class MClient {

    private static MClient instance;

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

    synchronized MService getService() {
        if (mService == null) {
            String url = System.getProperty("mobilneapi.api_url", Cache.getContext().getString(R.string.m_api_url));
            mService = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .client(getHttpClient())
                    .callbackExecutor(new Executor() {
                        private final Handler mHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mHandler.post(command);
                        }
                    })
                    .build()
                    .create(MService.class);
        }
        return mService;
    }

    static long getAppId() {
        return Cache.getContext().getResources().getInteger(R.integer.m_app_id);
    }

    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .readTimeout(90000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);

                        String ident = MDeviceSettings.getInstance() == null ? null : MDeviceSettings.getInstance().getDeviceIdentifier();
                        String geohash = ProximityManager.getGeoHash();
                        String token = UserPreferences.getInstance() == null ? null : UserPreferences.getInstance().getToken();
                        if (ident != null) {
                            requestBuilder.addHeader("UID", ident);
                        }
                        if (token != null) {
                            requestBuilder.addHeader("token", token);
                        }
                        if (geohash != null) {
                            requestBuilder.addHeader("Geohash", geohash);
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .build();
    }

    /** Comments of the item that came after the newest one kept. */
    public void getComments(String module, long itemId, MCommentsCallback<MComments> callback) {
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
