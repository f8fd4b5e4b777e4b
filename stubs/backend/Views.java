// Stand-in for the event platform's serializers (the real server can't be had): turns stored
// records into the JSON shapes the app's APIModel / Model classes read, computing the derived
// values (counts, percentages, points, ranks, names, formatted times) from the store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Renders records of the Store as API answers. Every text field the app reads is present (an
 * empty string when there is no value), because the app calls methods on them without null checks.
 */
public class Views {

    static final String EVENT = "id client_name business_unit event_code event_name event_type cities start_event_date end_event_date venues event_admin_field event_manager_field event_executive_field created_at updated_at description display_type about theme_id status login_at rsvp start_event_time end_event_time rsvp_message countdown_ticker about_date event_category display_time_zone event_start_time_in_utc set_activity_feed_as_homepage show_social_feeds marketing_app homepage_feature_name logo_url logo_updated_at inside_logo_url inside_logo_updated_at footer_image_url footer_image_updated_at";
    static final String THEME = "id event_id licensee_id name background_color content_font_color button_color button_content_color drawer_menu_back_color drawer_menu_font_color bar_color event_background_image_url event_background_image_updated_at created_at updated_at";
    static final String EVENT_ICON = "id event_id name page_title sequence status description menu_visibilty menu_icon_visibility main_icon_url main_icon_updated_at menu_icon_url menu_icon_updated_at session_to_agenda image_setting";
    static final String SPEAKER = "id event_id event_name speaker_name designation email_address address speaker_info rating feedback phone_no company created_at updated_at rating_status profile_pic_url profile_pic_updated_at all_agenda_ids twitter_id facebook_id linkedin_id google_id is_answerable is_rated sequence";
    static final String SPONSOR = "id event_id sponsor_type name email description website_url mobile contact_person_name image_url logo_updated_at rating_status highlighted_text poll_id sequence";
    static final String EXHIBITOR = "id event_id exhibitor_type name email description website_url image_url image_updated_at sequence contact_person_name mobile";
    static final String AGENDA = "id event_id event_name start_agenda_time end_agenda_time title created_at updated_at options all_speaker_names event_time discription rating_status agenda_type speaker_id formatted_start_date_detail formatted_time formatted_start_date_listing formatted_time_without_timezone speaker_ids speaker_names ask_an_question sponsor_id location way_finder way_location event_display_time_zone track_sequence";
    static final String AWARD = "id event_id title description created_at updated_at sequence";
    static final String WINNER = "id award_id name created_at updated_at sequence";
    static final String CONTACT = "id event_id email name mobile introduction";
    static final String FAQ = "id event_id user_id question answer created_at updated_at";
    static final String FEEDBACK = "id event_id feedback_form_id question option1 option2 option3 option4 option5 option6 option7 option8 option9 option10 option_type description created_at updated_at poll_start_date_time poll_end_date_time mandat_response mandat_question sequence";
    static final String FEEDBACK_FORM = "id sequence title event_id created_at updated_at status submission_msg";
    static final String FEEDBACK_ITEM = "id feedback_id user_id answer description get_event_id feedback_form_id";
    static final String HIGHLIGHT = "id event_id name highlight_image_url";
    static final String MANAGE_INVITEE = "id event_id email company_name designation updated_at created_at first_name last_name";
    static final String MAP = "id app_id map_id event_id created_at updated_at";
    static final String NOTIFICATION = "id event_id description page page_id push_datetime created_at updated_at unread open formatted_push_datetime_with_event_timezone get_invitee_ids";
    static final String INVITEE_NOTIFICATION = "id unread open invitee_id notification_id created_at updated_at event_id";
    static final String PANEL = "id name event_id panel_id panel_type created_at updated_at agenda_id sequence";
    static final String POLL = "id event_id question option1 option2 option3 option4 option5 option6 option7 option8 option9 option10 status created_at updated_at poll_start_date_time poll_end_date_time option_visible option_type description rating_first_text rating_second_text show_poll_at select_session sponsor_id sequence";
    static final String USER_POLL = "id user_id poll_id answer created_at updated_at";
    static final String QNA = "id question sender_id receiver_id event_id status answer formatted_created_at_for_qna formatted_updated_at_for_qna get_user_name get_speaker_name user_answered updated_at invitee_profile_pic get_panel_name formatted_created_date_for_display formatted_updated_date_for_display";
    static final String QNA_SETTINGS = "id event_id display_qna_on_app created_at updated_at description ask_a_question_to";
    static final String QUIZ = "id question option1 option2 option3 option4 option5 option6 status sequence event_id created_at updated_at get_correct_answer_percentage correct_answer get_total_answer get_correct_answer_count";
    static final String USER_QUIZ = "id user_id answer quiz_id created_at updated_at get_event_id";
    static final String REG_SETTINGS = "id login_url event_id external_reg reg_url reg_surl external_login login_surl forget_pass_url forget_pass_surl registration login response_type external_reg_url external_reg_surl external_login_url external_login_surl template on_mobile_app start_date end_date";
    static final String RATING = "id ratable_id ratable_type rated_by rating out_of comments created_at updated_at";
    static final String LIKE = "id likable_id likable_type user_id created_at updated_at";
    static final String COMMENT = "id commentable_id commentable_type user_id description created_at updated_at user_name formatted_created_at_with_event_timezone formatted_updated_at_with_event_timezone first_name last_name comment_count";
    static final String CONVERSATION = "id description event_id user_id created_at updated_at status image_url like_count company_name user_name comment_count last_interaction_at formatted_created_at_with_event_timezone formatted_updated_at_with_event_timezone first_name last_name action actioner_id first_name_user last_name_user profile_pic_url_user profile_pic_url share_count last_update_comment_description";
    static final String FAVORITE = "id invitee_id favoritable_type favoritable_id event_id image_url";
    static final String ANALYTICS = "id viewable_type viewable_id action invitee_id event_id created_at updated_at platform points";
    static final String CUSTOM_PAGE = "id event_id page_type site_url description open_with";
    static final String EMERGENCY_EXIT = "id event_name event_id title emergency_exit_url created_at updated_at icon_url icon_updated_at attachment_type";
    static final String MY_TRAVEL = "id invitee_id event_id comment_box attached_url attach_file_1_name attached_url_2 attach_file_2_name attached_url_3 attach_file_3_name attached_url_4 attach_file_4_name attached_url_5 attach_file_5_name";
    static final String PROFILE = "id event_name event_id name_of_the_invitee first_name last_name email company_name designation mobile_no about interested_topics twitter_id facebook_id google_id linkedin_id instagram_id qr_code_url qr_code_updated_at profile_pic_url profile_pic_updated_at invitee_status points rank feedback_last_updated_at created_at";
    static final String MOBILE_APP = "id app_icon_url splash_screen_url login_background_url user_agreement_text agreeing_terms_and_conditions message_above_login_page registration_message registration_link login_background_color social_media_logins login_button_color login_button_text_color url_1_text url_1_link visitor_registration choose_home_page all_events_listing home_page_event_id marketing_app_event_id listing_screen_background_url listing_screen_text_color data_visible url_2_text url_2_link social_media_status";

