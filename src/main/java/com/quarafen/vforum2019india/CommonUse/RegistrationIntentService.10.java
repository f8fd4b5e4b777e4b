package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import com.quarafen.vforum2019india.APIModel.ConversationRequest;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.APIModel.Event;
import com.quarafen.vforum2019india.BCCMEvent.FetchActivity;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.MobileAppDB;
import com.quarafen.vforum2019india.Model.AppResponse;
import com.quarafen.vforum2019india.Model.PostResponse;
import com.quarafen.vforum2019india.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

public class RegistrationIntentService extends IntentService {

    int count = 0;
    int countPost = 0;
    File SDCardRoot;
    boolean isLoggedOut = false;
    List<ConversationRequest> imageConversations;

    private boolean isRefreshInProgress = false;

    Context context;
    SessionManager sessionManager;
    String time;

    String prev;


    @NonNull
    private EventsDB createEvent(Event events) {
        Log.e("EventData Id:: ", events.id + "");
        Log.e("EventData INSIDEDB", events.inside_logo_url + "");
        Log.e("EventData INSIDEDB", events.logo_url + "");
        Log.e("EventData event loginat", events.login_at + "");
        Log.e("-//- logo update at", events.logo_updated_at + "");
        Log.e("-//- inside update at", events.inside_logo_updated_at + "");


        // Logo, inside logo and footer are downloaded synchronously while the row is built, so
        // this must run off the main thread. A failed download stores "" as the file name.
        EventsDB event = new EventsDB(Long.valueOf(events.id),
                events.client_name, events.business_unit,
                events.event_code, events.event_name, events.event_type,
                events.cities, events.start_event_date,
                events.end_event_date, events.venues,
                events.event_admin_field, events.event_manager_field,
                events.event_executive_field, events.created_at, events.updated_at,
                events.description, saveImage(events.logo_url, "EventLogo" + events.id),
                events.display_type, saveImage(events.inside_logo_url, "EventILogo" + events.id),
                events.about, events.theme_id, events.status,
                events.login_at, events.rsvp, events.start_event_time,
                events.end_event_time, events.rsvp_message,
                events.countdown_ticker, events.inside_logo_url,
                events.about_date, events.event_category, events.display_time_zone,
                events.event_start_time_in_utc,
                events.set_activity_feed_as_homepage,
                events.show_social_feeds,
                events.logo_updated_at,
                events.inside_logo_updated_at,
                saveImage(events.footer_image_url, "Footer" + events.id),
                events.footer_image_updated_at,
                events.homepage_feature_name);

        event.marketingApp = events.marketing_app;
        return event;
    }

    File path;

    // Downloads the image and stores it as a PNG in the app directory; returns the saved file name or "".
    public String saveImage(String link, String logo) {
        Log.e("Save Image:: Url:- ", link + " -- " + logo);
        path = null;
        if (link != null) {
            Log.e("Save Image:: Flag ", "" + (!link.equals("") || link.contains("missing.png")));
            if (!link.equals("") && !link.contains("missing.png")) {
                String rootPath;
                String datetime = "";
                Bitmap bitmap;
                URL url;
                try {
                    url = new URL(link);
                    HttpURLConnection connection = null;
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream may return null for data that is not an image. The following
                    // compress call would then throw, and the catch below turns that into "".
                    bitmap = BitmapFactory.decodeStream(input);
                    SDCardRoot = getDir(context);
                    if (!SDCardRoot.exists()) {
                        SDCardRoot.mkdirs();
                        System.out.println("In ShoBiz::  Directory Created");
                    }
                    Calendar calander = Calendar.getInstance();
                    System.out.println("In ShoBiz:: Current time => " + calander.getTime());
                    // The epoch-millisecond suffix makes each save a new file. For example,
                    // "EventLogo12" becomes "EventLogo121700000000000.png", so repeated downloads
                    // do not overwrite earlier files.
                    datetime = "" + calander.getTime().getTime();
                    rootPath = SDCardRoot.getPath() + "/";
                    sessionManager.setPATH(rootPath);
                    path = new File(SDCardRoot, "/" + logo + datetime + ".png");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(path.getPath());
                        // PNG is lossless, so the quality value 80 is ignored.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                    } catch (Exception e) {
                        e.printStackTrace();
                        path = null;
                        System.out.println("In ShoBiz::  First Exception " + link);
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                System.out.println("In ShoBiz::  First IO Exception " + link);
                                path = null;
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  Malformed Exception");
                    path = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("In ShoBiz::  2nd IO Exception " + link);
                    path = null;
                }
                if (path != null) {
                    Log.e("Saved Image:: Url:- ", " -- " + path.getPath());
                    return logo + datetime + ".png";
                } else {
                    Log.e("Saved Image:: Url:- ", " --  Empty" + logo);
                    return "";
                }
            } else {
                Log.e("Saved Image:: Url:- ", " --  Empty" + logo);
                return "";
            }
        } else {
            Log.e("Saved Image:: Url:- ", " --  Empty" + logo);
            return "";
        }
    }


