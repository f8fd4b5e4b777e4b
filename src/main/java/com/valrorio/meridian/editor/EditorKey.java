package com.valrorio.meridian.editor;

import java.io.Serializable;

/**
 * Identifies an object of the map editor by its id and the key of the object holding it: an app
 * key has no parent, a map key has its app as parent, and a placemark key has its map as parent.
 */
public class EditorKey implements Serializable {
    /**
     * Changing this makes keys serialized before unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String id;
    private final EditorKey parent;

    public EditorKey(String id) {
        this(id, null);
    }

    public EditorKey(String id, EditorKey parent) {
        this.id = id;
        this.parent = parent;
    }

    public static EditorKey forApp(String appId) {
        return new EditorKey(appId);
    }

    public static EditorKey forMap(String mapId, String appId) {
        return new EditorKey(mapId, forApp(appId));
    }

    public static EditorKey forMap(String mapId, EditorKey appKey) {
        return new EditorKey(mapId, appKey);
    }

    public static EditorKey forPlacemark(String placemarkId, EditorKey mapKey) {
        return new EditorKey(placemarkId, mapKey);
    }

    public String getId() {
        return id;
    }

    public EditorKey getParent() {
        return parent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EditorKey)) {
            return false;
        }
        EditorKey other = (EditorKey) o;
        if (id == null ? other.id != null : !id.equals(other.id)) {
            return false;
        }
        // Equality covers the whole parent chain: the same id under two different maps gives two
        // different keys.
        return parent == null ? other.parent == null : parent.equals(other.parent);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // The parent's hash is included, so hashCode agrees with equals.
        return 31 * result + (parent != null ? parent.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Example: app "a", map "m", placemark "p" prints as "a/m/p".
        return (parent != null ? parent.toString() + "/" : "") + id;
    }
}
