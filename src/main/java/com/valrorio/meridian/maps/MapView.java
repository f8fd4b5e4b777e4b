/*
 * The view draws a map into a FrameLayout, beneath the inflated controls. Each load runs in order:
 * setMapKey cancels earlier work and clears the map, fetches every map of the app, and picks one
 * in onMapInfos. Then the image task and the placemark loader run side by side. loader.finishInit
 * runs only once both have reported, gated by imageReady, markersReady and loaderInitDone. Markers
 * reach the shared markers list only through applyTransaction on the main thread. MapCanvas draws
 * from that list, from mapInfo, mapBitmap, route and selectedMarker, and turns taps into
 * selectMarker or deselectMarker.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.location.LocationRequest;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.location.MeridianOrientation;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.directions.DirectionsControl;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.Route;
import com.valrorio.meridian.maps.directions.RouteStep;
import com.valrorio.meridian.maps.levelpicker.LevelPickerControl;
import com.valrorio.meridian.requests.AllMapsInfoRequest;
import com.valrorio.meridian.requests.MeridianRequest;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the SDK's OpenGL map renderer: the map's image is drawn fitted into the
 * view, without panning, zooming or rotating, with the route of the current directions and the
 * markers (heavier ones on top) drawn plainly over it. Tapping a marker selects it and shows its
 * callout, with a button to get directions to it. The view loads the map's description from the
 * server, then its image and its placemarks (through {@link PlacemarkMarkerLoader}), and shows a
 * level picker for maps in a group, a step-by-step directions bar and a location button; as the
 * device reports no position here, the location button only says it is unavailable.
 */
