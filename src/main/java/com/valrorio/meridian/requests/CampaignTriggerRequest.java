/*
 * Posts one beacon enter or exit event for a campaign and hands the raw JSON response to the
 * listener. The listeners are taken from the Builder at build time, but every other field is read
 * from the kept Builder when the body and headers are built. The user data map is copied when set;
 * an "access_token" entry in it is left out of the body, while the separate access token goes into
 * the Authorization header.
 */
package com.valrorio.meridian.requests;

import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.location.Proximity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the server a device met a campaign's beacon: POST apps/{appId}/campaigns/{campaignId}/trigger
 * with device_id, broadcaster_id ("id:major:minor"), trigger ("enter" or "exit") and user_data.
 * The response (a JSON object with "shouldBroadcast", "notification" and "meta") is delivered as
 * it is. An access token is sent as the Authorization header.
 */
public class CampaignTriggerRequest extends MeridianJSONRequest<JSONObject> {

    /**
     * Shared with the caller: later setter calls change the fields sent, though not the listeners
     * or a user data map already copied.
     */
    private final Builder builder;

    private CampaignTriggerRequest(Builder builder) {
        super(builder.listener, builder.errorListener);
        this.builder = builder;
    }

    @Override
    protected String getPath() {
        // Both ids are encoded separately into the path.
        return "apps/" + RequestParams.encode(builder.appId) + "/campaigns/" + RequestParams.encode(builder.campaignId) + "/trigger";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("device_id", builder.deviceId);
        body.put("broadcaster_id", builder.broadcasterId);
        // Without a state the "trigger" key is left out; Locale.US keeps the lower-casing
        // independent of the device's locale.
        if (builder.triggerState != null) {
            body.put("trigger", builder.triggerState.name().toLowerCase(Locale.US));
        }
        // "user_data" is always sent, as an empty object when no map was set.
        JSONObject userData = new JSONObject();
        if (builder.userData != null) {
            for (Map.Entry<String, String> entry : builder.userData.entrySet()) {
                // The token goes in the header, not with the user data.
                if (!"access_token".equals(entry.getKey())) {
                    userData.put(entry.getKey(), entry.getValue());
                }
            }
        }
        body.put("user_data", userData);
        return body.toString();
    }

    @Override
    protected Map<String, String> getHeaders() {
        // The base method returns a new map on each call, so adding to it here touches no shared
        // state.
        Map<String, String> headers = super.getHeaders();
        // A null or empty token sends no Authorization header.
        if (!Strings.isNullOrEmpty(builder.accessToken)) {
            headers.put("Authorization", "Token " + builder.accessToken);
        }
        return headers;
    }

    @Override
    protected JSONObject parseJSON(JSONObject json) {
        return json;
    }

    public static class Builder {
        private String appId;
        private String campaignId;
        private String deviceId;
        private Map<String, String> userData;
        private String broadcasterId;
        private Proximity.TriggerState triggerState;
        private String accessToken;
        private Listener<JSONObject> listener;
        private ErrorListener errorListener;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setUserData(Map<String, String> userData) {
            // Copied so that later changes to the caller's map do not reach the request; null
            // stays null.
            this.userData = userData == null ? null : new HashMap<String, String>(userData);
            return this;
        }

        public Builder setBroadcasterId(String broadcasterId) {
            this.broadcasterId = broadcasterId;
            return this;
        }

        public Builder setTriggerState(Proximity.TriggerState triggerState) {
            this.triggerState = triggerState;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setListener(Listener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public CampaignTriggerRequest build() {
            // Only the two ids used in the path are required; device or broadcaster ids left unset
            // are simply absent from the body.
            if (appId == null || campaignId == null) {
                throw new IllegalStateException("Must call Builder.setAppId() and Builder.setCampaignId().");
            }
            return new CampaignTriggerRequest(this);
        }
    }
}
