/*
 * Base view for a map-level picker, plus a static factory that fetches every map under the group
 * key's parent app and builds a concrete picker once that list arrives. The factory keeps one
 * pending request in a static field and cancels the earlier one before sending a new one. On a
 * response, the shared picker style chooses the subclass. The picker then gets the map list, group
 * key and listener, and only after that does the callback run, followed by
 * `listener.onLevelsLoaded`. Subclasses supply selection and expansion behaviour.
 */
package com.valrorio.meridian.maps.levelpicker;

import android.content.Context;
import android.widget.RelativeLayout;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.locationsharing.Friend;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapInfo;
import com.valrorio.meridian.maps.MapOptions;
import com.valrorio.meridian.requests.AllMapsInfoRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import java.util.List;
import java.util.Map;

public abstract class LevelPickerControl extends RelativeLayout {
    private final static MeridianLogger logger = MeridianLogger.forTag("LevelPickerControl");

    public enum PickerStyle {
        PICKER_SEARCH, PICKER_FLOOR_LIST
    }

    /**
     * Protected so subclasses can read the flag directly in click handlers and `toggleExpanded`.
     */
    protected boolean expanded;
    /**
     * Package-private so the factory and subclasses can reach it; may be null, so callers check
     * before use.
     */
    Listener listener;
    private EditorKey mapGroupKey;
    /**
     * Set directly by the factory rather than through a setter; stays null until the request
     * succeeds.
     */
    private List<MapInfo> mapInfos;

    public LevelPickerControl(Context context) {
        super(context);
    }

    public EditorKey getMapGroupKey() {
        return this.mapGroupKey;
    }

    /**
     * Linear scan using `equals` on keys; the first match wins on duplicate keys, and null is
     * returned when the list is unset or nothing matches.
     */
    public MapInfo getMapInfoForKey(EditorKey key) {
        if (this.mapInfos != null) {
            for (MapInfo mapInfo : this.mapInfos) {
                if (mapInfo.getKey().equals(key)) {
                    return mapInfo;
                }
            }
        }
        return null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Only stores the flag; subclass overrides call this first and then do their own layout work.
     */
    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected void setMapGroupKey(EditorKey mapGroupKey) {
        this.mapGroupKey = mapGroupKey;
    }

    public abstract void setSelectedLevel(EditorKey mapInfoKey);

    public void showFriends(Map<String, List<Friend>> friends) {
        // no-op -- needs to be implemented by subclasses to make it work
    }

    public abstract void toggleExpanded();

    public static class Factory {
        /**
         * One request slot shared by every build call in the process.
         */
        private static AllMapsInfoRequest request;

        /**
         * Builds the level picker for the specified map key.
         *
         * @param groupKey Map group key
         * @param listener Level selection listener, can be null
         * @param callback Level picker creation callback
         */
        public static void buildPickerForGroupKey(final Context context, final EditorKey groupKey, Listener listener, final Callback callback) {
            buildPickerForGroupKey(context, groupKey, null, listener, callback);
        }

        /**
         * Builds the level picker for the specified map key and the options specifying which floors to display.
         *
         * @param groupKey Map group key
         * @param options  Map options specifying which floor to display
         * @param listener Level selection listener, can be null
         * @param callback Level picker creation callback
         */
        public static void buildPickerForGroupKey(final Context context, final EditorKey groupKey, final MapOptions options,
                                                  final Listener listener, final Callback callback) {
            // Cancels the previous pending request before a new one replaces it in the slot.
            if (Factory.request != null) {
                Factory.request.cancel();
            }

            // The app id comes from the group key's parent, so `groupKey` and its parent must both
            // be non-null.
            Factory.request = new AllMapsInfoRequest.Builder().setAppId(groupKey.getParent().getId()).setListener(new MeridianRequest.Listener<List<MapInfo>>() {
                @Override
                public void onResponse(List<MapInfo> mapInfos) {
                    LevelPickerControl levelPickerControl;
                    // The style is read when the response arrives, not when the build was
                    // requested.
                    PickerStyle style = Meridian.getShared().getPickerStyle();
                    switch (style) {
                        case PICKER_SEARCH:
                            levelPickerControl = new LevelPickerControlSearch(context, options, mapInfos);
                            break;
                        // Every style other than `PICKER_SEARCH`, including `PICKER_FLOOR_LIST`,
                        // yields the floor list; a null style would throw in the switch.
                        default:
                            levelPickerControl = new LevelPickerControlFloorList(context, mapInfos);
                    }
                    // The nested factory can assign the private field directly; `getMapInfoForKey`
                    // searches this same list.
                    levelPickerControl.mapInfos = mapInfos;
                    levelPickerControl.setMapGroupKey(groupKey);
                    levelPickerControl.setListener(listener);
                    // The callback receives the fully configured picker before the listener hears
                    // that levels loaded.
                    if (callback != null) {
                        callback.onLevelPickerCreated(levelPickerControl);
                    }
                    if (listener != null) {
                        listener.onLevelsLoaded();
                    }
                }
            }).setErrorListener(new MeridianRequest.ErrorListener() {
                @Override
                public void onError(Throwable error) {
                    // Clears the slot after a failure, so the next build has nothing to cancel.
                    Factory.request = null;
                }
            }).build();

            Factory.request.sendRequest();
        }

        public interface Callback {
            void onLevelPickerCreated(LevelPickerControl pickerControl);
        }
    }

    public interface Listener {
        void onLevelSelected(MapInfo mapInfo);

        void onLevelsLoaded();
    }
}
