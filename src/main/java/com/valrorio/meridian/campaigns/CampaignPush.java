/*
 * Registers the device for campaign push notifications once a GCM key is stored.
 * setGCMRegistrationKey saves the key in a private preferences file and calls sendRegistration,
 * which returns early until a location server has also been stored there. The registration request
 * carries the app id, server, package name, version code, device id, GCM key and, when Wi-Fi is on
 * and the permission is held, the Wi-Fi MAC address. Extra user data is then requested from the
 * app through an ordered broadcast, and the request is sent from that callback.
 */
package com.valrorio.meridian.campaigns;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.valrorio.meridian.internal.util.Sec;
import com.valrorio.meridian.requests.CampaignRegistrationRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignPush
{    
	/**
	 * Receives user data gathered from the broadcast; the map is null when no receiver supplied
	 * one.
	 */
	interface UserDataCallback
	{
		void onUserData(Context context, Map<String, String> userData);
	}
	
	private static void sendRegistration(final Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("com.valrorio.meridian.campaign_push_registration", Context.MODE_PRIVATE);
		// Registration is skipped until a location server is stored in these preferences.
		if ( prefs.getString("com.valrorio.meridian.campaign_push_registration.LOCATION_SERVER", null) == null )
		{
			// appId/url not registered yet
			return;
		}
		
		final CampaignRegistrationRequest.Builder builder = new CampaignRegistrationRequest.Builder();
		
		builder.setLocationServer(Uri.parse(prefs.getString("com.valrorio.meridian.campaign_push_registration.LOCATION_SERVER", null)));
		builder.setAppId(prefs.getString("com.valrorio.meridian.campaign_push_registration.APP_ID", null));
		
		// add wifi info
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The MAC address is added only when Wi-Fi is enabled and ACCESS_WIFI_STATE is granted.
		if ( wifi != null && wifi.isWifiEnabled() &&
			Sec.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE) )
		{
			WifiInfo info = wifi.getConnectionInfo();
			if ( info != null )
			{
				builder.setMACAddress(info.getMacAddress());
			}
		}			
		
		builder.setPackageName(context.getPackageName());
		
		try
		{
			// If the package cannot be found, the version stays unset and registration continues.
			builder.setApplicationVersion(String.valueOf( context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode ));
		}
		catch (PackageManager.NameNotFoundException e) { } // ignore
		
		builder.setDeviceId(CampaignsService.getDeviceId(context));
		
		builder.setGCMKey(prefs.getString("com.valrorio.meridian.campaign_push_registration.GCM_ID", null));
		builder.setPushEnabled(true);

		// The request is built and sent inside the callback, so nothing goes out until the ordered
		// broadcast has finished.
		fetchUserData(context, new UserDataCallback() {

            @Override
            public void onUserData(Context context, Map<String, String> userData)
            {
                // A null map adds no user info, but the request is still sent.
                if ( userData != null )
                {
                    JSONObject json = new JSONObject();
                    for (Map.Entry<String, String> entry: userData.entrySet())
                    {
                        try
                        {
                            String value = entry.getValue();
                            // An entry whose put fails is skipped, and the rest are kept.
                            json.put(entry.getKey(), value);
                        }
                        catch (JSONException e) { }
                    }
                    
                    builder.setUserInfo(json.toString());
                }
                
                CampaignRegistrationRequest request = builder.build();
                request.sendRequest();
            }
            
		});
	}
	
	/**
	 * Sends an ordered broadcast limited to this app's package, with the package name as category.
	 * The final receiver runs after all others and passes the map they left in the result extras
	 * to the callback.
	 */
	static void fetchUserData(Context context, final UserDataCallback callback)
	{
		Intent intent = new Intent("com.valrorio.meridian.CAMPAIGNS_BROADCAST");
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(intent,
                                     null,
                                     new BroadcastReceiver() {

                                         @Override
                                         public void onReceive(Context context, Intent intent)
                                         {
                                             // Passing true makes getResultExtras return an empty
                                             // bundle rather than null; a missing key then yields
                                             // a null map.
                                             Bundle extras = getResultExtras(true);
                                            callback.onUserData(context, (HashMap<String, String>) extras.getSerializable("com.valrorio.meridian.CAMPAIGN_REGISTRATION_USER_DATA"));
                                         }
		                                 
		                             },
                                     null,
                                     91827356,
                                     null,
                                     null);
	}
	
	/**
     * Call with the GCM registration key before attempting to enable 
     * push notifications.
     * <p>The registration is only sent once a location server and
     * application id have been stored.</p>
     * 
     * @param context the context used to access the shared preferences
     * @param gcmKey the GCM registration key
     */
    public static void setGCMRegistrationKey(Context context, String gcmKey)
    {
        // update shared prefs
        SharedPreferences prefs = context.getSharedPreferences("com.valrorio.meridian.campaign_push_registration", Context.MODE_PRIVATE);
        // commit writes the key before returning, then the registration is attempted with the new
        // key.
        prefs.edit()
             .putString("com.valrorio.meridian.campaign_push_registration.GCM_ID", gcmKey)
             .commit();
        
        sendRegistration(context);
    }
}
