package com.valrorio.meridian.maps;

import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Strings;

import org.json.JSONObject;

/**
 * A map of an app as the server describes it: its key and name, its level in its group of maps
 * (e.g. the floors of a building), its size in map units, how many map units make a meter, and
 * the address of its image.
 */
public class MapInfo {

    private EditorKey key;
    private String name;
    private int level;
    private String levelLabel;
    private double unitsPerMeter = 1;
    private float width;
    private float height;
    private String imageUrl;
    private EditorKey groupKey;
    private String groupName;

    private MapInfo() {
    }

    /**
     * Reads id, name, level, level_label, units_per_meter, width, height, image_url, group_id and
     * group_name.
     */
    public static MapInfo fromJSONObject(JSONObject json, EditorKey appKey) {
        MapInfo info = new MapInfo();
        // optString gives "" for a missing id, so the key is never built from null.
        info.key = EditorKey.forMap(json.optString("id"), appKey);
        info.name = json.optString("name", "");
        info.level = json.optInt("level", 0);
        // org.json's optString returns the text "null" for a JSON null, so nulls are checked
        // first; the same holds for the other nullable fields.
        info.levelLabel = json.isNull("level_label") ? null : json.optString("level_label", null);
        info.unitsPerMeter = json.optDouble("units_per_meter", 1);
        // A non-positive or NaN scale is replaced by 1, so the value read is always positive and
        // never NaN.
        if (info.unitsPerMeter <= 0 || Double.isNaN(info.unitsPerMeter)) {
            info.unitsPerMeter = 1;
        }
        // 0 when missing; MapView then sizes the map from its image.
        info.width = (float) json.optDouble("width", 0);
        info.height = (float) json.optDouble("height", 0);
        info.imageUrl = json.isNull("image_url") ? null : json.optString("image_url", null);
        String groupId = json.isNull("group_id") ? null : json.optString("group_id", null);
        // An empty group id means no group, as a missing one does.
        if (!Strings.isNullOrEmpty(groupId)) {
            // Built directly on the app key as parent, unlike the map key.
            info.groupKey = new EditorKey(groupId, appKey);
        }
        info.groupName = json.isNull("group_name") ? null : json.optString("group_name", null);
        return info;
    }

    public EditorKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelLabel() {
        return levelLabel;
    }

    public double getUnitsPerMeter() {
        return unitsPerMeter;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return the key of the group of maps (its parent is the app key), or null for a map in no
     * group.
     */
    public EditorKey getGroupKey() {
        return groupKey;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String toString() {
        return name;
    }
}
