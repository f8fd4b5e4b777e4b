package com.quarafen.vforum2019india.BCCMEvent;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.quarafen.vforum2019india.AppHost;
import com.quarafen.vforum2019india.BCCMEvent.Meridian.MainActivity;
import com.quarafen.vforum2019india.CommonUse.Utils.CommonData;
import com.quarafen.vforum2019india.DataBase.MeridianMapDB;
import com.quarafen.vforum2019india.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.maps.MapFragment;
import com.valrorio.meridian.maps.MapView;
import com.valrorio.meridian.maps.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.EventServer;

/** The agenda's wayfinder opens the event's venue map from the map server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeridianMapTest {

    @Test
    public void wayfinderShowsVenueMapWithTheAgendaLocationSelected() throws Exception {
        EventServer server = EventServer.start(8089);
        try {
            new MeridianMapDB("931", "5700000000000000", "5700000000000001", "101", "", "").save();
            AppHost host = new AppHost();

            // A location the map does not have: the whole map with all its placemarks.
            MapView map = open(host, "Room 404", 8);
            assertEquals(EditorKey.forMap("5700000000000001", "5700000000000000"), map.getMapKey());
            assertEquals(8, markerNames(map).size());
            assertEquals(View.GONE, map.findViewById(com.valrorio.meridian.R.id.mr_callout).getVisibility());
            host.current().finish();
            host.runUntil(null, 200);

            // The agenda item's location: only that placemark, selected, its name in the callout.
            map = open(host, "keynote stage", 1);
            assertEquals("[Keynote Stage]", markerNames(map).toString());
            assertEquals(View.VISIBLE, map.findViewById(com.valrorio.meridian.R.id.mr_callout).getVisibility());
            assertEquals("Keynote Stage", ((TextView) map.findViewById(com.valrorio.meridian.R.id.mr_callout_title)).getText().toString());

            // Turning the device rebuilds the screen, and the rebuilt map fragment shows the map again.
            host.current().recreate();
            host.runUntil(null, 1000);
            assertEquals("[Keynote Stage]", markerNames(shownMap(host, 1)).toString());
        } finally {
            server.stop();
        }
    }

    private static MapView open(AppHost host, String location, int markers) throws Exception {
        CommonData.getDirectionsForAgenda(host.app, "101", location);
        host.runUntil(MainActivity.class, 2000);
        return shownMap(host, markers);
    }

    private static MapView shownMap(AppHost host, int markers) throws Exception {
        MainActivity screen = (MainActivity) host.current();
        MapView map = null;
        for (int i = 0; i < 100 && (map == null || markerNames(map).size() < markers); i++) {
            host.runUntil(null, 200);
            MapFragment fragment = (MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.meridian_map_container);
            map = fragment == null ? null : fragment.getMapView();
        }
        return map;
    }

    /** The markers the map view has put on the map (it has no getter for them). */
    @SuppressWarnings("unchecked")
    private static List<String> markerNames(MapView map) throws Exception {
        Field field = MapView.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Marker marker : (List<Marker>) field.get(map)) names.add(marker.getName());
        return names;
    }
}
