/*
 * Shows an event's venue screen. It reads the event and theme ids from the host activity's intent,
 * styles the screen from the local theme and event records, and logs a page-view analytics row.
 * The venue text stored on the event is shown as the address and sent to a geocoding endpoint
 * through Retrofit. The first result's coordinates become a marker and a camera move on the
 * embedded map, which arrives asynchronously through onMapReady. On Android M and later, location
 * permission is requested before the map is set up. The child map fragment is detached on pause,
 * reattached on resume and removed with the view.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarafen.vforum2019india.APIModel.MapResult;
import com.quarafen.vforum2019india.CommonUse.ProgressBarCircle;
import com.quarafen.vforum2019india.CommonUse.SessionManager;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.vforum2019india.DataBase.AnalyticDB;
import com.quarafen.vforum2019india.DataBase.EmergencyExitsDB;
import com.quarafen.vforum2019india.DataBase.EventsDB;
import com.quarafen.vforum2019india.DataBase.ThemesDB;
import com.quarafen.vforum2019india.R;
import com.quarafen.vforum2019india.RetrofitAPI.API;
import com.quarafen.vforum2019india.generic.BaseFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class VenueBCCMFragment extends BaseFragment implements
        
        OnMapReadyCallback
{
    private View rootView;
    ImageView uber, exit;
    TextView venue_address, venue_text;
    ProgressBarCircle progress;
    Button homeButton;
    private MapFragment mapFragment;
    InternetConnectionDetector icd;
    GoogleMap map;
    Bundle _savedInstanceState;
    SessionManager sessionManager;
    ThemesDB themeDb;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    public static final int REQUEST_CHECK_SETTINGS = 100;
    String venue;
    /**
     * Set to true whenever the ride button launches another app or a store page, so that onPause
     * leaves the map attached. It is reset to false only in onResume's pre-M branch.
     */
    private boolean fromUber = false;
    String event_id, theme_id;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST_LOCATION = 101;
    /**
     * Read from the fragment arguments; it only decides whether the home button is visible.
     */
    boolean isHomePage;

    /**
     * Builds the screen in a fixed order. It creates the Retrofit client, reads the intent ids,
     * and looks up the theme, exit and event rows. It then styles the views, records analytics and
     * wires the two click handlers. Last, it calls showData, which starts the map and geocoding,
     * so every view field must already be bound by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_venue_bccm, container, false);
        Intent i = getActivity().getIntent();
        sessionManager = new SessionManager(getActivity());
        // The map endpoint comes from a string resource.
        restAdapter = new RestAdapter.Builder().setEndpoint(getResources().getString(R.string.map_url))
                .setClient(new OkClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        api = restAdapter.create(API.class);

        // The host activity's intent must carry "EventsDB Id" and "Theme Id", because every local
        // database query below is keyed on them.
        event_id = i.getStringExtra("EventsDB Id");

        SimpleDraweeView skin_view = (SimpleDraweeView) rootView.findViewById(R.id.bg);
        venue_address = (TextView) rootView.findViewById(R.id.venue_address);
        venue_text = (TextView) rootView.findViewById(R.id.venue_text);
        homeButton = (Button) rootView.findViewById(R.id.homeButton);
        progress = (ProgressBarCircle) rootView.findViewById(R.id.progress);
        icd = new InternetConnectionDetector(getActivity());
        theme_id = i.getStringExtra("Theme Id");
        uber = (ImageView) rootView.findViewById(R.id.uber);
        exit = (ImageView) rootView.findViewById(R.id.exit);

        // themes.get(0) needs at least one theme row for theme_id; an empty result throws
        // IndexOutOfBoundsException.
        List<ThemesDB> themes = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + themes.size());
        themeDb = themes.get(0);
        List<EmergencyExitsDB> ee = EmergencyExitsDB.find(EmergencyExitsDB.class, "event_id=?", event_id);
        Log.e("Theme Size::", "" + themes.size());
        // The exit icon is shown only when an emergency-exit row exists for this event. The image
        // path is the session's base path plus the stored relative icon_url, or a bundled drawable
        // when icon_url is empty. With no row the icon is INVISIBLE, so it still takes up its
        // layout space.
        if (ee.size() > 0)
        {
            if (ee.get(0).icon_url.isEmpty())
            {
                CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", exit, CommonData.noPlaceholder());
            }
            else
            {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(
                        sessionManager.getPATH() + ee.get(0).icon_url), exit, CommonData.noPlaceholder());
            }
        }
        else
        {
            exit.setVisibility(View.INVISIBLE);
        }

        // The fragment must be created with arguments holding "title"; that text becomes the
        // heading.
        Bundle title = getArguments();
        String title_text = title.getString("title");
        venue_text.setText(title_text);

        try
        {
            // A missing key makes getBoolean return false, and the catch also falls back to false,
            // so the home button is hidden unless the caller sets the flag.
            isHomePage = title.getBoolean("isHomePage");
        }
        catch (Exception e)
        {
            isHomePage = false;
        }
        if (isHomePage)
        {
            homeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            homeButton.setVisibility(View.GONE);
        }
        BCCMEventActivity.showOptionsScreen(homeButton, getFragmentManager());

        // Color.parseColor throws IllegalArgumentException on a malformed string, so the theme's
        // colors must be in a form it accepts, such as "#RRGGBB".
        venue_text.setTextColor(Color.parseColor(themeDb.content_font_color));
        // A non-empty skin_image wins and is loaded from local storage; only an empty one falls
        // back to the theme's plain background color.
        if (!themeDb.skin_image.equals(""))
        {
            skin_view.setImageURI(Uri.parse("file://" + sessionManager.getPATH() + themeDb.skin_image));
        }
        else
        {
            skin_view.setBackgroundColor(Color.parseColor(themeDb.background_color));
        }

        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);

        // Same precondition as the theme lookup: a row with p_id equal to event_id must exist, or
        // list.get(0) throws.
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB event_db = list.get(0);
        if (!event_db.inside_logo_url.equals(""))
        {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse(
                    sessionManager.getPATH() + event_db.inside_logo_url), logo, CommonData.noPlaceholder());
        }
        else
        {
            CommonData.initUiv(getActivity()).displayImage("drawable://2131230888", logo, CommonData.noPlaceholder());
        }

        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());

        // One page-view row is saved each time the view is created, tagged with the session's user
        // id, the event id and the platform.
        AnalyticDB adb = new AnalyticDB("Venue", "", "page view", sessionManager.getUserId(), event_id, "Android");
        adb.save();

        uber.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // If the ride app is installed, its launch intent is started. Otherwise the market
                // URI opens the store app. fromUber is set on every path so that the coming pause
                // does not detach the map.
                if (appInstalledOrNot("com.ubercab"))
                {
                    fromUber = true;
                    Intent LaunchIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.ubercab");
                    startActivity(LaunchIntent);
                }
                else
                {
                    // A "market:" intent needs a store app to handle it. When none exists,
                    // ActivityNotFoundException is caught and the same listing opens as a web page
                    // instead.
                    try
                    {
                        fromUber = true;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ubercab")));
                    }
                    catch (ActivityNotFoundException anfe)
                    {
                        fromUber = true;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ubercab")));
                    }
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The emergency-exit screen opens only when online. The activity's gotoBack flag
                // is cleared first, the event and theme ids are passed as arguments, and the
                // replace is added to the back stack under "EmergencyExit" so Back returns to this
                // venue screen.
                if (icd.isConnectingToInternet())
                {
                    ((BCCMEventActivity)getActivity()).gotoBack = false;
                    Fragment selectedfragment = new EmergencyExitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("event_id", event_id);
                    bundle.putString("theme_id", theme_id);
                    selectedfragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, selectedfragment).addToBackStack("EmergencyExit").commit();
                }
                else
                {
                    SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                    sd.setTitleText(getResources().getString(R.string.no_internet_connection))
                            .setContentText(getResources().getString(R.string.internet_message)).show();
                }

            }
        });
        showData(savedInstanceState, rootView);
        return rootView;
    }

    /**
     * Re-reads the event row and puts its venues text in the address view. It copies the same text
     * into venue, venueName and locationName, which the geocoding call and the marker title read
     * later. Offline, it only shows a warning dialog and the map is never set up. Online, M and
     * later go through the permission request, while older versions call initMap directly.
     */
    private void showData(Bundle savedInstanceState, View v)
    {
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB event_db = list.get(0);
        String venues = event_db.venues;
        venue = event_db.venues;
        venue_address.setText(venues);
        _savedInstanceState = savedInstanceState;
        vName = v;
        venueName = venue;
        locationName = venues;
        if (icd.isConnectingToInternet())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                requestLocationPermission();
            }
            else
            {
                initMap();
            }
        }
        else
        {
            SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            sd.setTitleText(getResources().getString(R.string.no_internet_connection)).setContentText(getResources().getString(R.string.internet_message)).show();
        }

    }

    /**
     * Written only by the geocoding success callback and read by onMapReady, so a map that becomes
     * ready after geocoding still gets its marker.
     */
    LatLng venueLatLng = null;
    RestAdapter restAdapter;
    private API api;
    double latitude;
    double longitude;
    View vName;
    String locationName;
    String venueName;
    /**
     * Written by the geocoding callbacks: true only after an "OK" reply with at least one result,
     * false on an empty reply, a non-OK status or a network failure.
     */
    boolean status = false;

    /**
     * Shows the progress circle and queues the Retrofit getLocation call with the address and an
     * empty placeholder object. The callback later fills the coordinates and places the marker.
     * The progress is hidden and the value returned right after the call is queued, using whatever
     * status and venueLatLng hold at that moment, so the map update happens through the callback.
     */
    public LatLng getLocationFromAddress(final Context context, String strAddress)
    {
        progress.setVisibility(View.VISIBLE);
        Log.e("Address b4 api", "--" + strAddress);
        Log.e("Address b4 api", "--" + venueName);
        api.getLocation(strAddress, new Object(), new Callback<MapResult>()
        {
            @Override
            public void success(MapResult result, Response response)
            {
                // The status string is compared case-insensitively, so "ok" and "OK" both count as
                // success.
                if (result.status.equalsIgnoreCase("OK"))
                {
                    Log.e("Address b4 api", "--" + result.status);
                    if (result.results.isEmpty())
                    {
                        status = false;
                    }
                    else
                    {
                        status = true;
                        // Only the first geocoding result is used. For example, two candidate
                        // places for the same address text give a marker at the first one only.
                        venueLatLng = new LatLng(result.results.get(0).geometry.location.lat, result.results.get(0).geometry.location.lng);
                        latitude = result.results.get(0).geometry.location.lat;
                        longitude = result.results.get(0).geometry.location.lng;
                        Log.e("LAT--", "" + latitude);
                        Log.e("LONG--", "" + longitude);

                        // Needs to call MapsInitializer before doing any
                        // CameraUpdateFactory calls
                        try
                        {
                            MapsInitializer.initialize(getActivity().getApplicationContext());
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The map is added only if onMapReady has already run. If not, onMapReady
                        // reads venueLatLng and adds the marker itself, so exactly one of the two
                        // paths places it.
                        if (map != null)
                        {
                            MarkerOptions q = new MarkerOptions().position(new LatLng(latitude, longitude))
                                    .title(venueName);
                            map.addMarker(q);
                            // Zoom 15 matches the value used in onMapReady, so both paths frame
                            // the venue the same way.
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
                            map.animateCamera(center);
                        }

                    }
                }
                else
                {
                    status = false;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                // A network or parse failure leaves the map without a marker. No dialog is shown;
                // only the stack trace is printed.
                retrofitError.printStackTrace();
                status = false;
            }
        });
        if (status)
        {
            progress.setVisibility(View.GONE);
            return venueLatLng;
        }
        else
        {
            progress.setVisibility(View.GONE);
            return null;
        }
    }

    /**
     * Undoes the detach done in onPause. It reattaches the map fragment and requests the map
     * again, which calls onMapReady and re-adds the marker if the coordinates are already known.
     * On M and later, the map's onResume is forwarded only while fine location is granted. Any
     * exception, such as mapFragment still being null because initMap returned early, is caught
     * and printed so the screen keeps resuming.
     */
    @Override
    public void onResume()
    {
        if (mapFragment != null && mapFragment.isDetached())
        {
            getChildFragmentManager().beginTransaction().attach(mapFragment).commit();
            mapFragment.getMapAsync(this);
        }
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    mapFragment.onResume();
                }
            }
            else
            {
                mapFragment.onResume();
                fromUber = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();

    }

    /**
     * Forwards destruction to the map fragment under the same version and permission rule as
     * onResume, catching any exception.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    mapFragment.onDestroy();
                }
            }
            else
            {
                mapFragment.onDestroy();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes the low-memory signal on to the map fragment under the same permission rule, catching
     * any exception.
     */
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    mapFragment.onLowMemory();
                }
            }
            else
            {
                mapFragment.onLowMemory();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Checks a package name: getPackageInfo throws NameNotFoundException when the package is
     * absent, and that case returns false.
     */
    private boolean appInstalledOrNot(String uri)
    {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try
        {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // This keeps the map for the geocoding callback, which adds the marker to it. If the
        // result arrived first, the marker is added here.
        map = googleMap;
        map.setMyLocationEnabled(true);
        if (venueLatLng != null)
        {
            map.addMarker(new MarkerOptions().position(venueLatLng).title(venueName));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(venueLatLng, 15));
        }
    }

    /**
     * Finds the map child fragment by R.id.fragView; without it, the method logs and returns
     * before any geocoding. Otherwise it asks for the map asynchronously and then geocodes
     * locationName. On M and later, it returns before geocoding if neither fine nor coarse
     * location has been granted.
     */
    private void initMap()
    {
        mapFragment = ((MapFragment) getChildFragmentManager().findFragmentById(R.id.fragView));
        if (mapFragment == null)
        {
            Log.e("initMap", "Map fragment not found");
            return;
        }
        if (mapFragment != null)
        {
            mapFragment.getMapAsync(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    map.setMyLocationEnabled(true);
                    return;
                }
            }

        }
        // Geocoding starts right after getMapAsync, so the network reply and the map can arrive in
        // either order. onMapReady and the success callback each cover one of those orders.
        getLocationFromAddress(getActivity(), locationName);
    }

    /**
     * When CommonData.checkPermission reports true for fine location, the system prompt is shown
     * and the flow continues in onRequestPermissionsResult. Otherwise it goes straight to initMap.
     */
    private void requestLocationPermission()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (CommonData.checkPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
            {
                requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
                        PERMISSION_REQUEST_LOCATION);
            }
            else
            {
                initMap();
            }
        }
        else
        {
            initMap();
        }
    }

    /**
     * Handles only the location request code, and only the first grant result decides. Granted
     * leads to initMap. A denial, or an empty array from a cancelled prompt, shows the
     * permission-denied dialog, and the map is never set up.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case PERMISSION_REQUEST_LOCATION:
            {
                Log.e("grantResults", "" + grantResults.length);
                for (int g = 0; g < grantResults.length; g++)
                {

                    Log.e("grantResults 1", "" + grantResults[g]);
                }
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    initMap();
                }
                else
                {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.locationPermissionDenied));
                }
                break;
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The map child fragment is detached on every pause except when the Uber button was tapped,
        // and attached again in onResume.
        // fromUber keeps the map attached while the user is in the Uber app or store.
        if (mapFragment != null && !fromUber)
        {
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().detach(mapFragment).commit();
        }
    }

    /**
     * Removes the map child fragment for good when the view is torn down; the detach done in
     * onPause is only temporary.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (mapFragment != null)
        {
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().remove(mapFragment).commit();
        }
    }
}
