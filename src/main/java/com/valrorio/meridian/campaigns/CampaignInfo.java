/*
 * Holds the campaigns tied to one beacon for one trigger type and runs their trigger flow. Each
 * campaign id from the JSON array gets a CampaignData, which tracks a local cooldown and the
 * notification parsed from the server. A trigger call skips campaigns that are still cooling down
 * and loads user data through CampaignUserDataLoader. It then sends a CampaignTriggerRequest,
 * whose listener parses the reply, shows a notification when the campaign is triggerable and
 * restarts its cooldown. The trigger call and the asynchronous response listener share the
 * per-campaign state in CampaignData.
 */
package com.valrorio.meridian.campaigns;

import android.content.Context;

import com.valrorio.meridian.internal.analytics.MeridianAnalytics;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.location.Beacon;
import com.valrorio.meridian.location.Proximity;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.requests.CampaignTriggerRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that contains the information parsed out of one "campaigns" dict.
 * 
 */
class CampaignInfo implements Serializable
{
	private static final MeridianLogger logger = MeridianLogger.forTag("CampaignInfo").andFeature(MeridianLogger.Feature.CAMPAIGNS);

	enum CampaignType
	{
		ENTER,
		EXIT;
	}

	enum CampaignBeaconType
	{
	    LOCATION,
	    PROXIMITY;
	}
	
	private final String appId;
	/**
	 * Taken from the beacon's major/minor string and used only in log messages and toString.
	 */
	private final String beaconKey;
	private final int major;
	private final int minor;
	private final String broadcasterId;
	private final CampaignBeaconType beaconType;
	private final CampaignType type;
	/**
	 * Keyed by campaign id and filled only in the constructor; getCampaigns hands out this same
	 * map, so callers see and share its entries.
	 */
	private final HashMap<String, CampaignData> campaigns = new HashMap<String, CampaignData>();

	/**
	 * Constructor
	 * @param broadcasterId broadcaster id of the matching beacon
	 * @param beaconType defines if the beacon is a location or proximity beacon
	 * @param type the trigger type (enter or exit)
	 * @param campaigns JSONArray the list of campaign ids
	 * @throws JSONException
	 */
	CampaignInfo(	String appId,
					String broadcasterId,
					Beacon beacon,
	                CampaignBeaconType beaconType,
					CampaignType type,
					JSONArray campaigns) throws JSONException
	{
		super();

		this.appId	= appId;
		this.beaconKey = beacon.getMajorMinorString();
		this.major = beacon.getMajor();
		this.minor = beacon.getMinor();
		this.broadcasterId = broadcasterId;
		this.beaconType = beaconType;
		this.type = type;

		// A null array leaves the map empty, so hasCampaigns returns false and both trigger
		// methods return at once.
		if ( campaigns != null )
		{
			for ( int i = 0; i < campaigns.length(); i++ )
			{
				// A JSONException here propagates out of the constructor, so no partly built
				// CampaignInfo is returned.
				String campaignId = campaigns.getString(i);
				// A duplicate id in the array replaces the earlier entry with a fresh
				// CampaignData, so only one request per id is ever sent.
				this.campaigns.put(campaignId, new CampaignData(appId, campaignId));
			}
		}
	}
	
    /**
     * Builds and sends one trigger request for a campaign and handles the reply asynchronously.
     * The broadcaster id is formatted with Locale.US so the numbers keep ASCII digits, e.g.
     * broadcasterId "B", major 100, minor 7 gives "B:100:7".
     */
    private void sendTriggerRequest(final Context context, final CampaignData campaignData, String deviceId, Proximity.TriggerState state, Map<String, String> userData, final Set<String> campaignIds)
    {      
        CampaignTriggerRequest.Builder builder = new CampaignTriggerRequest.Builder()
                        .setAppId(appId)
                        .setCampaignId(campaignData.campaignId)
                        .setDeviceId(deviceId)
                        .setUserData(userData)
                        .setBroadcasterId(String.format(Locale.US, "%s:%d:%d", broadcasterId, major, minor))
                        .setTriggerState(state)
                        .setListener(new MeridianRequest.Listener()
                        {                        
                            public void handleResponse(final JSONObject response)
                            {
                                // Parsing comes first so that isTriggerable sees the new
                                // shouldBroadcast flag and any cooldown the server sent.
                                campaignData.parseResponse(response);
                                
                                if (campaignData.isTriggerable())
                                {
                                    campaignData.showNotification(context);
                                    // Restarts a 10-second window after the notification, so
                                    // beacon events inside that window are skipped by the
                                    // cooling-down checks.
                                    campaignData.resetCooldown();
                                    
                                    // Only triggerCampaign passes a set; triggerCampaigns passes
                                    // null, so only the single-campaign path removes the id after
                                    // notifying.
                                    if (campaignIds != null)
                                    {
                                        campaignIds.remove(campaignData.campaignId);
                                    }
                                }
                            }

                            @Override
                            public void onResponse(Object response)
                            {
                                // Delegates to handleResponse, treating the response object as a
                                // JSONObject.
                                handleResponse((JSONObject) response);
                            }
                        })
                        .setErrorListener(new MeridianRequest.ErrorListener()
                        {
                            @Override
                            public void onError(Throwable t)
                            {
                                // Errors are only logged and campaign state is left unchanged, so
                                // no cooldown starts and a later trigger sends the request again.
                                logger.e("Error Requesting Campaign trigger! (%s)", t.toString(), t);
                            }
                        });

        // An "access_token" entry in the user data, if present, is also sent as the request's
        // access token.
        if (userData != null && userData.get("access_token") != null)
        {
            builder.setAccessToken(userData.get("access_token"));
        }
        
        CampaignTriggerRequest request = builder.build();
        request.sendRequest();
    }
		
