package com.valrorio.meridian.internal.util;

import android.graphics.PointF;

/**
 * Plane geometry on map points.
 */
public final class Geom {

    private Geom() {
    }

    /**
     * In the units of the points, e.g. (0,0) to (3,4) gives 5.
     */
    public static double distanceBetweenTwoPoints(PointF a, PointF b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The point of the segment from start to end nearest to point; a projection beyond either end
     * is clamped to that end.
     */
    public static PointF closestPointAlongLineToPoint(PointF start, PointF end, PointF point) {
        double dx = end.x - start.x;
        double dy = end.y - start.y;
        // Worked in double so the squares of large float coordinates lose less precision.
        double lengthSquared = dx * dx + dy * dy;
        // A zero-length segment would divide by zero below, so its start point is the answer.
        if (lengthSquared == 0) {
            return new PointF(start.x, start.y);
        }

        // The fraction along the segment, e.g. start (0,0), end (10,0), point (4,3) gives t = 0.4
        // and (4,0); point (-2,5) gives -0.2, clamped to 0, so (0,0).
        double t = ((point.x - start.x) * dx + (point.y - start.y) * dy) / lengthSquared;
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        return new PointF((float) (start.x + t * dx), (float) (start.y + t * dy));
    }
}
