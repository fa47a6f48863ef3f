/*
 * Sends the user's requests to the API through the service that MClient builds, adding the app id
 * to each. Most methods enqueue the call with the caller's callback. registerGCM instead runs a
 * blocking call on its own thread and reports nothing back, and getWeather goes through WClient's
 * service rather than MClient's.
 */
package pl.wm.mobilneapi.network;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.Cache;
import pl.wm.mobilneapi.R;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.MWeatherCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MBase;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPoll;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPolls;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsPoints;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsResponse;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;
import pl.wm.mobilneapi.network.callbacks.wrapers.MVotes;
import pl.wm.mobilneapi.network.callbacks.wrapers.MWeather;
import pl.wm.mobilneapi.network.gcm.MDeviceSettings;

/**
 * The user's exchanges with the API (polls, quests, votes, avatar, push) and the weather, over MClient.
 */
public class MConnection {

    private static MConnection instance;

    public static synchronized MConnection get() {
        if (instance == null) {
            instance = new MConnection();
        }
        return instance;
    }

    public MClient getClient() {
        return MClient.get();
    }

    private MService service() {
        return getClient().getService();
    }

    private static long appId() {
        return MClient.getAppId();
    }

    public void getPolls(MBaseCallback<MPolls> callback) {
        service().getPolls(appId()).enqueue(callback);
    }

    public void getPoll(long id, MBaseCallback<MPoll> callback) {
        // The poll id comes before the app id here, unlike in the other calls.
        service().getPoll(id, appId()).enqueue(callback);
    }

    public void getQuestsSummary(MBaseCallback<MQuestsSummary> callback) {
        service().getQuestsSummary(appId()).enqueue(callback);
    }

    public void getSyncData(MBaseCallback<MQuestsSync> callback) {
        service().getUserQuestsData(appId()).enqueue(callback);
    }

    public void postQuestInfo(MQuestsPoints questsPoints, MBaseCallback<MQuestsResponse> callback) {
        service().postQuest(appId(), questsPoints).enqueue(callback);
    }

    public void postVote(lists_elements element, MBaseCallback<MVotes> callback) {
        // The vote names both the list and the element within it.
        service().postVote(appId(), element.getList_id(), element.getId()).enqueue(callback);
    }

    public void sendAvatar(File avatar, MBaseCallback<MBase> callback) {
        // The file is sent as JPEG whatever its contents, in the multipart field "avatar" under
        // its own file name.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), avatar);
        service().changeAvatar(appId(), MultipartBody.Part.createFormData("avatar", avatar.getName(), body)).enqueue(callback);
    }

    public void commitPush(long id, MBaseCallback<MBase> callback) {
        service().commitPush(appId(), id).enqueue(callback);
    }

    /**
     * Tells the push service whether this device wants messages, and of which categories, with this install's
     * push token (fetched off the main thread, as InstanceID requires).
     */
    public void registerGCM(boolean active, String categories) {
        MDeviceSettings settings = MDeviceSettings.getInstance();
        // Read on the calling thread; when there is no MDeviceSettings instance, the registration
        // is sent with a null device id.
        String uid = settings == null ? null : settings.getDeviceIdentifier();
        Context context = Cache.getContext();
        new Thread(() -> {
            try {
                // Blocks until the token arrives, which is why this runs on the new thread.
                String token = InstanceID.getInstance(context).getToken(context.getString(R.string.m_gcm_sender_id), "GCM");
                // execute blocks until the reply, which is not checked; active is sent as "1" or
                // "0", and the app id is sent as text.
                service().registerPushNotification(uid, "android", active ? "1" : "0", String.valueOf(appId()), categories,
                        context.getPackageName(), token).execute();
            } catch (IOException e) {
                // Failure is only logged and nothing retries, so the next attempt happens only
                // when registerGCM is called again.
                Log.w("MConnection", "push registration failed", e);
            }
        }).start();
    }

    public void getWeather(LatLng location, MWeatherCallback<MWeather> callback) {
        // location must not be null, because its fields are read here directly.
        WClient.getService().getWeather(location.latitude, location.longitude).enqueue(callback);
    }
}