public class MapView extends FrameLayout implements PlacemarkMarkerLoader.MarkerLoaderCallbacks,
        DirectionsControl.DirectionsControlListener {

    /**
     * Lines from this logger read "[MAPS/MapView] ..." in the Android log.
     */
    private static final MeridianLogger logger = MeridianLogger.forTag("MapView").andFeature(MeridianLogger.Feature.MAPS);

    /**
     * The preference file and key that hold the accessible-paths choice; isAccessible reads them
     * and the directions-bar checkbox writes them.
     */
    private static final String PREFS = "com.valrorio.meridian.maps";
    private static final String PREF_ACCESSIBLE = "com.valrorio.meridian.maps.UseAccessiblePaths";
    /**
     * Milliseconds a message given to hideBannerMessage stays visible before hideBanner runs.
     */
    private static final long BANNER_HIDE_DELAY = 2500;

    /**
     * Events of the map itself.
     */
    public interface MapEventListener {
        /**
         * Returning true stops the view from starting its own location request.
         */
        boolean onLocationButtonClick();

        void onLocationUpdated(MeridianLocation location);

        /**
         * Heard when the map list request fails, when no map matches the key, or when the image
         * download throws.
         */
        void onMapLoadFail(Throwable throwable);

        /**
         * Heard once the image task ends without error, even when no bitmap came back and the map
         * shows as a blank area.
         */
        void onMapLoadFinish();

        void onMapLoadStart();

        /**
         * Posted at most once per load, after the first draw that follows the image task.
         */
        void onMapRenderFinish();

        /**
         * Gets a copy of the fit matrix, and only when updateMatrix computes a different one.
         */
        void onMapTransformChange(Matrix matrix);

        void onOrientationUpdated(MeridianOrientation orientation);

        /**
         * Heard only for placemarks of the current map; callbacks for a replaced map are dropped
         * by isCurrent.
         */
        void onPlacemarksLoadFinish();
    }

    /**
     * Events of markers. A method returning true has handled the event, and the map skips its own
     * handling.
     */
    public interface MarkerEventListener {
        /**
         * Called on a background thread while placemarks load.
         *
         * @return the marker to show for the placemark, or null for the default one.
         */
        Marker markerForPlacemark(Placemark placemark);

        /**
         * The view has no callout-tap handling of its own, so the returned value changes nothing
         * here.
         */
        boolean onCalloutClick(Marker marker);

        /**
         * Called after selectedMarker is already null and the callout hidden, so returning true
         * does not keep the marker selected.
         */
        boolean onMarkerDeselect(Marker marker);

        /**
         * deselectMarker has already run, so returning true leaves no marker selected and no
         * callout shown.
         */
        boolean onMarkerSelect(Marker marker);
    }

    /**
     * Events of directions. A method returning true has handled the event, and the map skips its
     * own handling.
     */
    public interface DirectionsEventListener {
        /**
         * Comes only from the callout's Directions button, which is shown only while a directions
         * listener is set; the callout is hidden first.
         */
        boolean onDirectionsClick(Marker marker);

        /**
         * With no listener, or when it returns false, the route is cleared through setRoute(null,
         * 0).
         */
        boolean onDirectionsClosed();

        /**
         * With false, the directions error text shows in the banner for BANNER_HIDE_DELAY.
         */
        boolean onDirectionsError(Throwable throwable);

        void onDirectionsReroute();

        /**
         * Returning true stops the view from showing the first route of the response itself.
         */
        boolean onDirectionsStart();

        /**
         * routeStepIndex already holds the new index when this runs; true skips the switch to the
         * step's map.
         */
        boolean onRouteStepIndexChange(int newIndex);

        /**
         * Heard after the new choice is written to preferences, so isAccessible already returns
         * it.
         */
        void onUseAccessiblePathsChange();
    }

    /**
     * Thrown when the device cannot draw maps. The plain renderer draws on every device, so it is
     * not thrown here.
     */
    public static class OpenGLNotSupportedException extends RuntimeException {
        public OpenGLNotSupportedException(String message) {
            super(message);
        }
    }

    /**
     * Bound to the main looper; it runs the banner hide, marker transactions posted from other
     * threads, transaction listeners and the render-finish notice.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Added before the layout is inflated, so the banner, callout and controls draw above it.
     */
    private final MapCanvas canvasView;
    private final TextView banner;
    private final RelativeLayout controls;
    private final View callout;
    private final TextView calloutTitle;
    private final TextView calloutSubtitle;
    private final Button calloutDirections;
    private final View directionsBar;
    private final DirectionsControl directionsControl;
    private final CheckBox accessibleCheck;
    private final View progress;

    /**
     * Any of these listeners may be null, and every use checks for that first.
     */
    private MapEventListener mapEventListener;
    private MarkerEventListener markerEventListener;
    private DirectionsEventListener directionsEventListener;

    /**
     * The view holds its own copy; getOptions and setOptions copy as well, so callers never share
     * this instance.
     */
    private MapOptions options = MapOptions.getDefaultOptions();
    private EditorKey appKey;
    private EditorKey mapKey;
    /**
     * placemarkIdShown makes the placemark selection happen at most once; it is set when the
     * placemark is looked for or when the view moves to another map.
     */
    private String placemarkId;
    private boolean placemarkIdShown;

    /**
     * Per-load state, reset by clearMap; imageReady and markersReady must both be true before the
     * loader is finished.
     */
    private MapInfo mapInfo;
    private Bitmap mapBitmap;
    private boolean imageReady;
    private boolean markersReady;
    /**
     * Makes sure loader.finishInit runs only once per load, whichever of the image or the markers
     * arrives last.
     */
    private boolean loaderInitDone;
    /**
     * Makes sure onMapRenderFinish is posted only once per load.
     */
    private boolean renderReported;

    /**
     * Work in flight for the current load; stopLoading cancels each one and nulls it.
     */
    private AllMapsInfoRequest mapsRequest;
    private MapImageTask imageTask;
    private PlacemarkMarkerLoader loader;
    private LocationRequest locationRequest;
    /**
     * Unlike the load state, the picker survives map changes and is reused while maps stay in the
     * same group.
     */
    private LevelPickerControl levelPicker;

    /**
     * The markers in the order they were added; drawing and tapping work on a copy sorted by
     * weight.
     */
    private final List<Marker> markers = new ArrayList<Marker>();
    /**
     * A cache of each marker's bitmap, filled lazily while drawing and emptied for a marker by
     * INVALIDATE or REMOVE.
     */
    private final Map<Marker, Bitmap> markerBitmaps = new HashMap<Marker, Bitmap>();
    private Marker selectedMarker;

    private Route route;
    private int routeStepIndex;
    /**
     * Set by onDirectionsRequestStart, so endCalculating hides only the banner that the request
     * showed.
     */
    private boolean calculatingDirections;

    /**
     * A single instance, so handler.removeCallbacks can cancel a pending hide before a new message
     * is shown.
     */
    private final Runnable hideBanner = new Runnable() {
        @Override
        public void run() {
            banner.setVisibility(View.GONE);
        }
    };

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout previews run in edit mode, so SDK setup is skipped there.
        if (!isInEditMode()) {
            Meridian.configure(context);
        }

        canvasView = new MapCanvas(context);
        addView(canvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With attachToRoot true, the layout's children join this frame after canvasView, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.mr_map_view, this, true);

        banner = (TextView) findViewById(R.id.mr_banner);
        controls = (RelativeLayout) findViewById(R.id.mr_map_controls);
        callout = findViewById(R.id.mr_callout);
        calloutTitle = (TextView) findViewById(R.id.mr_callout_title);
        calloutSubtitle = (TextView) findViewById(R.id.mr_callout_subtitle);
        calloutDirections = (Button) findViewById(R.id.mr_callout_directions);
        directionsBar = findViewById(R.id.mr_directions_bar);
        directionsControl = (DirectionsControl) findViewById(R.id.mr_directions_control);
        accessibleCheck = (CheckBox) findViewById(R.id.mr_directions_accessible);
        progress = findViewById(R.id.mr_map_progress);

        directionsControl.setListener(this);

        // Clicks on the callout go to the listener only while a marker is selected.
        callout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedMarker != null && markerEventListener != null) {
                    markerEventListener.onCalloutClick(selectedMarker);
                }
            }
        });

        calloutDirections.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is captured first; hideCallout only hides the view, and the marker
                // stays selected.
                Marker marker = selectedMarker;
                if (marker != null && directionsEventListener != null) {
                    hideCallout();
                    directionsEventListener.onDirectionsClick(marker);
                }
            }
        });

        findViewById(R.id.mr_directions_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handled = directionsEventListener != null && directionsEventListener.onDirectionsClosed();
                if (!handled) {
                    setRoute(null, 0);
                }
            }
        });

        // The box is set before its listener is attached, so the initial value is neither written
        // back nor reported.
        accessibleCheck.setChecked(isAccessible(context));
        accessibleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply() writes in the background, while the in-memory value that isAccessible
                // reads changes at once.
                getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(PREF_ACCESSIBLE, isChecked).apply();
                if (directionsEventListener != null) {
                    directionsEventListener.onUseAccessiblePathsChange();
                }
            }
        });

        MapButton locationButton = new MapButton(context, android.R.drawable.ic_menu_mylocation);
        locationButton.setContentDescription(context.getString(R.string.mr_location_button));
        locationButton.setBackgroundResource(R.drawable.mr_map_controls_bg);
        // A 44 dp square; at density 2 that is 88 px.
        int size = Dev.get().dpToPix(44);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        locationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationButtonClick();
            }
        });
        // Pinned to the bottom-right corner of the controls layout.
        controls.addView(locationButton, params);
    }

    /**
     * @return whether directions should avoid stairs, as last chosen in the directions bar.
     */
    public static boolean isAccessible(Context context) {
        // A null context, or no stored choice, gives false.
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(PREF_ACCESSIBLE, false);
    }

    /*
     * ==============================================================================================
     * Settings
     * ==============================================================================================
     */

    public void setMapEventListener(MapEventListener listener) {
        this.mapEventListener = listener;
    }

    public void setMarkerEventListener(MarkerEventListener listener) {
        this.markerEventListener = listener;
    }

    public void setDirectionsEventListener(DirectionsEventListener listener) {
        this.directionsEventListener = listener;
    }

    public void setAppKey(EditorKey appKey) {
        this.appKey = appKey;
    }

    /**
     * Shows only this placemark, selected, on the first map loaded.
     */
    public void setPlacemarkId(String placemarkId) {
        // Clearing the flag lets the next map loaded select this placemark, unless setMapKey then
        // moves from one map to a different one.
        this.placemarkId = placemarkId;
        this.placemarkIdShown = false;
    }

    /**
     * @return a copy of the options.
     */
    @Override
    public MapOptions getOptions() {
        return new MapOptions(options);
    }

    /**
     * The options apply to the placemarks loaded after this call.
     */
    public void setOptions(MapOptions options) {
        this.options = new MapOptions(options);
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    /**
     * Loads and shows a map. With null, the first map of the app key is shown.
     */
    public void setMapKey(EditorKey key) {
        // The same key with mapInfo set is a no-op. The same key while mapInfo is still null
        // restarts the load. After an image failure, mapInfo stays set, so the same key returns
        // here.
        if (key != null && key.equals(mapKey) && mapInfo != null) {
            return;
        }

        // Moving from a shown map to a different one marks the placemark as handled, so it is
        // never selected on the new map.
        if (mapKey != null && key != null && !key.equals(mapKey)) {
            // The placemark id belongs to the first map shown only.
            placemarkIdShown = true;
        }

        // Stopping first nulls imageTask, so a late image result fails the check in
        // MapImageTask.onPostExecute and is dropped.
        stopLoading();
        clearMap();

        // With a null key, mapKey keeps its old value; the first map of the app is chosen only
        // while no map key has been set.
        if (key != null) {
            mapKey = key;
            if (key.getParent() != null) {
                appKey = key.getParent();
            }
        }
        // The map is already cleared here, so a load with no app key leaves an empty view; no
        // listener hears of it and no progress shows.
        if (appKey == null) {
            logger.e("No app key to load a map for");
            return;
        }

        if (mapEventListener != null) {
            mapEventListener.onMapLoadStart();
        }
        progress.setVisibility(View.VISIBLE);

        // The request asks for every map of the app; onMapInfos picks the one to show from that
        // list.
        mapsRequest = new AllMapsInfoRequest.Builder()
                .setAppId(appKey.getId())
                .setListener(new MeridianRequest.Listener<List<MapInfo>>() {
                    @Override
                    public void onResponse(List<MapInfo> response) {
                        onMapInfos(response);
                    }
                })
                .setErrorListener(new MeridianRequest.ErrorListener() {
                    @Override
                    public void onError(Throwable error) {
                        onMapFailed(error);
                    }
                })
                .build();
        mapsRequest.sendRequest();
    }

    /**
     * The order matters less than the nulling: each field set to null marks that work as stale for
     * its callbacks.
     */
    private void stopLoading() {
        if (mapsRequest != null) {
            mapsRequest.cancel();
            mapsRequest = null;
        }
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
        if (loader != null) {
            loader.cancelAll();
            loader.clear();
            loader = null;
        }
    }

    /**
     * mapKey, appKey, the route and the level picker are kept, so a reload or a step change can
     * use them.
     */
    private void clearMap() {
        hideCallout();
        selectedMarker = null;
        markers.clear();
        markerBitmaps.clear();
        mapInfo = null;
        mapBitmap = null;
        imageReady = false;
        markersReady = false;
        loaderInitDone = false;
        renderReported = false;
        canvasView.invalidate();
    }

    /**
     * Takes the first entry whose key equals mapKey, or the first entry when mapKey is null. With
     * mapKey null and maps [A, B], A is chosen; an empty list, or no match, fails the load.
     */
    private void onMapInfos(List<MapInfo> mapInfos) {
        MapInfo found = null;
        for (MapInfo info : mapInfos) {
            if (mapKey == null || info.getKey().equals(mapKey)) {
                found = info;
                break;
            }
        }
        if (found == null) {
            onMapFailed(new IllegalArgumentException("No map " + mapKey + " in the app " + appKey));
            return;
        }

        mapInfo = found;
        // The key of the found map replaces mapKey, so isCurrent and the loader callbacks compare
        // against that key.
        mapKey = found.getKey();
        // The fit is set from the map's width and height before the image arrives, so a blank area
        // of the right shape can be drawn.
        canvasView.updateMatrix();

        imageTask = new MapImageTask();
        imageTask.execute(found.getImageUrl());

        // Only a placemark not yet handled is passed to the loader, keyed under the found map.
        EditorKey placemarkKey = null;
        if (!Strings.isNullOrEmpty(placemarkId) && !placemarkIdShown) {
            placemarkKey = EditorKey.forPlacemark(placemarkId, mapKey);
        }
        // The loader reports through the callbacks of this view, tagged with mapKey;
        // applyTransaction is what puts its markers on the map.
        loader = new PlacemarkMarkerLoader(getContext(), mapKey, this, true, placemarkKey);

        showLevelPicker(found);
    }

    /**
     * bitmap is null when the map has no image URL or the data cannot be decoded; onDraw then
     * draws only the plain area.
     */
    private void onMapImage(Bitmap bitmap) {
        imageTask = null;
        mapBitmap = bitmap;
        imageReady = true;
        progress.setVisibility(View.GONE);
        canvasView.updateMatrix();
        if (mapEventListener != null) {
            mapEventListener.onMapLoadFinish();
        }
        // If the markers arrived first, this is the call that finishes the loader.
        finishLoaderInit();
    }

    /**
     * The load stops here with no retry; the progress spinner is hidden and the listener is told.
     */
    private void onMapFailed(Throwable throwable) {
        logger.e("Map load failed", throwable);
        progress.setVisibility(View.GONE);
        if (mapEventListener != null) {
            mapEventListener.onMapLoadFail(throwable);
        }
    }

    /**
     * Markers are put on the map once both the image and the placemarks are loaded.
     */
    private void finishLoaderInit() {
        // Called from both onMapImage and onMarkersLoaded; whichever comes last passes all four
        // tests.
        if (loader != null && imageReady && markersReady && !loaderInitDone) {
            loaderInitDone = true;
            loader.finishInit();
        }
    }

    private void showLevelPicker(MapInfo info) {
        // A map in no group gets no picker, and a picker already shown is left in place.
        if (info.getGroupKey() == null) {
            return;
        }
        // Within the same group, only the selected level changes and no new picker is built.
        if (levelPicker != null && info.getGroupKey().equals(levelPicker.getMapGroupKey())) {
            levelPicker.setSelectedLevel(info.getKey());
            return;
        }

        // The picker is built asynchronously through the factory callback; choosing a level loads
        // that map through setMapKey.
        LevelPickerControl.Factory.buildPickerForGroupKey(getContext(), info.getGroupKey(), options, new LevelPickerControl.Listener() {
            @Override
            public void onLevelSelected(MapInfo mapInfo) {
                setMapKey(mapInfo.getKey());
            }

            @Override
            public void onLevelsLoaded() {
            }
        }, new LevelPickerControl.Factory.Callback() {
            @Override
            public void onLevelPickerCreated(LevelPickerControl pickerControl) {
                // A picker for a new group replaces the old one. Index 0 puts it under the
                // location button in the controls' drawing order.
                if (levelPicker != null) {
                    controls.removeView(levelPicker);
                }
                levelPicker = pickerControl;
                controls.addView(pickerControl, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // mapKey is read when the picker arrives, so the picker shows the map that is
                // current by then.
                if (mapKey != null) {
                    pickerControl.setSelectedLevel(mapKey);
                }
            }
        });
    }

    /*
     * ==============================================================================================
     * Lifecycle
     * ==============================================================================================
     */

    public void onResume() {
        canvasView.invalidate();
    }

    public void onPause() {
        // Cancelling makes the request report CANCELED, and the listener shows no banner for that.
        if (locationRequest != null && locationRequest.isRunning()) {
            locationRequest.cancel();
        }
    }

    /**
     * A map whose loading was stopped by a detach is loaded again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach cleared mapInfo and nulled mapsRequest, so this reloads the map that was being
        // shown or loaded.
        if (mapKey != null && mapInfo == null && mapsRequest == null) {
            setMapKey(mapKey);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending work is cancelled before the state is cleared, and a queued banner hide is
        // dropped so it cannot run after detach.
        stopLoading();
        clearMap();
        handler.removeCallbacks(hideBanner);
        super.onDetachedFromWindow();
    }

    /*
     * ==============================================================================================
     * Banner
     * ==============================================================================================
     */

    /**
     * Shows the message over the map until it is hidden.
     */
    public void showBannerMessage(String message) {
        // Cancels a pending hide, so a delayed hide from hideBannerMessage cannot remove this
        // message.
        handler.removeCallbacks(hideBanner);
        banner.setText(message);
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the banner; with a message, the message is shown for a moment first.
     */
    public void hideBannerMessage(String message) {
        handler.removeCallbacks(hideBanner);
        // Without a message the banner hides at once; with one, it shows for 2500 ms and then
        // hides.
        if (Strings.isNullOrEmpty(message)) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setText(message);
            banner.setVisibility(View.VISIBLE);
            handler.postDelayed(hideBanner, BANNER_HIDE_DELAY);
        }
    }

    /**
     * The listener gets first say; a request already running is not duplicated. Here
     * LocationRequest always ends with NO_PROVIDERS, so the unavailable text shows briefly.
     */
    private void onLocationButtonClick() {
        if (mapEventListener != null && mapEventListener.onLocationButtonClick()) {
            return;
        }
        if (locationRequest != null && locationRequest.isRunning()) {
            return;
        }
        locationRequest = LocationRequest.requestCurrentLocation(getContext(), appKey, new LocationRequest.LocationRequestListener() {
            @Override
            public void onResult(MeridianLocation location) {
                if (mapEventListener != null) {
                    mapEventListener.onLocationUpdated(location);
                }
            }

            @Override
            public void onError(LocationRequest.ErrorType errorType) {
                // CANCELED comes from onPause, so leaving the screen shows no banner.
                if (errorType != LocationRequest.ErrorType.CANCELED) {
                    hideBannerMessage(getContext().getString(R.string.mr_location_unavailable));
                }
            }
        });
    }

    /*
     * ==============================================================================================
     * Markers
     * ==============================================================================================
     */

    private void selectMarker(Marker marker) {
        // Tapping the selected marker again is a no-op, so the listener does not hear a second
        // select.
        if (marker == selectedMarker) {
            return;
        }
        // The old marker is deselected first, so listeners hear the deselect before the new
        // select.
        deselectMarker();

        if (markerEventListener != null && markerEventListener.onMarkerSelect(marker)) {
            return;
        }

        selectedMarker = marker;
        calloutTitle.setText(marker.getName());
        String subtitle = marker.getCalloutText();
        calloutSubtitle.setText(subtitle);
        calloutSubtitle.setVisibility(Strings.isNullOrEmpty(subtitle) ? View.GONE : View.VISIBLE);
        // The directions button appears only when a directions listener can take the click.
        calloutDirections.setVisibility(directionsEventListener != null ? View.VISIBLE : View.GONE);
        callout.setVisibility(View.VISIBLE);
        canvasView.invalidate();
    }

    private void deselectMarker() {
        Marker marker = selectedMarker;
        if (marker == null) {
            return;
        }
        // The field is cleared before the listener runs, so the listener sees no marker selected.
        selectedMarker = null;
        hideCallout();
        if (markerEventListener != null) {
            markerEventListener.onMarkerDeselect(marker);
        }
        canvasView.invalidate();
    }

    private void hideCallout() {
        callout.setVisibility(View.GONE);
    }

    /**
     * Scans the markers in list order and returns the first PlacemarkMarker whose placemark key id
     * equals id, or null.
     */
    private Marker findMarkerForPlacemarkId(String id) {
        for (Marker marker : markers) {
            if (marker instanceof PlacemarkMarker) {
                Placemark placemark = ((PlacemarkMarker) marker).getPlacemark();
                if (placemark.getKey() != null && id.equals(placemark.getKey().getId())) {
                    return marker;
                }
            }
        }
        return null;
    }

    /*
     * ==============================================================================================
     * PlacemarkMarkerLoader callbacks
     * ==============================================================================================
     */

    private boolean isCurrent(EditorKey key) {
        // A null key never matches, so callbacks for a map that has since been replaced are
        // ignored.
        return key != null && key.equals(mapKey);
    }

    @Override
    public void onAllLoaded(EditorKey key) {
        if (!isCurrent(key)) {
            return;
        }
        if (mapEventListener != null) {
            mapEventListener.onPlacemarksLoadFinish();
        }
        // The flag is set even when no marker matches, so the lookup is never retried.
        if (!Strings.isNullOrEmpty(placemarkId) && !placemarkIdShown) {
            placemarkIdShown = true;
            Marker marker = findMarkerForPlacemarkId(placemarkId);
            if (marker != null) {
                selectMarker(marker);
            }
        }
    }

    @Override
    public void onMarkersLoaded(EditorKey key, List<Marker> markers) {
        if (!isCurrent(key)) {
            return;
        }
        // The markers themselves arrive through applyTransaction; this flag only gates
        // finishLoaderInit.
        markersReady = true;
        finishLoaderInit();
    }

    @Override
    public void onLoadFinished(EditorKey key) {
    }

    @Override
    public void clearMarkers() {
        markers.clear();
        markerBitmaps.clear();
        canvasView.invalidate();
    }

    @Override
    public void applyTransaction(final Transaction transaction) {
        // Calls from other threads are reposted to the main thread, so markers, markerBitmaps and
        // selectedMarker are touched only there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyTransaction(transaction);
                }
            });
            return;
        }

        Marker[] changed = transaction.getMarkers();
        if (changed != null) {
            for (Marker marker : changed) {
                // REMOVE drops the marker, INVALIDATE drops only its cached bitmap, and any other
                // type adds the marker once, skipping duplicates.
                switch (transaction.getType()) {
                    case REMOVE:
                        markers.remove(marker);
                        markerBitmaps.remove(marker);
                        // Removing the selected marker also hides its callout and tells the
                        // listener it was deselected.
                        if (marker == selectedMarker) {
                            deselectMarker();
                        }
                        break;
                    case INVALIDATE:
                        // The next draw calls getBitmap again, so a changed marker appears with
                        // its new bitmap.
                        markerBitmaps.remove(marker);
                        break;
                    default:
                        if (!markers.contains(marker)) {
                            markers.add(marker);
                        }
                        break;
                }
            }
            // The canvas is redrawn only when the transaction carried markers.
            canvasView.invalidate();
        }

        // The plain renderer draws at once, without animation; the listener hears of it after
        // this call returns, as it would from a renderer.
        final Transaction.Listener listener = transaction.getListener();
        // Both completion calls are posted back to back, because drawing here has no animation to
        // wait for.
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTransactionComplete();
                    listener.onTransactionAnimationComplete();
                }
            });
        }
    }

    @Override
    public void onMarkersAdded(EditorKey key, List<Marker> markers) {
    }

    @Override
    public void onLoadError(EditorKey key, Throwable error) {
        logger.e("Placemarks of %s failed to load", key, error);
    }

    @Override
    public void onLoadStarted(EditorKey key) {
    }

    @Override
    public Marker createMarker(Placemark placemark) {
        // A null result, including when no listener is set, lets the loader use its default
        // marker.
        return markerEventListener != null ? markerEventListener.markerForPlacemark(placemark) : null;
    }

    /*
     * ==============================================================================================
     * Directions
     * ==============================================================================================
     */

    public Route getRoute() {
        return route;
    }

    public int getRouteStepIndex() {
        return routeStepIndex;
    }

    /**
     * Shows a route from the given step, switching to the step's map; null hides the directions.
     */
    public void setRoute(Route route, int stepIndex) {
        // A null route, or one with no steps, hides the directions bar and drops the route.
        if (route == null || route.getSteps() == null || route.getSteps().isEmpty()) {
            this.route = null;
            this.routeStepIndex = 0;
            directionsBar.setVisibility(View.GONE);
            canvasView.invalidate();
            return;
        }

        this.route = route;
        // The index is clamped into the step list: with 5 steps, 7 becomes 4 and -2 becomes 0.
        this.routeStepIndex = Math.max(0, Math.min(stepIndex, route.getSteps().size() - 1));
        hideCallout();
        directionsBar.setVisibility(View.VISIBLE);
        directionsControl.setRoute(route);
        directionsControl.setStepIndex(this.routeStepIndex);
        // If the step lies on another map, this starts a full map load; the route survives because
        // clearMap leaves it untouched.
        showStepMap(route.getSteps().get(this.routeStepIndex));
        canvasView.invalidate();
    }

    private void showStepMap(RouteStep step) {
        if (step.getMapKey() != null && !step.getMapKey().equals(mapKey)) {
            setMapKey(step.getMapKey());
        }
    }

    @Override
    public void onDirectionsStepChanged(int index) {
        if (route == null) {
            return;
        }
        routeStepIndex = index;
        // The index is stored before the listener is asked, so getRouteStepIndex already returns
        // it inside the callback.
        boolean handled = directionsEventListener != null && directionsEventListener.onRouteStepIndexChange(index);
        if (!handled) {
            showStepMap(route.getSteps().get(index));
        }
        canvasView.invalidate();
    }

    public void onDirectionsRequestStart() {
        // The banner stays up until endCalculating, with no timed hide.
        calculatingDirections = true;
        hideCallout();
        showBannerMessage(getContext().getString(R.string.mr_directions_calculating));
    }

    public void onDirectionsRequestComplete(DirectionsResponse response) {
        endCalculating();
        // An empty response is handled as an error, through the same path as a failed request.
        if (response.getRoutes() == null || response.getRoutes().isEmpty()) {
            onDirectionsRequestError(new IllegalStateException("No route found"));
            return;
        }
        boolean handled = directionsEventListener != null && directionsEventListener.onDirectionsStart();
        if (!handled) {
            // Only the first route is shown, starting from its first step.
            setRoute(response.getRoutes().get(0), 0);
        }
    }

    public void onDirectionsRequestError(Throwable throwable) {
        logger.e("Directions failed", throwable);
        endCalculating();
        boolean handled = directionsEventListener != null && directionsEventListener.onDirectionsError(throwable);
        if (!handled) {
            hideBannerMessage(getContext().getString(R.string.mr_directions_error));
        }
    }

    public void onDirectionsRequestCanceled() {
        endCalculating();
    }

    private void endCalculating() {
        if (calculatingDirections) {
            calculatingDirections = false;
            // A null message hides the banner at once.
            hideBannerMessage(null);
        }
    }

    /*
     * ==============================================================================================
     * Drawing
     * ==============================================================================================
     */

    /**
     * Loads the map image; a map without an image is drawn as a plain area.
     */
    private class MapImageTask extends AsyncTask<String, Void, Bitmap> {
        private Throwable error;

        @Override
        protected Bitmap doInBackground(String... urls) {
            // A missing URL is not an error: it gives a null bitmap, and the map loads as a blank
            // area.
            if (Strings.isNullOrEmpty(urls[0])) {
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Connecting and reading each give up after 15 seconds, and the failure reaches
                // onMapFailed.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    // Any status of 400 or more counts as a failure.
                    if (connection.getResponseCode() >= 400) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode() + " from " + urls[0]);
                    }
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode; that counts as
                        // success with no image.
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A task replaced or dropped by stopLoading no longer matches imageTask, so its result
            // is ignored.
            if (imageTask != this) {
                return;
            }
            if (error != null) {
                imageTask = null;
                onMapFailed(error);
            } else {
                onMapImage(bitmap);
            }
        }
    }

    /**
     * Draws the map and takes taps on it.
     */
    private class MapCanvas extends View {
        /**
         * Maps map units to view pixels; updateMatrix replaces it, and the drawing and hit-testing
         * code only reads it.
         */
        private final Matrix matrix = new Matrix();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint areaPaint = new Paint();
        private final Paint routePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint stepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX;
        private float downY;

        MapCanvas(Context context) {
            super(context);
            setBackgroundColor(0xFFE0E0E0);
            areaPaint.setColor(0xFFF5F5F0);
            routePaint.setStyle(Paint.Style.STROKE);
            routePaint.setStrokeCap(Paint.Cap.ROUND);
            routePaint.setStrokeJoin(Paint.Join.ROUND);
            routePaint.setColor(0xFF7FA9E0);
            routePaint.setStrokeWidth(Dev.get().dpToPix(5));
            stepPaint.set(routePaint);
            stepPaint.setColor(0xFF1565C0);
            selectionPaint.setStyle(Paint.Style.STROKE);
            selectionPaint.setColor(0xFF1565C0);
            selectionPaint.setStrokeWidth(Dev.get().dpToPix(2));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * The size comes from the map info, or from the bitmap when the info gives no positive
         * size; with neither it is empty.
         */
        private RectF mapRect() {
            float width = mapInfo != null ? mapInfo.getWidth() : 0;
            float height = mapInfo != null ? mapInfo.getHeight() : 0;
            if ((width <= 0 || height <= 0) && mapBitmap != null) {
                width = mapBitmap.getWidth();
                height = mapBitmap.getHeight();
            }
            return new RectF(0, 0, width, height);
        }

        /**
         * Fits the map into the view, centered.
         */
        void updateMatrix() {
            RectF map = mapRect();
            Matrix fitted = new Matrix();
            // An empty map or an unmeasured view leaves the identity matrix. A 1000x500 map in a
            // 400x400 view scales by 0.4 to 400x200 and is shifted 100 px down.
            if (!map.isEmpty() && getWidth() > 0 && getHeight() > 0) {
                fitted.setRectToRect(map, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            // Listeners hear only real changes, and each gets its own copy of the matrix.
            if (!fitted.equals(matrix)) {
                matrix.set(fitted);
                if (mapEventListener != null) {
                    mapEventListener.onMapTransformChange(new Matrix(matrix));
                }
            }
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateMatrix();
        }

        /**
         * The anchor is a fraction of the bitmap size. Anchor (0.5, 1) on a 40x60 bitmap at view
         * point (100, 200) gives left 80 and top 140.
         */
        private RectF markerRect(Marker marker, Bitmap bitmap) {
            float[] point = {marker.getX(), marker.getY()};
            matrix.mapPoints(point);
            float left = point[0] - marker.getAnchorX() * bitmap.getWidth();
            float top = point[1] - marker.getAnchorY() * bitmap.getHeight();
            return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        }

        /**
         * A failed or null bitmap is not cached, so each later draw tries getBitmap again.
         */
        private Bitmap bitmapFor(Marker marker) {
            Bitmap bitmap = markerBitmaps.get(marker);
            if (bitmap == null) {
                try {
                    bitmap = marker.getBitmap();
                } catch (RuntimeException e) {
                    logger.e("Marker %s has no bitmap", marker.getName(), e);
                }
                if (bitmap != null) {
                    markerBitmaps.put(marker, bitmap);
                }
            }
            return bitmap;
        }

        /**
         * @return the markers lightest first, so heavier ones are drawn on top.
         */
        private List<Marker> sortedMarkers() {
            // The sort works on a copy; Collections.sort is stable, so markers of equal weight
            // keep their list order.
            List<Marker> sorted = new ArrayList<Marker>(markers);
            Collections.sort(sorted, new Comparator<Marker>() {
                @Override
                public int compare(Marker lhs, Marker rhs) {
                    return Float.compare(lhs.getWeight(), rhs.getWeight());
                }
            });
            return sorted;
        }

        private void drawPath(Canvas canvas, float[] points, Paint paint) {
            // points holds x,y pairs; fewer than 4 values means fewer than two points, so no line
            // can be drawn.
            if (points == null || points.length < 4) {
                return;
            }
            // mapPoints writes in place, and cloning keeps the route's own array in map units.
            float[] mapped = points.clone();
            matrix.mapPoints(mapped);
            Path path = new Path();
            path.moveTo(mapped[0], mapped[1]);
            for (int i = 2; i + 1 < mapped.length; i += 2) {
                path.lineTo(mapped[i], mapped[i + 1]);
            }
            canvas.drawPath(path, paint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Until a map description arrives, only the background color shows.
            if (mapInfo == null) {
                return;
            }

            RectF area = new RectF();
            matrix.mapRect(area, mapRect());
            canvas.drawRect(area, areaPaint);
            if (mapBitmap != null) {
                canvas.drawBitmap(mapBitmap, null, area, bitmapPaint);
            }

            // The whole route on this map is drawn first, then the current step on top in the
            // darker paint, if that step lies on this map.
            if (route != null && mapKey != null) {
                drawPath(canvas, route.getPointsFor(mapKey), routePaint);
                RouteStep step = route.getSteps().get(routeStepIndex);
                if (mapKey.equals(step.getMapKey())) {
                    drawPath(canvas, step.getPathPoints(), stepPaint);
                }
            }

            for (Marker marker : sortedMarkers()) {
                // Markers with no position are skipped.
                if (Float.isNaN(marker.getX()) || Float.isNaN(marker.getY())) {
                    continue;
                }
                Bitmap bitmap = bitmapFor(marker);
                if (bitmap == null) {
                    continue;
                }
                RectF rect = markerRect(marker, bitmap);
                canvas.drawBitmap(bitmap, rect.left, rect.top, bitmapPaint);
                if (marker == selectedMarker) {
                    canvas.drawRect(rect, selectionPaint);
                }
            }

            // The notice is posted, so the listener runs after this draw pass ends.
            if (imageReady && !renderReported) {
                renderReported = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapEventListener != null) {
                            mapEventListener.onMapRenderFinish();
                        }
                    }
                });
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Taking the down event is what lets this view receive the matching up.
                    return true;
                case MotionEvent.ACTION_UP:
                    // A press counts as a tap only when the finger moved no more than touchSlop on
                    // each axis.
                    if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
                        onTap(event.getX(), event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        private void onTap(float x, float y) {
            List<Marker> sorted = sortedMarkers();
            // Searching from the heaviest marker down finds the one drawn on top. Only markers
            // with a cached bitmap, meaning ones already drawn, can be hit.
            for (int i = sorted.size() - 1; i >= 0; i--) {
                Marker marker = sorted.get(i);
                Bitmap bitmap = markerBitmaps.get(marker);
                if (bitmap != null && markerRect(marker, bitmap).contains(x, y)) {
                    selectMarker(marker);
                    return;
                }
            }
            // A tap that hits no marker clears the selection.
            deselectMarker();
        }
    }
}
