package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.util.Log;

import com.quarafen.vforum2019india.APIModel.CustomPage;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.Rating;
import com.quarafen.vforum2019india.APIModel.UserPolls;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.DataBase.CustomPageDB1;
import com.quarafen.vforum2019india.DataBase.CustomPageDB10;
import com.quarafen.vforum2019india.DataBase.CustomPageDB2;
import com.quarafen.vforum2019india.DataBase.CustomPageDB3;
import com.quarafen.vforum2019india.DataBase.CustomPageDB4;
import com.quarafen.vforum2019india.DataBase.CustomPageDB5;
import com.quarafen.vforum2019india.DataBase.CustomPageDB6;
import com.quarafen.vforum2019india.DataBase.CustomPageDB7;
import com.quarafen.vforum2019india.DataBase.CustomPageDB8;
import com.quarafen.vforum2019india.DataBase.CustomPageDB9;
import com.quarafen.vforum2019india.DataBase.RatesDB;
import com.quarafen.vforum2019india.DataBase.UserInfoDB;
import com.quarafen.vforum2019india.DataBase.UserPollDB;

import java.util.Iterator;
import java.util.List;

/**
 * Background service that writes server lists (invitees, user polls, ratings and ten custom page
 * tables) into local tables. Each save method ends with broadcastSave(), even when its list is
 * null or empty, so listeners are notified after every save attempt.
 */
public class RegistrationIntentService extends IntentService {

    /**
     * Event ids that are joined into one comma-separated string for each new UserInfoDB row. Null
     * means new rows get an empty string. Rows that are being updated never read this field.
     */
    List<String> evIds;




