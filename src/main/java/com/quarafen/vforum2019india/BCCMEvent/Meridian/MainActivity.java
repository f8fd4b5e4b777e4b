/*
 * Opens an indoor map for an agenda location. It reads the location name and event id from the
 * intent and finds the event's stored map and app ids. It then either shows the map right away or
 * first pages through the map's placemarks looking for a name match. A match opens the map focused
 * on that placemark, while a missing match or a request error opens the whole map. The pending
 * placemark request is kept in a field so onDestroy can cancel it, and both showMap and
 * showMessage end the progress indicator.
 */
package com.quarafen.vforum2019india.BCCMEvent.Meridian;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quarafen.vforum2019india.DataBase.MeridianMapDB;
import com.quarafen.vforum2019india.R;
import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.maps.MapFragment;
import com.valrorio.meridian.requests.MeridianRequest;
import com.valrorio.meridian.requests.PlacemarksRequest;

import java.util.List;

/**
 * Shows the event's map at an agenda item's location. The intent carries the location name in
 * "LOCATION" and the event id in "EVENTID"; the map is the event's first MeridianMapDB row, and
 * the location is the placemark of that map with the same name (ignoring case). When no placemark
 * has that name, the whole map is shown.
 */
public class MainActivity extends AppCompatActivity {

    private View progress;
    private TextView message;
    private PlacemarksRequest placemarksRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meridian_activity_main);

        progress = findViewById(R.id.meridian_progress);
        message = (TextView) findViewById(R.id.meridian_message);

        final String location = getIntent().getStringExtra("LOCATION");
        String eventId = getIntent().getStringExtra("EVENTID");
        ((TextView) findViewById(R.id.meridian_title)).setText(TextUtils.isEmpty(location) ? getString(R.string.meridian_map_title) : location);

        // A recreated activity gets its map fragment back from the fragment manager.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.meridian_map_container) != null) {
            // Returning here keeps a second map fragment from being created on top of the restored
            // one.
            return;
        }

        List<MeridianMapDB> maps = eventId == null ? null : MeridianMapDB.find(MeridianMapDB.class, "eventid=?", eventId);
        // Both ids are needed to build the map key; a missing event id, no map row or an empty id
        // shows a message instead.
        if (maps == null || maps.isEmpty() || TextUtils.isEmpty(maps.get(0).mapid) || TextUtils.isEmpty(maps.get(0).appid)) {
            showMessage(getString(R.string.meridian_map_missing));
            return;
        }

        // Configured before any map key or request is built.
        Meridian.configure(this);
        final EditorKey mapKey = EditorKey.forMap(maps.get(0).mapid, maps.get(0).appid);
        if (TextUtils.isEmpty(location)) {
            showMap(mapKey, null);
            return;
        }

        // The indicator stays until a map or a message replaces it.
        progress.setVisibility(View.VISIBLE);
        placemarksRequest = new PlacemarksRequest.Builder()
                .setMapKey(mapKey)
                .setListener(new MeridianRequest.PageListener<List<Placemark>>() {
                    @Override
                    public void onResponse(List<Placemark> placemarks) {
                        for (Placemark placemark : placemarks) {
                            // Both names are trimmed and compared ignoring case, so a placemark
                            // named "Hall A" matches the location " hall a "; the first match in a
                            // page wins.
                            if (placemark.getName() != null && placemark.getName().trim().equalsIgnoreCase(location.trim())) {
                                // Once a match is found the request is cancelled and the field
                                // cleared, so onDestroy has nothing left to cancel.
                                placemarksRequest.cancel();
                                placemarksRequest = null;
                                showMap(mapKey, placemark.getKey().getId());
                                return;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        placemarksRequest = null;
                        // Tells the user the named location was not found, then falls back to the
                        // whole map.
                        Toast.makeText(MainActivity.this, getString(R.string.meridian_location_missing, location), Toast.LENGTH_SHORT).show();
                        showMap(mapKey, null);
                    }
                })
                .setErrorListener(new MeridianRequest.ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        // A request failure still shows a map, just without a focused placemark.
                        placemarksRequest = null;
                        showMap(mapKey, null);
                    }
                })
                .build();
        placemarksRequest.sendRequest();
    }

    @Override
    protected void onDestroy() {
        // Cancels a placemark lookup that is still pending when the activity is destroyed.
        if (placemarksRequest != null) {
            placemarksRequest.cancel();
            placemarksRequest = null;
        }
        super.onDestroy();
    }

    private void showMap(EditorKey mapKey, String placemarkId) {
        progress.setVisibility(View.GONE);
        // A callback that arrives after finish() would otherwise add a fragment to a closing
        // activity.
        if (isFinishing()) {
            return;
        }
        MapFragment mapFragment = new MapFragment.Builder()
                .setMapKey(mapKey)
                .setPlacemarkId(placemarkId)
                .build();
        // commitAllowingStateLoss does not throw when a callback lands after the activity has
        // saved its state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.meridian_map_container, mapFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Used when no map can be shown; the map container stays empty.
     */
    private void showMessage(String text) {
        progress.setVisibility(View.GONE);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }
}
