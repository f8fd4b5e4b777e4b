// Stand-in for the event platform's REST server (its real server can't be had): serves the
// endpoints of RetrofitAPI/API.java and the app's direct HTTP calls (multipart uploads, feed
// pages) on 127.0.0.1, computing every answer from the Store loaded from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The event platform's server as the app sees it, listening on 127.0.0.1 (default port 8089, the
 * app's base_url). Start it with main (args: [port] [save-file]) or in-process with start(port)
 * and stop().
 */
public class EventServer {

    static final int DEFAULT_PORT = 8089;
    static final String[] CUSTOM_PAGE_KINDS = {"custom_page1s", "custom_page2s", "custom_page3s", "custom_page4s",
            "custom_page5s", "custom_page6s", "custom_page7s", "custom_page8s", "custom_page9s", "custom_page10s"};

    final HttpServer server;
    final ExecutorService pool;
    final Store store;
    final Views views;
    final File dir;
    final String base;
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** The address of each request served, in order. */
    public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
    final SecureRandom random = new SecureRandom();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Thrown when a request carries a key / token that matches no session. */
    static class Unauthorized extends Exception {
        Unauthorized(String message) {
            super(message);
        }
    }

    private EventServer(int port, File dir, File saveTo) throws IOException {
        this.dir = dir;
        this.store = new Store(new File(dir, "data.json"), saveTo);
        this.views = new Views(store);
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.pool = Executors.newFixedThreadPool(8);
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        MeridianServer.register(server, dir);
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File saveTo = args.length > 1 ? new File(args[1]) : null;
        EventServer s = start(port, findDir(), saveTo);
        System.out.println("backend.EventServer listening on " + s.base + " (data " + new File(s.dir, "data.json") + ")");
    }

    /** Starts the server on 127.0.0.1:port with stubs/backend/data.json; port 0 picks a free port. */
    public static EventServer start(int port) throws IOException {
        return start(port, findDir(), null);
    }

