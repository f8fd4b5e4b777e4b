/*
 * Posts a device registration to a location server given on the Builder, not the configured
 * default. The request keeps the Builder itself and reads its fields only when the body is built
 * on the background thread. It is made with no listeners, so the parsed response and any error
 * reach no caller.
 */
package com.valrorio.meridian.requests;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device for campaign push notifications with the location server given:
 * POST {server}/apps/{appId}/campaigns/register with device_id, mac_address, package_name,
 * app_version, gcm_key, push_enabled and user_info (a JSON string).
 */
public class CampaignRegistrationRequest extends MeridianJSONRequest<JSONObject> {

    /**
     * Held by reference: setters called on the Builder after build() still change what is sent, up
     * to the moment getBody runs.
     */
    private final Builder builder;

    private CampaignRegistrationRequest(Builder builder) {
        super(null, null);
        this.builder = builder;
    }

    @Override
    protected String getServerUri() {
        // With no server set this is null, and sendRequest then reports an error instead of using
        // the configured server.
        return builder.locationServer == null ? null : builder.locationServer.toString();
    }

    @Override
    protected String getPath() {
        return "apps/" + RequestParams.encode(builder.appId) + "/campaigns/register";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getBody() throws JSONException {
        JSONObject body = new JSONObject();
        // JSONObject.put with a null value removes the key, so each string left unset is absent
        // from the body.
        body.put("device_id", builder.deviceId);
        body.put("mac_address", builder.macAddress);
        body.put("package_name", builder.packageName);
        body.put("app_version", builder.applicationVersion);
        body.put("gcm_key", builder.gcmKey);
        // Always sent; false unless setPushEnabled(true) was called.
        body.put("push_enabled", builder.pushEnabled);
        // Sent as a JSON string, not as a nested object.
        body.put("user_info", builder.userInfo);
        return body.toString();
    }

    @Override
    protected JSONObject parseJSON(JSONObject json) {
        return json;
    }

    public static class Builder {
        private Uri locationServer;
        private String appId;
        private String macAddress;
        private String packageName;
        private String applicationVersion;
        private String deviceId;
        private String gcmKey;
        private boolean pushEnabled;
        private String userInfo;

        public Builder setLocationServer(Uri locationServer) {
            this.locationServer = locationServer;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMACAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setApplicationVersion(String applicationVersion) {
            this.applicationVersion = applicationVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setGCMKey(String gcmKey) {
            this.gcmKey = gcmKey;
            return this;
        }

        public Builder setPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            return this;
        }

        public Builder setUserInfo(String userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public CampaignRegistrationRequest build() {
            // Only the app id is checked here; a missing server shows up at send time.
            if (appId == null) {
                throw new IllegalStateException("Must call Builder.setAppId().");
            }
            return new CampaignRegistrationRequest(this);
        }
    }
}
