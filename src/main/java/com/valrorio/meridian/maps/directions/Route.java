/*
 * Holds one parsed route (total distance, travel time, transport type, ordered steps and the
 * placemarks nearest its ends) and answers questions about it while a user follows it.
 * fromJSONObject builds it from JSON and delegates each step to RouteStep.fromJSONObject. For a
 * live location, getAutoAdvanceInfo builds an AutoAdvanceInfo, which runs a PathProjection on
 * every step on the location's map to pick the current step, snap the point and decide on
 * rerouting. getPointsFor and getIndexesForStepInRoute use the same per-map numbering, in which
 * consecutive steps on one map share their joining point.
 */
package com.valrorio.meridian.maps.directions;

import android.graphics.PointF;

import com.valrorio.meridian.Meridian;
import com.valrorio.meridian.editor.EditorKey;
import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Geom;
import com.valrorio.meridian.location.MeridianLocation;
import com.valrorio.meridian.log.MeridianLogger;
import com.valrorio.meridian.maps.MapInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Route implements Serializable {
    private static final long serialVersionUID = 0L;
    private static final MeridianLogger logger = MeridianLogger.forTag("Route").andFeature(MeridianLogger.Feature.DIRECTIONS);

    /**
     * Projects a point onto a polyline given as a flat x,y array. It keeps the closest projected
     * point, its distance from the input, and the path length remaining after it, all in map
     * units.
     */
    private static class PathProjection {
        private PointF projectedPoint = new PointF(0.0f, 0.0f);
        private double minDistance = Double.MAX_VALUE;

        private double distanceToProjection = 0;
        private double totalLength = 0;

        public PathProjection(PointF start, float[] pathPoints) {
            // The loop needs at least two points (four values). A single point is handled below.
            // Arrays of 0, 1 or 3 values leave minDistance at Double.MAX_VALUE and the projected
            // point at (0,0).
            if (pathPoints.length > 3) {
                PointF segStart = new PointF(0.0f, 0.0f);
                PointF segEnd = new PointF(0.0f, 0.0f);
                // Each pass takes the segment from point (i-3,i-2) to point (i-1,i). Example: path
                // (0,0),(10,0),(10,10) with start (5,2) gives projection (5,0) at distance 2 on
                // the first segment, distanceToProjection 5 and totalLength 20, so
                // getRemainingDistance returns 15.
                for (int i=3; i<pathPoints.length; i+=2) {
                    segStart.set(pathPoints[i-3], pathPoints[i-2]);
                    segEnd.set(pathPoints[i-1], pathPoints[i]);

                    PointF projection = Geom.closestPointAlongLineToPoint(segStart, segEnd, start);
                    double distance   = Geom.distanceBetweenTwoPoints(start, projection);

                    // The strict comparison means that on a tie the earlier segment wins.
                    if (distance < minDistance) {
                        projectedPoint.set(projection);
                        minDistance = distance;
                        // This is the length of all earlier segments plus the part of this segment
                        // before the projection, which getRemainingDistance subtracts from the
                        // full length.
                        distanceToProjection = totalLength + Geom.distanceBetweenTwoPoints(segStart, projectedPoint);
                    }
                    totalLength += Geom.distanceBetweenTwoPoints(segStart, segEnd);
                }
            } else if (pathPoints.length == 2) {
                // A one-point path projects onto that point, and its remaining distance stays 0.
                projectedPoint.set(pathPoints[0], pathPoints[1]);
                minDistance = Geom.distanceBetweenTwoPoints(start, new PointF(pathPoints[0], pathPoints[1]));
            }
        }

        public PointF getProjectedPoint() {
            return projectedPoint;
        }

        public double getMinDistance() {
            return minDistance;
        }

        public double getRemainingDistance() {
            return totalLength - distanceToProjection;
        }

    }

    /**
     * Records which step a location belongs to, the point to show for it (snapped when close
     * enough), the remaining distance within each step, and whether the user has strayed far
     * enough to need a new route.
     */
    public static class AutoAdvanceInfo {
        private final PointF point = new PointF(0.0f, 0.0f);
        private int autoAdvanceIndex = 0;
        private final ArrayList<Double> distancesToStepTransition;

        private Boolean shouldReroute = false;

        /**
         * The steps are expected to be non-empty, because the reroute check reads steps.get(0).
         * The origin is used only for that check.
         */
        private AutoAdvanceInfo(MeridianLocation location, List<RouteStep> steps, MapInfo mapInfo, DirectionsSource.MapPoint origin) {
            // There is one slot per step, and each stays 0 unless the location snaps onto that
            // step.
            this.distancesToStepTransition = new ArrayList<>(Collections.nCopies(steps.size(), 0.0));
            // Without a map key or point the object keeps index 0, point (0,0) and no reroute.
            if (location.getMapKey() == null) {
                return;
            }
            if (location.getPoint() == null) {
                return;
            }
            this.point.set(location.getPoint());

            double minDistanceToAnyPoint = Double.MAX_VALUE;
            for(RouteStep step: steps) {
                if (step.getMapKey() != null && step.getMapKey().equals(location.getMapKey())) {
                    PathProjection projection = new PathProjection(location.getPoint(), step.getPathPoints());
                    // Dividing by units per meter turns the map-unit distance into meters, which
                    // the snap and reroute limits are compared against.
                    double distanceToPoint = projection.getMinDistance() / mapInfo.getUnitsPerMeter();

                    // The comparison uses <=, so when two steps are equally close the later one
                    // becomes the current step.
                    if (distanceToPoint <= minDistanceToAnyPoint) {
                        this.autoAdvanceIndex = steps.indexOf(step);
                        if (distanceToPoint < Meridian.getShared().getRouteSnapDistance()) {
                            this.point.set(projection.getProjectedPoint());
                            // The stored remaining distance is in map units, because
                            // getRemainingDistance is not divided by units per meter.
                            this.distancesToStepTransition.set(steps.indexOf(step), projection.getRemainingDistance());
                        }
                        minDistanceToAnyPoint = distanceToPoint;
                    }
                }
            }

            // Possibility to advance to the next step location if it is really close
            if (autoAdvanceIndex+1 < steps.size()) {
                // This reads the next step's first x,y pair, so that step needs at least one
                // point. Advancing happens only when both steps are on the same map.
                RouteStep current = steps.get(autoAdvanceIndex);
                RouteStep next = steps.get(autoAdvanceIndex+1);

                float[] firstPoint = next.getPathPoints();
                PointF point = new PointF(firstPoint[0], firstPoint[1]);
                if (next.getMapKey() != null && next.getMapKey().equals(current.getMapKey())) {
                    double distanceToNext = Geom.distanceBetweenTwoPoints(location.getPoint(), point);
                    // The raw location is measured against a limit of 15% of the current step's
                    // distance. Example: a 40 m step gives a 6 m limit, and at 10 units per meter
                    // a location 50 units from the next start is 5 m away, so the index advances
                    // and the point jumps to that start.
                    if ((float)(distanceToNext / mapInfo.getUnitsPerMeter()) < current.getDistance() * 0.15f) {
                        this.autoAdvanceIndex = this.autoAdvanceIndex+1;
                        this.point.set(point);
                    }
                }
            }

            // Figure out whether we should reroute the user
            if (minDistanceToAnyPoint > Meridian.getShared().getRerouteDistance()) {
                // If no step lies on the location's map, minDistanceToAnyPoint is still
                // Double.MAX_VALUE, so this is always reached.
                this.shouldReroute = true;

                RouteStep first = steps.get(0);
                float[] firstPoint = first.getPathPoints();
                PointF point1 = new PointF(firstPoint[0], firstPoint[1]);
                if (location.getMapKey() != null && location.getMapKey().equals(origin.getMapKey()) && location.getMapKey().equals(first.getMapKey())) {
                    // The location is projected onto the line from the origin to the first step's
                    // start. This cancels the reroute for a user still on the way to the route,
                    // but only when origin, location and first step share one map.
                    PointF projectedToFirst = Geom.closestPointAlongLineToPoint(origin.getPoint(), point1, location.getPoint());
                    double distanceToFirst = Geom.distanceBetweenTwoPoints(projectedToFirst, location.getPoint());
                    if (distanceToFirst / mapInfo.getUnitsPerMeter() <= Meridian.getShared().getRerouteDistance()) {
                        this.shouldReroute = false;
                    }
                }
            }
        }

        public int getAutoAdvanceIndex() {
            return autoAdvanceIndex;
        }

        public double getDistanceToStepTransition(int step) {
            return distancesToStepTransition.get(step);
        }

        public PointF getPoint() {
            return point;
        }

        public Boolean getShouldReroute() {
            return shouldReroute;
        }

    }

    private float distance;
    private double expectedTravelTime;

    private TransportType transportType;

    private Placemark nearestPlacemarkToOrigin;
    private Placemark nearestPlacemarkToDestination;

    private List<RouteStep> steps;

    private DirectionsSource.MapPoint origin;

    /**
     * Reads total distance and time, then each step, with pointMapKey passed to every step. The
     * nearest placemarks are built from optional ids.
     */
    public static Route fromJSONObject(JSONObject routeObject, EditorKey pointMapKey, DirectionsSource.MapPoint origin) throws JSONException {
        Route route = new Route();

        route.distance = (float) routeObject.getDouble("distance");
        route.expectedTravelTime = routeObject.getDouble("time");

        String type = routeObject.getString("type");
        // Any type other than "walking" or "accessible" leaves transportType null.
        if ("walking".equals(type)) {
            route.transportType = TransportType.WALKING;
        } else if ("accessible".equals(type)) {
            route.transportType = TransportType.ACCESSIBLE;
        }

        // The origin may be null here. getAutoAdvanceInfo fills it in later.
        route.origin = origin;

        route.steps = new ArrayList<>();
        JSONArray steps = routeObject.getJSONArray("steps");
        for (int i = 0; i < steps.length(); i++) {
            RouteStep routeStep = RouteStep.fromJSONObject(steps.getJSONObject(i), pointMapKey);
            route.steps.add(routeStep);
        }

        // Placemarks are built only when there are steps, because their keys take the map key of
        // the first or last step.
        if (route.steps.size() > 0) {
            RouteStep firstStep = route.steps.get(0);
            EditorKey firstMapKey = firstStep.getMapKey();
            if (routeObject.has("from_placemark_id")) {
                route.nearestPlacemarkToOrigin = new Placemark();
                // optString is safe here because has() was checked. A missing name becomes an
                // empty string.
                route.nearestPlacemarkToOrigin.setKey(EditorKey.forPlacemark(routeObject.optString("from_placemark_id"), firstMapKey));
                route.nearestPlacemarkToOrigin.setName(routeObject.optString("from_placemark_name", ""));
            }

            RouteStep lastStep = route.steps.get(route.steps.size() - 1);
            EditorKey lastMapKey = lastStep.getMapKey();
            if (routeObject.has("to_placemark_id")) {
                route.nearestPlacemarkToDestination = new Placemark();
                route.nearestPlacemarkToDestination.setKey(EditorKey.forPlacemark(routeObject.optString("to_placemark_id"), lastMapKey));
                route.nearestPlacemarkToDestination.setName(routeObject.optString("to_placemark_name", ""));
            }
        }

        return route;
    }

    /**
     * With no origin, the first location passed in becomes the origin and is kept on the Route.
     * Later calls reuse it for the reroute check.
     */
    public AutoAdvanceInfo getAutoAdvanceInfo(MeridianLocation location, MapInfo mapInfo) {
        if (this.origin == null) {
            this.origin = new DirectionsSource.MapPoint();
            this.origin.setMapKey(location.getMapKey());
            this.origin.setPoint(location.getPoint());
        }
        return new AutoAdvanceInfo(location, steps, mapInfo, this.origin);
    }

    public float getDistance() {
        return distance;
    }

    public double getExpectedTravelTime() {
        return expectedTravelTime;
    }

    public int[] getIndexesForStep(RouteStep step) {
        return getIndexesForStepInRoute(step, this);
    }


    public Placemark getNearestPlacemarkToDestination() {
        return nearestPlacemarkToDestination;
    }

    public Placemark getNearestPlacemarkToOrigin() {
        return nearestPlacemarkToOrigin;
    }

    /**
     * Joins the points of every step on the given map into one flat array, and returns an empty
     * array when no step is on that map.
     */
    public float[] getPointsFor(EditorKey mapKey) {
        List<RouteStep> stepsOnThisMap = getStepsForMapKey(mapKey);

        if (stepsOnThisMap == null) {
            return new float[]{};
        }

        // Consecutive steps share a point, so every step after the first skips its first x,y pair
        int totalPoints = 0;
        for (RouteStep step: stepsOnThisMap) {
            totalPoints += step.getPathPoints().length;
        }
        // Example: steps with 6 and 4 values give 10 - (2 - 1) * 2 = 8 values, because the second
        // step's first pair is dropped as a duplicate of the first step's end.
        float[] result = new float[totalPoints - (stepsOnThisMap.size() - 1) * 2];

        int j = 0;
        for (int i=0; i < stepsOnThisMap.size(); i++) {
            RouteStep step = stepsOnThisMap.get(i);
            for (int k=0; k < step.getPathPoints().length; k++) {
                // Only the first step keeps its first x,y pair (k 0 and 1).
                if (i == 0 || k >= 2) {
                    result[j++] = step.getPathPoints()[k];
                }
            }
        }

        return result;
    }

    public List<RouteStep> getSteps() {
        return this.steps;
    }

    public List<RouteStep> getStepsForMapKey(EditorKey mapKey) {
        ArrayList<RouteStep> result = new ArrayList<RouteStep>();
        for (RouteStep step : this.getSteps()) {
            if (step.getMapKey().equals(mapKey)) {
                result.add(step);
            }
        }

        // No match gives null rather than an empty list, and getPointsFor checks for that.
        return (result.size() > 0) ? result : null;
    }

    public TransportType getTransportType() {
        return transportType;
    }

    /**
     * Returns the start and end segment indexes of the step inside the joined path of its map,
     * which getPointsFor builds. Steps are walked in order, and segment counts add up until the
     * map changes. Example: A (map1, 3 segments), B (map1, 2), C (map2, 4) gives B [3,5] and C
     * [0,4].
     */
    public static int[] getIndexesForStepInRoute(RouteStep step, Route route) {
        EditorKey lastMapKey = null;
        int[] indices = new int[] {0,0};
        for (RouteStep routeStep : route.getSteps()) {
            // Steps are matched by identity, so the step must be the same object held in this
            // route.
            if (routeStep == step) {
                if (lastMapKey != null && !lastMapKey.equals(routeStep.getMapKey())) {
                    indices[0] = 0;
                }

                indices[1] += indices[0] + routeStep.getPathSegmentCount();
                break;
            } else {
                if (lastMapKey == null || lastMapKey.equals(routeStep.getMapKey())) {
                    indices[0] += routeStep.getPathSegmentCount();
                } else {
                    // When the map changes, this step starts a new run, so the offset restarts at
                    // its own segment count.
                    indices[0] = routeStep.getPathSegmentCount();
                }
                lastMapKey = routeStep.getMapKey();
            }
        }

        // Null means the step was not found or its end index is 0, for example a first step with
        // no segments.
        return (indices[1] != 0) ? indices : null;
    }

}
