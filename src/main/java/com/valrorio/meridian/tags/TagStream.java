/*
 * Keeps a live list of tags for one map over a socket.io connection to the /locations namespace at
 * the tags base URI, and reports changes to a Listener. The Builder checks its inputs, then
 * setMapKey builds a new socket and registers the handlers, and startUpdatingTags connects it. On
 * connect a handler authenticates with the editor token and the map's parent ID. On
 * "authenticated" it subscribes to that location and map. The "assets", "asset_update" and
 * "asset_delete" events then replace, merge into or remove from the beacons cache.
 */
package com.valrorio.meridian.tags;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.internal.util.Sku;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.log.MeridianLogger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagStream {

    private static final MeridianLogger LOGGER = MeridianLogger.forTag("TagStream").andFeature(MeridianLogger.Feature.TAGS);

    private EditorKey mapKey;
    private Socket socket;
    /**
     * Cache of known tags, matched by MAC through TagBeacon.equals; changes to it and to its
     * elements are made while holding the list's own monitor.
     */
    private final List<TagBeacon> beacons = new ArrayList<>();
    private Listener listener;
    /**
     * Set when the server sends authenticated and cleared on unauthenticated or disconnect, so
     * only a connection not yet authenticated sends authenticate.
     */
    private boolean authenticated;

    private TagStream() {
    }

    /**
     * Any earlier socket is disconnected before a new one replaces it, and the handlers are
     * attached only to the new socket.
     */
    private void connectSocket() {
        if (socket != null) {
            socket.disconnect();
        }

        IO.Options options = new IO.Options();
        options.path = "/streams/v1beta1/tracking/websocket";
        try {
            socket = IO.socket(Meridian.getShared().getTagsBaseUri().toString(), options).io().socket("/locations");
        } catch (URISyntaxException e) {
            LOGGER.wtf("", e);
        }

        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (!authenticated) {
                    try {
                        JSONObject authObj = new JSONObject();
                        // The token and the location ID are read at connect time, so the token
                        // sent is whatever is current when the connection opens.
                        authObj.put("token", Meridian.getShared().getEditorToken());
                        authObj.put("locationID", mapKey.getParent().getId());
                        socket.emit("authenticate", authObj);
                    } catch (JSONException e) {
                        // Should never happen.
                        LOGGER.wtf("Should never have happened", e);
                    }
                }
            }
        });

        socket.on("authenticated", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The subscribe message goes out only after the server confirms authentication,
                // and it names the map in mapKey under its parent location.
                authenticated = true;

                try {
                    JSONObject subObject = new JSONObject();
                    subObject.put("locationID", mapKey.getParent().getId());
                    subObject.put("mapID", mapKey.getId());
                    socket.emit("subscribe", subObject);
                } catch (JSONException e) {
                    // Should never happen.
                    LOGGER.wtf("Should never have happened", e);
                }
            }
        });

        socket.on("unauthenticated", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LOGGER.d("unauthenticated");
                authenticated = false;
            }
        });

        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LOGGER.d("Disconnected");
                authenticated = false;
            }
        });

        socket.on(Socket.EVENT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LOGGER.e("Error");
            }
        });

        socket.on(Socket.EVENT_RECONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LOGGER.d("Reconnected");
            }
        });

        socket.on("reconnectAttempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                LOGGER.d("Reconnect attempt");
            }
        });

        socket.on("assets", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // A full "assets" list replaces the whole cache. A null from fromJSON, caused by
                // an asset without a mac, is skipped.
                synchronized (beacons) {
                    beacons.clear();
                    if (args != null && args.length > 0 && args[0] != null) {
                        JSONArray assets = (JSONArray)args[0];
                        for (int i=0; i<assets.length(); i++) {
                            try {
                                TagBeacon parsed = TagBeacon.fromJSON(assets.getJSONObject(i));
                                if (parsed != null) {
                                    beacons.add(parsed);
                                }
                            } catch (JSONException e) {
                                LOGGER.e("JSON error", e);
                            }
                        }
                    }
                }

                // The listener gets a copy, so later cache changes do not alter the list it holds;
                // an empty asset list produces no callback.
                if (listener != null && !beacons.isEmpty()) {
                    listener.onTagsUpdated(new ArrayList<>(beacons));
                }
            }
        });

        socket.on("asset_update", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // A payload with no mac gives a null beacon, which is ignored.
                JSONObject assetObj = (JSONObject) args[0];
                TagBeacon beacon = TagBeacon.fromUpdateJSON(assetObj);
                if (beacon == null) {
                    return;
                }
                List<TagBeacon> updated = new ArrayList<>(1);

                synchronized (beacons) {
                    // A cached tag with the same MAC is refreshed in place, so beacon objects the
                    // listener already holds see the new data. An unknown tag is added as parsed.
                    // Either way the listener receives a one-element list.
                    int i = beacons.indexOf(beacon);
                    if (i >= 0) {
                        beacon = beacons.get(i);
                        beacon.updateFrom(assetObj);
                    } else {
                        beacons.add(beacon);
                    }
                    updated.add(beacon);
                }

                if (listener != null && !beacons.isEmpty()) {
                    listener.onTagsUpdated(updated);
                }
            }
        });

        socket.on("asset_delete", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The listener is told even when the tag was not cached. In that case it receives
                // the freshly parsed beacon; a payload with no mac is ignored.
                JSONObject assetObj = (JSONObject)args[0];
                TagBeacon beacon = TagBeacon.fromUpdateJSON(assetObj);
                if (beacon == null) {
                    return;
                }

                synchronized (beacons) {
                    int i = beacons.indexOf(beacon);
                    if (i >= 0) {
                        // Swapping in the cached instance gives the listener the same object it
                        // received before, with its full data, rather than the bare update.
                        beacon = beacons.get(i);
                        beacons.remove(i);
                    }
                }

                if (listener != null) {
                    List<TagBeacon> update = new ArrayList<>(1);
                    update.add(beacon);
                    listener.onTagsRemoved(update);
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Each call rebuilds the socket for the new map; the connection starts only through
     * startUpdatingTags.
     */
    public void setMapKey(EditorKey mapKey) {
        this.mapKey = mapKey;
        connectSocket();
    }

    /**
     * Does nothing unless the SKU allows tags, and then no events or callbacks arrive. setMapKey
     * must have run first, which build ensures.
     */
    public void startUpdatingTags() {
        if (Sku.getShared().showTags()) {
            socket.connect();
        }
    }

    /**
     * A later startUpdatingTags reconnects the same socket, and the connect handler authenticates
     * again if authenticated was cleared.
     */
    public void stopUpdatingTags() {
        socket.disconnect();
    }

    /**
     * Called from inside the socket event handlers. onTagsUpdated receives either a copy of the
     * whole cache or a single tag; onTagsRemoved always receives a single tag.
     */
    public interface Listener {
        void onTagsUpdated(List<TagBeacon> beacons);
        void onTagsRemoved(List<TagBeacon> beacons);
    }

    public static class Builder {

        private EditorKey mapKey;
        private Listener listener;

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMapKey(EditorKey mapKey) {
            this.mapKey = mapKey;
            return this;
        }

        /**
         * The checks run in order: a map key, its parent (whose ID is sent in authenticate and
         * subscribe), then a non-empty editor token. The listener may be null; each handler that
         * calls it checks for null first.
         */
        public TagStream build() {
            if (mapKey == null) {
                throw new IllegalStateException("MapKey must be provided");
            }

            if (mapKey.getParent() == null) {
                throw new IllegalStateException("MapKey must include the parent key");
            }

            if (Strings.isNullOrEmpty(Meridian.getShared().getEditorToken())) {
                throw new IllegalStateException("The Meridian Editor token must first be set through Meridian.setEditorToken(Token)");
            }

            TagStream tagStream = new TagStream();
            tagStream.setListener(this.listener);
            tagStream.setMapKey(this.mapKey);
            return tagStream;
        }
    }

}