    /**
     * Inserts or updates one UserInfoDB row per invitee, matched on user_id. Image fields are only
     * fetched again when the stored updated_at value differs from the incoming one, so unchanged
     * pictures are not saved again on each sync.
     */
    private void saveInvitee(List<MyprofileModel> invitees) {
        if (invitees != null){
            Log.e("invitees","-- "+invitees.size());
            if (invitees.size()>0){
                //loop through and save data.
                UserInfoDB userInfoDB;
                for (int i = 0; i < invitees.size(); i++) {
                    MyprofileModel invitee = invitees.get(i);
                    Log.e("Size of Users before:-","--"+UserInfoDB.count(UserInfoDB.class,null,null));
                    // Looks up by the server user id rather than the local row id. If several rows
                    // share a user_id, only the first one found is updated.
                    List res = UserInfoDB.find(UserInfoDB.class, "user_id=?", invitee.id);
                    if (res.size() > 0) {
                        //UPDATE
                        userInfoDB = UserInfoDB.findById(UserInfoDB.class,((UserInfoDB)res.get(0)).getId());
                        userInfoDB.event_name = invitee.event_name;
                        userInfoDB. name_of_the_invitee = invitee.name_of_the_invitee;
                        userInfoDB.email = invitee.email;
                        userInfoDB.company_name = invitee.company_name;
                        userInfoDB.eventId = invitee.event_id;
                        userInfoDB.designation = invitee.designation;
                        userInfoDB.mobile_no = invitee.mobile_no;
                        userInfoDB.about = invitee.about;
                        userInfoDB.interested_topics = invitee.interested_topics;
                        userInfoDB.twitter_id = invitee.twitter_id;
                        userInfoDB.facebook_id = invitee.facebook_id;
                        userInfoDB.inviteeStatus = invitee.invitee_status;
                        userInfoDB.points = invitee.points;
                        userInfoDB.first_name = invitee.first_name;
                        userInfoDB.last_name = invitee.last_name;
                        userInfoDB.google_id = invitee.google_id;
                        userInfoDB.linkedin_id = invitee.linkedin_id;
                        userInfoDB.instagram_id = invitee.instagram_id;
                        // The profile picture is only refreshed when this row already has a stored
                        // picture path. A row with an empty path keeps it empty, and its url is
                        // cleared instead.
                        if(!userInfoDB.profile_pic_url.isEmpty()) {
                            // equals() is called on the stored value, so profileupdated must not
                            // be null for a row with a picture path. If the incoming timestamp
                            // differs, even by formatting, the image is saved again.
                            if (!userInfoDB.profileupdated.equals(invitee.profile_pic_updated_at)) {
                                // url keeps the remote address, while profile_pic_url holds the
                                // result of saveImage. Both change together, so they always
                                // describe the same picture.
                                userInfoDB.url = invitee.profile_pic_url;
                                userInfoDB.profile_pic_url = saveImage(invitee.profile_pic_url, "profilepic");
                                userInfoDB.profileupdated = invitee.profile_pic_updated_at;
                            }
                        }
                        else {
                            userInfoDB.url = "";
                        }
                        // The QR code follows the same rule as the profile picture, with no else
                        // branch. A row with an empty qr_code_url stays empty and keeps whatever
                        // it had before.
                        if(!userInfoDB.qr_code_url.isEmpty()) {
                            if (!userInfoDB.qrcodeupdated.equals(invitee.qr_code_updated_at)) {
                                userInfoDB.qr_code_url = saveImage(invitee.qr_code_url, "qrcode");
                                userInfoDB.qrcodeupdated = invitee.qr_code_updated_at;
                            }
                        }
                        // An empty feedback timestamp is stored as 0, so later comparisons treat
                        // it as older than any real time. The check calls isEmpty() on the
                        // incoming value, so it must not be null.
                        if(invitee.feedback_last_updated_at.isEmpty())
                            userInfoDB.feedbackTime = Long.parseLong("0");
                        else
                            userInfoDB.feedbackTime = getLongFromDate(invitee.feedback_last_updated_at);

                        // Status is reset to an empty string on every update, whatever value it
                        // held before.
                        userInfoDB.status = "";

                        Log.e("RegIntentService ASYNC", "UserInfoDB Updated-- "+ UserInfoDB.count(UserInfoDB.class, null, null));
                        // Nothing is written until this save(), so a parse or image failure above
                        // leaves the stored row unchanged.
                        userInfoDB.save();
                    } else {
                        //SAVE
                        String StringOfIds = "";
                        // Joins evIds into a single string. For example, ["3","7","9"] becomes
                        // "3,7,9", and a null or empty list gives "". The first id is added
                        // without a comma because the string is still empty at that point.
                        if(evIds != null){
                            for(String id : evIds){
                                if(StringOfIds.equals("")){
                                    StringOfIds += id;
                                }else {
                                    StringOfIds += "," + id;
                                }

                            }
                        }

                        Log.e("Size of Users be4 save:","--"+ UserInfoDB.count(UserInfoDB.class, null, null));
                        Log.e("EventIdString", "--StringOfIds--"+StringOfIds);
                        // New rows always call saveImage for both the QR code and the profile
                        // picture, with no timestamp check. Both updated_at values are stored here
                        // so that later updates can compare against them.
                        userInfoDB = new UserInfoDB(StringOfIds, invitee.id,invitee.event_name, invitee.name_of_the_invitee,
                                invitee.email, invitee.company_name,invitee.event_id, invitee.designation,invitee.mobile_no,
                                invitee.about, invitee.interested_topics, invitee.twitter_id, invitee.facebook_id
                                ,saveImage(invitee.qr_code_url,"qrcode"), saveImage(invitee.profile_pic_url,"profilepic"),invitee.invitee_status,invitee.points,
                                invitee.rank, invitee.first_name, invitee.last_name,invitee.google_id,
                                invitee.linkedin_id,invitee.instagram_id,invitee.qr_code_updated_at,invitee.profile_pic_updated_at);
                        // Checks the value returned by saveImage and not the remote address. If
                        // that result is empty, url is cleared so the two fields do not disagree.
                        if(!userInfoDB.profile_pic_url.isEmpty()) {
                            userInfoDB.url = invitee.profile_pic_url;
                        } else {
                            userInfoDB.url = "";
                        }
                        // Uses the same rule as the update path: an empty feedback time becomes 0,
                        // anything else goes through getLongFromDate.
                        if(invitee.feedback_last_updated_at.isEmpty())
                            userInfoDB.feedbackTime = Long.parseLong("0");
                        else
                            userInfoDB.feedbackTime = getLongFromDate(invitee.feedback_last_updated_at);
                        userInfoDB.save();
                        Log.e("RegIntentService ASYNC", "UserInfoDB Saved-- "+ UserInfoDB.count(UserInfoDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveInvitee");
        broadcastSave();
    }

    /**
     * Replaces each poll answer matched on user_poll_id by deleting the old row and inserting a
     * new one. The replacement gets a new local id, so nothing should keep local ids of UserPollDB
     * rows across a sync.
     */
    public void savUserPolls(List<UserPolls> userPolls)
    {
        if(userPolls != null)
        {
            Log.e("userpolls",""+userPolls.size());
            if(userPolls.size()>0)
            {
                for(UserPolls polls:userPolls)
                {
                    List userPollResponse= UserPollDB.find(UserPollDB.class,"user_poll_id=?",polls.id);
                    // The null branch and the empty branch both insert a new row, so the outcome
                    // is the same whether find returns null or an empty list.
                    if(userPollResponse!=null)
                    {
                        if(userPollResponse.size()>0)
                        {
                            // Only the first matching row is deleted. If duplicates already exist,
                            // all but one of them stay. findById is not null-checked here, so the
                            // row must still exist when it is deleted.
                            UserPollDB.findById(UserPollDB.class,((UserPollDB)userPollResponse.get(0)).id).delete();
                            getUserPolls(polls).save();
                            Log.e("userpolls Updated",""+UserPollDB.count(UserPollDB.class,null,null));

                        }
                        else
                        {
                            Log.e("userpolls Res","Size > 0");
                            getUserPolls(polls).save();
                            Log.e("Saved",""+UserPollDB.count(UserPollDB.class,null,null));
                        }
                    }
                    else
                    {
                        Log.e("userpolls Res","Null");
                        getUserPolls(polls).save();
                        Log.e("userpolls Saved",""+UserPollDB.count(UserPollDB.class,null,null));
                    }
                }

            }

        }
        Log.e("DATAPASSED:: ", "Saving from --savUserPolls");
        broadcastSave();
    }
    /**
     * Builds a new, unsaved row from the server poll. The caller decides when to save it.
     */
    private UserPollDB getUserPolls(UserPolls polls)
    {
        Log.e("PollDB::","-"+polls.id);
        return new UserPollDB(polls.id,polls.user_id,polls.poll_id,polls.answer,polls.created_at,polls.updated_at);
    }

    /**
     * Replaces ratings matched on rate_id. The query value is ratable_id, not the rating's own id,
     * so every stored rating for the same rated item is removed before the new one is inserted.
     */
    public void saveRating(List<Rating> ratings)
    {
        if(ratings != null)
        {
            Log.e("Ratings",""+ratings.size());
            if(ratings.size()>0)
            {
                for(Rating rating:ratings)
                {
                    List userPollResponse= RatesDB.find(RatesDB.class,
                            "rate_id=?",
                            rating.ratable_id);
                    if(userPollResponse!=null)
                    {
                        if(userPollResponse.size()>0)
                        {
                            // Deletes every match, not just the first, so after this step exactly
                            // one row remains for this ratable_id. The null check skips any row
                            // that is already gone.
                            for(int i=0;i<userPollResponse.size();i++)
                            {
                                RatesDB ratesDB = RatesDB.findById(RatesDB.class,
                                        ((RatesDB)userPollResponse.get(i)).id);
                                if (ratesDB != null)
                                {
                                    ratesDB.delete();
                                }
                            }
                            getRating(rating).save();
                            Log.e("Ratings Updated", ""+RatesDB.count(RatesDB.class,null,null));
                        }
                        else
                        {
                            Log.e("Ratings Res","Size > 0");
                            getRating(rating).save();
                            Log.e("Ratings Saved",""+RatesDB.count(RatesDB.class,null,null));
                        }
                    }
                    else
                    {
                        Log.e("Ratings Res","Null");
                        getRating(rating).save();
                        Log.e("Ratings Saved",""+RatesDB.count(RatesDB.class,null,null));
                    }
                }

            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveRating");
        broadcastSave();
    }
    /**
     * Maps a server rating to a new, unsaved RatesDB row. Field order must match the RatesDB
     * constructor.
     */
    private RatesDB getRating(Rating rating)
    {
        Log.e("RatesDB::","-"+rating.id);
        return new RatesDB(rating.id,rating.ratable_id, rating.ratable_type,
                rating.rated_by, rating.rating, rating.out_of,
                rating.comments, rating.created_at,
                rating.updated_at);
    }


    /**
     * The pattern is the same for all ten custom page tables: match on page_id, delete the old
     * row, then insert a fresh one. data itself must not be null, because the log line already
     * reads from it.
     */
    public void saveCustomPage1(Data data) {

        Log.e("CustomPage1", "" + (data.custom_page1s != null ? data.custom_page1s.size() : 0));
        if(data.custom_page1s != null) {
            if(data.custom_page1s.size()>0)
            {
                for(CustomPage customPage : data.custom_page1s)
                {
                    List res = CustomPageDB1.find(CustomPageDB1.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB1 customPageDB1 = CustomPageDB1.
                                findById(CustomPageDB1.class,
                                        ((CustomPageDB1) res.get(0)).id);
                        // A null check here means a row deleted between find and findById does not
                        // stop the loop.
                        if(customPageDB1!=null)
                        {
                            customPageDB1.delete();
                        }
                        getCustomPage1(customPage).save();
                        Log.e("Updated","--"+CustomPageDB1.count(CustomPageDB1.class, null, null));
                    }
                    else{
                        getCustomPage1(customPage).save();
                        Log.e("Saved","--"+CustomPageDB1.count(CustomPageDB1.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage1");
        broadcastSave();
    }

    /**
     * All ten getCustomPageN methods copy the same six fields in the same order. Each one only
     * differs in which table class it creates.
     */
    public CustomPageDB1 getCustomPage1(CustomPage customPage)
    {
        return new CustomPageDB1(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    /**
     * Pages 2 to 5 have no try block and no null check on findById. An exception here ends the
     * method before broadcastSave is called.
     */
    public void saveCustomPage2(Data data) {

        Log.e("CustomPage2", "" + (data.custom_page2s != null ? data.custom_page2s.size() : 0));
        if(data.custom_page2s != null) {
            if(data.custom_page2s.size()>0)
            {
                for(CustomPage customPage : data.custom_page2s)
                {
                    List res = CustomPageDB2.find(CustomPageDB2.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        // delete() is called directly on the result of findById. This depends on
                        // the row found one line above still existing.
                        CustomPageDB2.findById(CustomPageDB2.class,
                                ((CustomPageDB2) res.get(0)).id).delete();
                        getCustomPage2(customPage).save();
                        Log.e("Updated","--"+CustomPageDB2.count(CustomPageDB2.class, null, null));
                    }
                    else{
                        getCustomPage2(customPage).save();
                        Log.e("Saved","--"+CustomPageDB2.count(CustomPageDB2.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage2");
        broadcastSave();
    }

    public CustomPageDB2 getCustomPage2(CustomPage customPage)
    {
        return new CustomPageDB2(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage3(Data data) {

        Log.e("CustomPage3", "" + (data.custom_page3s != null ? data.custom_page3s.size() : 0));
        if(data.custom_page3s != null) {
            if(data.custom_page3s.size()>0)
            {
                for(CustomPage customPage : data.custom_page3s)
                {
                    List res = CustomPageDB3.find(CustomPageDB3.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB3.findById(CustomPageDB3.class,
                                ((CustomPageDB3) res.get(0)).id).delete();
                        getCustomPage3(customPage).save();
                        Log.e("Updated","--"+CustomPageDB3.count(CustomPageDB3.class, null, null));
                    }
                    else{
                        getCustomPage3(customPage).save();
                        Log.e("Saved","--"+CustomPageDB3.count(CustomPageDB3.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage3");
        broadcastSave();
    }

    public CustomPageDB3 getCustomPage3(CustomPage customPage)
    {
        return new CustomPageDB3(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage4(Data data) {

        Log.e("CustomPage4", "" + (data.custom_page4s != null ? data.custom_page4s.size() : 0));
        if(data.custom_page4s != null) {
            if(data.custom_page4s.size()>0)
            {
                for(CustomPage customPage : data.custom_page4s)
                {
                    List res = CustomPageDB4.find(CustomPageDB4.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB4.findById(CustomPageDB4.class,
                                ((CustomPageDB4) res.get(0)).id).delete();
                        getCustomPage4(customPage).save();
                        Log.e("Updated","--"+CustomPageDB4.count(CustomPageDB4.class, null, null));
                    }
                    else{
                        getCustomPage4(customPage).save();
                        Log.e("Saved","--"+CustomPageDB4.count(CustomPageDB4.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage4");
        broadcastSave();
    }

    public CustomPageDB4 getCustomPage4(CustomPage customPage)
    {
        return new CustomPageDB4(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage5(Data data) {

        Log.e("CustomPage5", "" + (data.custom_page5s != null ? data.custom_page5s.size() : 0));
        if(data.custom_page5s != null) {
            if(data.custom_page5s.size()>0)
            {
                for(CustomPage customPage : data.custom_page5s)
                {
                    List res = CustomPageDB5.find(CustomPageDB5.class, "page_id=?",customPage.id);
                    if(res.size()>0)
                    {
                        CustomPageDB5.findById(CustomPageDB5.class,
                                ((CustomPageDB5) res.get(0)).id).delete();
                        getCustomPage5(customPage).save();
                        Log.e("Updated","--"+CustomPageDB5.count(CustomPageDB5.class, null, null));
                    }
                    else{
                        getCustomPage5(customPage).save();
                        Log.e("Saved","--"+CustomPageDB5.count(CustomPageDB5.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage5");
        broadcastSave();
    }

    public CustomPageDB5 getCustomPage5(CustomPage customPage)
    {
        return new CustomPageDB5(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    /**
     * Pages 6 to 10 catch every exception. A failure partway through leaves the earlier pages
     * saved and skips the rest, and broadcastSave still runs.
     */
    public void saveCustomPage6(Data data) {

        Log.e("CustomPage6", "" + (data.custom_page6s != null ? data.custom_page6s.size() : 0));
        // The try block covers the whole loop, so one bad page stops every page after it in this
        // list, not just that one.
        try {
            if(data.custom_page6s != null) {
                if(data.custom_page6s.size()>0)
                {
                    for(CustomPage customPage : data.custom_page6s)
                    {
                        List res = CustomPageDB6.find(CustomPageDB6.class, "page_id=?",customPage.id);
                        if(res.size()>0)
                        {
                            CustomPageDB6 customPageDB6 = CustomPageDB6.findById(CustomPageDB6.class,
                                    ((CustomPageDB6) res.get(0)).id);
                            if(customPageDB6!=null)
                            {
                                customPageDB6.delete();
                            }
                            getCustomPage6(customPage).save();
                            Log.e("Updated","--"+CustomPageDB6.count(CustomPageDB6.class, null, null));
                        }
                        else{
                            getCustomPage6(customPage).save();
                            Log.e("Saved","--"+CustomPageDB6.count(CustomPageDB6.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // The exception is only printed. The caller gets no signal that the save was
            // incomplete.
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage6");

        // This runs whether or not the loop above threw an exception.
        broadcastSave();
    }

    public CustomPageDB6 getCustomPage6(CustomPage customPage)
    {
        return new CustomPageDB6(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage7(Data data) {

        Log.e("CustomPage7", "" + (data.custom_page7s != null ? data.custom_page7s.size() : 0));
        try {
            if (data.custom_page7s != null) {
                if (data.custom_page7s.size() > 0) {
                    for (CustomPage customPage : data.custom_page7s) {
                        List res = CustomPageDB7.find(CustomPageDB7.class, "page_id=?", customPage.id);
                        if (res.size() > 0) {
                            CustomPageDB7 customPageDB7 = CustomPageDB7.findById(CustomPageDB7.class,
                                    ((CustomPageDB7) res.get(0)).id);
                            if (customPageDB7 != null) {
                                customPageDB7.delete();
                            }
                            getCustomPage7(customPage).save();
                            Log.e("Updated", "--" + CustomPageDB7.count(CustomPageDB7.class, null, null));
                        } else {
                            getCustomPage7(customPage).save();
                            Log.e("Saved", "--" + CustomPageDB7.count(CustomPageDB7.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage7");
        broadcastSave();
    }

    public CustomPageDB7 getCustomPage7(CustomPage customPage)
    {
        return new CustomPageDB7(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

    public void saveCustomPage8(Data data) {

        Log.e("CustomPage8", "" + (data.custom_page8s != null ? data.custom_page8s.size() : 0));
        try {
            if (data.custom_page8s != null) {
                if (data.custom_page8s.size() > 0) {
                    for (CustomPage customPage : data.custom_page8s) {
                        List res = CustomPageDB8.find(CustomPageDB8.class, "page_id=?", customPage.id);
                        if (res.size() > 0) {
                            CustomPageDB8 customPageDB8 = CustomPageDB8.findById(CustomPageDB8.class,
                                    ((CustomPageDB8) res.get(0)).id);
                            if (customPageDB8 != null) {
                                customPageDB8.delete();
                            }
                            getCustomPage8(customPage).save();
                            Log.e("Updated", "--" + CustomPageDB8.count(CustomPageDB8.class, null, null));
                        } else {
                            getCustomPage8(customPage).save();
                            Log.e("Saved", "--" + CustomPageDB8.count(CustomPageDB8.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage8");
        broadcastSave();
    }

    public CustomPageDB8 getCustomPage8(CustomPage customPage)
    {
        return new CustomPageDB8(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }
            public void saveCustomPage9(Data data) {

                Log.e("CustomPage9", "" + (data.custom_page9s != null ? data.custom_page9s.size() : 0));
                try {
                    if (data.custom_page9s != null) {
                        if (data.custom_page9s.size() > 0) {
                            for (CustomPage customPage : data.custom_page9s) {
                                List res = CustomPageDB9.find(CustomPageDB9.class, "page_id=?", customPage.id);
                                if (res.size() > 0) {
                                    CustomPageDB9 customPageDB9 = CustomPageDB9.findById(CustomPageDB9.class,
                                            ((CustomPageDB9) res.get(0)).id);
                                    if (customPageDB9 != null) {
                                        customPageDB9.delete();
                                    }
                                    getCustomPage9(customPage).save();
                                    Log.e("Updated", "--" + CustomPageDB9.count(CustomPageDB9.class, null, null));
                                } else {
                                    getCustomPage9(customPage).save();
                                    Log.e("Saved", "--" + CustomPageDB9.count(CustomPageDB9.class, null, null));
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.e("DATAPASSED:: ", "Saving from --saveCustomPage9");
                broadcastSave();
            }

            public CustomPageDB9 getCustomPage9(CustomPage customPage)
            {
                return new CustomPageDB9(customPage.id,customPage.event_id,customPage.page_type,
                        customPage.site_url,
                        customPage.description,customPage.open_with);
            }

    public void saveCustomPage10(Data data) {

        Log.e("CustomPage10", "" + (data.custom_page10s != null ? data.custom_page10s.size() : 0));
        try {
            if (data.custom_page10s != null) {
                if (data.custom_page10s.size() > 0) {
                    for (CustomPage customPage : data.custom_page10s) {
                        List res = CustomPageDB10.find(CustomPageDB10.class, "page_id=?", customPage.id);
                        if (res.size() > 0) {
                            CustomPageDB10 customPageDB10 = CustomPageDB10.findById(CustomPageDB10.class,
                                    ((CustomPageDB10) res.get(0)).id);
                            if (customPageDB10 != null) {
                                customPageDB10.delete();
                            }
                            getCustomPage10(customPage).save();
                            Log.e("Updated", "--" + CustomPageDB10.count(CustomPageDB10.class, null, null));
                        } else {
                            getCustomPage10(customPage).save();
                            Log.e("Saved", "--" + CustomPageDB10.count(CustomPageDB10.class, null, null));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.e("DATAPASSED:: ", "Saving from --saveCustomPage10");
        broadcastSave();
    }

    public CustomPageDB10 getCustomPage10(CustomPage customPage)
    {
        return new CustomPageDB10(customPage.id,customPage.event_id,customPage.page_type,
                customPage.site_url,
                customPage.description,customPage.open_with);
    }

}
