/*
 * Declares the Retrofit 1 endpoints through which the app talks to its event backend: app
 * settings, event data sync, logins and tokens, passwords, invitees, e-kits, gallery, travel,
 * leaderboards and chats. Each method returns void and takes a Callback last, so calls run
 * asynchronously and deliver the parsed response model, or a RetrofitError, to that callback. Most
 * authenticated calls pass the same key and authentication_token pair as query parameters. These
 * values come from the LoginResponse of login or getKey, so those calls have to succeed before the
 * rest are usable.
 */
package com.quarafen.vforum2019india.RetrofitAPI;

import com.quarafen.vforum2019india.APIModel.DataRequest;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.APIModel.DeleteRequest;
import com.quarafen.vforum2019india.APIModel.InviteesModel;
import com.quarafen.vforum2019india.APIModel.MapResult;
import com.quarafen.vforum2019india.BCCMEvent.Model.AttendeesResp;
import com.quarafen.vforum2019india.BCCMEvent.Model.EkitDataResp;
import com.quarafen.vforum2019india.BCCMEvent.Model.GalleryResp;
import com.quarafen.vforum2019india.BCCMEvent.Model.InviteeChat;
import com.quarafen.vforum2019india.Model.AppResponse;
import com.quarafen.vforum2019india.Model.ChangePasswordResponse;
import com.quarafen.vforum2019india.Model.ChatCreateResp;
import com.quarafen.vforum2019india.Model.ChatResponse;
import com.quarafen.vforum2019india.Model.ConversationLikesResponse;
import com.quarafen.vforum2019india.Model.DeleteResponse;
import com.quarafen.vforum2019india.Model.LeadersResponse;
import com.quarafen.vforum2019india.Model.LoginResponse;
import com.quarafen.vforum2019india.Model.MyTravelResponse;
import com.quarafen.vforum2019india.Model.PostResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Defines endpoints of the API.
 */

public interface API {

    /**
     * Interface fields are implicitly public static final. The value is the literal query key that
     * several methods below send.
     */
    String code = "mobile_application_code";

    @GET("/mobile_applications/{app_id}.json")
    void getAppData(@Path("app_id") String app_id, @Query("device_token") String device_token, @Query("platform") String platform, Callback<AppResponse> response);

    @POST("/geocode/json")
    void getLocation(@Query(value = "address", encodeValue = false) String address, @Body Object ignore, Callback<MapResult> result);

    /**
     * previous_date_time and hard_refresh are plain strings. Passing null drops them from the
     * request, so the server receives only the parameters that were given.
     */
    @GET("/events.json")
    void getData(@Query("mobile_application_code") String mobile_application_code, @Query("previous_date_time") String previous_date_time, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("event_id") String event_id, @Query("hard_refresh") String hard_refresh, Callback<DataResp> response);

    @GET("/conversations.json")
    void getConversations(@Query("event_id") String evtId, @Query("previous_date_time") String prevDateTime, Callback<DataResp> response);

    /**
     * The DataRequest is serialized into the request body, while the credentials and platform ride
     * in the query string.
     */
    @POST("/events.json")
    void postData(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("platform") String platform, @Body DataRequest dataRequest, Callback<PostResponse> response);

    /**
     * This is a POST whose parameters all travel in the query, covering QR scanning, invitee
     * lookup and favouriting (favoritable_type/favoritable_id). The body object is sent as the
     * payload.
     */
    @POST("/invitees")
    void getinvitees(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("qr_code_scan") String qr_code_scan, @Query("invitee_id") String invitee_id, @Query("favoritable_type") String favoritable_type, @Query("favoritable_id") String favoritable_id, @Query("event_id") String event_id, @Query("mobile_application_code") String mobile_application_code, @Query("platform") String platform, @Body Object body, Callback<InviteesModel> result);

    /**
     * The DeleteRequest body describes which records to delete, and the key/token pair authorizes
     * the request.
     */
    @POST("/events/delete_mobile_data")
    void deleteData(@Query("key") String key, @Query("authentication_token") String authentication_token, @Body DeleteRequest delRequest, Callback<DeleteResponse> response);

    @GET("/conversations/{conv_id}.json")
    void getConvoLikes(@Path("conv_id") String convId, Callback<ConversationLikesResponse> response);

