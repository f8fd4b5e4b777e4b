/*
 * Hosts a MapView inside a support-library fragment, forwards its map, marker and directions
 * events to optional listeners, and falls back to built-in behavior when no listener handles an
 * event. A directions destination comes from a marker click, from builder arguments, or from a
 * reroute. startDirections first asks LocationRequest for the user's current position, and opens
 * SearchActivity to pick a start point if that fails. Either start point reaches requestDirections
 * through onSourceResult; that method builds and runs a Directions request whose listener stores
 * the first route. Location, orientation and the current route step are combined in
 * checkRouteOrientation to show or hide a reorientation banner. A destination that arrives while
 * detached is parked and replayed in onResume, and the route, step index, reroute flag and options
 * survive through the saved-state Bundle.
 */
package com.valrorio.meridian.maps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrorio.meridian.R;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.location.DefaultOrientationDetector;
import com.valrorio.meridian.location.LocationRequest;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.location.MeridianOrientation;
import com.valrorio.meridian.location.OrientationDetector;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.directions.Directions;
import com.valrorio.meridian.maps.directions.DirectionsDestination;
import com.valrorio.meridian.maps.directions.DirectionsResponse;
import com.valrorio.meridian.maps.directions.DirectionsSource;
import com.valrorio.meridian.maps.directions.Route;
import com.valrorio.meridian.maps.directions.RouteStep;
import com.valrorio.meridian.maps.directions.TransportType;
import com.valrorio.meridian.search.SearchActivity;
import com.valrorio.meridian.tags.TagBeacon;
import com.valrorio.meridian.tags.TagMarker;

/**
 * The {@code MapFragment} is a fragment that displays a {@link MapView}.
 * <ul>
 * <li>Once the view is created, the underlying {@link MapView} can be obtained through the {@link #getMapView()}
 * method. Events can be intercepted by setting a
 * {@link com.valrorio.meridian.maps.MapView.MapEventListener} or
 * {@link com.valrorio.meridian.maps.MapView.MarkerEventListener} on this fragment.</li>
 *
 * <li>One of the main responsibilities is handling and controlling
 * {@link com.valrorio.meridian.maps.directions.Directions} and {@link RouteStep}</li>
 *
 * </ul>
 *
 */
