package com.valrorio.meridian.editor;

import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.views.MeridianIconDrawable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A named point of interest on a map, as made in the map editor. Its key's parent is the key of
 * the map it lies on. A placemark without coordinates is invalid: it can only be referred to by
 * its key.
 */
public class Placemark implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Used when the editor gave the placemark no color.
     */
    public static final int DEFAULT_COLOR = 0xFF2F6DB5;

    private EditorKey key;
    private String name;
    private String type;
    private String typeName;
    /**
     * NaN means "no coordinate"; isInvalid checks for it.
     */
    private float x = Float.NaN;
    private float y = Float.NaN;
    private int color = DEFAULT_COLOR;
    private boolean hideOnMap;
    private float minZoomLevel = 0f;
    /**
     * By default there is no upper zoom limit.
     */
    private float maxZoomLevel = Float.MAX_VALUE;
    private EditorKey relatedMapKey;

    public Placemark() {
    }

    /**
     * Reads a placemark as the server sends it: id, name, type, type_name, x, y, color ("RRGGBB"),
     * hide_on_map, min_zoom, max_zoom and related_map_id (a map this placemark leads to).
     *
     * @param mapKey key of the map the placemark lies on
     */
    public static Placemark fromJSONObject(JSONObject json, EditorKey mapKey) {
        Placemark placemark = new Placemark();
        // A missing id gives "", not null, so the key is always made.
        placemark.key = EditorKey.forPlacemark(json.optString("id"), mapKey);
        placemark.name = json.optString("name", "");
        // The isNull checks come first because optString returns the text "null" for a JSON null.
        placemark.type = json.isNull("type") ? null : json.optString("type", null);
        placemark.typeName = json.isNull("type_name") ? null : json.optString("type_name", null);
        placemark.x = (float) json.optDouble("x", Double.NaN);
        placemark.y = (float) json.optDouble("y", Double.NaN);
        placemark.hideOnMap = json.optBoolean("hide_on_map", false);
        placemark.minZoomLevel = (float) json.optDouble("min_zoom", 0);
        // Float.MAX_VALUE fits in a double, so the cast back to float gives the same default.
        placemark.maxZoomLevel = (float) json.optDouble("max_zoom", Float.MAX_VALUE);

        String color = json.isNull("color") ? null : json.optString("color", null);
        if (!Strings.isNullOrEmpty(color)) {
            try {
                // The colour is always forced opaque: "#FF8000" becomes 0xFFFF8000. A value that
                // does not fit an int, such as eight digits from 80000000 up, falls back to
                // DEFAULT_COLOR.
                placemark.color = 0xFF000000 | Integer.parseInt(color.startsWith("#") ? color.substring(1) : color, 16);
            } catch (NumberFormatException e) {
                placemark.color = DEFAULT_COLOR;
            }
        }

        String relatedMapId = json.isNull("related_map_id") ? null : json.optString("related_map_id", null);
        if (!Strings.isNullOrEmpty(relatedMapId) && mapKey != null) {
            // The related map is taken to be in the same app as this placemark's map. Without a
            // mapKey, it is dropped.
            placemark.relatedMapKey = EditorKey.forMap(relatedMapId, mapKey.getParent());
        }
        return placemark;
    }

    public EditorKey getKey() {
        return key;
    }

    public void setKey(EditorKey key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    /**
     * @return the display name of the type, from the editor or else made from the type.
     */
    public String getTypeName() {
        if (!Strings.isNullOrEmpty(typeName)) {
            return typeName;
        }
        // With no type name from the editor, the name comes from the type, which may be null.
        return MeridianIconDrawable.TypeHandler.getStringForType(type);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return color;
    }

    public boolean isHideOnMap() {
        return hideOnMap;
    }

    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    /**
     * @return the map this placemark links to (e.g. a stairway to another level), or null.
     */
    public EditorKey getRelatedMapKey() {
        return relatedMapKey;
    }

    /**
     * @return true when the placemark has no point on a known map, so only its key can be used.
     */
    public boolean isInvalid() {
        // The placemark is invalid without a key, with a key that has no map parent, or with
        // either coordinate missing.
        return key == null || key.getParent() == null || Float.isNaN(x) || Float.isNaN(y);
    }

    @Override
    public String toString() {
        return "Placemark{" + key + " '" + name + "' (" + x + ", " + y + ")}";
    }
}
