/*
 * Builds one WService for the weather API when the class first loads. Every request passes through
 * an interceptor that bypasses the HTTP cache and attaches device, user-token and geohash headers
 * read fresh at send time. Callbacks are delivered on the Android main thread.
 */
package pl.wm.mobilneapi.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.data.user.UserPreferences;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WClient {

    private static WService W_SERVICE;
    /**
     * Default base URL, overridden by the "mobilneapi.weather_url" system property, which is read
     * only once at class load.
     */
    private static final String API_URL = "https://weather-api.example/";

    static {
        // Runs once when the class initializes, so W_SERVICE is assigned before getService can be
        // called.
        setupRestClient();
    }

    private static void setupRestClient() {
        // Dates in response JSON are parsed with this exact pattern.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("mobilneapi.weather_url", API_URL));
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(getHttpClient());
        // Posting through a main-looper Handler makes onResponse and onFailure run on the UI
        // thread, so the callbacks must not block.
        builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);

        Retrofit restAdapter = builder.build();

        W_SERVICE = restAdapter.create(WService.class);
    }

    static OkHttpClient getHttpClient() {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // A read timeout of 90 seconds and a connect timeout of 15 seconds.
        okHttpClient.readTimeout(90000, TimeUnit.MILLISECONDS);
        okHttpClient.connectTimeout(15000, TimeUnit.MILLISECONDS);
        okHttpClient.addInterceptor(getInterceptor());

        return okHttpClient.build();
    }

    private static Interceptor getInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                // FORCE_NETWORK makes every request skip any cached response.
                requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);

                // The three values are read on each request, so a new token or position applies to
                // the next call without rebuilding the client.
                String ident = MDeviceSettings.getInstance().getDeviceIdentifier();
                String geohash = ProximityManager.getGeoHash();
                String token = UserPreferences.getInstance().getToken();
                // Each header is added only when its value is non-null; a missing identifier,
                // token or geohash simply omits that header.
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
        };
    }

    public static WService getService() {
        return W_SERVICE;
    }
}
