package com.quarafen.vforum2019india.CommonUse;
import android.app.IntentService;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quarafen.vforum2019india.APIModel.Agenda;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.FavoriteResp;
import com.quarafen.vforum2019india.APIModel.MeridianMap;
import com.quarafen.vforum2019india.APIModel.Polls;
import com.quarafen.vforum2019india.APIModel.Theme;
import com.quarafen.vforum2019india.BCCMEvent.Model.EmergencyExit;
import com.quarafen.vforum2019india.DataBase.AgendasDB;
import com.quarafen.vforum2019india.DataBase.EmergencyExitsDB;
import com.quarafen.vforum2019india.DataBase.MeridianMapDB;
import com.quarafen.vforum2019india.DataBase.MyTravelDB;
import com.quarafen.vforum2019india.DataBase.PollDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;
import com.quarafen.vforum2019india.Model.MyTravel;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RegistrationIntentService extends IntentService {

    Random random;

    /**
     * Each travel record is matched on travel_id. A match is deleted and rebuilt rather than
     * edited in place, so the row gets a new local id. Unlike the other save methods, this one
     * sends no save broadcast.
     */
    public void saveMyTravel(Data userResp) {

        Log.e("RegIntentService_ASYNC", "RATING");

        if (userResp.my_travels != null) {
            Log.e("my_travels", "" + userResp.my_travels.size());

            if (userResp.my_travels.size() > 0) {
                for (MyTravel travel : userResp.my_travels) {

                    List<MyTravelDB> travelDBS = MyTravelDB.find(MyTravelDB.class, "travel_id=?", travel.id);
                    if (travelDBS != null) {
                        if (travelDBS.size() > 0) {
                            // Only the first match is replaced. Any further rows with the same
                            // travel_id are left as they are.
                            MyTravelDB myTravelDB = MyTravelDB.findById(MyTravelDB.class, travelDBS.get(0).id);
                            myTravelDB.delete();
                            getMyTravel(travel).save();
                            Log.e("MyTravels Updated", "" + MyTravelDB.count(MyTravelDB.class, null, null));
                        } else {
                            Log.e("MyTravels Res", "Size > 0");
                            getMyTravel(travel).save();
                            Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));

                        }
                    } else {
                        Log.e("MyTravels Res", "Null");
                        getMyTravel(travel).save();
                        Log.e("MyTravels Saved", "" + MyTravelDB.count(MyTravelDB.class, null, null));

                    }
                }
            }
        }
    }

    private MyTravelDB getMyTravel(MyTravel travel) {
        Log.e("MyTravelDB::", "-" + travel.id);
        MyTravelDB myTravelDB = new MyTravelDB(travel.id, travel.invitee_id,
                travel.event_id, travel.comment_box);

        // An attachment is copied only when both its file name and its URL are non-empty. A
        // half-filled pair leaves both fields at the value the constructor set. The same rule
        // applies to all five attachment slots.
        if (!travel.attach_file_1_name.isEmpty() && !travel.attached_url.isEmpty()) {
            myTravelDB.attach_file_1_name = travel.attach_file_1_name;
            myTravelDB.attached_url = travel.attached_url;
        }
        if (!travel.attach_file_2_name.isEmpty() && !travel.attached_url_2.isEmpty()) {
            myTravelDB.attach_file_2_name = travel.attach_file_2_name;
            myTravelDB.attached_url_2 = travel.attached_url_2;
        }
        if (!travel.attach_file_3_name.isEmpty() && !travel.attached_url_3.isEmpty()) {
            myTravelDB.attach_file_3_name = travel.attach_file_3_name;
            myTravelDB.attached_url_3 = travel.attached_url_3;
        }
        if (!travel.attach_file_4_name.isEmpty() && !travel.attached_url_4.isEmpty()) {
            myTravelDB.attach_file_4_name = travel.attach_file_4_name;
            myTravelDB.attached_url_4 = travel.attached_url_4;
        }
        if (!travel.attach_file_5_name.isEmpty() && !travel.attached_url_5.isEmpty()) {
            myTravelDB.attach_file_5_name = travel.attach_file_5_name;
            myTravelDB.attached_url_5 = travel.attached_url_5;
        }

        return myTravelDB;
    }

    /**
     * Polls are matched on poll_id. An existing poll is deleted and rebuilt from the response, so
     * every server field replaces the local copy. broadcastSave runs even when the list is null or
     * empty.
     */
    public void savPolls(Data userResp) {

        if (userResp.polls != null) {
            Log.e("polls", "" + userResp.polls.size());
            if (userResp.polls.size() > 0) {
                for (Polls polls : userResp.polls) {
                    List<PollDB> pollDBS = PollDB.find(PollDB.class, "poll_id=?", polls.id);

                    if (pollDBS != null) {
                        if (pollDBS.size() > 0) {

                            PollDB existPoll = PollDB.findById(PollDB.class, pollDBS.get(0).id);

                            // A new poll is saved only if the matched row can still be loaded by
                            // its id.
                            if (existPoll != null) {
                                existPoll.delete();
                                PollDB pollDB = getPolls(polls);

                                pollDB.save();
                            }

                            Log.e("Updated", "" + PollDB.count(PollDB.class, null, null));
                        } else {
                            Log.e("polls Res", "Size > 0");

                            PollDB pollDB = getPolls(polls);
                            pollDB.save();
                            Log.e("Saved", "" + PollDB.count(PollDB.class, null, null));

                        }
                    } else {
                        Log.e("polls Res", "Null");

                        PollDB pollDB = getPolls(polls);
                        pollDB.save();
                        Log.e("Saved", "" + PollDB.count(PollDB.class, null, null));

                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savPolls");
        broadcastSave();
    }

    /**
     * Emergency exits are updated in place on a match, which keeps the local row id. Exits with no
     * match are created through getEmergency, which downloads the icon.
     */
    public void savEmergency(Data userResp) {

        if (userResp.emergency_exits != null) {
            Log.e("savEmergency", "" + userResp.emergency_exits.size());
            if (userResp.emergency_exits.size() > 0) {
                for (EmergencyExit exits : userResp.emergency_exits) {
                    List<EmergencyExitsDB> emergencyExitsDBS = EmergencyExitsDB.find(EmergencyExitsDB.class, "emergency_exit_id=?", exits.id);

                    if (emergencyExitsDBS != null) {
                        if (emergencyExitsDBS.size() > 0) {
                            EmergencyExitsDB emer = EmergencyExitsDB.findById(EmergencyExitsDB.class, emergencyExitsDBS.get(0).id);
                            emer.emergencyExitId = exits.id;
                            emer.event_name = exits.event_name;
                            emer.eventId = exits.event_id;
                            emer.title = exits.title;
                            emer.emergency_exit_url = exits.emergency_exit_url;
                            emer.created_at = exits.created_at;
                            emer.updated_at = exits.updated_at;

                            // The icon is downloaded again only when icon_updated_at has changed.
                            // Otherwise the stored local icon path is kept.
                            if (!emer.iconupdate.equals(exits.icon_updated_at)) {
                                String url = saveImage(exits.icon_url, "EmerExit" + exits.id);
                                emer.icon_url = url;

                                emer.iconupdate = exits.icon_updated_at;
                            }

                            emer.attachmenttype = exits.attachment_type;

                            emer.save();
                            Log.e("emergency Updated", "" + EmergencyExitsDB.count(EmergencyExitsDB.class, null, null));
                        } else {
                            Log.e("emergency Res 1", "Size > 0");
                            EmergencyExitsDB emergencyExitsDB = getEmergency(exits);
                            emergencyExitsDB.save();
                            Log.e("emergency Saved 1", "" + EmergencyExitsDB.count(EmergencyExitsDB.class, null, null));
                        }
                    } else {
                        Log.e("emergency Res 2", "Null");
                        EmergencyExitsDB emergencyExitsDB = getEmergency(exits);
                        emergencyExitsDB.save();
                        Log.e("emergency Saved 2", "" + EmergencyExitsDB.count(EmergencyExitsDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savEmergency");
        broadcastSave();
    }

    private EmergencyExitsDB getEmergency(EmergencyExit exits) {
        Log.e("EmergencyExitsDB::", "-" + exits.event_id);
        // The icon is saved locally under a name built from the exit id, for example "EmerExit12"
        // for id 12. An existing exit therefore reuses the same name when its icon changes.
        EmergencyExitsDB emergencyExitsDB = new EmergencyExitsDB(exits.id, exits.event_name, exits.event_id, exits.title, exits.emergency_exit_url, exits.created_at, exits.updated_at, saveImage(exits.icon_url, "EmerExit" + exits.id), exits.icon_updated_at, exits.attachment_type);
        return emergencyExitsDB;
    }

    /**
     * Maps are matched on m_id. Fields are overwritten in place, and new maps are inserted.
     * broadcastSave runs whether or not any maps were present.
     */
    public void saveMeridian(Data userResp) {

        if (userResp.maps != null) {
            Log.e("savMeridian--", "" + userResp.maps.size());
            if (userResp.maps.size() > 0) {
                for (MeridianMap map : userResp.maps) {
                    List<MeridianMapDB> mapDBList = MeridianMapDB.find(MeridianMapDB.class, "m_id=?", map.id);

                    if (mapDBList != null) {
                        if (mapDBList.size() > 0) {
                            MeridianMapDB mapDB = MeridianMapDB.findById(MeridianMapDB.class, mapDBList.get(0).getId());
                            mapDB.mId = map.id;
                            mapDB.appid = map.app_id;
                            mapDB.mapid = map.map_id;
                            mapDB.eventid = map.event_id;
                            mapDB.createdat = map.created_at;

                            mapDB.updatedat = map.updated_at;
                            mapDB.save();

                            Log.e("M ID--", "" + mapDB.mId);
                            Log.e("M Appid--", "" + mapDB.appid);
                            Log.e("M mapid--", "" + mapDB.mapid);
                            Log.e("M event--", "" + mapDB.eventid);

                        } else {
                            Log.e("meridian Res 1", "Size > 0");
                            MeridianMapDB mapDB = getMeridianMap(map);
                            mapDB.save();
                            Log.e("meridian Saved 1", "" + MeridianMapDB.count(MeridianMapDB.class, null, null));
                        }
                    } else {
                        Log.e("meridian Res 2", "Null");
                        MeridianMapDB mapDB = getMeridianMap(map);
                        mapDB.save();
                        Log.e("meridian Saved 2", "" + MeridianMapDB.count(MeridianMapDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savMeriadian");
        broadcastSave();
    }

    private MeridianMapDB getMeridianMap(MeridianMap map) {
        Log.e("PollDB::", "-" + map.event_id);
        MeridianMapDB mapDB = new MeridianMapDB(map.id, map.app_id, map.map_id, map.event_id, map.created_at, map.updated_at);
        return mapDB;
    }

    private PollDB getPolls(Polls polls) {
        Log.e("PollDB::", "-" + polls.event_id);
        // Every option percentage, including the total, goes through Integer.parseInt with no
        // guard. A blank or non-numeric value throws NumberFormatException, which leaves savPolls
        // before broadcastSave is reached.
        PollDB pollDB = new PollDB(polls.event_id, polls.id, polls.question, polls.option1,
                polls.option2, polls.option3, polls.option5, polls.option4,
                polls.option6, polls.status, polls.created_at, polls.updated_at, polls.poll_start_date_time,
                polls.poll_end_date_time, Integer.parseInt(polls.option_percentage.option1), Integer.parseInt(polls.option_percentage.option2), Integer.parseInt(polls.option_percentage.option3),
                Integer.parseInt(polls.option_percentage.option4), Integer.parseInt(polls.option_percentage.option5), Integer.parseInt(polls.option_percentage.option6), Integer.parseInt(polls.option_percentage.total),
                polls.option_visible, polls.option7, polls.option8, polls.option9, polls.option10, Integer.parseInt(polls.option_percentage.option7),
                Integer.parseInt(polls.option_percentage.option8), Integer.parseInt(polls.option_percentage.option9), Integer.parseInt(polls.option_percentage.option10),
                polls.option_type, polls.description,
                polls.rating_first_text, polls.rating_second_text, polls.show_poll_at, polls.select_session, polls.sponsor_id);

        // The sequence arrives as text and always ends up as a whole number. An empty string gives
        // 0 and "4" gives 4. A decimal such as "2.6" fails the integer parse and is rounded,
        // giving 3. Any other text, such as "abc", falls back to 0.
        if (polls.sequence.equals("")) {
            pollDB.sequence = 0;
        } else {
            try {
                pollDB.sequence = Integer.parseInt(polls.sequence);
            } catch (Exception e) {
                // a decimal sequence is rounded to the nearest whole number
                if (polls.sequence.contains(".")) {
                    Log.e("Polls", "Float found");
                    pollDB.sequence = Math.round(Float.parseFloat(polls.sequence));
                } else {
                    pollDB.sequence = 0;
                }
            }

        }
        return pollDB;
    }

    /**
     * Themes are matched on theme_id and updated in place. Colour fields pass through getColor so
     * that each one carries a leading '#'.
     */
    public void saveTheme(List<Theme> userResp) {

        if (userResp != null) {
            Log.e("Themes",""+userResp.size());
            if (userResp.size() > 0) {
                for (Theme theme : userResp) {
                    Log.e("THEME_OBJECT",""+theme);

                    List<ThemesDB> themesDBS = ThemesDB.find(ThemesDB.class, "theme_id=?", theme.id);

                    if (themesDBS != null) {
                        if (themesDBS.size() > 0) {
                            ThemesDB existTheme = ThemesDB.findById(ThemesDB.class, themesDBS.get(0).id);

                            existTheme.button_color = getColor(theme.button_color);
                            existTheme.bar_color = getColor(theme.bar_color);
                            existTheme.background_color = getColor(theme.background_color);
                            existTheme.drawer_menu_back_color = getColor(theme.drawer_menu_back_color);
                            existTheme.drawer_menu_font_color = getColor(theme.drawer_menu_font_color);
                            existTheme.button_content_color = getColor(theme.button_content_color);
                            existTheme.content_font_color = getColor(theme.content_font_color);
                            existTheme.updated_at = theme.updated_at;
                            existTheme.created_at = theme.created_at;
                            // The background image is downloaded again only when its server
                            // timestamp differs from the stored one. This keeps a sync from
                            // fetching the same file every time.
                            if (!existTheme.backgroundupdate.equals(theme.event_background_image_updated_at)) {
                                // A URL containing "missing", or an empty URL, clears skin_image.
                                // backgroundupdate is not advanced in that case, so the next sync
                                // runs this check again.
                                if (!theme.event_background_image_url.contains("missing") && !theme.event_background_image_url.equals("")) {
                                    // The local image name is built from the theme id, for example
                                    // "Theme7", so a refreshed background reuses the same name.
                                    String url = saveImage(theme.event_background_image_url, "Theme" + theme.id);

                                    existTheme.skin_image = url;
                                    existTheme.backgroundupdate = theme.event_background_image_updated_at;
                                } else {
                                    existTheme.skin_image = "";
                                }
                            }

                            existTheme.save();

                            Log.e("Updated", "" + ThemesDB.count(ThemesDB.class, null, null));

                        } else {
                            Log.e("Theme Res", "Size > 0");
                            ThemesDB themesDB = getTheme(theme);
                            themesDB.save();
                            Log.e("Saved", "" + ThemesDB.count(ThemesDB.class, null, null));
                        }
                    } else {
                        Log.e("Theme Res", "Null");
                        ThemesDB themesDB = getTheme(theme);
                        themesDB.save();
                        Log.e("Saved", "" + ThemesDB.count(ThemesDB.class, null, null));

                    }
                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --saveTheme");
        broadcastSave();
    }

    private ThemesDB getTheme(Theme theme) {
        random.nextInt();

        Log.e("ThemesDB::", "-" + theme.event_id + "-" + theme.name + "-" + theme.drawer_menu_back_color);

        ThemesDB themesDB;
        // The image is saved locally only for a usable URL. A URL containing "missing", or an
        // empty one, stores "" as the skin image.
        if (!theme.event_background_image_url.contains("missing") && !theme.event_background_image_url.equals("")) {
            themesDB = new ThemesDB(theme.event_id, theme.id, theme.licensee_id, theme.name,
                    getColor(theme.background_color), saveImage(theme.event_background_image_url,"Theme"+theme.id), getColor(theme.content_font_color), getColor(theme.button_color),
                    getColor(theme.button_content_color), getColor(theme.drawer_menu_back_color), theme.created_at,
                    theme.updated_at, getColor(theme.bar_color), getColor(theme.drawer_menu_font_color),theme.event_background_image_updated_at);
        } else {
            themesDB = new ThemesDB(theme.event_id, theme.id, theme.licensee_id, theme.name,
                    getColor(theme.background_color), "", getColor(theme.content_font_color), getColor(theme.button_color),
                    getColor(theme.button_content_color), getColor(theme.drawer_menu_back_color), theme.created_at,
                    theme.updated_at, getColor(theme.bar_color.trim()), getColor(theme.drawer_menu_font_color),theme.event_background_image_updated_at);
        }
        return themesDB;
    }


    /**
     * Colour values may come with or without a leading '#'. For example, "ff0000" becomes
     * "#ff0000" and "#ff0000" is returned as it is. A null value throws inside the try and ends as
     * "".
     */
    public String getColor(String c) {

        try {
            if (c.contains("#")) {
                return c;
            } else {
                return "#" + c;
            }
        } catch (Exception e) {
            Log.e("ERROR", "" + e);
        }

        return "";
    }

    public void saveAgenda(Data userResp) {
        // The whole agenda sync sits inside this try. An exception on any item stops the loop,
        // skips broadcastSave, and only prints the stack trace. Items already saved stay saved.
        try {
            if (userResp.agenda != null) {
                Log.e("Agenda", "" + userResp.agenda.size());

                if (userResp.agenda.size() > 0) {
                    for (Agenda agenda : userResp.agenda) {
                        List<AgendasDB> agendasDBS = AgendasDB.find(AgendasDB.class, "agenda_id=?", agenda.id);
                        if (agendasDBS != null) {
                            if (agendasDBS.size() > 0) {
                                Log.e("AgendasDB Res::", "" + agendasDBS.size());

                                AgendasDB existAgenda = AgendasDB.findById(AgendasDB.class, agendasDBS.get(0).id);

                                existAgenda.agendaId = agenda.id;
                                existAgenda.event_name = agenda.event_name;
                                // The agenda date is the part before the 'T' of the start
                                // timestamp. For example, "2019-03-14T09:30:00" gives
                                // "2019-03-14".
                                existAgenda.agendaDate = agenda.start_agenda_time.split("T")[0];
                                existAgenda.start_agenda_time = agenda.start_agenda_time;
                                existAgenda.end_agenda_time = agenda.end_agenda_time;
                                existAgenda.title = agenda.title;
                                existAgenda.created_at = agenda.created_at;
                                existAgenda.updated_at = agenda.updated_at;
                                existAgenda.options = agenda.options;
                                existAgenda.speaker_name = agenda.all_speaker_names;
                                existAgenda.event_time = agenda.event_time;
                                existAgenda.discription = agenda.discription;
                                existAgenda.rating_status = agenda.rating_status;
                                existAgenda.agenda_type = agenda.agenda_type;
                                existAgenda.speaker_id = agenda.speaker_id;
                                existAgenda.formatted_time = agenda.formatted_start_date_detail;
                                existAgenda.formatted_time = agenda.formatted_time;

                                existAgenda.startdatelisting = agenda.formatted_start_date_listing;
                                existAgenda.formatedTime = agenda.formatted_time_without_timezone;
                                existAgenda.speakerIds = agenda.speaker_ids;
                                existAgenda.speakerNames = agenda.speaker_names;

                                // An empty event_id maps to 0. Any other text is parsed as an
                                // integer and throws if it is not numeric.
                                if(!agenda.event_id.equals(""))
                                    existAgenda.eventId = Integer.parseInt(agenda.event_id);
                                else
                                    existAgenda.eventId = 0;

                                // An empty track_sequence maps to a sequence of 0.
                                if(!agenda.track_sequence.equals(""))
                                    existAgenda.sequence = Integer.parseInt(agenda.track_sequence);
                                else
                                    existAgenda.sequence = 0;
                                existAgenda.askQuestion = agenda.ask_an_question;
                                existAgenda.sponsorid = agenda.sponsor_id;
                                existAgenda.location = agenda.location;
                                existAgenda.wayfinder = agenda.way_finder;
                                existAgenda.waylocation = agenda.way_location;
                                existAgenda.eventdisplaytimezone = agenda.event_display_time_zone;


                                existAgenda.save();

                                Log.e("AgendasDB Updated", "" + AgendasDB.count(AgendasDB.class, null, null));
                            } else {
                                Log.e("Agenda Res", "Size 0");
                                AgendasDB agendasDB = getAgendaDB(agenda);
                                agendasDB.save();
                                Log.e("AgendasDB Saved", "" + AgendasDB.count(AgendasDB.class, null, null));
                            }
                        } else {
                            Log.e("Agenda Res", "Null");
                            AgendasDB agendasDB = getAgendaDB(agenda);
                            agendasDB.save();
                            Log.e("AgendasDB Saved", "" + AgendasDB.count(AgendasDB.class, null, null));

                        }
                    }
                }
            }

            Log.e("DATAPASSED:: ","Saving from --saveAgenda");
            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private AgendasDB getAgendaDB(Agenda agenda) {
        Log.e("Date start", agenda.start_agenda_time);
        Log.e("Date end", agenda.end_agenda_time + "--");
        Log.e("Date", agenda.start_agenda_time.split("T")[0]);

        System.out.println("STATUS RATING 0 --------- " + agenda.rating_status);

        AgendasDB agendasDB = new AgendasDB(agenda.id, agenda.event_name, agenda.start_agenda_time.split("T")[0], agenda.start_agenda_time,
                agenda.end_agenda_time, agenda.title, agenda.created_at, agenda.updated_at, agenda.options, agenda.all_speaker_names,
                agenda.event_time, agenda.discription, agenda.rating_status, agenda.agenda_type, agenda.speaker_id, agenda.formatted_start_date_detail, agenda.formatted_time
                , agenda.formatted_start_date_listing, agenda.formatted_time_without_timezone, agenda.speaker_ids, agenda.speaker_names, agenda.ask_an_question,
                agenda.sponsor_id, agenda.location, agenda.way_finder, agenda.way_location,agenda.event_display_time_zone);

        // When event_id is empty, eventId keeps whatever value the constructor gave it.
        if(!agenda.event_id.equals(""))
            agendasDB.eventId = Integer.parseInt(agenda.event_id);

        if(!agenda.track_sequence.equals(""))
            agendasDB.sequence = Integer.parseInt(agenda.track_sequence);
        else
            agendasDB.sequence = 0;

        return agendasDB;
    }

    public void savFavorite(List<FavoriteResp> userResp) {
        if (userResp != null) {
            Log.e("Favorites", "" + userResp.size());

            if(userResp.size()>0)
            {
                for(FavoriteResp fav:userResp)
                {
                    Log.e("Favorites","--"+fav.id +"--"+ fav.favoritable_type+"--"+fav.favoritable_id);


                    // A favourite is identified by the combination of type, target id and invitee,
                    // not by its server id. The server id is then stored as favoriteId.
                    List<UserFavoritesDB> favoritesDBS=UserFavoritesDB.find(UserFavoritesDB.class,"favoritable_type=?" + " AND favoritable_id=?" + " AND invitee_id=?" ,fav.favoritable_type,fav.favoritable_id,fav.invitee_id);
                    if (favoritesDBS != null) {
                        if (favoritesDBS.size() > 0) {
                            Log.e("UserFavoritesDB Res::", "" + favoritesDBS.size());

                            UserFavoritesDB existFav = UserFavoritesDB.findById(UserFavoritesDB.class, favoritesDBS.get(0).id);

                            // A favourite that appears in the server list is marked active and not
                            // deleted again, even if it had been flagged deleted locally.
                            existFav.status = "active";
                            existFav.favoriteId = fav.id;
                            existFav.deleted = "false";

                            existFav.save();

                            Log.e("UserFavoritesDB Updated", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                        } else {
                            Log.e("UserFavoritesDB Res", "Size 0");
                            UserFavoritesDB userFavoritesDB = getFavDB(fav);
                            userFavoritesDB.save();
                            Log.e("UserFavoritesDB Saved", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));
                        }
                    } else {
                        Log.e("UserFavoritesDB Res", "Null");
                        UserFavoritesDB userFavoritesDB = getFavDB(fav);
                        userFavoritesDB.save();
                        Log.e("UserFavoritesDB Saved", "" + UserFavoritesDB.count(UserFavoritesDB.class, null, null));

                    }

                }
            }
        }

        Log.e("DATAPASSED:: ","Saving from --savFavorite");
        broadcastSave();
    }

    @NonNull
    private UserFavoritesDB getFavDB(FavoriteResp fav) {
        Log.e("Faq Seq:: ", "" + fav.invitee_id);
        // New favourites always start with status "active" and deleted "false".
        UserFavoritesDB userFavoritesDB = new UserFavoritesDB(fav.invitee_id,fav.favoritable_type,fav.favoritable_id,fav.event_id,"active","false",fav.id, fav.image_url);
        return userFavoritesDB;
    }

}
