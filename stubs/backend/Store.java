// Stand-in for the event platform's database (the real one can't be had): every table of the
// event server lives in memory, loaded from stubs/backend/data.json at start. Writes stay in
// memory and, when a save file is given, are also written to that copy (never to data.json).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The tables of the stand-in server, kept as Gson trees. A table is a JSON array of records; a
 * record is a JSON object with an "id" and the API field names. Callers synchronize on the store.
 */
public class Store {

    static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    final JsonObject root;
    final File saveTo;
    private long lastNow;

    public Store(File dataFile, File saveTo) throws IOException {
        Reader in = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try {
            root = new JsonParser().parse(in).getAsJsonObject();
        } finally {
            in.close();
        }
        this.saveTo = saveTo;
    }

    /** The mobile application record (app code, type and settings). */
    public JsonObject app() {
        return root.getAsJsonObject("mobile_application");
    }

    /** A JSON object stored under name at the top level (points rules, files, pages). */
    public JsonObject section(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(name, e);
        }
        return e.getAsJsonObject();
    }

    /** The records of a table, in stored order; a missing table is created empty. */
    public List<JsonObject> table(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(name, e);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement r : e.getAsJsonArray()) {
            list.add(r.getAsJsonObject());
        }
        return list;
    }

    /** The records of a table whose field equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : table(table)) {
            if (str(r, field).equals(value)) {
                list.add(r);
            }
        }
        return list;
    }

    public JsonObject byId(String table, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JsonObject r : table(table)) {
            if (str(r, "id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Adds a record with an id that the table has never given (a removed record's id is not
     * handed out again) and fresh created_at / updated_at.
     */
    public JsonObject insert(String table, JsonObject record) {
        JsonObject last = section("last_ids");
        long max = last.has(table) ? last.get(table).getAsLong() : 0;
        boolean numeric = false;
        for (JsonObject r : table(table)) {
            JsonElement id = r.get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                numeric = true;
            }
            try {
                max = Math.max(max, Long.parseLong(str(r, "id")));
            } catch (NumberFormatException e) {
                // ids that are not numbers take no part in numbering
            }
        }
        long next = Math.max(max + 1, 1);
        given(table, next);
        if (numeric) {
            record.addProperty("id", next);
        } else {
            record.addProperty("id", String.valueOf(next));
        }
        String now = now();
        if (!record.has("created_at")) {
            record.addProperty("created_at", now);
        }
        record.addProperty("updated_at", now);
        root.getAsJsonArray(table).add(record);
        return record;
    }

    /** Marks a record as changed now, so the next sync returns it again. */
    public void touch(JsonObject record) {
        if (record != null) {
            record.addProperty("updated_at", now());
        }
    }

    /**
     * Removes a record and writes a log_changes entry (resourse_type, resourse_id) so that apps
     * syncing later delete their copy too.
     */
    public void remove(String table, JsonObject record, String resourceType, String eventId) {
        JsonArray array = root.getAsJsonArray(table);
        JsonArray kept = new JsonArray();
        for (JsonElement e : array) {
            if (e != record) {
                kept.add(e);
            }
        }
        root.add(table, kept);
        try {
            given(table, Long.parseLong(str(record, "id")));
        } catch (NumberFormatException e) {
            // ids that are not numbers take no part in numbering
        }
        JsonObject log = new JsonObject();
        log.addProperty("resourse_type", resourceType);
        log.addProperty("resourse_id", str(record, "id"));
        log.addProperty("event_id", eventId);
        insert("log_changes", log);
    }

    /** Remembers (under "last_ids", saved with the store) the largest id a table has given. */
    private void given(String table, long id) {
        JsonObject last = section("last_ids");
        if (!last.has(table) || last.get(table).getAsLong() < id) {
            last.addProperty(table, id);
        }
    }

    /** Writes the whole store to the save copy, if one was given. */
    public void persist() {
        if (saveTo == null) {
            return;
        }
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Writer out = new OutputStreamWriter(new FileOutputStream(saveTo), "UTF-8");
            try {
                gson.toJson(root, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.err.println("backend: could not save store: " + e);
        }
    }

    /** The current time in the server's ISO format; never the same value twice in a row. */
    public synchronized String now() {
        long t = System.currentTimeMillis();
        if (t <= lastNow) {
            t = lastNow + 1;
        }
        lastNow = t;
        return format(t);
    }

    static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat(ISO);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    /** Parses a server time; -1 when empty or not in the server's format. */
    static long millis(String iso) {
        if (iso == null || iso.isEmpty()) {
            return -1;
        }
        SimpleDateFormat f = new SimpleDateFormat(ISO);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(iso).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The text of a field; "" when missing or null. Numbers and booleans come back as text. */
    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        return e.toString();
    }

    /** The strings of an array field (for example a user's event_ids). */
    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<String>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(new JsonPrimitive(v));
        }
        return a;
    }

    /** A shallow copy, so a rendered answer never changes the stored record. */
    static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }
}
