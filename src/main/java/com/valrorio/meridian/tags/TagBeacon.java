/*
 * Holds one tracked tag, keyed by its MAC, built from server JSON either as a full asset record
 * through fromJSON or as an incremental update through fromUpdateJSON and updateFrom. Private
 * parse helpers fill mutable fields. Editor data supplies the name, image, external ID and labels.
 * The calculations block supplies the map, location, coordinates, confidence and timestamp. An
 * optional map block supplies map and group names. Equality and hashing use only the MAC, so a
 * list lookup finds the cached instance and an update can refresh it in place.
 */
package com.valrorio.meridian.tags;

import android.graphics.PointF;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.log.MeridianLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagBeacon {

    private static final MeridianLogger LOGGER = MeridianLogger.forTag("TagBeacon").andFeature(MeridianLogger.Feature.TAGS);

    /**
     * The only final field and the sole basis of equals and hashCode; getTitle falls back to its
     * last four characters.
     */
    private final String mac;
    private String name;
    private String imageUrl;
    private String locationId;
    private String externalId;
    private String mapId;
    private List<String> labels;
    private double x, y;
    /**
     * getLocation treats this as epoch milliseconds by subtracting it from the current time.
     */
    private double timestamp;
    private double confidence;
    private String mapName;
    private String groupName;

    private TagBeacon(String mac) {
        this.mac = mac;
    }

    /**
     * optString gives an empty string, not null, for a missing key. labels is replaced by a new
     * list on every call, so an update without tags clears earlier labels. Tag entries without a
     * name are skipped.
     */
    private void parseEditorData(JSONObject editorData) throws JSONException {
        name = editorData.optString("name");
        imageUrl = editorData.optString("image_url");
        externalId = editorData.optString("external_id");

        labels = new ArrayList<String>();
        if (editorData.has("tags")) {
            JSONArray tags = editorData.getJSONArray("tags");
            for (int i=0; i<tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                if (tag.has("name")) {
                    labels.add(tag.getString("name"));
                }
            }
        }
    }

    private void parseMapInfo(JSONObject map) throws JSONException {
        mapName = map.optString("name");
        groupName = map.optString("group_name");
    }

    /**
     * Only calculations.default.location feeds the position; if any level is missing, every
     * position field keeps its previous value.
     */
    private void parseCalculations(JSONObject object) {
        JSONObject calculations = object.optJSONObject("calculations");
        if (calculations != null) {
            try {
                JSONObject calculationsObj = object.getJSONObject("calculations");

                if (calculationsObj.optJSONObject("default") != null) {
                    JSONObject defaultObject = calculationsObj.getJSONObject("default");
                    if (defaultObject.optJSONObject("location") != null) {
                        JSONObject location = defaultObject.getJSONObject("location");
                        // getString throws when map_id or location_id is missing; the catch below
                        // logs it and leaves the later fields unchanged, though a map_id read
                        // before the failure stays stored. Empty IDs become null.
                        mapId = location.getString("map_id");
                        if (Strings.isNullOrEmpty(mapId)) {
                            mapId = null;
                        }

                        locationId = location.getString("location_id");
                        if (Strings.isNullOrEmpty(locationId)) {
                            locationId = null;
                        }

                        x = location.optDouble("x");
                        y = location.optDouble("y");

                        confidence = defaultObject.optDouble("confidence");
                        timestamp  = defaultObject.optDouble("timestamp");
                    }
                }
            } catch (JSONException e) {
                LOGGER.e("Error parsing location", e);
            }
        }
    }

    /**
     * A record without a mac returns null rather than throwing. Editor fields come from
     * editor_data when present, otherwise from the top-level object itself. JSON errors outside
     * calculations propagate.
     */
    public static TagBeacon fromJSON(JSONObject json) throws JSONException {
        if (!json.has("mac")) {
            return null;
        }

        TagBeacon beacon = new TagBeacon(json.getString("mac"));
        JSONObject editorData = json.optJSONObject("editor_data");
        if (editorData != null) {
            beacon.parseEditorData(json.getJSONObject("editor_data"));
        } else {
            beacon.parseEditorData(json);
        }

        beacon.parseCalculations(json);
        JSONObject mapObj = json.optJSONObject("map");
        if (mapObj != null) {
            beacon.parseMapInfo(json.getJSONObject("map"));
        }

        return beacon;
    }

    /**
     * The result of updateFrom is ignored here, so a beacon is returned even when its editor data
     * failed to parse.
     */
    public static TagBeacon fromUpdateJSON(JSONObject json) {
        String mac = json.optString("mac");
        if (Strings.isNullOrEmpty(mac)) {
            return null;
        }

        TagBeacon beacon = new TagBeacon(mac);
        beacon.updateFrom(json);
        return beacon;
    }

    /**
     * The MAC check ignores case, so "aa11" updates a beacon with mac "AA11". Editor data and
     * calculations are applied only when editor_data is present; on a parse error null is returned
     * and some fields may already be changed.
     */
    TagBeacon updateFrom(JSONObject data) {
        String check = data.optString("mac");
        if (!check.equalsIgnoreCase(mac)) {
            throw new IllegalArgumentException("MAC address must be the same when updating.");
        }

        JSONObject editorData = data.optJSONObject("editor_data");
        if (editorData != null) {
            try {
                parseEditorData(data.getJSONObject("editor_data"));
                parseCalculations(data);
            } catch (JSONException e) {
                LOGGER.e("Error parsing editor data", e);
                return null;
            }
        }

        return this;
    }

    @Override
    public String toString() {
        return "TagBeacon{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", imageURL='" + imageUrl + '\'' +
                ", locationId='" + locationId + '\'' +
                ", externalId='" + externalId + '\'' +
                ", mapId='" + mapId + '\'' +
                ", labels=" + labels +
                ", x=" + x +
                ", y=" + y +
                ", timestamp=" + timestamp +
                ", confidence=" + confidence +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TagBeacon)) {
            return false;
        }

        TagBeacon other = (TagBeacon) o;
        // This check is case-sensitive, unlike updateFrom, so indexOf lookups match only an
        // identical MAC string.
        return other.getMac().equals(mac);
    }

    @Override
    public int hashCode() {
        return mac.hashCode();
    }

    public String getExternalId() {
        return externalId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getImageURL() {
        return imageUrl;
    }

    public List<String> getLabels() {
        return labels;
    }

    /**
     * Builds a fresh object on each call. Coordinates are narrowed to float and confidence becomes
     * accuracy. A timestamp 1500 ms in the past gives an age of 1500.
     */
    public MeridianLocation getLocation() {
        MeridianLocation location = new MeridianLocation();
        location.setMap(EditorKey.forMap(mapId, locationId));
        location.setPoint(new PointF((float) x, (float) y));
        location.setAccuracy(confidence);
        location.setAgeMillis((long) (System.currentTimeMillis() - timestamp));

        return location;
    }

    public String getMac() {
        return mac;
    }

    public String getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public String getName() {
        return name;
    }

    /**
     * With no name, mac "0A1B2C3D4E5F" gives "4E5F"; a MAC shorter than four characters returns
     * the null or empty name.
     */
    public String getTitle() {
        if (Strings.isNullOrEmpty(name) && mac.length() >= 4) {
            return mac.substring(mac.length() - 4, mac.length());
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

}