	/**
	 * Sends a trigger request for every campaign that is neither cooling down nor listed in
	 * campaignIds, which must be non-null. Requests go out only after each campaign's user data
	 * has loaded.
	 */
	void triggerCampaigns(final Context context, final Proximity.TriggerState state, final Set<String> campaignIds)
	{
	    if (!this.hasCampaigns())
	    {
	        return;
	    }
	    
	    for (final CampaignData campaignData : this.campaigns.values())
	    {
            if (campaignData.isCoolingDown())
            {
                // The remaining time is logged in minutes, e.g. 150 seconds remaining gives 2.50.
                logger.i("Campaign %s is in cool down! (%.2f minutes)", campaignData.campaignId, campaignData.getRemainingCooldownSeconds() / 60.0);
                continue;
            }
            final String deviceId = CampaignsService.getDeviceId(context );
            
            // Ids already in the caller's set are skipped, and this method never edits that set.
            if (campaignIds.contains(campaignData.getCampaignId()))
            {
                continue;
            }
            
            logger.i("Triggering campaign %s for device %s [from beacon %s]", campaignData.campaignId, deviceId, beaconKey);
            CampaignUserDataLoader.loadUserData(context, campaignData.campaignId, new CampaignUserDataLoader.UserDataListener() {
                
                @Override
                public void onUserData(Context context, Map<String, String> userData)
                {
                    sendTriggerRequest(context, campaignData, deviceId, state, userData, null);
                }
            });
	    }  
	}
	
	/**
	 * Triggers the single campaign with the given id. An unknown id is logged and dropped, and a
	 * campaign in cooldown returns silently with no log.
	 */
	void triggerCampaign(final Context context, final String campaignId, final Proximity.TriggerState state, final Set<String> campaignIds)
	{
	    if (!this.hasCampaigns())
	    {
	        return;
	    }
	    
        final CampaignData campaignData = this.campaigns.get(campaignId);
	    
	    if (campaignData == null)
	    {
	        logger.e("Active campaign %s not found", campaignId);
	        return;
	    }
	    
        if (campaignData.isCoolingDown())
        {
            return;
        }
        final String deviceId = CampaignsService.getDeviceId(context );
        logger.i("Triggering active campaign %s for device %s [from beacon %s]", campaignData.campaignId, deviceId, beaconKey);
     CampaignUserDataLoader.loadUserData(context, campaignData.campaignId, new CampaignUserDataLoader.UserDataListener() {

                @Override
                public void onUserData(Context context, Map<String, String> userData)
                {
                    // Passes the caller's set so that a successful notification removes this
                    // campaign's id from it.
                    sendTriggerRequest(context, campaignData, deviceId, state, userData, campaignIds);
                }
            });
	}
	