    /** Starts the server with the data.json of dir; posted data is also written to saveTo if not null. */
    public static EventServer start(int port, File dir, File saveTo) throws IOException {
        System.setProperty("java.awt.headless", "true");
        EventServer s = new EventServer(port, dir, saveTo);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The data the server answers from and keeps what the app posts in. */
    public Store store() {
        return store;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** stubs/backend: the backend.dir property, else searched upwards from the working directory. */
    static File findDir() {
        String property = System.getProperty("backend.dir");
        if (property != null) {
            return new File(property);
        }
        File d = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (d != null) {
            File candidate = new File(d, "stubs/backend");
            if (new File(candidate, "data.json").isFile()) {
                return candidate;
            }
            d = d.getParentFile();
        }
        return new File("stubs/backend");
    }

    // ================================================================ dispatch

    void dispatch(HttpExchange x) throws IOException {
        requested.add(x.getRequestURI().toString());
        String path = x.getRequestURI().getRawPath().replaceAll("/+", "/");
        String method = x.getRequestMethod().toUpperCase();
        Map<String, String> q = query(x.getRequestURI().getRawQuery());
        String[] seg = path.substring(1).split("/");
        try {
            synchronized (store) {
                if (path.startsWith("/mobile_applications/") && path.endsWith(".json") && method.equals("GET")) {
                    json(x, 200, mobileApplication(seg[1].replace(".json", ""), q));
                } else if (path.equals("/events.json") && method.equals("GET")) {
                    json(x, 200, sync(q));
                } else if (path.equals("/events.json") && method.equals("POST")) {
                    json(x, 200, post(q, body(x)));
                } else if (path.equals("/events/delete_mobile_data") && method.equals("POST")) {
                    json(x, 200, delete(q, body(x)));
                } else if (path.equals("/conversations.json") && method.equals("GET")) {
                    json(x, 200, conversations(q));
                } else if (path.equals("/conversations.json") && method.equals("POST")) {
                    json(x, 200, postConversation(Multipart.parse(x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody())));
                } else if (seg.length == 2 && seg[0].equals("conversations") && seg[1].endsWith(".json")) {
                    json(x, 200, conversationLikes(seg[1].replace(".json", "")));
                } else if (path.equals("/tokens/get_key.json") && method.equals("POST")) {
                    json(x, 200, getKey(withForm(x, q)));
                } else if (path.equals("/tokens.json") && method.equals("POST")) {
                    json(x, 200, login(q));
                } else if (path.equals("/tokens") && method.equals("GET")) {
                    json(x, 200, logout(q));
                } else if (path.equals("/social_media_authentications") && method.equals("POST")) {
                    json(x, 200, socialLogin(q));
                } else if (path.equals("/passwords") && method.equals("GET")) {
                    json(x, 200, forgotPassword(q));
                } else if (path.equals("/passwords") && method.equals("POST")) {
                    json(x, 200, changePassword(withForm(x, q)));
                } else if (path.equals("/invitees") && method.equals("POST")) {
                    json(x, 200, invitee(q));
                } else if (path.equals("/invitees.json") && method.equals("GET")) {
                    json(x, 200, attendees(q));
                } else if (seg.length == 2 && seg[0].equals("invitees") && seg[1].endsWith(".json") && method.equals("PUT")) {
                    json(x, 200, profilePicture(seg[1].replace(".json", ""),
                            Multipart.parse(x.getRequestHeaders().getFirst("Content-Type"), x.getRequestBody())));
                } else if (path.equals("/e_kits.json")) {
                    json(x, 200, ekits(q));
                } else if (path.equals("/images.json")) {
                    json(x, 200, gallery(q));
                } else if (path.equals("/my_travels.json")) {
                    json(x, 200, myTravel(q));
                } else if (path.equals("/leaderboards.json")) {
                    json(x, 200, leaderboard(q));
                } else if (seg.length == 3 && seg[0].equals("events") && seg[2].equals("chats.json")) {
                    json(x, 200, method.equals("POST") ? sendChat(seg[1], q) : chats(seg[1], q));
                } else if (seg.length == 3 && seg[0].equals("events") && seg[2].equals("invitee_chats.json")) {
                    json(x, 200, inviteeChats(seg[1], q));
                } else if (path.equals("/geocode/json")) {
                    json(x, 200, geocode(q));
                } else if (path.startsWith("/feed/")) {
                    feed(x, seg, q);
                } else if (path.startsWith("/media/")) {
                    send(x, 200, "image/png", png(seg[seg.length - 1]));
                } else if (path.startsWith("/files/") && store.section("files").has(seg[seg.length - 1])) {
                    send(x, 200, "application/pdf", pdf(store.section("files").get(seg[seg.length - 1]).getAsString()));
                } else if (path.startsWith("/uploads/") && uploads.containsKey(seg[seg.length - 1])) {
                    send(x, 200, "image/jpeg", uploads.get(seg[seg.length - 1]));
                } else {
                    json(x, 404, failure("No route for " + method + " " + path));
                }
            }
        } catch (Unauthorized e) {
            json(x, 401, failure(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(x, 500, failure("Server error: " + e));
        }
    }

    // ================================================================ helpers

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    /** The query with the fields of a form-encoded body (where the app sends passwords) added. */
    static Map<String, String> withForm(HttpExchange x, Map<String, String> q) throws IOException {
        q.putAll(query(new String(Multipart.readAll(x.getRequestBody()), "UTF-8")));
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    static String p(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    static JsonObject body(HttpExchange x) throws IOException {
        String text = new String(Multipart.readAll(x.getRequestBody()), "UTF-8");
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Failure");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("message", message);
        return o;
    }

    void json(HttpExchange x, int code, JsonElement body) throws IOException {
        send(x, code, "application/json; charset=utf-8", gson.toJson(absolute(body)).getBytes("UTF-8"));
    }

    static void send(HttpExchange x, int code, String type, byte[] bytes) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = x.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A copy of e in which server paths (/media/, /files/, /uploads/, /feed/) are full URLs. */
    JsonElement absolute(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                c.add(m.getKey(), absolute(m.getValue()));
            }
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray c = new JsonArray();
            for (JsonElement m : e.getAsJsonArray()) {
                c.add(absolute(m));
            }
            return c;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString()) {
            String s = p.getAsString();
            if (s.startsWith("/media/") || s.startsWith("/files/") || s.startsWith("/uploads/") || s.startsWith("/feed/")) {
                return new JsonPrimitive(base + s);
            }
        }
        return p;
    }

    String token() {
        return new java.math.BigInteger(130, random).toString(32);
    }

    /** The app's own code, or the 6-letter code the Preview build asks for it by. */
    boolean appCode(String code) {
        return code.equals(Store.str(store.app(), "code")) || code.equals(Store.str(store.app(), "preview_code"));
    }

    /**
     * The user of a request: null when key and token are both empty (a visitor), the session's
     * user when they match one, and Unauthorized (HTTP 401) otherwise.
     */
    JsonObject auth(String key, String token) throws Unauthorized {
        if (key.isEmpty() && token.isEmpty()) {
            return null;
        }
        for (JsonObject t : store.table("tokens")) {
            if (Store.str(t, "authentication_token").equals(token) && Store.str(t, "key").equals(key)) {
                JsonObject user = store.byId("users", Store.str(t, "user_id"));
                if (user != null) {
                    return user;
                }
            }
        }
        throw new Unauthorized("Invalid key or authentication token.");
    }

    JsonObject auth(Map<String, String> q) throws Unauthorized {
        return auth(p(q, "key"), p(q, "authentication_token"));
    }

    static String id(JsonObject record) {
        return Store.str(record, "id");
    }

    List<String> allEventIds() {
        List<String> ids = new ArrayList<String>();
        for (JsonObject e : store.table("events")) {
            ids.add(id(e));
        }
        return ids;
    }

    /** The event a user sees first: the one asked for, else the first they are invited to. */
    String contextEvent(JsonObject user, String eventId) {
        if (!eventId.isEmpty()) {
            return eventId;
        }
        List<String> mine = views.eventsOf(user);
        if (!mine.isEmpty()) {
            return mine.get(0);
        }
        List<String> all = allEventIds();
        return all.isEmpty() ? "" : all.get(0);
    }

    /** The user's profile in each event they are invited to, that of the given event first. */
    JsonArray profiles(JsonObject user, String first) {
        List<String> events = new ArrayList<String>(views.eventsOf(user));
        if (events.remove(first)) {
            events.add(0, first);
        }
        JsonArray a = new JsonArray();
        for (String e : events) {
            a.add(views.profile(user, e));
        }
        return a;
    }

    static boolean changedSince(JsonObject record, long since) {
        if (since < 0) {
            return true;
        }
        long t = Store.millis(Store.str(record, "updated_at"));
        return t < 0 || t >= since;
    }

    /** Records of a table that belong to one of the events and changed since the given time. */
    List<JsonObject> changed(String table, List<String> events, long since) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.table(table)) {
            if (events.contains(Store.str(r, "event_id")) && changedSince(r, since)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The records of a table owned by a user (userField) within the events. */
    List<JsonObject> owned(String table, String userField, JsonObject user, List<String> events) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (user == null) {
            return list;
        }
        for (JsonObject r : store.where(table, userField, id(user))) {
            if (events == null || events.contains(Store.str(r, "event_id"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The records that changed since the given time (all of them for -1). */
    static List<JsonObject> since(List<JsonObject> records, long since) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : records) {
            if (changedSince(r, since)) {
                list.add(r);
            }
        }
        return list;
    }

    JsonArray plain(List<JsonObject> records, String fields) {
        JsonArray a = new JsonArray();
        for (JsonObject r : records) {
            a.add(Views.fill(r, fields));
        }
        return a;
    }

    JsonArray network(JsonObject user, String eventId) {
        JsonArray a = new JsonArray();
        if (user == null) {
            return a;
        }
        for (JsonObject f : store.where("favorites", "invitee_id", id(user))) {
            if (Store.str(f, "favoritable_type").equals("Invitee")) {
                JsonObject other = store.byId("users", Store.str(f, "favoritable_id"));
                if (other != null) {
                    a.add(views.profile(other, Store.str(f, "event_id").isEmpty() ? eventId : Store.str(f, "event_id")));
                }
            }
        }
        return a;
    }

    JsonArray notificationsFor(JsonObject user, List<String> events, long since) {
        JsonArray a = new JsonArray();
        String userId = user == null ? null : id(user);
        for (JsonObject n : changed("notifications", events, since)) {
            if (Views.isFor(n, userId)) {
                a.add(views.notification(n, userId == null ? "" : userId));
            }
        }
        return a;
    }

    // ================================================================ app, sync and posting

    /** GET /mobile_applications/{code}.json: the app's settings; the device token is recorded. */
    JsonObject mobileApplication(String code, Map<String, String> q) {
        if (!appCode(code)) {
            return failure("Mobile application not found.");
        }
        String device = p(q, "device_token");
        if (!device.isEmpty() && store.where("devices", "device_token", device).isEmpty()) {
            JsonObject d = new JsonObject();
            d.addProperty("device_token", device);
            d.addProperty("platform", p(q, "platform"));
            store.insert("devices", d);
            store.persist();
        }
        JsonObject o = success("");
        o.add("mobile_application", views.mobileApplication());
        return o;
    }

    /**
     * GET /events.json: what changed since previous_date_time (everything for hard_refresh or
     * no previous time) in the asked event, or in all events when event_id is empty.
     */
    JsonObject sync(Map<String, String> q) throws Unauthorized {
        if (!appCode(p(q, "mobile_application_code"))) {
            return failure("Mobile application not found.");
        }
        JsonObject user = auth(q);
        String eventId = p(q, "event_id");
        if (!eventId.isEmpty() && store.byId("events", eventId) == null) {
            return failure("Event not found.");
        }
        long since = p(q, "hard_refresh").equals("true") ? -1 : Store.millis(p(q, "previous_date_time"));
        List<String> all = allEventIds();
        List<String> scope = eventId.isEmpty() ? all : Collections.singletonList(eventId);
        String now = store.now();

        JsonObject o = success("");
        o.addProperty("application_type", Store.str(store.app(), "application_type"));
        o.addProperty("login_at_after_splash", Store.str(store.app(), "login_at_after_splash"));
        o.addProperty("sync_time", now);
        JsonArray allEvents = new JsonArray();
        JsonArray event = new JsonArray();
        for (JsonObject e : store.table("events")) {
            if (changedSince(e, since)) {
                allEvents.add(views.event(e));
                if (id(e).equals(eventId)) {
                    event.add(views.event(e));
                }
            }
        }
        o.add("all_events", allEvents);
        o.add("event", event);
        List<String> mine = user == null ? all : views.eventsOf(user);
        List<String> denied = new ArrayList<String>(all);
        denied.removeAll(mine);
        o.add("event_ids", Store.array(mine));
        o.add("selected_event", Store.array(Collections.singletonList(eventId.isEmpty() ? "0" : eventId)));
        o.add("event_ids_dont_have_access", Store.array(user == null ? new ArrayList<String>() : denied));
        o.add("listing_display_event_ids", Store.array(all));
        o.add("data", data(user, scope, since, contextEvent(user, eventId)));
        return o;
    }

    JsonObject data(JsonObject user, List<String> scope, long since, String contextEvent) {
        JsonObject d = new JsonObject();
        JsonArray events = new JsonArray();
        for (JsonObject e : store.table("events")) {
            if (scope.contains(id(e)) && changedSince(e, since)) {
                events.add(views.event(e));
            }
        }
        d.add("events", events);
        JsonArray apps = new JsonArray();
        if (changedSince(store.app(), since)) {
            apps.add(views.mobileApplication());
        }
        d.add("mobile_applications", apps);
        List<String> scopeAndNone = new ArrayList<String>(scope);
        scopeAndNone.add("");
        d.add("log_changes", plain(changed("log_changes", scopeAndNone, since), "resourse_type resourse_id"));
        d.add("themes", plain(changed("themes", scope, since), Views.THEME));
        d.add("event_features", plain(changed("event_features", scope, since), Views.EVENT_ICON));
        JsonArray speakers = new JsonArray();
        for (JsonObject s : changed("speakers", scope, since)) {
            speakers.add(views.speaker(s, user == null ? "" : id(user)));
        }
        d.add("speakers", speakers);
        d.add("sponsors", plain(changed("sponsors", scope, since), Views.SPONSOR));
        d.add("exhibitors", plain(changed("exhibitors", scope, since), Views.EXHIBITOR));
        JsonArray agenda = new JsonArray();
        for (JsonObject a : changed("agenda", scope, since)) {
            agenda.add(views.agenda(a));
        }
        d.add("agenda", agenda);
        d.add("awards", plain(changed("awards", scope, since), Views.AWARD));
        d.add("winners", plain(changed("winners", scope, since), Views.WINNER));
        d.add("contacts", plain(changed("contacts", scope, since), Views.CONTACT));
        d.add("faqs", plain(changed("faqs", scope, since), Views.FAQ));
        d.add("feedbacks", plain(changed("feedbacks", scope, since), Views.FEEDBACK));
        d.add("feedback_forms", plain(changed("feedback_forms", scope, since), Views.FEEDBACK_FORM));
        d.add("highlight_images", plain(changed("highlight_images", scope, since), Views.HIGHLIGHT));
        d.add("manage_invitee_fields", plain(changed("manage_invitee_fields", scope, since), Views.MANAGE_INVITEE));
        d.add("maps", plain(changed("maps", scope, since), Views.MAP));
        d.add("panels", plain(changed("panels", scope, since), Views.PANEL));
        JsonArray polls = new JsonArray();
        for (JsonObject p : changed("polls", scope, since)) {
            polls.add(views.poll(p));
        }
        d.add("polls", polls);
        JsonArray qnas = new JsonArray();
        for (JsonObject qa : changed("qnas", scope, since)) {
            qnas.add(views.qna(qa));
        }
        d.add("qnas", qnas);
        d.add("qna_settings", plain(changed("qna_settings", scope, since), Views.QNA_SETTINGS));
        JsonArray quizzes = new JsonArray();
        for (JsonObject z : changed("quizzes", scope, since)) {
            quizzes.add(views.quiz(z));
        }
        d.add("quizzes", quizzes);
        d.add("registration_settings", plain(changed("registration_settings", scope, since), Views.REG_SETTINGS));
        JsonArray exits = new JsonArray();
        for (JsonObject e : changed("emergency_exits", scope, since)) {
            exits.add(views.emergencyExit(e));
        }
        d.add("emergency_exits", exits);
        JsonArray conversations = new JsonArray();
        for (JsonObject c : changed("conversations", scope, since)) {
            conversations.add(views.conversation(c));
        }
        d.add("conversations", conversations);
        JsonArray comments = new JsonArray();
        for (JsonObject c : changed("comments", scope, since)) {
            comments.add(views.comment(c));
        }
        d.add("comments", comments);
        d.add("likes", plain(changed("likes", scope, since), Views.LIKE));
        d.add("notifications", notificationsFor(user, scope, since));
        d.add("e_kits", views.ekits(changed("e_kits", scope, since)));
        for (int n = 1; n <= 10; n++) {
            List<JsonObject> pages = new ArrayList<JsonObject>();
            for (JsonObject page : changed("custom_pages", scope, since)) {
                if (Store.str(page, "page_no").equals(String.valueOf(n))) {
                    pages.add(page);
                }
            }
            d.add(CUSTOM_PAGE_KINDS[n - 1], plain(pages, Views.CUSTOM_PAGE));
        }
        List<JsonObject> leaders = new ArrayList<JsonObject>();
        for (String e : scope) {
            leaders.addAll(views.leaders(e));
        }
        d.add("leaderboard", Views.list(leaders));
        d.add("invitees", new JsonArray());
        d.add("user_polls", plain(since(owned("user_polls", "user_id", user, scope), since), Views.USER_POLL));
        d.add("ratings", plain(since(owned("ratings", "rated_by", user, scope), since), Views.RATING));
        JsonArray feedbacks = new JsonArray();
        for (JsonObject f : since(owned("user_feedbacks", "user_id", user, scope), since)) {
            feedbacks.add(views.userFeedback(f));
        }
        d.add("user_feedbacks", feedbacks);
        JsonArray userQuizzes = new JsonArray();
        for (JsonObject z : since(owned("user_quizzes", "user_id", user, scope), since)) {
            userQuizzes.add(views.userQuiz(z));
        }
        d.add("user_quizzes", userQuizzes);
        JsonArray favorites = new JsonArray();
        for (JsonObject f : since(owned("favorites", "invitee_id", user, scope), since)) {
            favorites.add(views.favorite(f));
        }
        d.add("favorites", favorites);
        d.add("invitee_notifications", plain(since(owned("invitee_notifications", "invitee_id", user, scope), since), Views.INVITEE_NOTIFICATION));
        d.add("analytics", plain(since(owned("analytics", "invitee_id", user, scope), since), Views.ANALYTICS));
        d.add("my_travels", plain(since(owned("my_travels", "invitee_id", user, scope), since), Views.MY_TRAVEL));
        d.add("all_feedback_forms_last_updated_at", user == null ? new JsonArray() : views.formUpdates(id(user), scope));
        d.add("my_profiles", user == null ? new JsonArray() : profiles(user, contextEvent));
        d.add("my_network_invitee", network(user, contextEvent));
        return d;
    }

    /** GET /conversations.json: feed posts of an event changed since previous_date_time. */
    JsonObject conversations(Map<String, String> q) {
        List<String> scope = Collections.singletonList(p(q, "event_id"));
        long since = Store.millis(p(q, "previous_date_time"));
        JsonObject o = success("");
        o.addProperty("conversation_sync_time", store.now());
        JsonObject d = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : changed("conversations", scope, since)) {
            list.add(views.conversation(c));
        }
        d.add("conversations", list);
        JsonArray comments = new JsonArray();
        for (JsonObject c : changed("comments", scope, since)) {
            comments.add(views.comment(c));
        }
        d.add("comments", comments);
        d.add("likes", plain(changed("likes", scope, since), Views.LIKE));
        o.add("data", d);
        return o;
    }

    static List<JsonObject> items(JsonObject data, String kind) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        JsonElement e = data.get(kind);
        if (e != null && e.isJsonArray()) {
            for (JsonElement i : e.getAsJsonArray()) {
                if (i.isJsonObject()) {
                    list.add(i.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static String s(JsonObject o, String key) {
        return Store.str(o, key);
    }

    /** The event a liked / commented / rated / answered item belongs to. */
    String eventOf(String type, String targetId) {
        String table = null;
        if (type.equals("Conversation")) {
            table = "conversations";
        } else if (type.equals("Comment")) {
            table = "comments";
        } else if (type.equals("Speaker")) {
            table = "speakers";
        } else if (type.equals("Agenda")) {
            table = "agenda";
        } else if (type.equals("Sponsor")) {
            table = "sponsors";
        } else if (type.equals("Exhibitor")) {
            table = "exhibitors";
        } else if (type.equals("Poll")) {
            table = "polls";
        } else if (type.equals("Quiz")) {
            table = "quizzes";
        } else if (type.equals("Feedback")) {
            table = "feedbacks";
        } else if (type.equals("Image")) {
            table = "gallery";
        } else if (type.equals("Notification")) {
            table = "notifications";
        }
        return table == null ? "" : Store.str(store.byId(table, targetId), "event_id");
    }

    /** The first record of table whose fields equal the given values (field, value pairs). */
    JsonObject find(String table, String... pairs) {
        for (JsonObject r : store.table(table)) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                if (!Store.str(r, pairs[i]).equals(pairs[i + 1])) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return r;
            }
        }
        return null;
    }

    /**
     * POST /events.json: stores the app's queued changes. Visitors may only send analytics; other
     * kinds need a signed-in user and are stored for that user. Answers the stored records.
     */
    JsonObject post(Map<String, String> q, JsonObject body) throws Unauthorized {
        JsonObject user = auth(q);
        String userId = user == null ? "" : id(user);
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        String context = "";
        List<JsonObject> likes = new ArrayList<JsonObject>();
        List<JsonObject> comments = new ArrayList<JsonObject>();
        List<JsonObject> conversations = new ArrayList<JsonObject>();
        List<JsonObject> favorites = new ArrayList<JsonObject>();
        List<JsonObject> analytics = new ArrayList<JsonObject>();
        List<JsonObject> polls = new ArrayList<JsonObject>();
        List<JsonObject> quizzes = new ArrayList<JsonObject>();
        List<JsonObject> ratings = new ArrayList<JsonObject>();
        List<JsonObject> feedbacks = new ArrayList<JsonObject>();
        List<JsonObject> states = new ArrayList<JsonObject>();

        for (JsonObject a : items(data, "Analytic")) {
            String action = s(a, "action");
            JsonObject r = new JsonObject();
            for (String k : "viewable_type viewable_id action event_id platform viewable_url".split(" ")) {
                r.addProperty(k, s(a, k));
            }
            r.addProperty("invitee_id", userId);
            r.addProperty("points", String.valueOf(views.rule(action)));
            analytics.add(store.insert("analytics", r));
            if (s(a, "viewable_type").equals("Conversation") && action.equals("share")) {
                store.touch(store.byId("conversations", s(a, "viewable_id")));
            }
            if (context.isEmpty()) {
                context = s(a, "event_id");
            }
        }
        if (user != null) {
            for (JsonObject l : items(data, "Like")) {
                String type = s(l, "likable_type");
                String target = s(l, "likable_id");
                JsonObject like = find("likes", "likable_type", type, "likable_id", target, "user_id", userId);
                if (like == null) {
                    like = new JsonObject();
                    like.addProperty("likable_id", target);
                    like.addProperty("likable_type", type);
                    like.addProperty("user_id", userId);
                    like.addProperty("event_id", eventOf(type, target));
                    store.insert("likes", like);
                }
                likes.add(like);
                touchConversation(type, target, conversations);
                context = context.isEmpty() ? s(like, "event_id") : context;
            }
            for (JsonObject c : items(data, "Comment")) {
                String type = s(c, "commentable_type");
                String target = s(c, "commentable_id");
                if (s(c, "description").trim().isEmpty()) {
                    continue;
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("commentable_id", target);
                comment.addProperty("commentable_type", type);
                comment.addProperty("user_id", userId);
                comment.addProperty("description", s(c, "description"));
                comment.addProperty("event_id", eventOf(type, target));
                comments.add(store.insert("comments", comment));
                touchConversation(type, target, conversations);
                context = context.isEmpty() ? s(comment, "event_id") : context;
            }
            for (JsonObject c : items(data, "Conversation")) {
                if (s(c, "description").trim().isEmpty() || store.byId("events", s(c, "event_id")) == null) {
                    continue;
                }
                JsonObject conversation = new JsonObject();
                conversation.addProperty("event_id", s(c, "event_id"));
                conversation.addProperty("user_id", userId);
                conversation.addProperty("description", s(c, "description"));
                conversation.addProperty("image_url", "");
                conversation.addProperty("status", "approved");
                conversations.add(store.insert("conversations", conversation));
                context = context.isEmpty() ? s(c, "event_id") : context;
            }
            for (JsonObject f : items(data, "Favorite")) {
                String type = s(f, "favoritable_type");
                String target = s(f, "favoritable_id");
                String eventId = s(f, "event_id");
                JsonObject fav = find("favorites", "favoritable_type", type, "favoritable_id", target, "invitee_id", userId, "event_id", eventId);
                if (fav == null) {
                    fav = new JsonObject();
                    fav.addProperty("invitee_id", userId);
                    fav.addProperty("favoritable_type", type);
                    fav.addProperty("favoritable_id", target);
                    fav.addProperty("event_id", eventId);
                    store.insert("favorites", fav);
                }
                favorites.add(fav);
                context = context.isEmpty() ? eventId : context;
            }
            for (JsonObject r : items(data, "Invitee")) {
                if (s(r, "id").equals(userId)) {
                    user.addProperty("invitee_status", s(r, "invitee_status"));
                    store.touch(user);
                }
            }
            for (JsonObject u : items(data, "MyProfile")) {
                if (s(u, "id").equals(userId)) {
                    for (String k : "interested_topics about company_name designation mobile_no facebook_id twitter_id first_name last_name google_id linkedin_id instagram_id".split(" ")) {
                        if (u.has(k) && !u.get(k).isJsonNull()) {
                            user.addProperty(k, s(u, k));
                        }
                    }
                    store.touch(user);
                }
            }
            for (JsonObject a : items(data, "Qna")) {
                if (s(a, "question").trim().isEmpty() || store.byId("events", s(a, "event_id")) == null) {
                    continue;
                }
                JsonObject qna = new JsonObject();
                qna.addProperty("question", s(a, "question"));
                qna.addProperty("sender_id", userId);
                qna.addProperty("receiver_id", s(a, "receiver_id"));
                qna.addProperty("event_id", s(a, "event_id"));
                qna.addProperty("status", "approved");
                qna.addProperty("answer", "");
                qna.addProperty("user_answered", "no");
                store.insert("qnas", qna);
                context = context.isEmpty() ? s(a, "event_id") : context;
            }
            for (JsonObject a : items(data, "UserPoll")) {
                JsonObject poll = store.byId("polls", s(a, "poll_id"));
                if (poll == null) {
                    continue;
                }
                JsonObject answer = find("user_polls", "poll_id", id(poll), "user_id", userId);
                if (answer == null) {
                    answer = new JsonObject();
                    answer.addProperty("poll_id", id(poll));
                    answer.addProperty("user_id", userId);
                    answer.addProperty("event_id", s(poll, "event_id"));
                    answer.addProperty("answer", s(a, "answer"));
                    store.insert("user_polls", answer);
                } else {
                    answer.addProperty("answer", s(a, "answer"));
                    store.touch(answer);
                }
                store.touch(poll);
                polls.add(answer);
                context = context.isEmpty() ? s(poll, "event_id") : context;
            }
            for (JsonObject a : items(data, "UserQuiz")) {
                JsonObject quiz = store.byId("quizzes", s(a, "quiz_id"));
                if (quiz == null) {
                    continue;
                }
                JsonObject answer = find("user_quizzes", "quiz_id", id(quiz), "user_id", userId);
                if (answer == null) {
                    answer = new JsonObject();
                    answer.addProperty("quiz_id", id(quiz));
                    answer.addProperty("user_id", userId);
                    answer.addProperty("event_id", s(quiz, "event_id"));
                    answer.addProperty("answer", s(a, "answer"));
                    store.insert("user_quizzes", answer);
                    store.touch(quiz);
                }
                quizzes.add(answer);
                context = context.isEmpty() ? s(quiz, "event_id") : context;
            }
            for (JsonObject a : items(data, "Rating")) {
                String type = s(a, "ratable_type");
                String target = s(a, "ratable_id");
                String eventId = eventOf(type, target);
                if (eventId.isEmpty()) {
                    continue;
                }
                JsonObject rating = store.byId("ratings", s(a, "id"));
                if (rating == null || !s(rating, "rated_by").equals(userId)) {
                    rating = find("ratings", "ratable_type", type, "ratable_id", target, "rated_by", userId);
                }
                if (rating == null) {
                    rating = new JsonObject();
                    rating.addProperty("ratable_id", target);
                    rating.addProperty("ratable_type", type);
                    rating.addProperty("rated_by", userId);
                    rating.addProperty("event_id", eventId);
                    store.insert("ratings", rating);
                } else {
                    store.touch(rating);
                }
                rating.addProperty("rating", s(a, "rating"));
                rating.addProperty("out_of", s(a, "out_of"));
                rating.addProperty("comments", s(a, "comments"));
                if (type.equals("Speaker")) {
                    store.touch(store.byId("speakers", target));
                }
                ratings.add(rating);
                context = context.isEmpty() ? eventId : context;
            }
            for (JsonObject a : items(data, "UserFeedback")) {
                JsonObject question = store.byId("feedbacks", s(a, "feedback_id"));
                if (question == null) {
                    continue;
                }
                JsonObject answer = find("user_feedbacks", "feedback_id", id(question), "user_id", userId);
                if (answer == null) {
                    answer = new JsonObject();
                    answer.addProperty("feedback_id", id(question));
                    answer.addProperty("user_id", userId);
                    answer.addProperty("event_id", s(question, "event_id"));
                    answer.addProperty("feedback_form_id", s(question, "feedback_form_id"));
                    store.insert("user_feedbacks", answer);
                } else {
                    answer.addProperty("created_at", store.now());
                    store.touch(answer);
                }
                answer.addProperty("answer", s(a, "answer"));
                answer.addProperty("description", s(a, "description"));
                feedbacks.add(answer);
                context = context.isEmpty() ? s(question, "event_id") : context;
            }
            for (JsonObject a : items(data, "InviteeNotification")) {
                JsonObject notification = store.byId("notifications", s(a, "notification_id"));
                if (notification == null) {
                    continue;
                }
                JsonObject state = find("invitee_notifications", "notification_id", id(notification), "invitee_id", userId);
                if (state == null) {
                    state = new JsonObject();
                    state.addProperty("notification_id", id(notification));
                    state.addProperty("invitee_id", userId);
                    state.addProperty("event_id", s(notification, "event_id"));
                    store.insert("invitee_notifications", state);
                } else {
                    store.touch(state);
                }
                state.addProperty("unread", s(a, "unread"));
                state.addProperty("open", s(a, "open"));
                store.touch(notification);
                states.add(state);
            }
        }
        store.persist();

        String eventId = user == null ? context : contextEvent(user, context);
        JsonObject r = new JsonObject();
        JsonArray conversationList = new JsonArray();
        for (JsonObject c : conversations) {
            conversationList.add(views.conversation(c));
        }
        r.add("conversations", conversationList);
        JsonArray commentList = new JsonArray();
        for (JsonObject c : comments) {
            commentList.add(views.comment(c));
        }
        r.add("comments", commentList);
        r.add("invitee_notifications", plain(states, Views.INVITEE_NOTIFICATION));
        JsonArray favoriteList = new JsonArray();
        for (JsonObject f : favorites) {
            favoriteList.add(views.favorite(f));
        }
        r.add("favorites", favoriteList);
        JsonArray feedbackList = new JsonArray();
        for (JsonObject f : feedbacks) {
            feedbackList.add(views.userFeedback(f));
        }
        r.add("user_feedbacks", feedbackList);
        r.add("all_feedback_forms_last_updated_at", user == null ? new JsonArray() : views.formUpdates(userId, allEventIds()));
        r.add("likes", plain(likes, Views.LIKE));
        r.add("ratings", plain(ratings, Views.RATING));
        JsonArray quizList = new JsonArray();
        for (JsonObject z : quizzes) {
            quizList.add(views.userQuiz(z));
        }
        r.add("user_quizzes", quizList);
        r.add("user_polls", plain(polls, Views.USER_POLL));
        JsonArray profile = new JsonArray();
        if (user != null) {
            profile.add(views.profile(user, eventId));
        }
        r.add("my_profile", profile);
        r.add("my_network_invitee", network(user, eventId));
        r.add("analytics", plain(user == null ? new ArrayList<JsonObject>() : analytics, Views.ANALYTICS));
        JsonObject o = success("Data saved.");
        o.add("response", r);
        return o;
    }

    private void touchConversation(String type, String target, List<JsonObject> changed) {
        JsonObject conversation = null;
        if (type.equals("Conversation")) {
            conversation = store.byId("conversations", target);
        } else if (type.equals("Comment")) {
            JsonObject comment = store.byId("comments", target);
            if (comment != null && Store.str(comment, "commentable_type").equals("Conversation")) {
                conversation = store.byId("conversations", Store.str(comment, "commentable_id"));
            }
        }
        if (conversation != null) {
            store.touch(conversation);
            if (!changed.contains(conversation)) {
                changed.add(conversation);
            }
        }
    }

    /** POST /events/delete_mobile_data: removes the user's likes and favourites by server id. */
    JsonObject delete(Map<String, String> q, JsonObject body) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null) {
            throw new Unauthorized("Please login to delete data.");
        }
        JsonObject data = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        JsonArray deleted = new JsonArray();
        for (JsonObject l : items(data, "Like")) {
            JsonObject like = store.byId("likes", s(l, "id"));
            if (like != null && s(like, "user_id").equals(id(user))) {
                store.remove("likes", like, "Like", s(like, "event_id"));
                touchConversation(s(like, "likable_type"), s(like, "likable_id"), new ArrayList<JsonObject>());
                deleted.add(log("Like", id(like)));
            }
        }
        for (JsonObject f : items(data, "Favorite")) {
            JsonObject fav = store.byId("favorites", s(f, "id"));
            if (fav != null && s(fav, "invitee_id").equals(id(user))) {
                store.remove("favorites", fav, "Favorite", s(fav, "event_id"));
                deleted.add(log("Favorite", id(fav)));
            }
        }
        store.persist();
        JsonObject o = success(deleted.size() + " record(s) deleted.");
        o.add("deleted_id", deleted);
        return o;
    }

    static JsonObject log(String type, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("resourse_type", type);
        o.addProperty("resourse_id", id);
        return o;
    }

    // ================================================================ accounts

    JsonObject userByEmail(String email) {
        for (JsonObject u : store.table("users")) {
            if (Store.str(u, "email").equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    JsonObject issueKey(JsonObject user) {
        JsonObject k = new JsonObject();
        k.addProperty("key", token());
        k.addProperty("secret_key", token());
        k.addProperty("user_id", id(user));
        store.insert("api_keys", k);
        return k;
    }

    /** POST /tokens/get_key.json: checks email and password (401 when wrong) and hands out a key pair. */
    JsonObject getKey(Map<String, String> q) throws Unauthorized {
        if (!appCode(p(q, "mobile_application_code"))) {
            return failure("Mobile application not found.");
        }
        JsonObject user = userByEmail(p(q, "email"));
        String password = q.get("password") == null ? "" : q.get("password");
        if (user == null || Store.str(user, "password").isEmpty() || !Store.str(user, "password").equals(password)) {
            throw new Unauthorized("Invalid Email Id and Password.");
        }
        String eventId = p(q, "event_id");
        if (!eventId.isEmpty() && !views.eventsOf(user).contains(eventId)) {
            return failure("You are not invited to this event.");
        }
        JsonObject k = issueKey(user);
        store.persist();
        JsonObject o = success("Key generated.");
        o.addProperty("key", Store.str(k, "key"));
        o.addProperty("secret_key", Store.str(k, "secret_key"));
        return o;
    }

    /** POST /tokens.json: exchanges a key pair for an authentication token and the user's data. */
    JsonObject login(Map<String, String> q) throws Unauthorized {
        if (!appCode(p(q, "mobile_application_code"))) {
            return failure("Mobile application not found.");
        }
        JsonObject k = find("api_keys", "key", p(q, "key"), "secret_key", p(q, "secret_key"));
        if (k == null || p(q, "key").isEmpty()) {
            throw new Unauthorized("Invalid key or secret key.");
        }
        JsonObject user = store.byId("users", Store.str(k, "user_id"));
        if (user == null) {
            throw new Unauthorized("Invalid key or secret key.");
        }
        JsonObject t = new JsonObject();
        t.addProperty("authentication_token", token());
        t.addProperty("key", Store.str(k, "key"));
        t.addProperty("user_id", id(user));
        t.addProperty("device_token", p(q, "token"));
        t.addProperty("platform", p(q, "platform"));
        store.insert("tokens", t);
        boolean newUser = Store.str(user, "last_login_at").isEmpty();
        user.addProperty("last_login_at", store.now());
        store.persist();

        String eventId = p(q, "event_id");
        List<String> scope = eventId.isEmpty() ? views.eventsOf(user) : Collections.singletonList(eventId);
        String context = contextEvent(user, eventId);
        JsonObject o = success("Login successful.");
        o.addProperty("authentication_token", Store.str(t, "authentication_token"));
        o.addProperty("key", Store.str(k, "key"));
        o.addProperty("secret_key", Store.str(k, "secret_key"));
        o.addProperty("user_id", id(user));
        o.addProperty("user_name", Views.fullName(user));
        o.addProperty("new_user", newUser ? "yes" : "no");
        o.add("event_ids", Store.array(views.eventsOf(user)));
        o.add("my_profile", profiles(user, context));
        o.add("my_network_invitee", network(user, context));
        JsonArray favorites = new JsonArray();
        for (JsonObject f : owned("favorites", "invitee_id", user, scope)) {
            favorites.add(views.favorite(f));
        }
        o.add("favorites", favorites);
        o.add("invitee_notifications", plain(owned("invitee_notifications", "invitee_id", user, scope), Views.INVITEE_NOTIFICATION));
        o.add("all_feedback_forms_last_updated_at", views.formUpdates(id(user), scope));
        JsonArray feedbacks = new JsonArray();
        for (JsonObject f : owned("user_feedbacks", "user_id", user, scope)) {
            feedbacks.add(views.userFeedback(f));
        }
        o.add("user_feedbacks", feedbacks);
        o.add("my_travels", plain(owned("my_travels", "invitee_id", user, scope), Views.MY_TRAVEL));
        o.add("likes", plain(owned("likes", "user_id", user, scope), Views.LIKE));
        o.add("ratings", plain(owned("ratings", "rated_by", user, scope), Views.RATING));
        JsonArray userQuizzes = new JsonArray();
        for (JsonObject z : owned("user_quizzes", "user_id", user, scope)) {
            userQuizzes.add(views.userQuiz(z));
        }
        o.add("user_quizzes", userQuizzes);
        o.add("notifications", notificationsFor(user, scope, -1));
        o.add("user_polls", plain(owned("user_polls", "user_id", user, scope), Views.USER_POLL));
        JsonArray quizzes = new JsonArray();
        for (JsonObject z : changed("quizzes", scope, -1)) {
            quizzes.add(views.quiz(z));
        }
        o.add("quizzes", quizzes);
        o.add("analytics", plain(owned("analytics", "invitee_id", user, scope), Views.ANALYTICS));
        JsonArray events = new JsonArray();
        for (JsonObject e : store.table("events")) {
            events.add(views.event(e));
        }
        o.add("all_events_data", events);
        return o;
    }

    /** GET /tokens?token=device token: ends the sessions opened from that device. */
    JsonObject logout(Map<String, String> q) {
        String device = p(q, "token");
        if (device.isEmpty()) {
            return failure("Token missing.");
        }
        JsonArray kept = new JsonArray();
        int ended = 0;
        for (JsonObject t : store.table("tokens")) {
            if (Store.str(t, "device_token").equals(device) || Store.str(t, "authentication_token").equals(device)) {
                ended++;
            } else {
                kept.add(t);
            }
        }
        store.root.add("tokens", kept);
        store.persist();
        return success(ended > 0 ? "Logged out." : "No active session.");
    }

    /**
     * POST /social_media_authentications: finds the user by the provider id given (or by email)
     * or creates one, and hands out a key pair like get_key.
     */
    JsonObject socialLogin(Map<String, String> q) {
        if (!appCode(p(q, "mobile_application_code"))) {
            return failure("Mobile application not found.");
        }
        String[] idFields = {"facebook_id", "google_id", "linkedin_id", "twitter_id", "instagram_id"};
        JsonObject user = null;
        boolean anyId = false;
        for (String f : idFields) {
            String v = p(q, f);
            if (!v.isEmpty()) {
                anyId = true;
                if (user == null) {
                    user = find("users", f, v);
                }
            }
        }
        String email = p(q, "email");
        if (!anyId && email.isEmpty()) {
            return failure("No social account id or email given.");
        }
        if (user == null && !email.isEmpty()) {
            user = userByEmail(email);
        }
        boolean created = false;
        if (user == null) {
            user = new JsonObject();
            user.addProperty("email", email);
            user.addProperty("password", "");
            user.addProperty("first_name", p(q, "first_name"));
            user.addProperty("last_name", p(q, "last_name"));
            String eventId = p(q, "event_id");
            user.add("event_ids", Store.array(eventId.isEmpty() ? allEventIds() : Collections.singletonList(eventId)));
            user.addProperty("qr_code_updated_at", store.now());
            store.insert("users", user);
            user.addProperty("qr_code_url", "/media/qr_" + id(user) + ".png");
            created = true;
        }
        for (String f : idFields) {
            if (!p(q, f).isEmpty()) {
                user.addProperty(f, p(q, f));
            }
        }
        store.touch(user);
        JsonObject k = issueKey(user);
        store.persist();
        JsonObject o = success(created ? "Account created with " + p(q, "provider") + "." : "Signed in with " + p(q, "provider") + ".");
        o.addProperty("key", Store.str(k, "key"));
        o.addProperty("secret_key", Store.str(k, "secret_key"));
        o.addProperty("user_id", id(user));
        o.addProperty("new_user", created ? "yes" : "no");
        return o;
    }

    /** GET /passwords: records a reset request for a known email. */
    JsonObject forgotPassword(Map<String, String> q) {
        if (!appCode(p(q, "mobile_app_code"))) {
            return failure("Mobile application not found.");
        }
        JsonObject user = userByEmail(p(q, "email"));
        if (user == null || Store.str(user, "password").isEmpty()) {
            return failure("No account found for " + p(q, "email") + ".");
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("user_id", id(user));
        reset.addProperty("event_id", p(q, "event_id"));
        reset.addProperty("reset_token", token());
        store.insert("password_resets", reset);
        store.persist();
        return success("Password reset instructions have been sent to " + Store.str(user, "email") + ".");
    }

    /** POST /passwords: changes the signed-in user's password. */
    JsonObject changePassword(Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null) {
            return failure("Please login to change your password.");
        }
        String current = q.get("current_password") == null ? "" : q.get("current_password");
        String next = q.get("new_password") == null ? "" : q.get("new_password");
        if (!Store.str(user, "password").equals(current)) {
            return failure("Current password is incorrect.");
        }
        if (next.length() < 6) {
            return failure("The new password must have at least 6 characters.");
        }
        user.addProperty("password", next);
        store.touch(user);
        store.persist();
        return success("Password changed successfully.");
    }

    // ================================================================ invitees

    /** GET /invitees.json: the invitees of an event. */
    JsonObject attendees(Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null) {
            return failure("Please login to see the attendees.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : views.invitees(p(q, "event_id"))) {
            list.add(Views.attendee(u));
        }
        JsonObject o = success("");
        o.add("invitees", list);
        return o;
    }

    /**
     * POST /invitees: one invitee of an event; when qr_code_scan is "true" the invitee is also
     * added to the user's network (a favourite of type Invitee).
     */
    JsonObject invitee(Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null) {
            return failure("Please login to see invitees.");
        }
        String eventId = p(q, "event_id");
        JsonObject other = store.byId("users", p(q, "favoritable_id"));
        if (other == null || !views.eventsOf(other).contains(eventId)) {
            return failure("This invitee is not part of the event.");
        }
        JsonObject o = success("");
        o.add("invitee", views.profile(other, eventId));
        o.add("favorite", JsonNull.INSTANCE);
        if (p(q, "qr_code_scan").equalsIgnoreCase("true")) {
            if (id(other).equals(id(user))) {
                return failure("This is your own QR code.");
            }
            JsonObject fav = find("favorites", "favoritable_type", "Invitee", "favoritable_id", id(other), "invitee_id", id(user), "event_id", eventId);
            if (fav == null) {
                fav = new JsonObject();
                fav.addProperty("invitee_id", id(user));
                fav.addProperty("favoritable_type", "Invitee");
                fav.addProperty("favoritable_id", id(other));
                fav.addProperty("event_id", eventId);
                store.insert("favorites", fav);
                store.persist();
                o.add("favorite", views.favorite(fav));
                o.addProperty("message", Views.fullName(other) + " added to your network.");
            } else {
                o.addProperty("message", Views.fullName(other) + " is already in your network.");
            }
        }
        return o;
    }

    /** PUT /invitees/{id}.json (multipart): a new profile picture for the signed-in user. */
    JsonObject profilePicture(String userId, Multipart m) throws Unauthorized {
        JsonObject user = auth(m.field("key"), m.field("authentication_token"));
        if (user == null || !id(user).equals(userId)) {
            return failure("You can only change your own profile.");
        }
        byte[] picture = m.files.get("profile_pic");
        if (picture == null || picture.length == 0) {
            return failure("No picture received.");
        }
        String name = "profile_" + userId + "_" + Store.millis(store.now()) + ".jpg";
        uploads.put(name, picture);
        user.addProperty("profile_pic_url", "/uploads/" + name);
        user.addProperty("profile_pic_updated_at", store.now());
        store.touch(user);
        store.persist();
        JsonObject o = success("Profile picture updated.");
        o.addProperty("profile_pic_url", "/uploads/" + name);
        return o;
    }

    /** GET /leaderboards.json: the invitees of an event with points and rank, most points first. */
    JsonObject leaderboard(Map<String, String> q) throws Unauthorized {
        auth(q);
        String eventId = p(q, "event_id");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject u : views.invitees(eventId)) {
            rows.add(views.profile(u, eventId));
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.parseInt(Store.str(b, "points")) - Integer.parseInt(Store.str(a, "points"));
            }
        });
        JsonObject o = success("");
        o.add("invitees", Views.list(rows));
        return o;
    }

    // ================================================================ event resources

    /** GET /e_kits.json: the e-kit of an event, grouped in folders. */
    JsonObject ekits(Map<String, String> q) throws Unauthorized {
        auth(q);
        JsonObject o = success("");
        o.add("e_kits", views.ekits(store.where("e_kits", "event_id", p(q, "event_id"))));
        return o;
    }

    /** GET /images.json: the gallery of an event. */
    JsonObject gallery(Map<String, String> q) throws Unauthorized {
        auth(q);
        JsonArray list = new JsonArray();
        for (JsonObject g : store.where("gallery", "event_id", p(q, "event_id"))) {
            list.add(Views.image(g));
        }
        JsonObject o = success("");
        o.add("galleries", list);
        return o;
    }

    /** GET /my_travels.json: the signed-in user's travel documents for an event. */
    JsonObject myTravel(Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null) {
            return failure("Please login to see your travel details.");
        }
        JsonObject o = success("");
        JsonObject travel = find("my_travels", "invitee_id", id(user), "event_id", p(q, "event_id"));
        o.add("my_travel", travel == null ? JsonNull.INSTANCE : Views.fill(travel, Views.MY_TRAVEL));
        if (travel == null) {
            o.addProperty("message", "No travel details yet.");
        }
        return o;
    }

    /** GET /conversations/{id}.json: who liked a post. */
    JsonObject conversationLikes(String conversationId) {
        if (store.byId("conversations", conversationId) == null) {
            return failure("Conversation not found.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : store.where("likes", "likable_id", conversationId)) {
            if (Store.str(l, "likable_type").equals("Conversation")) {
                JsonObject u = store.byId("users", Store.str(l, "user_id"));
                JsonObject c = new JsonObject();
                c.addProperty("id", Store.str(l, "user_id"));
                c.addProperty("first_name", Store.str(u, "first_name"));
                c.addProperty("last_name", Store.str(u, "last_name"));
                c.addProperty("profile_pic_url", Store.str(u, "profile_pic_url"));
                list.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.add("data", list);
        o.addProperty("likes_count", String.valueOf(list.size()));
        return o;
    }

    /** POST /conversations.json (multipart): a feed post, with an optional image[] part. */
    JsonObject postConversation(Multipart m) throws Unauthorized {
        JsonObject user = auth(m.field("key"), m.field("authentication_token"));
        if (user == null) {
            return failure("Please login to post.");
        }
        String eventId = m.field("event_id");
        if (store.byId("events", eventId) == null) {
            return failure("Event not found.");
        }
        JsonObject conversation = new JsonObject();
        conversation.addProperty("event_id", eventId);
        conversation.addProperty("user_id", id(user));
        conversation.addProperty("description", m.field("description"));
        conversation.addProperty("image_url", "");
        conversation.addProperty("status", "approved");
        store.insert("conversations", conversation);
        byte[] image = m.files.get("image[]");
        if (image != null && image.length > 0) {
            String name = "conversation_" + id(conversation) + ".jpg";
            uploads.put(name, image);
            conversation.addProperty("image_url", "/uploads/" + name);
        }
        store.persist();
        JsonObject o = views.conversation(conversation);
        o.addProperty("status", "Success");
        o.addProperty("message", "Conversation posted.");
        o.addProperty("visible_status", Store.str(conversation, "status"));
        return o;
    }

    // ================================================================ chats

    static JsonObject chat(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Long.parseLong(Store.str(c, "id")));
        for (String k : "sender_id member_ids message chat_type created_at".split(" ")) {
            o.addProperty(k, Store.str(c, k));
        }
        return o;
    }

    static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** GET /events/{id}/chats.json: messages between sender_id and member_ids after id; marks them read. */
    JsonObject chats(String eventId, Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null || !p(q, "sender_id").equals(id(user))) {
            return failure("Please login to chat.");
        }
        String me = id(user);
        String member = p(q, "member_ids");
        long after = number(p(q, "id"));
        JsonArray list = new JsonArray();
        boolean read = false;
        for (JsonObject c : store.where("chats", "event_id", eventId)) {
            String from = Store.str(c, "sender_id");
            String to = Store.str(c, "member_ids");
            boolean between = (from.equals(me) && to.equals(member)) || (from.equals(member) && to.equals(me));
            if (between && number(Store.str(c, "id")) > after) {
                list.add(chat(c));
                if (from.equals(member) && !Store.str(c, "read").equals("true")) {
                    c.addProperty("read", "true");
                    read = true;
                }
            }
        }
        if (read) {
            store.persist();
        }
        JsonObject other = store.byId("users", member);
        JsonObject o = success("");
        o.add("chats", list);
        o.addProperty("member_first_name", Store.str(other, "first_name"));
        o.addProperty("member_last_name", Store.str(other, "last_name"));
        return o;
    }

    /** POST /events/{id}/chats.json: a message from sender_id to member_ids. */
    JsonObject sendChat(String eventId, Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null || !p(q, "sender_id").equals(id(user))) {
            return failure("Please login to chat.");
        }
        String member = p(q, "member_ids");
        if (store.byId("users", member) == null || store.byId("events", eventId) == null) {
            return failure("Unknown chat member or event.");
        }
        String message = q.get("message") == null ? "" : q.get("message");
        if (message.trim().isEmpty()) {
            return failure("Message is empty.");
        }
        JsonObject c = new JsonObject();
        c.addProperty("event_id", eventId);
        c.addProperty("sender_id", id(user));
        c.addProperty("member_ids", member);
        c.addProperty("message", message);
        c.addProperty("chat_type", p(q, "chat_type"));
        c.addProperty("read", "false");
        store.insert("chats", c);
        store.persist();
        JsonObject o = success("Chat sent.");
        o.add("chat", chat(c));
        return o;
    }

    /** GET /events/{id}/invitee_chats.json: the user's chat partners with unread counts, latest first. */
    JsonObject inviteeChats(String eventId, Map<String, String> q) throws Unauthorized {
        JsonObject user = auth(q);
        if (user == null) {
            return failure("Please login to chat.");
        }
        String me = id(user);
        final Map<String, Long> latest = new LinkedHashMap<String, Long>();
        Map<String, Integer> unread = new HashMap<String, Integer>();
        for (JsonObject c : store.where("chats", "event_id", eventId)) {
            String from = Store.str(c, "sender_id");
            String to = Store.str(c, "member_ids");
            String partner = from.equals(me) ? to : to.equals(me) ? from : null;
            if (partner == null) {
                continue;
            }
            latest.put(partner, Math.max(number(Store.str(c, "id")), latest.containsKey(partner) ? latest.get(partner) : 0));
            int count = unread.containsKey(partner) ? unread.get(partner) : 0;
            if (from.equals(partner) && !Store.str(c, "read").equals("true")) {
                count++;
            }
            unread.put(partner, count);
        }
        List<String> partners = new ArrayList<String>(latest.keySet());
        Collections.sort(partners, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(latest.get(b), latest.get(a));
            }
        });
        JsonArray list = new JsonArray();
        for (String partner : partners) {
            JsonObject u = store.byId("users", partner);
            if (u == null) {
                continue;
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", number(partner));
            c.addProperty("first_name", Store.str(u, "first_name"));
            c.addProperty("last_name", Store.str(u, "last_name"));
            c.addProperty("profile_picture", Store.str(u, "profile_pic_url"));
            c.addProperty("unread_chat_count", unread.get(partner));
            list.add(c);
        }
        JsonObject o = success("");
        o.add("invitees", list);
        return o;
    }

    // ================================================================ geocoding, feed and files

    /** /geocode/json?address=: the known places whose name or address matches the address words. */
    JsonObject geocode(Map<String, String> q) {
        String address = p(q, "address").toLowerCase().replace('+', ' ');
        List<String> words = new ArrayList<String>();
        for (String w : address.split("[^\\p{L}\\p{N}]+")) {
            if (w.length() > 2) {
                words.add(w);
            }
        }
        final Map<JsonObject, Integer> score = new LinkedHashMap<JsonObject, Integer>();
        for (JsonObject place : store.table("places")) {
            String text = (Store.str(place, "name") + " " + Store.str(place, "formatted_address")).toLowerCase();
            int hits = 0;
            for (String w : words) {
                if (text.contains(w)) {
                    hits++;
                }
            }
            if (!words.isEmpty() && hits * 2 >= words.size()) {
                score.put(place, hits);
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>(score.keySet());
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return score.get(b) - score.get(a);
            }
        });
        JsonArray results = new JsonArray();
        for (JsonObject place : found) {
            JsonObject location = new JsonObject();
            location.add("lat", place.get("lat"));
            location.add("lng", place.get("lng"));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject r = new JsonObject();
            r.addProperty("formatted_address", Store.str(place, "formatted_address"));
            r.add("geometry", geometry);
            results.add(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        o.add("results", results);
        return o;
    }

    /**
     * The feed pages the app shows in its WebView (base_url_feed), and the web-form login of
     * registration_settings' login_url: a good email and password redirect to
     * login/success?key=...&secret_key=... with a new key pair, a wrong one shows the form again.
     */
    void feed(HttpExchange x, String[] seg, Map<String, String> q) throws IOException {
        String html;
        int code = 200;
        if (seg.length == 2 && seg[1].equals("activity_feeds")) {
            html = views.activityFeed(p(q, "event_id"));
        } else if (seg.length == 4 && seg[1].equals("events") && seg[3].equals("social_feeds")) {
            html = views.socialFeed(seg[2]);
        } else if (seg.length == 3 && seg[1].equals("pages") && store.section("pages").has(seg[2])) {
            html = Views.page(seg[2], store.section("pages").get(seg[2]).getAsString());
        } else if (seg.length == 2 && seg[1].equals("login")) {
            String error = "";
            if (x.getRequestMethod().equalsIgnoreCase("POST")) {
                Map<String, String> form = query(new String(Multipart.readAll(x.getRequestBody()), "UTF-8"));
                JsonObject user = userByEmail(p(form, "email"));
                String password = form.get("password") == null ? "" : form.get("password");
                if (user != null && !Store.str(user, "password").isEmpty() && Store.str(user, "password").equals(password)) {
                    JsonObject k = issueKey(user);
                    store.persist();
                    x.getResponseHeaders().set("Location", base + "/feed/login/success?key=" + Store.str(k, "key")
                            + "&secret_key=" + Store.str(k, "secret_key"));
                    send(x, 302, "text/html; charset=utf-8", new byte[0]);
                    return;
                }
                error = "<p class=\"when\">Invalid Email Id and Password.</p>";
            }
            html = Views.page("Sign in", "<h3>Sign in</h3>" + error + "<form method=\"post\" action=\"/feed/login\">"
                    + "<p><input type=\"email\" name=\"email\" placeholder=\"Email\"></p>"
                    + "<p><input type=\"password\" name=\"password\" placeholder=\"Password\"></p>"
                    + "<p><button type=\"submit\">Sign in</button></p></form>");
        } else if (seg.length == 2 && seg[1].equals("open")) {
            html = Views.page("Open", "<p>Open " + Views.escape(p(q, "resource_type")) + " "
                    + Views.escape(p(q, "resource_id")) + " in the app.</p>");
        } else {
            html = Views.page("Not found", "<p>Page not found.</p>");
            code = 404;
        }
        send(x, code, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    /** An image drawn from its name: an 8x8 symmetric block pattern in a colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int hash = name.hashCode();
        Color color = new Color(60 + (hash & 0x7f), 60 + ((hash >> 8) & 0x7f), 60 + ((hash >> 16) & 0x7f));
        int cell = 16;
        BufferedImage image = new BufferedImage(8 * cell, 8 * cell, BufferedImage.TYPE_INT_RGB);
        java.util.Random bits = new java.util.Random(hash);
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 4; col++) {
                int rgb = bits.nextBoolean() ? color.getRGB() : Color.WHITE.getRGB();
                for (int y = 0; y < cell; y++) {
                    for (int xx = 0; xx < cell; xx++) {
                        image.setRGB(col * cell + xx, row * cell + y, rgb);
                        image.setRGB((7 - col) * cell + xx, row * cell + y, rgb);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A one-page PDF showing the lines of text. */
    static byte[] pdf(String text) throws IOException {
        StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
        for (String line : text.split("\n")) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.toString().getBytes("ISO-8859-1").length + " >>\nstream\n" + content + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%PDF-1.4\n".getBytes("ISO-8859-1"));
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.size();
            out.write(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes("ISO-8859-1"));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes("ISO-8859-1"));
        return out.toByteArray();
    }
}
