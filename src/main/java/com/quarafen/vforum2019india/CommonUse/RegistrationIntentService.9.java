package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.util.Log;
import com.quarafen.vforum2019india.APIModel.AnalyticsNew;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.DataResp;
import com.quarafen.vforum2019india.APIModel.Event;
import com.quarafen.vforum2019india.APIModel.Exhibitors;
import com.quarafen.vforum2019india.APIModel.FeedbackFormUpdate;
import com.quarafen.vforum2019india.APIModel.Leader;
import com.quarafen.vforum2019india.APIModel.RegSettings;
import com.quarafen.vforum2019india.APIModel.UserQuiz;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.DataBase.AnalyticsDB;
import com.quarafen.vforum2019india.DataBase.EKitDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.FeedbackFormUpdateDB;
import com.quarafen.vforum2019india.DataBase.LeaderDB;
import com.quarafen.vforum2019india.DataBase.PreviousTimeDB;
import com.quarafen.vforum2019india.DataBase.RegistrationDB;
import com.quarafen.vforum2019india.DataBase.UserQuizDB;
import java.util.List;

/** Save routines that store quizzes, exhibitors, e-kits, leaders, registration
 * settings, analytics, feedback forms, events and event times into the local database. */

public class RegistrationIntentService extends IntentService {


