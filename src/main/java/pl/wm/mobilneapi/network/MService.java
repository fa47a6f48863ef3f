/*
 * Declares the main API's endpoints as a Retrofit interface. Every method except
 * registerPushNotification puts the application id into the URL path. Each method returns a Call
 * whose body Retrofit converts into a wrapper type. The wrappers used with the callback classes
 * here extend MBase, so MBaseCallback subclasses can handle them.
 */
package pl.wm.mobilneapi.network;

import okhttp3.MultipartBody;

import pl.wm.mobilneapi.network.callbacks.wrapers.MAuth;
import pl.wm.mobilneapi.network.callbacks.wrapers.MBase;
import pl.wm.mobilneapi.network.callbacks.wrapers.MComments;
import pl.wm.mobilneapi.network.callbacks.wrapers.MDbVersion;
import pl.wm.mobilneapi.network.callbacks.wrapers.MEventsWrapper;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPoll;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPollResults;
import pl.wm.mobilneapi.network.callbacks.wrapers.MPolls;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsPoints;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsResponse;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSync;
import pl.wm.mobilneapi.network.callbacks.wrapers.MVotes;
import pl.wm.mobilneapi.network.models.PollResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface MService {
    /**
     * The PollResponse is sent as the request body, serialized by the Retrofit converter. The poll
     * id is not a path segment.
     */
    @POST("api/db/poll-result/app/{app_id}")
    Call<MPollResults> sendPoll(@Path("app_id") long appId, @Body PollResponse pollResponse);

    @FormUrlEncoded
    @POST("api/user/contact/app/{app_id}")
    Call<MBase> postContact(@Path("app_id") long appId, @Field("author") String author,
                            @Field("title") String pollId, @Field("text") String text,
                            @Field("item") String comments_module, @Field("item_id") long comments_item_id);

    /**
     * All four sign-in methods post to the same path. They differ only in which form fields they
     * send; this one sends email and password.
     */
    @FormUrlEncoded
    @POST("api/user/sign-in/app/{app_id}")
    Call<MAuth> signInWMobi(@Path("app_id") long appId, @Field("email") String email,
                         @Field("password") String password);

    /**
     * Uses the sign-in path, adding a "name" field to email and password.
     */
    @FormUrlEncoded
    @POST("api/user/sign-in/app/{app_id}")
    Call<MAuth> registerInWMobi(@Path("app_id") long appId, @Field("name") String name,
                                @Field("email") String email, @Field("password") String password);

    /**
     * Sends only the Facebook token, under the field "fb".
     */
    @FormUrlEncoded
    @POST("api/user/sign-in/app/{app_id}")
    Call<MAuth> signInFB(@Path("app_id") long appId, @Field("fb") String fb_token);

    /**
     * Sends only the Google token, under the field "gp".
     */
    @FormUrlEncoded
    @POST("api/user/sign-in/app/{app_id}")
    Call<MAuth> signInGoogle(@Path("app_id") long appId, @Field("gp") String gp_token);

    @GET("api/db/events/app/{app_id}")
    Call<MEventsWrapper> updateDatabaseWithEvents(@Path("app_id") long app_id);

    /**
     * The MDbVersion result is what MVersionCallback compares against the bundled database.
     */
    @GET("api/db/check/app/{app_id}")
    Call<MDbVersion> checkDatabaseVersion(@Path("app_id") long app_id);

    /**
     * MQuestsPoints is serialized as the request body.
     */
    @POST("api/db/quest-progress/app/{app_id}")
    Call<MQuestsResponse> postQuest(@Path("app_id") long app_id, @Body MQuestsPoints questsPoints);

    @GET("api/db/quest-progress-sync/app/{app_id}")
    Call<MQuestsSync> getUserQuestsData(@Path("app_id") long app_id);

    @GET("api/db/polls/app/{app_id}")
    Call<MPolls> getPolls(@Path("app_id") long app_id);

    /**
     * Both path values are longs, with the poll id first and the app id second. Swapping the two
     * arguments still compiles but requests the wrong URL.
     */
    @GET("api/db/poll/id/{id}/app/{app_id}")
    Call<MPoll> getPoll(@Path("id") long id, @Path("app_id") long app_id);

    /**
     * The list id and element id are sent as form fields, while the app id goes in the path.
     */
    @FormUrlEncoded
    @POST("api/db/list-vote/app/{app_id}")
    Call<MVotes> postVote(@Path("app_id") long app_id, @Field("list") long listId, @Field("element") long elementId);

    @GET("api/db/list-elements/app/{app_id}/list/{list_id}")
    Call<MListsElements> getElements(@Path("app_id") long app_id, @Path("list_id") long listId);

    /**
     * Builds five path segments. Retrofit URL-encodes the module string; time and live are written
     * as plain numbers.
     */
    @GET("api/db/comments/app/{app_id}/mod/{module}/item/{item_id}/time/{time}/live/{live}")
    Call<MComments> getComments(@Path("app_id") long app_id, @Path("module") String module,
                                @Path("item_id") long itemId, @Path("time") long time, @Path("live") int live);

    /**
     * Uses the same URL template as getComments, but as a POST carrying an MComments body.
     */
    @POST("api/db/comments/app/{app_id}/mod/{module}/item/{item_id}/time/{time}/live/{live}")
    Call<MComments> postComments(@Path("app_id") long app_id, @Path("module") String module,
                                @Path("item_id") long itemId, @Path("time") long time,
                                 @Path("live") int live, @Body MComments commentsWrapper);

    @Multipart
    @POST("api/user/avatar/app/{app_id}")
    Call<MBase> changeAvatar(@Path("app_id") long appId, @Part MultipartBody.Part one);

    /**
     * The commit is sent as a GET with the push id in the path.
     */
    @GET("api/push/commit/app/{app_id}/id/{id}")
    Call<MBase> commitPush(@Path("app_id") long appId, @Path("id") long id);

    /**
     * This is the one endpoint without an app id path segment; appId is a string form field
     * instead. It returns Call<Object>, so it cannot be handled by MBaseCallback, which needs T to
     * extend MBase.
     */
    @FormUrlEncoded
    @POST("api/push/register")
    Call<Object> registerPushNotification(@Field("uid") String uid,
                                          @Field("type") String type,
                                          @Field("active") String active,
                                          @Field("appId") String appId,
                                          @Field("categories") String categories,
                                          @Field("application") String application,
                                          @Field("registrationId") String registrationId);

    @GET("api/db/quests-summary/app/{app_id}")
    Call<MQuestsSummary> getQuestsSummary(@Path("app_id") long app_id);

    /**
     * Overload of the summary call that appends a quest id segment to narrow the request.
     */
    @GET("api/db/quests-summary/app/{app_id}/quest/{quest_id}")
    Call<MQuestsSummary> getQuestsSummary(@Path("app_id") long app_id, @Path("quest_id") long quest_id);
}