	boolean hasCampaigns()
	{
	    return this.campaigns != null && this.campaigns.size() > 0;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, CampaignData> getCampaigns()
	{
        return this.campaigns;
	}
	
	@Override
	public String toString()
	{
		return String.format("Campaign <type=%s beacon=%s beaconType=%s>", type.name(), beaconKey, beaconType.name());
	}
	
	/**
	 * Per-campaign state: the server's broadcast decision, the notification content and a cooldown
	 * measured from lastTriggeredAt.
	 */
	static class CampaignData implements Serializable
	{
        private final String appId;
        private final String campaignId;
        private boolean shouldBroadcast = false;

        /**
         * Starting at 0 with a 10-second cooldown means a new campaign is not cooling down, since
         * the current time is far more than 10 s past the epoch.
         */
        private long lastTriggeredAt = 0x0;
        private long cooldownMillis = 10000;
        
        private String message = "";
        private String title = "";
        private String userData;
        private String custom;

        CampaignData(String appId, String campaignId)
        {
            this.appId = appId;
            this.campaignId = campaignId;
        }
	    
	    /**
	     * Starts a cooldown of the given length from now, e.g. 90 gives 90000 ms counted from the
	     * current time.
	     */
	    void setCooldown(long secondsRemaining)
	    {
	    	cooldownMillis = secondsRemaining * 1000;
	    	lastTriggeredAt = System.currentTimeMillis();
	    }
	    void showNotification(Context context)
	    {
                 CampaignUserDataLoader.displayNotification(context, appId, campaignId, title, message, userData, custom);
        }
	    
	    /**
	     * Reads the server reply. Either it stores the notification to show, or it applies any
	     * cooldowns the server reported.
	     */
	    void parseResponse(final JSONObject response) 
	    {
	        try
	        {
	            // getBoolean throws when the key is missing or not boolean; the catch then leaves
	            // shouldBroadcast false.
	            this.shouldBroadcast = response.getBoolean("shouldBroadcast");
	            
	            if (this.shouldBroadcast)
	            {
	                MeridianAnalytics.event("Campaign", "Trigger", this.getCampaignId());
	                logger.d("Requested campaign is triggerable.");
	                // A missing "notification" object throws, and the catch clears
	                // shouldBroadcast, so isTriggerable is false even though the flag was first
	                // read as true.
	                JSONObject notification = response.getJSONObject("notification");
	                            
	                message = notification.optString("message", "");
	                title = notification.optString("title", "");
	                // Missing userData and custom stay null, while message and title fall back to
	                // empty strings.
	                userData = notification.optString("userData", null);
	                custom = notification.optString("custom", null);


	                String appUrl = notification.optString("path", null);
	                
	                // With no userData but a non-empty path, userData becomes a small JSON object,
	                // e.g. path "p" gives {"appurl":"p"}.
	                if (this.userData == null && !Strings.isNullOrEmpty(appUrl))
	                {
	                    JSONObject data = new JSONObject();
	                    data.put("appurl", appUrl);
	                    this.userData = data.toString();
	                }
	            }
	            else
	            {
	                JSONObject meta = response.optJSONObject("meta");
	                
	                if (meta != null)
	                {
	                    JSONObject broadcasterCoolDown = meta.optJSONObject("BroadcasterCooldown");
	                    
	                    if (broadcasterCoolDown != null)
	                    {
	                    	// optInt yields 0 when the key is absent, and only a positive value
	                    	// starts a cooldown.
	                    	long secondsRemaining = broadcasterCoolDown.optInt("seconds_remaining", 0);
	                    	if ( secondsRemaining > 0 )
	                    	{
	                    		setCooldown(secondsRemaining);
	                    	}
	                    }
	                    
	                    // This block runs after the broadcaster one, so when both report positive
	                    // seconds, the campaign value overwrites the broadcaster value.
	                    JSONObject campaignCoolDown = meta.optJSONObject("CampaignCooldown");
	                    
	                    if (campaignCoolDown != null)
	                    {
	                    	long secondsRemaining = campaignCoolDown.optInt("seconds_remaining", 0);
	                    	if ( secondsRemaining > 0 )
	                    	{
	                    		setCooldown(secondsRemaining);
	                    	}
	                    }
                    }
                }
            }
            catch (JSONException e)
            {
                logger.e("Failed to parse trigger", e);
                shouldBroadcast = false;
            }
	    }
	    
        /**
         * True while less than cooldownMillis has passed since lastTriggeredAt.
         */
        boolean isCoolingDown()
        {
            return System.currentTimeMillis() - lastTriggeredAt < cooldownMillis;
        }
        
        boolean isTriggerable()
        {
            return !isCoolingDown() && shouldBroadcast;
        }
        
        void resetCooldown()
        {
            lastTriggeredAt = System.currentTimeMillis();
            cooldownMillis = 10000;
        }
        
        /**
         * Integer division truncates and the result goes negative once the cooldown is over. E.g.
         * a 90000 ms cooldown checked 30500 ms after it started gives 59500 / 1000 = 59.
         */
        long getRemainingCooldownSeconds()
        {
            return (lastTriggeredAt + cooldownMillis - System.currentTimeMillis()) / 1000;
        }

        public String getCampaignId() {
            return campaignId;
        }
    }
}