public class MapFragment extends Fragment
        implements OrientationDetector.Listener, MapView.DirectionsEventListener,
        MapView.MapEventListener, MapView.MarkerEventListener {

    private static final MeridianLogger logger = MeridianLogger.forTag("MapFragment").andFeature(MeridianLogger.Feature.MAPS);
    /**
     * Masking with 0xFF keeps the request code between 0 and 255, inside the 16-bit range the
     * support library allows for fragment request codes; onActivityResult matches on this value.
     */
    private static final int sourceRequestCode = "meridian.source_request".hashCode() & 0xFF;

    private MapView mapView;
    private EditorKey appKey;
    private EditorKey mapKey;
    private String placemarkId;
    /**
     * The directions request in flight or last run; any new request cancels it first, and
     * onDirectionsReroute and onUseAccessiblePathsChange reuse it.
     */
    private Directions directions;
    /**
     * Pending start point from the builder arguments; onResume uses it to skip the location
     * lookup, and startDirections clears it.
     */
    private DirectionsSource source;
    /**
     * Destination parked while the fragment has no activity or given by the arguments; onResume
     * replays it, and it is set to null once a request actually starts.
     */
    private DirectionsDestination destination;
    /**
     * While this request is running, startDirections returns at once; onStop cancels it.
     */
    private LocationRequest locationRequest;

    /**
     * First route of the latest directions response, read together with routeStepIndex to choose
     * the step for orientation checks; onDirectionsClosed sets it to null.
     */
    private Route route;

    private MapView.MapEventListener mapEventListener;
    private MapView.DirectionsEventListener directionsEventListener;
    private MapView.MarkerEventListener markerEventListener;

    private OrientationDetector orientationDetector;
    /**
     * Latest location and orientation, both handed to the orientation detector on every check.
     */
    MeridianLocation location;
    MeridianOrientation orientation;

    /**
     * Options owned by the fragment; setMapOptions may fill this before onCreate, in which case
     * onCreate keeps it instead of reading the arguments.
     */
    private MapOptions mapOptions = null;

    private int routeStepIndex = 0;
    /**
     * Set by onDirectionsReroute and consumed by the next requestDirections call, which sets it
     * back to false.
     */
    private boolean rerouteRequested = false;

    public MapFragment() { }

    /**
     * A directions listener that returns true consumes the click. Otherwise placemark and tag
     * markers start directions, and any other marker returns false without starting anything. The
     * method returns false even after starting directions, so the click is still reported as not
     * consumed.
     */
    @Override
    public boolean onDirectionsClick(final Marker marker) {
        if (directionsEventListener != null) {
            if (directionsEventListener.onDirectionsClick(marker)) {
                return true;
            }
        }

        DirectionsDestination dest;

        if (marker instanceof PlacemarkMarker) {
            Placemark placemark = ((PlacemarkMarker) marker).getPlacemark();
            // Invalid placemarks are addressed by key alone; valid ones by their parent map key
            // and their x/y point on that map.
            dest = placemark.isInvalid()
                    ? DirectionsDestination.forPlacemarkKey(placemark.getKey())
                    : DirectionsDestination.forMapPoint(placemark.getKey().getParent(), new PointF(placemark.getX(), placemark.getY()));
        } else if (marker instanceof TagMarker) {
            TagMarker tagMarker = ((TagMarker) marker);
            TagBeacon tag = tagMarker.getTagBeacon();
            // The tag only carries a map id, so the map key is built under the fragment's app key.
            EditorKey mapKey = EditorKey.forMap(tag.getMapId(), appKey);
            dest = DirectionsDestination.forMapPoint(mapKey, tag.getLocation().getPoint());
        } else {
            return false;
        }

        startDirections(dest);
        return false;
    }

    /**
     * Cancels the previous request before building the new one. When detached, only the
     * destination is parked, so the replay in onResume uses whatever is in the source field at
     * that time.
     */
    private void requestDirections(DirectionsDestination destination, DirectionsSource source) {
        if (directions != null) {
            directions.cancel();
        }

        if (getActivity() == null) {
            this.destination = destination;
            return;
        }

        this.destination = null;
        directions = new Directions.Builder()
                .setAppKey(appKey)
                .setDestination(destination)
                .setListener(new Directions.DirectionsRequestListener() {
                    @Override
                    public void onDirectionsRequestCanceled() {
                        mapView.onDirectionsRequestCanceled();
                    }

                    @Override
                    public void onDirectionsRequestComplete(DirectionsResponse response) {
                        // Only the first route is kept, and the step index restarts at 0 so
                        // checkRouteOrientation reads the route's first step.
                        route = response.getRoutes().get(0);
                        routeStepIndex = 0;
                        mapView.onDirectionsRequestComplete(response);
                    }

                    @Override
                    public void onDirectionsRequestError(Throwable throwable) {
                        mapView.onDirectionsRequestError(throwable);
                    }

                    @Override
                    public void onDirectionsRequestStart() {
                        mapView.onDirectionsRequestStart();
                    }

                })
                .setTransportType(useAccessiblePath() ? TransportType.ACCESSIBLE : TransportType.WALKING)
                .setReroute(rerouteRequested)
                .setSource(source)
                .build();
        // The reroute flag is cleared right after building, so only this request carries it.
        rerouteRequested = false;
        directions.calculate();
    }

    /**
     * Clearing source sends a later replay in onResume through the location lookup instead of
     * reusing an old start point. If a location lookup is already running, the new destination is
     * not stored anywhere.
     */
    public void startDirections(DirectionsDestination destination) {
        if (directions != null) {
            directions.cancel();
        }

        if (locationRequest != null && locationRequest.isRunning()) {
            return;
        }

        source = null;

        if (getActivity() == null) {
            this.destination = destination;
            return;
        }

        this.destination = null;
        // The map view is told a request has started before the location lookup, so its progress
        // state covers the whole lookup.
        mapView.onDirectionsRequestStart();
        locationRequest = LocationRequest.requestCurrentLocation(getActivity(), appKey, new LocationRequest.LocationRequestListener() {
            @Override
            public void onError(LocationRequest.ErrorType errorType) {
                // Inside this listener, destination is the method parameter, not the field, which
                // was set to null above; a canceled lookup (as from onStop) is ignored, while
                // every other error lets the user pick a start point in SearchActivity, carrying
                // the destination in the intent.
                switch (errorType) {
                    case CANCELED:
                        break;
                    default:
                        Intent intent = SearchActivity.createIntent(getActivity(), appKey, destination == null ? null : destination.getSearchExclusions());
                        intent.putExtra("meridian.PendingDestinationKey", destination);
                        startActivityForResult(intent, sourceRequestCode);
                        break;
                }
            }

            @Override
            public void onResult(MeridianLocation meridianLocation) {
                // A fix without a provider is ignored, and so is one older than 10000 ms; for
                // example, a fix 12000 ms old is dropped without opening the search screen.
                if (meridianLocation == null || meridianLocation.getProvider() == null) {
                    return;
                }

                if (meridianLocation.getAgeMillis() > 10000) {
                    return;
                }

                onSourceResult(destination, DirectionsSource.forMapPoint(meridianLocation.getMapKey(), meridianLocation.getPoint()));
            }
        });
    }

    /**
     * Protected hook shared by the location path, the search-result path and the onResume replay,
     * so a subclass can see every start point before the request is built.
     */
    protected void onSourceResult(DirectionsDestination destination, DirectionsSource source) {
        requestDirections(destination, source);
    }

    private boolean useAccessiblePath() {
        return MapView.isAccessible(getActivity());
    }

    private void checkRouteOrientation() {
        if (orientationDetector != null && route != null) {
            // The detector compares the latest location and orientation against the current step;
            // nothing happens until a route exists.
            orientationDetector.checkOrientation(location, orientation, route.getSteps().get(routeStepIndex));
        }
    }

    /**
     * @return the options describing how this {@code MapFragment} should be displayed.
     */
    public MapOptions getMapOptions() {
        // Returns a new MapOptions built from the fragment's own options, so changes by the caller
        // do not reach the fragment; before onCreate it falls back to the view's options, then to
        // defaults.
        if (mapOptions != null) {
            return new MapOptions(mapOptions);
        }

        return mapView != null
                ? mapView.getOptions()
                : MapOptions.getDefaultOptions();
    }

    /**
     * Use this method to get the underlying {@link com.valrorio.meridian.maps.MapView}
     * @return the embedded {@code MapView} object.
     */
    public MapView getMapView() {
        return mapView;
    }

    @Override
    public Marker markerForPlacemark(Placemark placemark) {
        if (markerEventListener != null) {
            return markerEventListener.markerForPlacemark(placemark);
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == sourceRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The destination comes back from the search result data under the same extra key
                // that startDirections put into the intent.
                DirectionsDestination pendingDestination = (DirectionsDestination) data.getSerializableExtra("meridian.PendingDestinationKey");
                Placemark placemark = SearchActivity.getSearchResult(data).getPlacemark();
                // Same invalid/valid placemark split as in onDirectionsClick, applied to the
                // chosen start point.
                DirectionsSource source = placemark.isInvalid()
                        ? DirectionsSource.forPlacemarkKey(placemark.getKey())
                        : DirectionsSource.forMapPoint(placemark.getKey().getParent(), new PointF(placemark.getX(), placemark.getY()));
                onSourceResult(pendingDestination, source);
            }

            // Runs for every result code, so the progress begun in startDirections is cleared
            // whether or not a start point was picked.
            mapView.onDirectionsRequestCanceled();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCalloutClick(Marker marker) {
        return markerEventListener != null && markerEventListener.onCalloutClick(marker);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects the arguments that Builder.build stores; the key names must match the ones used
        // there.
        appKey = (EditorKey) getArguments().getSerializable("meridian.AppKey");
        mapKey = (EditorKey) getArguments().getSerializable("meridian.MapKey");
        placemarkId = getArguments().getString("meridian.PlacemarkKey", null);

        if (mapOptions == null) {
            mapOptions = (MapOptions) getArguments().getSerializable("meridian.mapOptions");
        }

        if (mapOptions == null) {
            mapOptions = MapOptions.getDefaultOptions();
        }

        // Saved state overrides the arguments: the restored route, step index and reroute flag
        // come back, and saved options replace the current ones when present.
        if (savedInstanceState != null) {
            route = (Route) savedInstanceState.getSerializable("meridian.RouteKey");
            routeStepIndex = savedInstanceState.getInt("meridian.RouteStepKey", 0);
            rerouteRequested = savedInstanceState.getBoolean("meridian.RouteReRoute", false);

            MapOptions newOpts = (MapOptions) savedInstanceState.getSerializable("meridian.mapOptions");
            if (newOpts != null) {
                mapOptions = newOpts;
            }
        }

        // Pending source and destination from the arguments are loaded only when no route was
        // restored, so a restored route is not replaced by a fresh request in onResume.
        if (route == null) {
            if (getArguments().getSerializable("meridian.FromKey") != null) {
                source = (DirectionsSource) getArguments().getSerializable("meridian.FromKey");
            }

            if (getArguments().getSerializable("meridian.PendingDestinationKey") != null) {
                destination = (DirectionsDestination) getArguments().getSerializable("meridian.PendingDestinationKey");
            }
        }

        // A new detector is made on each create, with the fragment as its listener for the right
        // and wrong orientation callbacks.
        orientationDetector = new DefaultOrientationDetector();
        orientationDetector.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // find the MapView or relevant view.
        View root;

        try {
            root = inflater.inflate(R.layout.mr_map_fragment, container, false);
        } catch (InflateException e) {
            // Walks the cause chain to its deepest throwable, because the OpenGL failure can be
            // wrapped in several layers of exceptions.
            Throwable cause = e.getCause();
            Throwable initial = e;
            while (cause != null) {
                initial = cause;
                cause = cause.getCause();
            }

            // Without OpenGL support the fragment removes itself; commitAllowingStateLoss lets the
            // removal proceed even if state was already saved.
            if (initial instanceof MapView.OpenGLNotSupportedException) {
                // remove the fragment leaving the container blank.
                getFragmentManager().beginTransaction()
                        .remove(this)
                        .commitAllowingStateLoss();

                root = null;
            } else {
                // rethrow any other inflation failure.
                throw e;
            }
        }

        // A null view leaves mapView null, which is why onPause, onResume and other methods check
        // it.
        if (root == null) {
            return null;
        }

        mapView = (MapView) root.findViewById(R.id.mr_mapview);
        // The fragment registers itself for all three event types so it can act on each event
        // before passing it to its own listeners.
        mapView.setMapEventListener(this);
        mapView.setDirectionsEventListener(this);
        mapView.setMarkerEventListener(this);
        mapView.setAppKey(appKey);

        if (!Strings.isNullOrEmpty(placemarkId)) {
            mapView.setPlacemarkId(placemarkId);
        }

        mapView.setMapKey(mapKey);

        // onCreate always leaves mapOptions non-null, so the view normally gets the fragment's
        // options; the first branch only reads options back from the view.
        if (mapOptions == null) {
            mapOptions = mapView.getOptions();
        } else {
            mapView.setOptions(mapOptions);
        }

        return root;
    }

    @Override
    public boolean onDirectionsClosed() {
        // Clearing the route stops checkRouteOrientation, and resetting the detector and hiding
        // the banner removes any reorient prompt.
        route = null;

        if (mapView != null) {
            mapView.setRoute(null, 0);
        }

        if (orientationDetector != null) {
            orientationDetector.reset();
            if (mapView != null) {
                mapView.hideBannerMessage(null);
            }
        }

        // Returns true only when a listener exists and consumed the close.
        return directionsEventListener != null && directionsEventListener.onDirectionsClosed();
    }

    @Override
    public boolean onDirectionsError(Throwable t) {
        return directionsEventListener != null && directionsEventListener.onDirectionsError(t);
    }

    @Override
    public void onDirectionsReroute() {
        // Reroutes by locating the user again for the same destination; the flag set here is
        // consumed by requestDirections.
        rerouteRequested = true;
        startDirections(directions.getDestination());
    }

    @Override
    public boolean onDirectionsStart() {
        return directionsEventListener != null && directionsEventListener.onDirectionsStart();
    }

    @Override
    public boolean onLocationButtonClick() {
        if (mapEventListener != null) {
            return mapEventListener.onLocationButtonClick();
        }

        return false;
    }

    @Override
    public void onLocationUpdated(MeridianLocation location) {
        this.location = location;
        // The orientation check runs before the listener is told, using the updated location.
        checkRouteOrientation();

        if (mapEventListener != null) {
            mapEventListener.onLocationUpdated(location);
        }
    }

    @Override
    public void onMapLoadFail(Throwable throwable) {
        // A listener replaces the default error dialog; the dialog is shown only while the
        // fragment is added, so getActivity is available.
        if (mapEventListener != null) {
            mapEventListener.onMapLoadFail(throwable);
            return;
        }

        if (isAdded()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.mr_error_title))
                    .setMessage(getString(R.string.mr_error_invalid_map))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.mr_ok, null)
                    .show();
        }
    }

    @Override
    public void onMapLoadFinish() {
        if (mapEventListener != null) {
            mapEventListener.onMapLoadFinish();
        }
    }

    @Override
    public void onMapLoadStart() {
        if (mapEventListener != null) {
            mapEventListener.onMapLoadStart();
        }
    }

    @Override
    public void onMapRenderFinish() {
        if (mapEventListener != null) {
            mapEventListener.onMapRenderFinish();
        }
    }

    @Override
    public void onMapTransformChange(Matrix matrix) {
        if (mapEventListener != null) {
            mapEventListener.onMapTransformChange(matrix);
        }
    }

    @Override
    public boolean onMarkerDeselect(Marker marker) {
        if (markerEventListener != null) {
            return markerEventListener.onMarkerDeselect(marker);
        }

        return false;
    }

    @Override
    public boolean onMarkerSelect(Marker marker) {
        // A listener replaces the default behavior entirely. By default, a placemark with a
        // related map switches the view to that map and reports the selection as handled.
        if (markerEventListener != null) {
            return markerEventListener.onMarkerSelect(marker);
        }

        // default behavior for selecting a marker
        if (marker instanceof PlacemarkMarker) {
            EditorKey mapKey = ((PlacemarkMarker) marker).getPlacemark().getRelatedMapKey();

            if (mapKey != null) {
                getMapView().setMapKey(mapKey);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onOrientationRight() {
        // Banners are only touched while the fragment is visible.
        if (isVisible()) {
            getMapView().hideBannerMessage(getString(R.string.mr_reorient_finished));
        }
    }

    @Override
    public void onOrientationUpdated(MeridianOrientation orientation) {
        this.orientation = orientation;
        checkRouteOrientation();

        if (mapEventListener != null) {
            mapEventListener.onOrientationUpdated(orientation);
        }
    }

    @Override
    public void onOrientationWrong() {
        if (isVisible()) {
            getMapView().showBannerMessage(getString(R.string.mr_reorient_yourself));
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onPlacemarksLoadFinish() {
        if (mapEventListener != null) {
            mapEventListener.onPlacemarksLoadFinish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // mapView is null when inflation failed for lack of OpenGL, and then no replay happens.
        if(mapView == null) {
            return;
        }

        mapView.onResume();
        // A parked destination is replayed: with a known source it goes straight to
        // requestDirections, otherwise it starts from a location lookup.
        if (destination != null) {
            if (source != null) {
                onSourceResult(destination, source);
            } else {
                startDirections(destination);
            }
        }
    }

    @Override
    public boolean onRouteStepIndexChange(int newIndex) {
        logger.d("Step index changed to %d", newIndex);

        if (directionsEventListener != null) {
            // When a listener consumes the change, the fragment keeps its old step index and skips
            // the orientation check.
            if (directionsEventListener.onRouteStepIndexChange(newIndex)) {
                return true;
            }
        }

        routeStepIndex = newIndex;
        checkRouteOrientation();
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Route and step index are read from the map view, not from the fragment fields, and are
        // saved only while a route is shown.
        if (mapView != null && mapView.getRoute() != null) {
            outState.putSerializable("meridian.RouteKey", mapView.getRoute());
            outState.putInt("meridian.RouteStepKey", mapView.getRouteStepIndex());
            outState.putBoolean("meridian.RouteReRoute", rerouteRequested);
        }

        // Saves the fragment's own options, or the view's when those are null, so onCreate can
        // restore them.
        outState.putSerializable("meridian.mapOptions", mapOptions == null && mapView != null ? mapView.getOptions() : mapOptions);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling reaches the CANCELED branch of the location listener, which launches nothing.
        if (locationRequest != null && locationRequest.isRunning()) {
            locationRequest.cancel();
        }
    }

    @Override
    public void onUseAccessiblePathsChange() {
        if (directionsEventListener != null) {
            directionsEventListener.onUseAccessiblePathsChange();
        }

        // Rebuilds the existing request with only the transport type changed and recalculates;
        // nothing happens when no request has been made yet.
        if (directions != null) {
            directions = new Directions.Builder(directions)
                    .setTransportType(useAccessiblePath() ? TransportType.ACCESSIBLE : TransportType.WALKING)
                    .build();
            directions.calculate();
        }
    }

    /**
     * Attach a {@link com.valrorio.meridian.maps.MapView.DirectionsEventListener} to consume any
     * {@link com.valrorio.meridian.maps.directions.Directions} events that occur inside this {@code MapFragment}.
     * @param listener the DirectionsEventListener to attach.
     */
    public void setDirectionsEventListener(MapView.DirectionsEventListener listener) {
        this.directionsEventListener = listener;
    }

    /**
     * Attach a {@link com.valrorio.meridian.maps.MapView.MapEventListener} to consume any events that occur
     * inside this {@code MapFragment}.
     * @param listener the MapEventListener to attach.
     */
    public void setMapEventListener(MapView.MapEventListener listener) {
        this.mapEventListener = listener;
    }

    /**
     * Changes the behavior and appearance of this {@code MapFragment}.
     * @param options the options describing how this {@code MapFragment} should be displayed.
     */

    public void setMapOptions(MapOptions options) {
        // The options are merged into the current ones through set rather than replacing them,
        // starting from defaults when none exist; before onCreate this also fixes the options
        // onCreate will keep.
        if (mapOptions == null) {
            mapOptions = MapOptions.getDefaultOptions();
        }
        mapOptions.set(options);

        if (mapView != null) {
            mapView.setOptions(mapOptions);
        }
    }

    /**
     * Attach a {@link com.valrorio.meridian.maps.MapView.MarkerEventListener} to consume any marker events
     * that occur inside this {@code MapFragment}.
     * @param listener the MarkerEventListener to attach.
     */
    public void setMarkerEventListener(MapView.MarkerEventListener listener) {
        this.markerEventListener = listener;
    }

    /**
     * Collects settings and writes them into the arguments Bundle under the keys that onCreate
     * reads.
     */
    public static class Builder {

        DirectionsSource source;
        MapOptions options;
        EditorKey mapKey;
        EditorKey appKey;
        DirectionsDestination destination;
        String placemarkId;

        public MapFragment build() {
            // At least one key is required; build throws IllegalStateException otherwise.
            if (mapKey == null && appKey == null) {
                throw new IllegalStateException("You need to provide a mapKey or appKey");
            }

            MapFragment fragment = new MapFragment();
            Bundle arg = fragment.getArguments();
            if (arg == null) {
                arg = new Bundle();
            }

            if (options == null) {
                options = MapOptions.getDefaultOptions();
            }

            arg.putSerializable("meridian.mapOptions", options);

            // A map key takes priority, and the app key is derived from its parent, so an app key
            // set alongside it is ignored.
            if (mapKey != null) {
                arg.putSerializable("meridian.MapKey", mapKey);
                EditorKey key = mapKey.getParent();
                arg.putSerializable("meridian.AppKey", key);
            } else if (appKey != null) {
                arg.putSerializable("meridian.AppKey", appKey);
            }

            if (!Strings.isNullOrEmpty(placemarkId)) {
                arg.putString("meridian.PlacemarkKey", placemarkId);
            }

            // A source is only meaningful with a destination, so a source given alone is rejected
            // before it is stored.
            if (source != null && destination == null) {
                throw new IllegalArgumentException("destination must not be null.");
            }

            if (source != null) {
                arg.putSerializable("meridian.FromKey", source);
            }

            if (destination != null) {
                arg.putSerializable("meridian.PendingDestinationKey", destination);
            }

            fragment.setArguments(arg);
            return fragment;
        }

        public Builder setAppKey(EditorKey key) {
            appKey = key;
            return this;
        }

        public Builder setDestination(DirectionsDestination dest) {
            destination = dest;
            return this;
        }

        public Builder setMapKey(EditorKey key) {
            mapKey = key;
            return this;
        }

        public Builder setMapOptions(MapOptions opts) {
            options = opts;
            return this;
        }

        public Builder setPlacemarkId(String id) {
            placemarkId = id;
            return this;
        }

        public Builder setSource(DirectionsSource src) {
            source = src;
            return this;
        }
    }
}