    /**
     * Replaces each quiz row matching userquiz_id with a fresh row, so the local row id changes on
     * every update. A null list still triggers broadcastSave.
     */
    public void saveUserQuizes(List<UserQuiz> quizzes) {
        if (quizzes!=null) {
            Log.e("user quizzes", quizzes.size() + "");
            if (quizzes.size() > 0) {
                for (final UserQuiz uQuize : quizzes) {
                    // Only the first match is deleted. Any further duplicates with the same
                    // userquiz_id stay in the table.
                    List<UserQuizDB> uquizResult = UserQuizDB.find(UserQuizDB.class, "userquiz_id=?", uQuize.id);
                    if (uquizResult != null) {
                        if (uquizResult.size() > 0) {
                            UserQuizDB userQuizDB = UserQuizDB.findById(UserQuizDB.class, uquizResult.get(0).getId());
                            userQuizDB.delete();
                            UserQuizDB uq = getUserQuizDB(uQuize);
                            uq.save();
                            Log.e("user quiz Updated", "" + UserQuizDB.count(UserQuizDB.class, null, null));
                        } else {
                            Log.e("quizzes Res", "Size > 0");
                            UserQuizDB uq = getUserQuizDB(uQuize);
                            uq.save();
                            Log.e("Saved", "" + UserQuizDB.count(UserQuizDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        UserQuizDB uq = getUserQuizDB(uQuize);
                        uq.save();
                        Log.e("quizzes Saved", "" + UserQuizDB.count(UserQuizDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveUserQuizes");
        broadcastSave();
    }

    private UserQuizDB getUserQuizDB(UserQuiz uquiz) {
        Log.e("UserQuizDB::", "-" + uquiz.id);
        return new UserQuizDB(uquiz.id,
                uquiz.user_id,
                uquiz.answer,
                uquiz.quiz_id,
                uquiz.created_at,
                uquiz.updated_at,
                uquiz.get_event_id);
    }


    /**
     * Upserts exhibitors keyed on exhibitors_id. The caller must pass a non-null data, because
     * data.exhibitors is read without a check. The broadcast is sent even when there is nothing to
     * save.
     */
    public void saveExhibitors(Data data) {
        if(data.exhibitors!=null ) {
            Log.e("exhibitors", data.exhibitors.size() + "");
            if (data.exhibitors.size() > 0) {
                for (final Exhibitors exhibitor : data.exhibitors) {
                    List<ExhibitorsDB> exhibitorsResult = ExhibitorsDB.find(ExhibitorsDB.class, "exhibitors_id=?", exhibitor.id);
                    if (exhibitorsResult != null) {
                        if (exhibitorsResult.size() > 0) {
                            ExhibitorsDB exhibitorsDB = ExhibitorsDB.findById(ExhibitorsDB.class, exhibitorsResult.get(0).getId());

                            exhibitorsDB.exhibitorsId = exhibitor.id;
                            exhibitorsDB.eventId = exhibitor.event_id;
                            exhibitorsDB.exhibitor_type = exhibitor.exhibitor_type;
                            exhibitorsDB.name = exhibitor.name;
                            exhibitorsDB.email = exhibitor.email;
                            exhibitorsDB.description = exhibitor.description;
                            exhibitorsDB.website_url = exhibitor.website_url;
                            // Integer.parseInt throws on a null or non-numeric sequence. No
                            // exception is caught here, so one bad entry stops the remaining
                            // exhibitors.
                            exhibitorsDB.sequence = Integer.parseInt(exhibitor.sequence);
                            exhibitorsDB.contperson = exhibitor.contact_person_name;
                            exhibitorsDB.mobile = exhibitor.mobile;
                            // The image is fetched only when image_updated_at changes. An
                            // unchanged timestamp keeps the previously stored local image_url.
                            if (!exhibitorsDB.imageupdateat.equals(exhibitor.image_updated_at)) {
                                exhibitorsDB.image_url = saveImage(exhibitor.image_url, "Exhibitor" + exhibitor.id);
                                exhibitorsDB.imageupdateat = exhibitor.image_updated_at;
                            }
                            exhibitorsDB.save();
                            Log.e("Exhibitors Updated", "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                        } else {
                            Log.e("Exhibitors Res", "Size > 0");
                            ExhibitorsDB pollsDB = getExhibitorsDB(exhibitor);
                            pollsDB.save();
                            Log.e("Saved", "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                        }
                    } else {
                        Log.e("Exhibitors Res", "Null");
                        ExhibitorsDB pollsDB = getExhibitorsDB(exhibitor);
                        pollsDB.save();
                        Log.e("Exhibitors Saved", "" + ExhibitorsDB.count(ExhibitorsDB.class, null, null));
                    }


                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveExhibitors");
        broadcastSave();
    }

    /**
     * Downloads the image while building the row, so every newly inserted exhibitor costs one
     * image save.
     */
    private ExhibitorsDB getExhibitorsDB(Exhibitors exhibitor) {
        Log.e("ExhibitorsDB::", "-" + exhibitor.id);
        return new ExhibitorsDB(exhibitor.id, exhibitor.event_id,
                exhibitor.exhibitor_type, exhibitor.name,
                exhibitor.email,
                exhibitor.description,
                exhibitor.website_url, saveImage(exhibitor.image_url, "Exhibitor" + exhibitor.id),
                Integer.parseInt(exhibitor.sequence), exhibitor.contact_person_name,
                exhibitor.mobile, exhibitor.image_updated_at);
    }

    /**
     * Flattens each e-kit group's list into EKitDB rows keyed on ekit_id, replacing any existing
     * row. Any exception stops the remaining items, but the broadcast is still sent.
     */
    public void saveEKit(Data data) {
        if (data != null) {
            Log.e("e_kits :-", "--");

            try {
                if (data.e_kits != null && data.e_kits.size() > 0) {
                    Log.e("e_kits size:-", "--" + data.e_kits.size());
                    for (Ekits obj : data.e_kits) {

                        // A group whose list is null throws here, and the catch below then skips
                        // every later group.
                        for (final Ekitlist ekitlist : obj.list) {
                            List<EKitDB> ekitResult = EKitDB.find(EKitDB.class,
                                    "ekit_id=?", ekitlist.id);

                            if (ekitResult != null && ekitResult.size() > 0) {
                                EKitDB ekitDB = EKitDB.findById(EKitDB.class, ekitResult.get(0).getId());
                                if (ekitDB != null) {
                                    ekitDB.delete();
                                }
                                getEkit(ekitlist, obj.type, obj.tag).save();
                            } else {
                                getEkit(ekitlist, obj.type, obj.tag).save();
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        Log.e("DATAPASSED:: ", "Saving from --saveEKit");
        broadcastSave();

    }

    /**
     * The tag depends on the group type. For "non_folder" it is the item's own name, for "folder"
     * it is the group tag, and for any other value it is empty. A null type throws
     * NullPointerException.
     */
    public EKitDB getEkit(Ekitlist ekitlist, String type, String tag) {
        EKitDB ekit = new EKitDB(ekitlist.id, ekitlist.event_id, ekitlist.name, ekitlist.attachment_url
                , ekitlist.attachment_type, type, ekitlist.agenda_id, ekitlist.sponsor_id, ekitlist.sub_folder);


        if (type.equals("non_folder")) {
            ekit.tag = ekitlist.name;

        } else {
            if (type.equals("folder")) {
                ekit.tag = tag;

            } else {
                ekit.tag = "";

            }
        }
        return ekit;
    }

    /**
     * Clears the whole LeaderDB table before inserting, so the leaderboard becomes exactly the
     * server list. A null or empty list keeps the old rows. Unlike most save routines here, this
     * one sends no broadcastSave.
     */
    public void saveLEaders(Data data) {
        if(data.leaderboard!=null ) {
            Log.e("leaders", data.leaderboard.size() + "");
            if (data.leaderboard.size() > 0) {
                // Once the table is emptied, the per-leader lookup below finds no rows for ids
                // first seen in this batch.
                LeaderDB.deleteAll(LeaderDB.class);
                for (final Leader leader : data.leaderboard) {
                    List<LeaderDB> leaderResult = LeaderDB.find(LeaderDB.class, "leader_id=?", leader.id);
                    if (leaderResult != null) {
                        if (leaderResult.size() > 0) {
                            LeaderDB leaderDB = LeaderDB.findById(LeaderDB.class, leaderResult.get(0).getId());
                            leaderDB.delete();
                            LeaderDB leaderdb = getLeaderDB(leader);
                            leaderdb.save();
                            Log.e("Leaders Updated", "" + LeaderDB.count(LeaderDB.class, null, null));
                        } else {
                            Log.e("Leaders Res", "Size > 0");
                            LeaderDB leaderdb = getLeaderDB(leader);
                            leaderdb.save();
                            Log.e("Saved", "" + LeaderDB.count(LeaderDB.class, null, null));
                        }
                    } else {
                        Log.e("Leaders Res", "Null");
                        LeaderDB leaderdb = getLeaderDB(leader);
                        leaderdb.save();
                        Log.e("Leaders Saved", "" + LeaderDB.count(LeaderDB.class, null, null));
                    }
                }
            }
        }
    }

    /**
     * Replaces registration settings rows keyed on reg_id. Unlike the other save routines here, it
     * sends no broadcast.
     */
    public void savRegistrstions(Data data) {
        if(data.registration_settings!=null ) {
            Log.e("registration_settings", data.registration_settings.size() + "");
            if (data.registration_settings.size() > 0) {
                for (final RegSettings polls : data.registration_settings) {
                    List<RegistrationDB> examResult = RegistrationDB.
                            find(RegistrationDB.class, "reg_id=?", polls.id);
                    if (examResult != null) {
                        if (examResult.size() > 0) {
                            RegistrationDB regDB = RegistrationDB.findById(RegistrationDB.class, examResult.get(0).id);
                            if (regDB != null) {
                                regDB.delete();
                            }
                            RegistrationDB rdb = getRegistrstions(polls);
                            rdb.save();
                            Log.e("registration_settings", " Updated:-" + RegistrationDB.count(RegistrationDB.class, null, null));
                        } else {
                            Log.e("registration_settings", "Size > 0");
                            RegistrationDB rdb = getRegistrstions(polls);
                            rdb.save();

                        }
                    } else {
                        RegistrationDB rdb = getRegistrstions(polls);
                        rdb.save();

                    }
                }
            }
        }
    }

    /**
     * Analytics rows are unique on the triple of viewable_id, invitee_id and event_id. A matching
     * row is deleted and rebuilt from the new record. Exceptions are swallowed, so a failure
     * part-way leaves earlier items saved.
     */
    public void saveAnalytics(List<AnalyticsNew> analyticlist){
        try {
            Log.e("RegIntentService_ASYNC", " ANALYTICS");
            if (analyticlist != null) {
                Log.e("uanalytics", analyticlist.size() + "");
                if (analyticlist.size() > 0) {
                    for (final AnalyticsNew analytics : analyticlist) {
                        List<AnalyticsDB> analyticResult = AnalyticsDB.find(AnalyticsDB.class,
                                "viewable_id = ? AND invitee_id = ? AND event_id = ?", analytics.viewable_id,
                                analytics.invitee_id, analytics.event_id);
                        if (analyticResult != null) {
                            if (analyticResult.size() > 0) {
                                // Only the first match for the triple is removed, so pre-existing
                                // duplicates remain.
                                AnalyticsDB analyticsDB = AnalyticsDB.findById(AnalyticsDB.class, analyticResult.get(0).id);
                                if (analyticsDB != null) {
                                    analyticsDB.delete();
                                }
                                AnalyticsDB adb = getAnalytics(analytics);
                                adb.save();
                                Log.e("analytics Updated", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                            } else {
                                Log.e("analytics Res", "Size > 0");
                                AnalyticsDB adb = getAnalytics(analytics);
                                adb.save();
                                Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                            }
                        } else {
                            Log.e("analytics Res", "Null");
                            AnalyticsDB adb = getAnalytics(analytics);
                            adb.save();
                            Log.e("analytics Saved", "" + AnalyticsDB.count(AnalyticsDB.class, null, null));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private AnalyticsDB getAnalytics(AnalyticsNew analytics) {
        Log.e("AnalyticsDB::", "-" + analytics.id);
        return new AnalyticsDB(analytics.id, analytics.viewable_type,
                analytics.viewable_id,analytics.action,analytics.invitee_id,analytics.event_id,
                analytics.created_at,analytics.updated_at,analytics.platform,analytics.points);
    }

    /**
     * Start and end times are converted to longs only when start_date is present. In that case
     * end_date is converted too, even if it is null.
     */
    private RegistrationDB getRegistrstions(RegSettings registrationDB) {
        Log.e("RegistrationDB::", "-" + registrationDB.event_id);
        RegistrationDB rdb = new RegistrationDB(registrationDB.id,registrationDB.login_url
        ,registrationDB.event_id,registrationDB.external_reg,registrationDB.reg_url,
                registrationDB.reg_surl,registrationDB.external_login,registrationDB.login_surl,
                registrationDB.forget_pass_url,registrationDB.forget_pass_surl,registrationDB.registration,registrationDB.login,
                registrationDB.response_type,registrationDB.external_reg_url,registrationDB.external_reg_surl,registrationDB.external_login_url,
                registrationDB.external_login_surl,registrationDB.template,registrationDB.on_mobile_app,registrationDB.start_date,
                registrationDB.end_date);

        if(registrationDB.start_date != null){
            rdb.startTime = getLongFromDate(registrationDB.start_date);
            rdb.endTime = getLongFromDate(registrationDB.end_date);
        }

        return rdb;
    }

    /*                    Save form Update Response              */

    public void saveFeedbackFormUpdate(List<FeedbackFormUpdate> updatableForms) {
        if (updatableForms != null && updatableForms.size()>0) {
            Log.e("FeedbackFormUpdate::", "-" + updatableForms.size());
            for (FeedbackFormUpdate elem : updatableForms) {
                // Entries without a feedback_form_id are skipped entirely.
                if (elem.feedback_form_id != null) {
                    List<FeedbackFormUpdateDB> formUpdateDBList = FeedbackFormUpdateDB.find(FeedbackFormUpdateDB.class,
                            "form_id=? AND invitee_id=?", elem.feedback_form_id, elem.invitee_id);
                    if (formUpdateDBList != null && formUpdateDBList.size()>0) {
                        for(FeedbackFormUpdateDB formList : formUpdateDBList){
                            formList.delete();
                        }
                        createFormUpdate(elem);
                        Log.e("RegIntentService ASYNC", "FeedbackFormUpdate Updated-- " + FeedbackFormUpdateDB.count(FeedbackFormUpdateDB.class, null, null));
                    } else {
                        createFormUpdate(elem);
                        Log.e("RegIntentService ASYNC", "FeedbackFormUpdate saved-- " + FeedbackFormUpdateDB.count(FeedbackFormUpdateDB.class, null, null));
                    }
                }
            }
        }
    }


    private void createFormUpdate(FeedbackFormUpdate forUpdate){
        FeedbackFormUpdateDB feedbackUpdate = new FeedbackFormUpdateDB(forUpdate.feedback_form_id, forUpdate.invitee_id);
        // last_updated is stored as a long so it can be compared numerically later.
        feedbackUpdate.updateTime = getLongFromDate(forUpdate.last_updated);
        feedbackUpdate.save();
    }




    /*                   Build Leaderboard entry                  */

    private LeaderDB getLeaderDB(Leader leader) {
        Log.e("LeadeDB::", "-" + leader.id);
        return new LeaderDB(leader.id, leader.name_of_the_invitee,
                leader.company_name,leader.event_id,leader.points, saveImage(leader.profile_pic_url,"Leader"+leader.id));
    }

    /**
     * Upserts events keyed on p_id. Existing rows are updated in place, so their local row id
     * stays the same. Images are downloaded again only when the stored timestamp differs from the
     * server's.
     */
    public void savEvents(List<Event> data) {
        Log.e("SaveEvents","In save Events before null");
        if(data!=null) {
            Log.e("SaveEvents","In save Events"+data.size());

            if(data.size()>0){
                for (final Event eventData : data) {
                    List<EventsDB> eventResult = EventsDB.find(EventsDB.class, "p_id=?", eventData.id);
                    if (eventResult != null) {
                        if (eventResult.size() > 0) {
                            Log.e("SaveEvents  ", "Result size::" +eventResult.size());
                            EventsDB eventsDB = EventsDB.findById(EventsDB.class, eventResult.get(0).id);

                            // The server id is a string. Long.valueOf throws NumberFormatException
                            // if it is not numeric, which aborts the rest of the batch.
                            eventsDB.pId        = Long.valueOf(eventData.id);
                            eventsDB.client_name    = eventData.client_name;
                            eventsDB.business_unit  = eventData.business_unit;
                            eventsDB.event_code     = eventData.event_code;
                            eventsDB.event_name     = eventData.event_name;
                            eventsDB.event_type     = eventData.event_type;
                            eventsDB.cities         = eventData.cities;
                            eventsDB.start_event_date = eventData.start_event_date;
                            eventsDB.end_event_date   = eventData.end_event_date;
                            eventsDB.venues           = eventData.venues;
                            eventsDB.event_admin_field    = eventData.event_admin_field;
                            eventsDB.event_manager_field  = eventData.event_manager_field;
                            eventsDB.event_executive_field   = eventData.event_executive_field;
                            eventsDB.created_at       = eventData.created_at;
                            eventsDB.updated_at       = eventData.updated_at;
                            eventsDB.description      = eventData.description;
                            eventsDB.display_type     = eventData.display_type;

                            eventsDB.about            = eventData.about;
                            eventsDB.theme_id         = eventData.theme_id;
                            eventsDB.status           = eventData.status;
                            eventsDB.loginAt          = eventData.login_at;
                            eventsDB.rsvp             = eventData.rsvp;
                            eventsDB.end_event_time   = eventData.end_event_time;
                            eventsDB.start_event_time = eventData.start_event_time;
                            eventsDB.rsvp_message     = eventData.rsvp_message;
                            eventsDB.countdown_ticker = eventData.countdown_ticker;
                            eventsDB.about_date = eventData.about_date;
                            eventsDB.eventCategory = eventData.event_category;
                            eventsDB.timezone = eventData.display_time_zone;
                            eventsDB.utcTime = eventData.event_start_time_in_utc;
                            eventsDB.setactivity = eventData.set_activity_feed_as_homepage;
                            eventsDB.show_social_feeds = eventData.show_social_feeds;
                            eventsDB.marketingApp = eventData.marketing_app;
                            eventsDB.homepageFeature = eventData.homepage_feature_name;


                            // The stored timestamp is the receiver of equals, so the comparison
                            // expects it to be non-null on rows already in the table.
                            if (!eventsDB.logoupdate.equals(eventData.logo_updated_at)) {
                                eventsDB.logo_url = saveImage(eventData.logo_url, "EventLogo" + eventData.id);
                                eventsDB.logoupdate = eventData.logo_updated_at;
                            }
                            if (!eventsDB.insidelogoupadte.equals(eventData.inside_logo_updated_at)) {
                                eventsDB.inside_logo_url = saveImage(eventData.inside_logo_url, "EventILogo" + eventData.id);
                                eventsDB.insidelogoupadte = eventData.inside_logo_updated_at;
                            }
                            //If Footer updated at related to db is not null then --DO Comparison
                            if( eventsDB.footerupdatedat !=null
                                    && !eventsDB.footerupdatedat.equals(eventData.footer_image_updated_at )) {
                                eventsDB.footerimageurl = saveImage(eventData.footer_image_url, "EventLogo" + eventData.id);
                                eventsDB.footerupdatedat = eventData.footer_image_updated_at;
                            }
                            // Whenever the server sends both a footer url and a timestamp, the
                            // footer is saved again, whatever happened in the check above. Both
                            // footer paths save under the same "EventLogo" + id name as the main
                            // logo.
                            if(eventData.footer_image_url != null && eventData.footer_image_updated_at !=null ){
                                eventsDB.footerimageurl = saveImage(eventData.footer_image_url, "EventLogo" + eventData.id);
                                eventsDB.footerupdatedat = eventData.footer_image_updated_at;
                            }
                            Log.e("SaveEvents ", "Footer Image--"+eventsDB.footerimageurl);

                            eventsDB.save();

                            Log.e("SaveEvents ", "EventData Updated" + EventsDB.count(EventsDB.class, null, null));
                        } else {
                            Log.e("SaveEvents  ", "EventData Result :: Size 0");
                            /**Creating an EventDB Object */
                            EventsDB eventdb = createEvent(eventData);
                            eventdb.save();

                            Log.e("SaveEvents ", "EventData Be4 save --"+ eventdb.eventCategory+"--"+eventdb.id+"--"+eventdb.timezone);
                            Log.e("SaveEvents ", "EventData Saved" + EventsDB.count(EventsDB.class, null, null));
                        }
                    } else {
                        Log.e("SaveEvents  ", "EventData Result :: Null");
                        EventsDB eventdb = createEvent(eventData);
                        eventdb.save();
                        Log.e("SaveEvents ", "EventData Be4 save --"+ eventdb.eventCategory+"--"+eventdb.id+"--"+eventdb.timezone);
                        Log.e("SaveEvents ", "EventData Saved" + EventsDB.count(EventsDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ", "Saving from --savEvents");
        broadcastSave();
    }

    /**
     * Mirrors the server's event list into EventsDB, filtered by the first mobile application's
     * all_events_listing flag. A null or empty all_events list, a missing application list, or a
     * flag other than "yes" or "no" (any case) leaves the table untouched.
     */
    public void savAllEvents(DataResp data) {
        if (data.all_events!=null && data.all_events.size() > 0) {
            List<Event> events = data.all_events;

            if (data.data.mobile_applications != null && data.data.mobile_applications.size() > 0 ) {
                String isDisplayed = data.data.mobile_applications.get(0).all_events_listing;

                // With "no", rows for ids in event_ids_dont_have_access are deleted first. The
                // full all_events list is then saved only when listing_display_event_ids is
                // non-empty.
                if (isDisplayed != null &&
                        isDisplayed.equalsIgnoreCase("no") )
                {
                    Log.e("SaveEventsMob","listing display event no");
                    if(data.event_ids_dont_have_access != null && data.event_ids_dont_have_access.size() > 0){
                        int eventIdsSize =data.event_ids_dont_have_access.size();
                        Log.e("SaveEventsMob","listing display event ids size"+eventIdsSize);

                        // The lookup uses the j-th denied id, not eventData.id, so each pass of
                        // the inner loop targets the same row. After the first pass deletes it,
                        // later passes find nothing.
                        for (int j = 0; j < eventIdsSize; j++ ) {
                            for (final Event eventData : events) {
                                String eventDataId = eventData.id;

                                Log.e("SaveEventsMob","Event list size first for  --> "+events.size());

                                List<EventsDB> eventResult = EventsDB.find(EventsDB.class, "p_id=?",
                                        data.event_ids_dont_have_access.get(j));

                                if (eventResult != null) {
                                    Log.e("SaveEventsMob","In if list not null   --> "+eventData.id );
                                    if (eventResult.size() > 0) {

                                        Log.e("SaveEventsMobIf","Event list1 size   --> "+ eventResult.size());

                                        Log.e("SaveEventsMob","Value of i "+j+" --> "+events.size());

                                        Log.e("SaveEventsMob","Event list size before delete "+j+" --> "+events.size());

                                        Log.e("SaveEventsMob","listing display event ids inside "+j+" --> "+data.event_ids_dont_have_access.get(j));

                                        EventsDB eventsDB = EventsDB.findById(EventsDB.class, eventResult.get(0).id);

                                        if(eventsDB != null){
                                            Log.e("SaveEventsMobEvent"," In Event db not null   " );

                                            eventsDB.delete();
                                        }
                                        else {
                                            Log.e("SaveEventsMobEvent"," In Event db null "  );
                                            Log.e("SaveEventsMobEvent"," In Event db null event id" +eventResult.get(0).id);
                                        }

                                        Log.e("SaveEventsMob","Event list size after delete "+j+" --> "+events.size());

                                        Log.e("SaveEventsMob","Event db returns "+j+" --> "+eventsDB );
                                    }
                                }
                                else {
                                    Log.e("SaveEventsMobElse","In else list null   --> "+eventData.id );
                                }


                            }
                        }
                    }
                    // Runs after the deletions. A denied event that is also in all_events is
                    // written back by savEvents, because all_events is saved unfiltered.
                    if(data.listing_display_event_ids != null && data.listing_display_event_ids.size() > 0){
                        Log.e("SaveEventsMobElseif","in else if" );
                        Log.e("SaveEventsMobElseif","listing display event ids size" + data.listing_display_event_ids.size() );

                        savEvents(data.all_events);
                    }
                } else if (isDisplayed != null && isDisplayed.equalsIgnoreCase("yes")) {
                    Log.e("SaveEventsMob","listing display event yes");
                    savEvents(data.all_events);
                }
            }
        }
    }

    /**
     * Keeps at most one PreviousTimeDB row per event id. The first call inserts a row, and later
     * calls overwrite eventTime on the first match.
     */
    public void saveEventTime(String getTime, String currId) {

        List<PreviousTimeDB> timeSlot =
                PreviousTimeDB.find(PreviousTimeDB.class, "event_id=?", currId);
        // find is expected to return a list here, because the result is used without a null check.
        if (timeSlot.isEmpty()) {
            PreviousTimeDB prevTime = new PreviousTimeDB(currId, getTime);
            prevTime.save();
        }
        else {
            PreviousTimeDB prevTime = PreviousTimeDB.findById(PreviousTimeDB.class, timeSlot.get(0).id);
            prevTime.eventTime = getTime;
            prevTime.save();
        }
    }

}