    /**
     * Two-pass decode: the first pass reads only the dimensions, and the second decodes using a
     * sample size equal to the larger of the two ceil ratios. For example, a 4000x3000 image with
     * a 1000x1000 target gives ratios 4 and 3, so inSampleSize is 4. The decoder may round a
     * sample size that is not a power of two down to one. A zero width or height divides to
     * infinity, and the cast turns that into a huge sample size.
     */
    Bitmap ShrinkBitmap(String file, int width, int height) {

        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);

        // If the file cannot be decoded, outHeight and outWidth stay at -1, so both ratios stay at
        // or below one and no sampling is applied.
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, bmpFactoryOptions);
        return bitmap;
    }

    private class DeleteEventData extends AsyncTask<Void, Void, Void> {
        DataResp dataResp;

        public DeleteEventData(DataResp dataResp) {
            this.dataResp = dataResp;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("InRegreshInProgress", "In delete on background");
            deleteCurrentEventData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("InRegreshInProgress", "In Save on post");
            startSaveDataAsyncTasks(dataResp);
        }
    }

    public class MyAsynchTask extends AsyncTask<Void, Void, Void> {

        int position = 0;
        DataResp dataResp;
        String event_id;

        public MyAsynchTask(int pos, DataResp dataResp) {
            this.position = pos;
            this.dataResp = dataResp;
        }


        public MyAsynchTask(int pos, DataResp dataResp, String event_id) {
            this.position = pos;
            this.dataResp = dataResp;
            this.event_id = event_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Positions select which slice of the response this task saves. Positions 1 to 3 and 6
            // have no branch and do not count toward the total of sixteen.
            if (position == 0) {
                Log.e("POS", "ZERO");
                // All-event lists are saved before dataResp.data.log_changes is applied through
                // deleteRecord, so deletions act on freshly saved rows.
                savEvents(dataResp.all_events);
                savAllEvents(dataResp);
                savEvents(dataResp.event);
                savEvents(dataResp.data.events);
                deleteRecord(dataResp.data.log_changes);
                fetchDataevent_icon(dataResp);
                fetchData1(dataResp);
                fetchData2(dataResp);
                savHighlighits_images(dataResp.data);
                saveSponsor(dataResp.data);
                saveExhibitors(dataResp.data);
                savEmergency(dataResp.data);
                // Only the first mobile application entry is saved; a null or empty list skips
                // saving app data entirely.
                if (dataResp.data.mobile_applications != null && dataResp.data.mobile_applications.size() > 0) {
                    Log.e("sizeOfMobApp", " in data" + dataResp.data.mobile_applications.size());
                    Log.e("call saveAppData:", " events");
                    saveAppData(dataResp.data.mobile_applications.get(0), dataResp.application_type);
                }
                saveMyInvitee(dataResp.data.my_network_invitee);
                saveInvitee(dataResp.data.invitees);
                saveInvitee(dataResp.data.my_profiles);
                count++;
            }
            if (position == 4) {
                Log.e("POS", "FOUR");
                // Feedback failures are caught here so that registrations are still saved and this
                // position still counts toward completion.
                try {
                    savFeedback(dataResp.data);
                    saveFeedbackForms(dataResp.data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                savRegistrstions(dataResp.data);
                count++;
            }
            if (position == 5) {
                Log.e("POS", "FIVE");
                savPolls(dataResp.data);
                saveCustomPage1(dataResp.data);
                saveCustomPage2(dataResp.data);
                saveCustomPage3(dataResp.data);
                saveCustomPage4(dataResp.data);
                saveCustomPage5(dataResp.data);
                saveCustomPage6(dataResp.data);
                saveCustomPage7(dataResp.data);
                saveCustomPage8(dataResp.data);
                saveCustomPage9(dataResp.data);
                saveCustomPage10(dataResp.data);
                count++;
            }
            if (position == 7) {
                Log.e("POS", "SEVEN");
                savFaq(dataResp.data);
                saveAnalytics(dataResp.data.analytics);
                count++;
            }
            if (position == 8) {
                Log.e("POS", "EIGHT");
                savConversation(dataResp.data.conversations);
                saveInvitee_notifications(dataResp.data.invitee_notifications);
                count++;
            }
            if (position == 9) {
                Log.e("POS", "TWELVE");
                savAwards(dataResp.data);
                savContact(dataResp.data);
                saveMeridian(dataResp.data);
                count++;
            }
            if (position == 10) {
                Log.e("POS", "THIRTEEN");
                savWinners(dataResp.data);
                saveQuizess(dataResp.data);
                saveUserQuizes(dataResp.data.user_quizzes);
                count++;
            }
            if (position == 11) {
                Log.e("POS", "FOURTEEN");
                saveAgenda(dataResp.data);
                savFavorite(dataResp.data.favorites);
                count++;
            }
            if (position == 12) {
                Log.e("Pos", "15");
                fetchData5(dataResp);
                saveEKit(dataResp.data);
                count++;
            }
            if (position == 13) {
                Log.e("Pos", "13");
                saveNotifications(dataResp.data);
                saveManageInvitees(dataResp.data);
                count++;
            }
            if (position == 14) {
                Log.e("Pos", "17");
                savPannel(dataResp.data);
                savQnA(dataResp.data);
                savQnASettings(dataResp.data);
                count++;
            }
            if (position == 15) {
                Log.e("Pos", "18");
                saveFeedbackFormUpdate(dataResp.data.all_feedback_forms_last_updated_at);
                count++;
            }
            if (position == 16) {
                Log.e("Pos", "19");
                fetchDatasaveLikes(dataResp);
                count++;
            }
            if (position == 17) {
                Log.e("Pos", "20");
                fetchDatasavUserPolls(dataResp);
                count++;
            }
            if (position == 18) {
                Log.e("Pos", "21");
                fetchDataRatings(dataResp);
                count++;
            }
            if (position == 19) {
                Log.e("Pos", "22");
                fetchDatafeedbacks(dataResp);
                count++;
            }
            // Fires only once sixteen positioned tasks have each incremented count; the shared
            // field is not synchronized, so tasks that run in parallel can lose increments and the
            // finish block would then never run. Adding or removing a position branch means
            // changing this total.
            if (count == 16) {
                // Previous-time bookkeeping happens only when an event id was passed and it is
                // empty, so the single-argument constructor, which leaves event_id null, skips it.
                if (event_id != null && event_id.isEmpty()) {
                    sessionManager.setPrevTime(time);
                    List<MobileAppDB> list = MobileAppDB.listAll(MobileAppDB.class);
                    if (list.size() > 0) {
                        MobileAppDB current = list.get(0);
                        current.prev = time;
                        current.save();
                    }
                }
                // A first selected event of "0" is treated as no selection, so no per-event time
                // is stored.
                if (dataResp.selected_event != null && !dataResp.selected_event.isEmpty() && !dataResp.selected_event.get(0).equals("0")) {
                    saveEventTime(time, dataResp.selected_event.get(0));
                }
                Log.e("Status:: ", "From Service: " + sessionManager.getSTATUS());
                // Moves the session status from "Called" to "Finished" only; any other status is
                // left as it is.
                if (sessionManager.getSTATUS().equals("Called"))
                    sessionManager.setSTATUS("Finished");
                Log.e("ALL DONE", "SUCCESS");
                // A pending logout takes precedence over the completion broadcast: the session is
                // logged out and FetchActivity is started in a new task, since a service has no
                // task of its own.
                if (isLoggedOut) {
                    logout();
                    isLoggedOut = false;
                    Intent in = new Intent(RegistrationIntentService.this, FetchActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("From", "Service");
                    startActivity(in);
                } else {
                    Log.e("Refresh", "Broadcast sent");
                    Intent intent = new Intent();
                    // A refresh run is reported with the "refresh" action and the flag is cleared;
                    // otherwise receivers get "MY_ACTION". Both extras carry the app name as a key
                    // suffix, so receivers must build the same keys.
                    if (isRefreshInProgress) {
                        intent.setAction("refresh");
                        isRefreshInProgress = false;
                    } else {
                        intent.setAction("MY_ACTION");
                    }
                    intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "HI_APP");
                    intent.putExtra("Status" + getResources().getString(R.string.app_name), "success");
                    sendBroadcast(intent);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    public class AsynchApp extends AsyncTask<Void, Void, Void> {
        AppResponse resp;

        public AsynchApp(AppResponse resp) {
            this.resp = resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            Log.e("call saveAppData:", " mobile_applications");
            saveAppData(resp.mobile_application, "");
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // putData runs on the main thread after the app data has been saved in the background.
            putData();
        }
    }

    public class PostAsynchTask extends AsyncTask<Void, Void, Void> {

        int position = 0;
        PostResponse postResponse;

        public PostAsynchTask(int pos, PostResponse postResponse) {
            this.position = pos;
            this.postResponse = postResponse;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... v) {
            switch (position) {
                case 0:
                    saveInvitee(postResponse.response.my_profile);
                    saveMyInvitee(postResponse.response.my_network_invitee);
                    countPost++;
                    break;
                case 1:
                    saveInvitee_notifications(postResponse.response.invitee_notifications);
                    countPost++;
                    break;
                case 2:
                    saveAnalytics(postResponse.response.analytics);
                    countPost++;
                    break;
                case 3:
                    saveComments(postResponse.response.comments);
                    countPost++;
                    break;
                case 4:
                    savConversation(postResponse.response.conversations);
                    countPost++;
                    break;
                case 5:
                    savFavorite(postResponse.response.favorites);
                    countPost++;
                    break;
                case 6:
                    saveLikes(postResponse.response.likes);
                    countPost++;
                    break;
                case 7:
                    saveFeedbackFormUpdate(postResponse.response.all_feedback_forms_last_updated_at);
                    countPost++;
                    break;
                case 8:
                    saveRating(postResponse.response.ratings);
                    countPost++;
                    break;
                case 9:
                    saveFeedback(postResponse.response.user_feedbacks);
                    countPost++;
                    break;
                case 10:
                    savUserPolls(postResponse.response.user_polls);
                    countPost++;
                    break;
                case 11:
                    saveUserQuizes(postResponse.response.user_quizzes);
                    countPost++;
                    break;
            }
            // Twelve post tasks, positions 0 to 11, each add one to countPost. Only the task that
            // brings it to twelve uploads pending image conversations, or deletes data when there
            // are none. The counter is shared, unsynchronized state.
            if (countPost == 12) {
                if (imageConversations != null && imageConversations.size() > 0)
                    sendImages();
                else
                    deleteData();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Reports a failed save to "MY_ACTION" receivers using the same app-name-suffixed keys as the
     * success broadcast.
     */
    private void broadcastSave() {
        Intent intent = new Intent();
        intent.setAction("MY_ACTION");
        intent.putExtra("DATAPASSED" + getResources().getString(R.string.app_name), "STATUS");
        intent.putExtra("Status" + getResources().getString(R.string.app_name), "Please try again.");
        sendBroadcast(intent);
    }
}
