package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.quarafen.vforum2019india.APIModel.ConversationRequest;
import com.quarafen.vforum2019india.APIModel.DeleteReq;
import com.quarafen.vforum2019india.APIModel.DeleteRequest;
import com.quarafen.vforum2019india.APIModel.LikeRequest;
import com.quarafen.vforum2019india.DataBase.ConversationsDB;
import com.quarafen.vforum2019india.DataBase.FavoriteInviteeDB;
import com.quarafen.vforum2019india.DataBase.InviteeNotificationsDB;
import com.quarafen.vforum2019india.DataBase.LikeDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.DataBase.NotificationsDB;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.DataBase.UserFeedbacksDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserNotesDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import com.quarafen.vforum2019india.Model.AppResponse;
import com.quarafen.vforum2019india.Model.DeleteResponse;
import com.quarafen.vforum2019india.Model.MobileApplication;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationIntentService extends IntentService {

    List<ConversationsDB> listConvo;
    private API api;
    SessionManager sessionManager;
    boolean isLoggedOut=false;
    List<ConversationRequest> listConversations = null;
    List<ConversationRequest> imageConversations = null;

    /**
     * Runs saveAppData off the main thread, then calls putData() on the main thread when it
     * finishes.
     */
    public class AsynchApp extends AsyncTask<Void,Void,Void>
    {
        AppResponse resp;

        public AsynchApp(AppResponse resp) {
            this.resp = resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("call saveAppData:", " mobile_applications");
            saveAppData(resp.mobile_application, "");

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            putData();
        }
    }
    MultipartEntity reqEntity;
    HttpEntity resEntity;

    /**
     * Sends the server every like and favourite that is marked deleted but still active, then
     * reloads data with getData(). The local rows are removed only after the server reports
     * Success, so a failed call leaves them to be sent again next time.
     */
    public void deleteData(){
        String deleted="true";
        String active="active";
        final Select dislikeSelect = Select.from(LikeDB.class).where(Condition.prop("deleted").eq(deleted), Condition.prop("status").eq(active));
        final Select favouriteSelect = Select.from(UserFavoritesDB.class).where(Condition.prop("deleted").eq(deleted), Condition.prop("status").eq(active));

        final List<LikeDB> disLikes=dislikeSelect.list();
        final List<UserFavoritesDB> unFavsSessions=favouriteSelect.list();

        Log.e("Dislikes Size: ",""+disLikes.size());
        Log.e("unFavsSessions Size: ",""+unFavsSessions.size());

        // When nothing is waiting to be deleted, the network call is skipped and getData() runs
        // straight away.
        if (disLikes.size()>0|| unFavsSessions.size()>0) {

            final DeleteRequest deleteRequest=new DeleteRequest();
            DeleteReq deleteReq=new DeleteReq();
            List<LikeRequest> like_deletes = new ArrayList<LikeRequest>();
            List<LikeRequest> favorite_deletes = new ArrayList<LikeRequest>();

            if(disLikes.size()>0){
                for (LikeDB fav:disLikes
                     ) {
                    Log.e("DisLike: "," -- "+fav.LikId+" -- "+fav.likeId+" -- "+fav.likeType+" -- "+fav.userId);
                    LikeRequest likesDb = new LikeRequest(fav.LikId);
                    like_deletes.add(likesDb);
                }

                deleteReq.Like=like_deletes;
            }

            if(unFavsSessions.size()>0)
            {
                for (UserFavoritesDB fav : unFavsSessions
                        ) {
                    Log.e("UnFav: "," -- "+fav.favoritableId+" -- "+fav.favoritableType+" -- "+fav.favoriteId);
                    LikeRequest favouritesDb = new LikeRequest(fav.favoriteId);
                    favorite_deletes.add(favouritesDb);
                }

                deleteReq.Favorite=favorite_deletes;
            }

            deleteRequest.data=deleteReq;

            // Both lists go in one request; a list left empty is not set on DeleteReq at all.
            api.deleteData(sessionManager.getKEY(), sessionManager.getAuthenticationToken(), deleteRequest, new Callback<DeleteResponse>() {

                @Override
                public void success(DeleteResponse deleteResponse, Response response) {
                    if (deleteResponse.status.equalsIgnoreCase("Success")) {

                        // These filters match the query above, so only the rows that were just
                        // sent get removed.
                        LikeDB.deleteAll(LikeDB.class, "deleted = ? and status = ?", deleted, active);
                        UserFavoritesDB.deleteAll(UserFavoritesDB.class, "deleted = ? and status = ?", deleted, active);


                        // Local records are removed using the ids the server returns, then data is
                        // fetched again so local state follows the server.
                        deleteRecord(deleteResponse.deleted_id);
                        getData();

                    } else {
                        Log.e("Error, ", deleteResponse.message);
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), deleteResponse.message);

                        // Error is written only over Called, so a status already set to anything
                        // else is kept.
                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(broadcastIntent);

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    Log.e("Error, ", "Delete");
                    error.printStackTrace();
                    if(error!=null) {
                        // A 401 clears the key and token and marks the session logged out, then
                        // getData() runs so the rest of the sync can carry on.
                        if (error.getMessage() != null && error.getMessage().equals("401 Unauthorized")) {
                            sessionManager.setAuthenticationToken("");
                            sessionManager.setKey("");
                            isLoggedOut = true;
                            getData();
                        } else {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));

                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(broadcastIntent);
                    }
                        // This runs for every non-null error, including after a plain network
                        // failure has been broadcast, so any delete failure ends the session and
                        // calls getData().
                        sessionManager.setAuthenticationToken("");
                        sessionManager.setKey("");
                        isLoggedOut = true;
                        getData();

                    }
                    else
                    {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("MY_ACTION");
                        broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                        broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));

                        if (sessionManager.getSTATUS().equals("Called")) {
                            sessionManager.setSTATUS("Error");
                        }

                        sendBroadcast(broadcastIntent);
                    }
                }
            });

        } else {
            getData();
        }
    }

    /**
     * Loads the app configuration for this client and device. On Success the save runs on an
     * AsyncTask; any other status or a network failure broadcasts an Error on MY_ACTION.
     */
    private void getAppData() {

        api.getAppData(sessionManager.getCLIENTID(), sessionManager.getDeviceToken(), "android", new Callback<AppResponse>() {
            @Override
            public void success(AppResponse appResponse, Response response) {

                if (appResponse.status.equalsIgnoreCase("Success")) {
                    Log.e("DATAPASSED:: ", "In Success if --" + appResponse.status);
                    // Saving the app data downloads images, so it runs in the background;
                    // putData() follows in onPostExecute once the save is done.
                    AsynchApp asynchApp = new AsynchApp(appResponse);
                    asynchApp.execute();
                } else {
                    Log.e("DATAPASSED:: ", "In Success Else --" + appResponse.status);
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("MY_ACTION");
                    broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                    broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), appResponse.message);
                    if (sessionManager.getSTATUS().equals("Called")) {
                        sessionManager.setSTATUS("Error");
                    }
                    sendBroadcast(broadcastIntent);

                }

            }

            @Override
            public void failure(RetrofitError error) {

                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("MY_ACTION");
                broadcastIntent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "Error");
                broadcastIntent.putExtra("Status" + getResources().getString(R.string.app_name), getResources().getString(R.string.internet_message));
                if (sessionManager.getSTATUS().equals("Called")) {
                    sessionManager.setSTATUS("Error");
                }
                sendBroadcast(broadcastIntent);

            }
        });
    }


    /**
     * Keeps one MobileAppDB row: if rows exist, the first one is updated in place, otherwise a new
     * row is inserted. Any exception is only logged, so a failed save skips broadcastSave().
     */
    private void saveAppData(MobileApplication r, String parse_key) {
        try {
            List<MobileAppDB> list = MobileAppDB.listAll(MobileAppDB.class);
            if (list.size() > 0) {
                MobileAppDB mobileAppDB = MobileAppDB.findById(MobileAppDB.class, list.get(0).id);
                // getMobileApp downloads images and writes session settings as side effects, so it
                // runs on the update path too, not just for a fresh row.
                MobileAppDB objMobile = getMobileApp(r, parse_key);
                mobileAppDB.appId = objMobile.appId;
                mobileAppDB.icon = objMobile.icon;
                mobileAppDB.splash = objMobile.splash;
                mobileAppDB.listing = objMobile.listing;
                mobileAppDB.login = objMobile.login;
                mobileAppDB.visitor_registration = objMobile.visitor_registration;
                Log.e("In mobile app update::", "--" + r.choose_home_page + "--");
                // These fields are copied from the response directly rather than from objMobile;
                // both hold the same values.
                mobileAppDB.choosePage = r.choose_home_page;
                mobileAppDB.homeId = r.home_page_event_id;
                mobileAppDB.marketingAppId = r.marketing_app_event_id;
                Log.e("AppType:=", "all event listing 3" + mobileAppDB.allEventsListing);
                Log.e("AppType:=", "all event listing 4" + r.all_events_listing);
                mobileAppDB.allEventsListing = r.all_events_listing;
                mobileAppDB.listing_screen_text_color = objMobile.listing_screen_text_color;
                mobileAppDB.listing_screen_text_color = objMobile.listing_screen_text_color;
                mobileAppDB.social_media_logins = objMobile.social_media_logins;
                mobileAppDB.userAgreementText = objMobile.userAgreementText;
                mobileAppDB.urlOneLink = objMobile.urlOneLink;
                mobileAppDB.urlOneText = objMobile.urlOneText;
                mobileAppDB.urlTwoLink = objMobile.urlTwoLink;
                mobileAppDB.urlTwoText = objMobile.urlTwoText;
                mobileAppDB.agreeingTermsAndConditions = objMobile.agreeingTermsAndConditions;
                mobileAppDB.data_visible = objMobile.data_visible;
                mobileAppDB.save();

            } else {
                MobileAppDB objMobile = getMobileApp(r, parse_key);
                objMobile.save();
            }
            Log.e("DATAPASSED:: ", "Saving from --saveAppData");

            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a MobileAppDB from the response and also writes the session: logo URL, image path
     * list, app id, colours and messages. saveImage returning "" means that image is missing.
     */
    private MobileAppDB getMobileApp(MobileApplication r, String parse_key) {
        MobileAppDB obj = new MobileAppDB();
        String iconPath = saveImage(r.app_icon_url, "icon");
        String splashPath = saveImage(r.splash_screen_url, "splash");
        String loginPath = saveImage(r.login_background_url, "login");
        String listingPath = saveImage(r.listing_screen_background_url, "listingbg");
        String allUrls;

        // Comma-separated list of the saved image paths, a blank entry for each missing one
        if (iconPath.equals("")) {
            allUrls = " ";
            sessionManager.setLOGOURL("");
        } else {
            sessionManager.setLOGOURL(r.app_icon_url);
            allUrls = iconPath;
        }
        if (splashPath.equals(""))
            allUrls += ", ";
        else
            allUrls += "," + splashPath;

        if (loginPath.equals(""))
            allUrls += ", ";
        else
            allUrls += "," + loginPath;
        if (listingPath.equals(""))
            allUrls += ", ";
        else
            allUrls += "," + listingPath;

        Log.e("session Url::", "--" + allUrls + "--");

        obj.icon = iconPath;
        obj.splash = splashPath;
        obj.login = loginPath;
        obj.listing = listingPath;
        Log.e("In mobile app save::", "--" + r.choose_home_page + "--");
        obj.choosePage = r.choose_home_page;
        obj.homeId = r.home_page_event_id;
        obj.marketingAppId = r.marketing_app_event_id;

        obj.allEventsListing = r.all_events_listing;
        Log.e("AppType:=", "all event listing 1" + obj.allEventsListing);
        Log.e("AppType:=", "all event listing 2" + r.all_events_listing);

        obj.visitor_registration = r.visitor_registration;
        sessionManager.setURLS(allUrls);
        sessionManager.setABOVEMSG(r.message_above_login_page);
        sessionManager.setAPPID(r.id);

        obj.appId = r.id;
        Log.e("App Type:=", "===" + parse_key);
        // parse_key is stored as the app type in both the row and the session; this class passes
        // "".
        obj.appType = parse_key;

        obj.social_media_logins = r.social_media_logins;
        sessionManager.setLOGINBG(getColor(r.login_background_color));
        sessionManager.setREGMSG(r.registration_message);
        sessionManager.setLoaded(true);
        sessionManager.setSOCIALSTATUS(r.social_media_status);
        sessionManager.setTYPE(parse_key);

        // When the response has no text colour, neither the session nor the row gets a new value
        // here.
        if (r.listing_screen_text_color != null) {
            sessionManager.setLISTING_TEXT_COLOR(getColor(r.listing_screen_text_color));
            obj.listing_screen_text_color = getColor(r.listing_screen_text_color);
        }
        obj.userAgreementText = r.user_agreement_text;
        obj.urlOneLink = r.url_1_link;
        obj.urlOneText = r.url_1_text;
        obj.urlTwoLink = r.url_2_link;
        obj.urlTwoText=r.url_2_text;
        obj.agreeingTermsAndConditions = r.agreeing_terms_and_conditions;
        obj.data_visible = r.data_visible;
        return obj;
    }

    /**
     * Clears the session credentials and the user's local tables. Only notifications of type Group
     * are removed; other notifications are kept.
     */
    public void logout() {
        sessionManager.setAuthenticationToken("");
        sessionManager.setSecretKey("");
        sessionManager.setKey("");
        sessionManager.setUserId("");
        sessionManager.setQnasettings("");
        UserInfoDB.deleteAll(UserInfoDB.class);
        LikeDB.deleteAll(LikeDB.class);
        RatesDB.deleteAll(RatesDB.class);
        UserFeedbacksDB.deleteAll(UserFeedbacksDB.class);
        UserPollDB.deleteAll(UserPollDB.class);
        FavoriteInviteeDB.deleteAll(FavoriteInviteeDB.class);
        UserFavoritesDB.deleteAll(UserFavoritesDB.class);
        UserQuizDB.deleteAll(UserQuizDB.class);
        UserNotesDB.deleteAll(UserNotesDB.class);
        NotificationsDB.deleteAll(NotificationsDB.class, "type=?", "Group");
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        InviteeNotificationsDB.deleteAll(InviteeNotificationsDB.class);
        // isLoggedOut is set so later steps in this service can see that the session has ended.
        isLoggedOut = true;
        Log.e("User Database", "Data cleared");
    }

    public void sendImages() {
        Log.e("Sends Image","Step 1");

        // imageConversations must be non-null before this call; a null list throws here, before
        // any upload starts.
        int size = imageConversations.size();
        Log.e("Sends Image","Step 2");

        int sent = 0;
        // Uploads go one at a time, each on its own blocking HttpClient call, so this method has
        // to run off the main thread.
        for (int i = 0; i < size; i++) {
            Log.e("Sends Image","Step 3."+i+".1");
            ConversationRequest temp = imageConversations.get(i);
            Log.e("@CON 3 Convo_img", i + "_list ID  " + temp.event_id);
            Log.e("Convo_img", i + "_list IMG " + temp.image);

            Log.e("@CON - 4", " ------------------------------------ ");
            // A failure on one item is logged and the loop moves on, so one bad image or network
            // error does not stop the rest.
            try {

                Log.e("@CON - 4", " ------------------------------------ ");
                HttpClient httpClient = new DefaultHttpClient();
                Log.e("Sends Image","Step 3."+i+".2");
                HttpPost en_httppost = new HttpPost(getResources().getString(R.string.base_url) + "/conversations.json");
                Log.e("@CON - event_id", " " + temp.event_id);
                Log.e("@CON - description", " " + temp.description);
                Log.e("@CON - userid", "" + sessionManager.getUserId());
                Log.e("@CON - images", "" + temp.image);

                Log.e("Sends Image","Step 3."+i+".3");

                reqEntity = new MultipartEntity();
                reqEntity.addPart("key", new StringBody(sessionManager.getKEY()));
                reqEntity.addPart("authentication_token", new StringBody(sessionManager.getAuthenticationToken()));
                reqEntity.addPart("event_id", new StringBody(temp.event_id));
                reqEntity.addPart("description", new StringBody(temp.description));
                reqEntity.addPart("user_id", new StringBody(temp.user_id));

                Log.e("Sends Image","Step 3."+i+".4");

                // Without an image the multipart request still carries the text fields and posts
                // the conversation without an image[] part.
                if (temp.image != null) {
                    Log.e("@CON - 5", " ------------------------------------ ");
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat timeF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss_SSS");
                    String loggedTime = timeF.format(calendar.getTime());

                    // The picture is shrunk to roughly 500x500 and re-encoded as JPEG at quality
                    // 90 before upload, which keeps the request small.
                    Bitmap bmp = ShrinkBitmap(temp.image, 500, 500);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    byte[] bitmapdata = bos.toByteArray();
                    ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);
                    // The file name ends with a millisecond timestamp so uploads sent in quick
                    // succession get different names.
                    InputStreamBody bi = new InputStreamBody(bs, "image/jpeg", "Showbiz" + loggedTime);

                    Log.e("Sends Image","Step 3."+i+".5");
                    reqEntity.addPart("image[]", bi);
                    Log.e("@CON - photo", "" + bi);

                }
                Log.e("Sends Image","Step 3."+i+".6");

                en_httppost.setEntity(reqEntity);

                HttpResponse response = httpClient.execute(en_httppost);
                resEntity = response.getEntity();
                final String response_str = EntityUtils.toString(resEntity);
                Log.e("Sends Image","Step 3."+i+".7");

                try {
                    JSONObject jObj = new JSONObject(response_str);
                    if (jObj.getString("status").equalsIgnoreCase("Success")) {

                        jObj.getString("message");
                        Log.e("@CON - uploaded", "uploaded successfully" + jObj.getString("message"));
                        String id = jObj.getString("id");
                        String created_at = jObj.getString("updated_at");
                        String visible_status = jObj.getString("visible_status");
                        String file_name = jObj.getString("image_url");
                        String company = jObj.getString("company_name");
                        String user_name = jObj.getString("user_name");
                        jObj.getString("actioner_id");
                        String first_name = jObj.getString("first_name");
                        String last_name = jObj.getString("last_name");
                        String last_interaction_at = jObj.getString("last_interaction_at");
                        String formatted_created_at_with_event_timezone = jObj.getString("formatted_created_at_with_event_timezone");
                        String formatted_updated_at_with_event_timezone = jObj.getString("formatted_updated_at_with_event_timezone");

                        // The poster's picture URL comes from the local user table; when no row
                        // matches it is stored as an empty string.
                        List<UserInfoDB> uList = UserInfoDB.find(UserInfoDB.class, "user_id=?", temp.user_id);
                        String user_url;
                        if (!uList.isEmpty()) {
                            user_url = uList.get(0).url;
                        } else {
                            user_url = "";
                        }

                        // The server's id and timestamps replace the local draft values, so the
                        // saved row matches what the server holds.
                        ConversationsDB conversationsDB = new ConversationsDB(id, temp.description, temp.event_id, temp.user_id, "", created_at, visible_status, file_name, "0", company, user_name, "0", getLongFromDateNew(last_interaction_at), formatted_created_at_with_event_timezone, formatted_updated_at_with_event_timezone, first_name, last_name, "", "", "", "", "", user_url, "0", "");
                        conversationsDB.save();
                        Log.e("Sends Image","Step 3."+i+".8");

                        sent++;

                    } else {
                        Log.e("Sends Image","Step 3."+i+".9");

                        Log.e("@CON - ", "not success");
                        Log.e("@CON -not uploaded", "uploaded unsuccessfully" + jObj.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("Sends Image","Step 3."+i+".10");

                    e.printStackTrace();
                }

            } catch (Exception e) {
                Log.e("Sends Image","Step 3."+i+".11");

                e.printStackTrace();
            }

        }
        Log.e("Sends Image","Step 4");

        // Pending conversations are cleared only when every upload succeeded
        if (sent==size) {
            Log.e("Sends Image","Step 5");

            try {
                // Only rows marked Pending are removed; conversations already synced stay in the
                // table.
                ConversationsDB.deleteAll(ConversationsDB.class, "local_status=?","Pending");

                if (listConvo != null) listConvo.clear();
                if (listConversations != null) listConversations.clear();
                if (imageConversations != null) imageConversations.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            deleteData();
        }
        Log.e("Sends Image","Step 6");
    }


}