    /** Profile picture path the app recognises as "no picture". */
    static final String MISSING_PIC = "/profile_pics/small/missing.png";

    final Store store;

    public Views(Store store) {
        this.store = store;
    }

    /** A copy of record with every listed field present (missing ones as ""). */
    static JsonObject fill(JsonObject record, String fields) {
        JsonObject c = Store.copy(record);
        for (String f : fields.split(" ")) {
            JsonElement e = c.get(f);
            if (e == null || e.isJsonNull()) {
                c.addProperty(f, "");
            }
        }
        return c;
    }

    // ---------------------------------------------------------------- lookups

    JsonObject event(String id) {
        return store.byId("events", id);
    }

    JsonObject user(String id) {
        return store.byId("users", id);
    }

    String zone(String eventId) {
        String z = Store.str(event(eventId), "display_time_zone");
        return z.isEmpty() ? "Asia/Kolkata" : z;
    }

    /** A server time shown in the event's time zone, e.g. "14 Mar 2019, 09:30 AM". */
    String when(String iso, String eventId, String pattern) {
        long t = Store.millis(iso);
        if (t < 0) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone(zone(eventId)));
        return f.format(new Date(t));
    }

    static String fullName(JsonObject user) {
        return (Store.str(user, "first_name") + " " + Store.str(user, "last_name")).trim();
    }

    static String join(List<String> values, String separator) {
        StringBuilder b = new StringBuilder();
        for (String v : values) {
            if (b.length() > 0) {
                b.append(separator);
            }
            b.append(v);
        }
        return b.toString();
    }

    /** Ids listed in a record field, stored either as a JSON array or as comma separated text. */
    static List<String> ids(JsonObject record, String field) {
        JsonElement e = record.get(field);
        List<String> list = new ArrayList<String>();
        if (e != null && e.isJsonArray()) {
            return Store.strings(record, field);
        }
        for (String s : Store.str(record, field).split(",")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** The events a user is invited to. */
    List<String> eventsOf(JsonObject user) {
        return Store.strings(user, "event_ids");
    }

    // ---------------------------------------------------------------- app and events

    JsonObject mobileApplication() {
        return fill(store.app(), MOBILE_APP);
    }

    /** An event with event_category (Past / Ongoing / Upcoming) computed against now. */
    JsonObject event(JsonObject e) {
        JsonObject c = fill(e, EVENT);
        long now = System.currentTimeMillis();
        long start = Store.millis(Store.str(e, "start_event_time"));
        long end = Store.millis(Store.str(e, "end_event_time"));
        String category = "Ongoing";
        if (start > now) {
            category = "Upcoming";
        } else if (end >= 0 && end < now) {
            category = "Past";
        }
        c.addProperty("event_category", category);
        c.addProperty("event_start_time_in_utc", Store.str(e, "start_event_time"));
        return c;
    }

    // ---------------------------------------------------------------- event content

    JsonObject speaker(JsonObject s, String userId) {
        JsonObject c = fill(s, SPEAKER);
        String id = Store.str(s, "id");
        c.addProperty("event_name", Store.str(event(Store.str(s, "event_id")), "event_name"));
        List<String> agendaIds = new ArrayList<String>();
        for (JsonObject a : store.table("agenda")) {
            if (ids(a, "speaker_ids").contains(id)) {
                agendaIds.add(Store.str(a, "id"));
            }
        }
        c.addProperty("all_agenda_ids", join(agendaIds, ","));
        double sum = 0;
        int count = 0;
        boolean rated = false;
        for (JsonObject r : store.where("ratings", "ratable_id", id)) {
            if (Store.str(r, "ratable_type").equals("Speaker")) {
                try {
                    sum += Double.parseDouble(Store.str(r, "rating"));
                    count++;
                } catch (NumberFormatException e) {
                    // a rating that is not a number is left out of the average
                }
                if (Store.str(r, "rated_by").equals(userId)) {
                    rated = true;
                }
            }
        }
        c.addProperty("rating", count == 0 ? "0" : String.format(Locale.ENGLISH, "%.1f", sum / count));
        c.addProperty("is_rated", rated ? "true" : "false");
        if (Store.str(c, "is_answerable").isEmpty()) {
            c.addProperty("is_answerable", "0");
        }
        return c;
    }

    JsonObject agenda(JsonObject a) {
        JsonObject c = fill(a, AGENDA);
        String eventId = Store.str(a, "event_id");
        String start = Store.str(a, "start_agenda_time");
        String end = Store.str(a, "end_agenda_time");
        List<String> speakerIds = ids(a, "speaker_ids");
        List<String> names = new ArrayList<String>();
        for (String id : speakerIds) {
            JsonObject s = store.byId("speakers", id);
            if (s != null) {
                names.add(Store.str(s, "speaker_name"));
            }
        }
        String time = when(start, eventId, "hh:mm a") + " - " + when(end, eventId, "hh:mm a");
        c.addProperty("speaker_ids", join(speakerIds, ","));
        c.addProperty("speaker_id", speakerIds.isEmpty() ? "" : speakerIds.get(0));
        c.addProperty("speaker_names", join(names, ", "));
        c.addProperty("all_speaker_names", join(names, ", "));
        c.addProperty("event_name", Store.str(event(eventId), "event_name"));
        c.addProperty("event_display_time_zone", zone(eventId));
        c.addProperty("formatted_start_date_detail", when(start, eventId, "EEEE, dd MMMM yyyy"));
        c.addProperty("formatted_start_date_listing", when(start, eventId, "dd MMM yyyy"));
        c.addProperty("formatted_time", time);
        c.addProperty("formatted_time_without_timezone", time);
        c.addProperty("event_time", time);
        return c;
    }

    JsonObject emergencyExit(JsonObject e) {
        JsonObject c = fill(e, EMERGENCY_EXIT);
        c.addProperty("event_name", Store.str(event(Store.str(e, "event_id")), "event_name"));
        return c;
    }

    /** A notification; unread / open follow the user's own read state when there is one. */
    JsonObject notification(JsonObject n, String userId) {
        JsonObject c = fill(n, NOTIFICATION);
        String unread = "true";
        String open = "false";
        for (JsonObject state : store.where("invitee_notifications", "notification_id", Store.str(n, "id"))) {
            if (Store.str(state, "invitee_id").equals(userId)) {
                unread = Store.str(state, "unread");
                open = Store.str(state, "open");
            }
        }
        c.addProperty("unread", unread);
        c.addProperty("open", open);
        c.addProperty("formatted_push_datetime_with_event_timezone",
                when(Store.str(n, "push_datetime"), Store.str(n, "event_id"), "dd MMM yyyy, hh:mm a"));
        return c;
    }

    /** Whether a notification is for everyone or lists the user among its invitees. */
    static boolean isFor(JsonObject notification, String userId) {
        String to = Store.str(notification, "get_invitee_ids");
        return to.equals("All") || (userId != null && ids(notification, "get_invitee_ids").contains(userId));
    }

    /**
     * A poll with option_percentage holding each option's vote count and the total, counted from
     * the answers given so far (a rating poll's answer "k" counts for option k).
     */
    JsonObject poll(JsonObject p) {
        JsonObject c = fill(p, POLL);
        List<JsonObject> answers = store.where("user_polls", "poll_id", Store.str(p, "id"));
        boolean rating = Store.str(p, "option_type").equalsIgnoreCase("Rating");
        JsonObject percentage = new JsonObject();
        for (int k = 1; k <= 10; k++) {
            int votes = 0;
            for (JsonObject a : answers) {
                for (String chosen : Store.str(a, "answer").split(",")) {
                    String key = chosen.trim();
                    if (key.equals("option" + k) || (k == 10 && key.equals("option010")) || (rating && key.equals(String.valueOf(k)))) {
                        votes++;
                        break;
                    }
                }
            }
            percentage.addProperty("option" + k, String.valueOf(votes));
        }
        percentage.addProperty("total", String.valueOf(answers.size()));
        c.add("option_percentage", percentage);
        return c;
    }

    /** A quiz question with its answer statistics. */
    JsonObject quiz(JsonObject q) {
        JsonObject c = fill(q, QUIZ);
        List<JsonObject> answers = store.where("user_quizzes", "quiz_id", Store.str(q, "id"));
        int correct = 0;
        for (JsonObject a : answers) {
            if (Store.str(a, "answer").equals(Store.str(q, "correct_answer"))) {
                correct++;
            }
        }
        c.addProperty("get_total_answer", String.valueOf(answers.size()));
        c.addProperty("get_correct_answer_count", String.valueOf(correct));
        c.addProperty("get_correct_answer_percentage",
                String.valueOf(answers.isEmpty() ? 0 : Math.round(correct * 100f / answers.size())));
        return c;
    }

    JsonObject qna(JsonObject q) {
        JsonObject c = fill(q, QNA);
        String eventId = Store.str(q, "event_id");
        JsonObject sender = user(Store.str(q, "sender_id"));
        JsonObject speaker = store.byId("speakers", Store.str(q, "receiver_id"));
        JsonObject panel = store.byId("panels", Store.str(q, "receiver_id"));
        c.addProperty("get_user_name", fullName(sender));
        c.addProperty("get_speaker_name", Store.str(speaker, "speaker_name"));
        c.addProperty("get_panel_name", Store.str(panel, "name"));
        c.addProperty("invitee_profile_pic", Store.str(sender, "profile_pic_url"));
        c.addProperty("formatted_created_at_for_qna", when(Store.str(q, "created_at"), eventId, "dd MMM yyyy, hh:mm a"));
        c.addProperty("formatted_updated_at_for_qna", when(Store.str(q, "updated_at"), eventId, "dd MMM yyyy, hh:mm a"));
        c.addProperty("formatted_created_date_for_display", when(Store.str(q, "created_at"), eventId, "dd MMM yyyy"));
        c.addProperty("formatted_updated_date_for_display", when(Store.str(q, "updated_at"), eventId, "dd MMM yyyy"));
        if (Store.str(c, "user_answered").isEmpty()) {
            c.addProperty("user_answered", Store.str(q, "answer").isEmpty() ? "no" : "yes");
        }
        return c;
    }

    /** A feed post with its like / comment / share counts and latest interaction. */
    JsonObject conversation(JsonObject v) {
        JsonObject c = fill(v, CONVERSATION);
        String id = Store.str(v, "id");
        String eventId = Store.str(v, "event_id");
        JsonObject author = user(Store.str(v, "user_id"));
        List<JsonObject> likes = interactions("likes", "likable_id", "likable_type", id);
        List<JsonObject> comments = interactions("comments", "commentable_id", "commentable_type", id);
        int shares = 0;
        for (JsonObject a : store.where("analytics", "viewable_id", id)) {
            if (Store.str(a, "viewable_type").equals("Conversation") && Store.str(a, "action").equals("share")) {
                shares++;
            }
        }
        c.addProperty("first_name", Store.str(author, "first_name"));
        c.addProperty("last_name", Store.str(author, "last_name"));
        c.addProperty("user_name", fullName(author));
        c.addProperty("company_name", Store.str(author, "company_name"));
        c.addProperty("profile_pic_url", Store.str(author, "profile_pic_url"));
        c.addProperty("like_count", String.valueOf(likes.size()));
        c.addProperty("comment_count", String.valueOf(comments.size()));
        c.addProperty("share_count", String.valueOf(shares));
        JsonObject latest = null;
        String action = "";
        for (JsonObject l : likes) {
            if (latest == null || Store.str(l, "created_at").compareTo(Store.str(latest, "created_at")) > 0) {
                latest = l;
                action = "Like";
            }
        }
        JsonObject latestComment = null;
        for (JsonObject m : comments) {
            if (latestComment == null || Store.str(m, "created_at").compareTo(Store.str(latestComment, "created_at")) > 0) {
                latestComment = m;
            }
        }
        if (latestComment != null && (latest == null
                || Store.str(latestComment, "created_at").compareTo(Store.str(latest, "created_at")) > 0)) {
            latest = latestComment;
            action = "Comment";
        }
        String lastAt = Store.str(v, "created_at");
        if (latest != null) {
            JsonObject actor = user(Store.str(latest, "user_id"));
            c.addProperty("action", action);
            c.addProperty("actioner_id", Store.str(latest, "user_id"));
            c.addProperty("first_name_user", Store.str(actor, "first_name"));
            c.addProperty("last_name_user", Store.str(actor, "last_name"));
            c.addProperty("profile_pic_url_user", Store.str(actor, "profile_pic_url"));
            lastAt = Store.str(latest, "created_at");
        }
        c.addProperty("last_update_comment_description", Store.str(latestComment, "description"));
        c.addProperty("last_interaction_at", lastAt);
        c.addProperty("formatted_created_at_with_event_timezone", when(Store.str(v, "created_at"), eventId, "dd MMM yyyy, hh:mm a"));
        c.addProperty("formatted_updated_at_with_event_timezone", when(Store.str(v, "updated_at"), eventId, "dd MMM yyyy, hh:mm a"));
        return c;
    }

    private List<JsonObject> interactions(String table, String idField, String typeField, String conversationId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.where(table, idField, conversationId)) {
            if (Store.str(r, typeField).equals("Conversation")) {
                list.add(r);
            }
        }
        return list;
    }

    JsonObject comment(JsonObject m) {
        JsonObject c = fill(m, COMMENT);
        JsonObject author = user(Store.str(m, "user_id"));
        String eventId = Store.str(m, "event_id");
        c.addProperty("first_name", Store.str(author, "first_name"));
        c.addProperty("last_name", Store.str(author, "last_name"));
        c.addProperty("user_name", fullName(author));
        c.addProperty("comment_count", String.valueOf(interactions("comments", "commentable_id", "commentable_type",
                Store.str(m, "commentable_id")).size()));
        c.addProperty("formatted_created_at_with_event_timezone", when(Store.str(m, "created_at"), eventId, "dd MMM yyyy, hh:mm a"));
        c.addProperty("formatted_updated_at_with_event_timezone", when(Store.str(m, "updated_at"), eventId, "dd MMM yyyy, hh:mm a"));
        return c;
    }

    JsonObject favorite(JsonObject f) {
        JsonObject c = fill(f, FAVORITE);
        if (Store.str(f, "favoritable_type").equals("Image")) {
            c.addProperty("image_url", Store.str(store.byId("gallery", Store.str(f, "favoritable_id")), "image_url"));
        }
        return c;
    }

    JsonObject userFeedback(JsonObject f) {
        JsonObject c = fill(f, FEEDBACK_ITEM);
        c.addProperty("get_event_id", Store.str(f, "event_id"));
        return c;
    }

    JsonObject userQuiz(JsonObject q) {
        JsonObject c = fill(q, USER_QUIZ);
        c.addProperty("get_event_id", Store.str(q, "event_id"));
        return c;
    }

    /** When the user last submitted each feedback form of the given events. */
    JsonArray formUpdates(String userId, List<String> events) {
        Map<String, JsonObject> latest = new LinkedHashMap<String, JsonObject>();
        for (JsonObject f : store.where("user_feedbacks", "user_id", userId)) {
            if (!events.contains(Store.str(f, "event_id"))) {
                continue;
            }
            String form = Store.str(f, "feedback_form_id");
            JsonObject seen = latest.get(form);
            if (seen == null || Store.str(f, "created_at").compareTo(Store.str(seen, "last_updated")) > 0) {
                JsonObject u = new JsonObject();
                u.addProperty("feedback_form_id", form);
                u.addProperty("invitee_id", userId);
                u.addProperty("last_updated", Store.str(f, "created_at"));
                latest.put(form, u);
            }
        }
        JsonArray a = new JsonArray();
        for (JsonObject u : latest.values()) {
            a.add(u);
        }
        return a;
    }

    /** The e-kit files of the given records, grouped as the app's Ekits: folders, then single files. */
    JsonArray ekits(List<JsonObject> files) {
        Map<String, JsonObject> folders = new LinkedHashMap<String, JsonObject>();
        JsonArray singles = new JsonArray();
        for (JsonObject f : files) {
            String folder = Store.str(f, "folder");
            JsonObject item = new JsonObject();
            for (String k : "id event_id name attachment_url attachment_type agenda_id sponsor_id sub_folder".split(" ")) {
                item.addProperty(k, Store.str(f, k));
            }
            item.addProperty("type", folder.isEmpty() ? "non_folder" : "folder");
            item.addProperty("tag", folder.isEmpty() ? Store.str(f, "name") : folder);
            if (folder.isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("type", "non_folder");
                group.addProperty("tag", Store.str(f, "name"));
                JsonArray list = new JsonArray();
                list.add(item);
                group.add("list", list);
                group.add("sub_folder", new JsonArray());
                singles.add(group);
            } else {
                JsonObject group = folders.get(folder);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("type", "folder");
                    group.addProperty("tag", folder);
                    group.add("list", new JsonArray());
                    group.add("sub_folder", new JsonArray());
                    folders.put(folder, group);
                }
                group.getAsJsonArray("list").add(item);
                String sub = Store.str(f, "sub_folder");
                boolean known = sub.isEmpty();
                for (JsonElement s : group.getAsJsonArray("sub_folder")) {
                    if (Store.str(s.getAsJsonObject(), "subfolder_tag").equals(sub)) {
                        known = true;
                    }
                }
                if (!known) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("subfolder_tag", sub);
                    group.getAsJsonArray("sub_folder").add(tag);
                }
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject g : folders.values()) {
            all.add(g);
        }
        for (JsonElement g : singles) {
            all.add(g);
        }
        return all;
    }

    /** A gallery image in the app's Image shape (numeric id). */
    static JsonObject image(JsonObject g) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Long.parseLong(Store.str(g, "id")));
        for (String k : "image_url folder_id folder_name folder_sequence".split(" ")) {
            c.addProperty(k, Store.str(g, k));
        }
        return c;
    }

    /** An invitee in the attendee list shape (numeric id). */
    static JsonObject attendee(JsonObject u) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Long.parseLong(Store.str(u, "id")));
        c.addProperty("name_of_the_invitee", fullName(u));
        for (String k : "first_name last_name email company_name designation".split(" ")) {
            c.addProperty(k, Store.str(u, k));
        }
        c.addProperty("profile_picture", Store.str(u, "profile_pic_url"));
        return c;
    }

    // ---------------------------------------------------------------- invitees and points

    /** An invitee's profile (MyprofileModel) as seen in one event, with points and rank. */
    JsonObject profile(JsonObject u, String eventId) {
        JsonObject c = new JsonObject();
        for (String k : "id first_name last_name email company_name designation mobile_no about interested_topics twitter_id facebook_id google_id linkedin_id instagram_id qr_code_url qr_code_updated_at profile_pic_url profile_pic_updated_at invitee_status created_at".split(" ")) {
            c.addProperty(k, Store.str(u, k));
        }
        if (Store.str(u, "profile_pic_url").isEmpty()) {
            c.addProperty("profile_pic_url", MISSING_PIC);
        }
        c.addProperty("name_of_the_invitee", fullName(u));
        c.addProperty("event_id", eventId);
        c.addProperty("event_name", Store.str(event(eventId), "event_name"));
        String userId = Store.str(u, "id");
        c.addProperty("points", String.valueOf(points(userId, eventId)));
        c.addProperty("rank", rank(userId, eventId));
        String lastFeedback = "";
        for (JsonObject f : store.where("user_feedbacks", "user_id", userId)) {
            if (Store.str(f, "event_id").equals(eventId) && Store.str(f, "created_at").compareTo(lastFeedback) > 0) {
                lastFeedback = Store.str(f, "created_at");
            }
        }
        c.addProperty("feedback_last_updated_at", lastFeedback);
        return fill(c, PROFILE);
    }

    /** Points of the "points" rule for an action; 0 when the rule is not set. */
    int rule(String action) {
        JsonElement e = store.section("points").get(action);
        return e == null ? 0 : e.getAsInt();
    }

    /** The points a user earned in an event, counted from what the user did there. */
    int points(String userId, String eventId) {
        int total = 0;
        total += count("likes", "user_id", userId, eventId) * rule("like");
        total += count("comments", "user_id", userId, eventId) * rule("comment");
        total += count("conversations", "user_id", userId, eventId) * rule("conversation");
        total += count("user_polls", "user_id", userId, eventId) * rule("poll");
        total += count("qnas", "sender_id", userId, eventId) * rule("qna");
        total += count("ratings", "rated_by", userId, eventId) * rule("rating");
        for (JsonObject q : store.where("user_quizzes", "user_id", userId)) {
            if (Store.str(q, "event_id").equals(eventId)) {
                total += rule("quiz");
                if (Store.str(q, "answer").equals(Store.str(store.byId("quizzes", Store.str(q, "quiz_id")), "correct_answer"))) {
                    total += rule("quiz_correct");
                }
            }
        }
        total += formUpdates(userId, Collections.singletonList(eventId)).size() * rule("feedback");
        for (JsonObject f : store.where("favorites", "invitee_id", userId)) {
            if (Store.str(f, "event_id").equals(eventId) && Store.str(f, "favoritable_type").equals("Invitee")) {
                total += rule("network");
            }
        }
        for (JsonObject a : store.where("analytics", "invitee_id", userId)) {
            if (Store.str(a, "event_id").equals(eventId)) {
                try {
                    total += Integer.parseInt(Store.str(a, "points"));
                } catch (NumberFormatException e) {
                    // analytics without points earn nothing
                }
            }
        }
        if (Store.str(user(userId), "profile_pic_url").startsWith("/uploads/")) {
            total += rule("profile_pic");
        }
        return total;
    }

    private int count(String table, String userField, String userId, String eventId) {
        int n = 0;
        for (JsonObject r : store.where(table, userField, userId)) {
            if (Store.str(r, "event_id").equals(eventId)) {
                n++;
            }
        }
        return n;
    }

    /** The invitees of an event, most points first. */
    List<JsonObject> invitees(String eventId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject u : store.table("users")) {
            if (eventsOf(u).contains(eventId)) {
                list.add(u);
            }
        }
        return list;
    }

    /** Rank of a user in an event: 1 + the number of invitees with more points. */
    String rank(String userId, String eventId) {
        int mine = points(userId, eventId);
        int better = 0;
        for (JsonObject u : invitees(eventId)) {
            if (points(Store.str(u, "id"), eventId) > mine) {
                better++;
            }
        }
        return String.valueOf(better + 1);
    }

    /** Leaderboard rows (APIModel.Leader) of an event, most points first. */
    List<JsonObject> leaders(final String eventId) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : invitees(eventId)) {
            JsonObject l = new JsonObject();
            l.addProperty("id", Store.str(u, "id"));
            l.addProperty("name_of_the_invitee", fullName(u));
            l.addProperty("company_name", Store.str(u, "company_name"));
            l.addProperty("event_id", eventId);
            l.addProperty("points", String.valueOf(points(Store.str(u, "id"), eventId)));
            l.addProperty("profile_pic_url", Store.str(u, "profile_pic_url"));
            rows.add(l);
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.parseInt(Store.str(b, "points")) - Integer.parseInt(Store.str(a, "points"));
            }
        });
        return rows;
    }

    // ---------------------------------------------------------------- feed pages

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title><style>body{font-family:sans-serif;margin:0;padding:8px}"
                + ".item{border-bottom:1px solid #ddd;padding:8px 0}.when{color:#888;font-size:12px}a{text-decoration:none;color:#1B3A5C}"
                + "</style></head><body>" + body + "</body></html>";
    }

    private static String link(String type, String id, String text) {
        return "<a href=\"/feed/open?resource_type=" + type + "&resource_id=" + id + "\">" + escape(text) + "</a>";
    }

    /**
     * The activity feed of an event: its latest posts, polls, sessions and notifications, newest
     * first, each linking to the app screen through resource_type / resource_id.
     */
    String activityFeed(String eventId) {
        List<String[]> items = new ArrayList<String[]>();
        for (JsonObject v : store.where("conversations", "event_id", eventId)) {
            JsonObject c = conversation(v);
            items.add(new String[]{Store.str(v, "created_at"), link("Conversation", Store.str(v, "id"),
                    Store.str(c, "user_name") + ": " + Store.str(v, "description"))
                    + "<div class=\"when\">" + Store.str(c, "like_count") + " likes, " + Store.str(c, "comment_count") + " comments</div>"});
        }
        for (JsonObject p : store.where("polls", "event_id", eventId)) {
            JsonObject c = poll(p);
            items.add(new String[]{Store.str(p, "updated_at"), link("Poll", Store.str(p, "id"), "Poll: " + Store.str(p, "question"))
                    + "<div class=\"when\">" + Store.str(c.getAsJsonObject("option_percentage"), "total") + " votes</div>"});
        }
        for (JsonObject a : store.where("agenda", "event_id", eventId)) {
            JsonObject c = agenda(a);
            items.add(new String[]{Store.str(a, "start_agenda_time"), link("Agenda", Store.str(a, "id"), Store.str(a, "title"))
                    + "<div class=\"when\">" + escape(Store.str(c, "formatted_start_date_listing") + ", " + Store.str(c, "formatted_time")) + "</div>"});
        }
        for (JsonObject n : store.where("notifications", "event_id", eventId)) {
            if (isFor(n, null)) {
                items.add(new String[]{Store.str(n, "push_datetime"), escape(Store.str(n, "description"))});
            }
        }
        Collections.sort(items, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return b[0].compareTo(a[0]);
            }
        });
        StringBuilder body = new StringBuilder("<h3>Activity feed</h3>");
        for (String[] item : items) {
            body.append("<div class=\"item\">").append(item[1]).append("<div class=\"when\">")
                    .append(escape(when(item[0], eventId, "dd MMM yyyy, hh:mm a"))).append("</div></div>");
        }
        if (items.isEmpty()) {
            body.append("<p>No activity yet.</p>");
        }
        return page("Activity feed", body.toString());
    }

    /** The social posts of an event, newest first. */
    String socialFeed(String eventId) {
        List<JsonObject> posts = store.where("social_posts", "event_id", eventId);
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "created_at").compareTo(Store.str(a, "created_at"));
            }
        });
        StringBuilder body = new StringBuilder("<h3>Social feed</h3>");
        for (JsonObject p : posts) {
            body.append("<div class=\"item\"><b>").append(escape(Store.str(p, "author"))).append("</b> ")
                    .append(escape(Store.str(p, "text"))).append("<div class=\"when\">")
                    .append(escape(when(Store.str(p, "created_at"), eventId, "dd MMM yyyy, hh:mm a"))).append("</div></div>");
        }
        if (posts.isEmpty()) {
            body.append("<p>No social posts yet.</p>");
        }
        return page("Social feed", body.toString());
    }

    static JsonArray list(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        for (JsonObject r : records) {
            a.add(r);
        }
        return a;
    }

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }
}
