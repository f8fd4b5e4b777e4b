/*
 * Holds one leg of a route on a single map: its instruction text, icon, distance and path as a
 * flat x,y array parsed from a comma-separated string. The path's bounding box is computed at
 * parse time and, being transient, recomputed in readObject after deserialization. Heading and
 * segment count are derived from the path, and getUpdatingDistance falls back to the parsed
 * distance until setUpdatingDistance stores a non-zero value.
 */
package com.valrorio.meridian.maps.directions;

import android.graphics.RectF;

import com.valrorio.meridian.editor.EditorKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteStep implements Serializable {
    private static final long serialVersionUID = 0L;

    private EditorKey mapKey;
    private String instructions;
    private float[] pathPoints;
    private float distance;
    private float updatingDistance;
    private String icon;

    private String notice;

    private transient RectF pathRect;

    /**
     * Maxima start at 0 and minima at Float.MAX_VALUE, so an empty array gives RectF(MAX_VALUE,
     * MAX_VALUE, 0, 0). The length - 1 bound skips a trailing unpaired value.
     */
    private static RectF computeBounds(float[] pathPoints) {
        float maxX = 0;
        float maxY = 0;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        for (int i = 0; i < pathPoints.length - 1; i += 2) {
            float x = pathPoints[i];
            float y = pathPoints[i + 1];

            if (x > maxX) maxX = x;
            if (y > maxY) maxY = y;
            if (x < minX) minX = x;
            if (y < minY) minY = y;
        }

        return new RectF(minX, minY, maxX, maxY);
    }

    /**
     * Example: "1,2,3,4" gives [1,2,3,4]. A non-numeric token, including the one from an empty
     * string, makes Float.parseFloat throw NumberFormatException.
     */
    private static float[] parsePathPoints(String points) {
        String[] splitPoints = points.split(",");
        float[] pathPoints = new float[splitPoints.length];
        for (int i = 0; i < pathPoints.length; i++) {
            pathPoints[i] = Float.parseFloat(splitPoints[i]);
        }

        return pathPoints;
    }

    public static RouteStep fromJSONObject(JSONObject stepObject, EditorKey pointMapKey) throws JSONException {
        RouteStep routeStep = new RouteStep();
        routeStep.mapKey = new EditorKey(stepObject.getString("map_id"), pointMapKey);
        routeStep.instructions = stepObject.getString("text");
        routeStep.pathPoints = parsePathPoints(stepObject.getString("points"));
        routeStep.pathRect = computeBounds(routeStep.pathPoints);
        routeStep.distance = (float) stepObject.getDouble("distance");
        routeStep.updatingDistance = 0;
        // org.json isNull is true for both an absent key and an explicit null, so either case
        // gives a null icon.
        routeStep.icon = stepObject.isNull("icon") ? null : stepObject.getString("icon");

        return routeStep;
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // pathRect is transient, so it is rebuilt from the deserialized points.
        pathRect = computeBounds(this.pathPoints);
    }

    // Default serialization; the transient pathRect is rebuilt in readObject
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    public float getDistance() {
        return distance;
    }

    public float getHeading() {
        // Fewer than two points give no direction, so 0 is returned.
        if (this.pathPoints.length < 4) {
            return 0;
        }

        float startX = this.pathPoints[0];
        float startY = this.pathPoints[1];
        float endX = this.pathPoints[this.pathPoints.length - 2];
        float endY = this.pathPoints[this.pathPoints.length - 1];
        // Only the first and last points are used, and the result is in radians. Example: from
        // (0,0) to (10,0), atan2 is 0, so the heading is -π/2. From (0,0) to (0,10) it is -π.
        return (float) -(Math.PI / 2 + Math.atan2((double) endY - startY, (double) endX - startX));
    }

    public String getIcon() {
        return icon;
    }

    public String getInstructions() {
        return instructions;
    }

    public EditorKey getMapKey() {
        return mapKey;
    }

    public String getNotice() {
        return this.notice;
    }

    public float[] getPathPoints() {
        return pathPoints;
    }

    public RectF getPathRect() {
        return pathRect;
    }

    public int getPathSegmentCount() {
        // Example: 8 values are 4 points and 3 segments, one point gives 0, and an empty array
        // gives -1.
        return (this.getPathPoints().length / 2) - 1;
    }

    public float getUpdatingDistance() {
        // Zero means unset. Passing 0 to setUpdatingDistance therefore brings back the parsed
        // distance.
        return updatingDistance == 0 ? this.distance : updatingDistance;
    }

    public void setUpdatingDistance(float present) {
        this.updatingDistance = present;
    }

}