    @POST("/tokens.json")
    void login(@Query("secret_key") String secret_key, @Query("key") String key
            , @Query("token") String token, @Query("platform") String platform
            , @Query("mobile_application_code") String mobile_application_code
            , @Query("event_id") String event_id, @Body Object ignore, Callback<LoginResponse> result);

    /**
     * The provider plus its matching *_id field identify the social account. Id arguments left
     * null are omitted from the query.
     */
    @POST("/social_media_authentications")
    void socialLogin(@Query("mobile_application_code") String code, @Query("event_id") String event_id
            , @Query("provider") String provider, @Query("email") String email
            , @Query("last_name") String last_name, @Query("first_name") String first_name
            , @Query("google_id") String google_id, @Query("linkedin_id") String linkedin_id
            , @Query("facebook_id") String facebook_id, @Query("instagram_id") String instagram_id
            , @Query("twitter_id") String twitter_id, @Body Object ignore, Callback<LoginResponse> result);

    @GET("/tokens")
    void logout(@Query("token") String token, Callback<LoginResponse> result);

    @FormUrlEncoded
    @POST("/tokens/get_key.json")
    void getKey(@Query("email") String unm, @Field("password") String psd, @Query("mobile_application_code") String app, @Query("event_id") String event_id, Callback<LoginResponse> result);

    /**
     * The app code goes under the mobile_app_code key. It matches the next method except that this
     * one has no event_id parameter.
     */
    @GET("/passwords")
    void forgotPasswordTest(@Query("mobile_app_code") String app_code, @Query("email") String email, Callback<LoginResponse> response);

    @GET("/passwords")
    void forgotPasswordTestWithEventId(@Query("mobile_app_code") String app_code, @Query("email") String email, @Query("event_id") String event_id, Callback<LoginResponse> response);

    /**
     * The current and new passwords are sent as form fields in the body, and the key/token pair in
     * the query identifies the user.
     */
    @FormUrlEncoded
    @POST("/passwords")
    void changePasswordData(@Query("mobile_application_code") String mobile_application_code, @Query("key") String key, @Query("authentication_token") String authentication_token, @Field("current_password") String current_password, @Field("new_password") String new_password, Callback<ChangePasswordResponse> result);

    @GET("/invitees.json")
    void getAttendees(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("event_id") String event_id, @Query("mobile_application_code") String mobile_application_code, Callback<AttendeesResp> response);

    @GET("/e_kits.json")
    void getekits(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("mobile_application_code") String mobile_application_code, @Query("event_id") String event_id, Callback<EkitDataResp> response);

    @GET("/images.json")
    void getGalleryData(@Query("mobile_application_code") String code, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("event_id") String event_id, Callback<GalleryResp> response);

    @GET("/my_travels.json")
    void getMyTravelAttachment(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("event_id") String event_id, @Query("platform") String platform, Callback<MyTravelResponse> response);

    @GET("/leaderboards.json")
    void getLeadersData(@Query("key") String key, @Query("authentication_token") String authentication_token, @Query("mobile_application_code") String mobile_application_code, @Query("event_id") String event_id
            , @Query("invitee_id") String invitee_id, Callback<LeadersResponse> callback);

    /**
     * app_id fills the event segment of the path. member_ids is a single string, so the caller
     * formats any list of members itself.
     */
    @GET("/events/{app_id}/chats.json")
    void getChats(@Path("app_id") String app_id, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("sender_id") String sender_id
            , @Query("member_ids") String mem_ids, @Query("id") String id, Callback<ChatResponse> callback);

    @POST("/events/{app_id}/chats.json")
    void sendChat(@Path("app_id") String app_id, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("chat_type") String chat_type
            , @Query("sender_id") String sender_id, @Query("message") String message, @Query("member_ids") String mem_ids, @Query("platform") String platform, @Body Object ignore, Callback<ChatCreateResp> callback);

    /**
     * The {event_id} placeholder is bound by the annotation value, not by the Java parameter name
     * app_id, so the argument passed here fills the event segment.
     */
    @GET("/events/{event_id}/invitee_chats.json")
    void getInviteeChats(@Path("event_id") String app_id, @Query("key") String key, @Query("authentication_token") String authentication_token, @Query("invitee_id") String invitee_id, Callback<InviteeChat> callback);

}
