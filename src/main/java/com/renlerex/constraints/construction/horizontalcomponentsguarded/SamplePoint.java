/*
 * Samples evenly spaced points along segments, keeping with each sample the segment it came from
 * so that a perpendicular direction can be derived later. sampleAlong produces the samples;
 * getNormal computes that direction through GuardedAreaPolygons on first request and returns the
 * cached vector afterwards.
 */
package com.renlerex.constraints.construction.horizontalcomponentsguarded;

import com.renlerex.sae.geometry.Point;

import java.util.ArrayList;

import javax.vecmath.Vector3d;

class SamplePoint
    extends Point
{
    private static final long serialVersionUID = 1L;

    /**
     * The array passed in, shared by every sample taken from the same polyline; only elements 0
     * and 1 are used.
     */
    Point[] segment;
    // Cached direction perpendicular to the segment, computed on first use.
    Vector3d n = null;

    SamplePoint(Point point, Point[] segment)
    {
        super(point);
        this.segment = segment;
    }

    public Vector3d getNormal()
    {
        // Once cached, later changes to the segment's points are not reflected in the returned
        // vector.
        if (n == null) {
            n = GuardedAreaPolygons.perpendicularDirection(segment[0], segment[1]);
        }
        return n;
    }

    /**
     * Splits the span from polyline[0] to polyline[1] into pieces about distance long and takes
     * each piece's midpoint; points past index 1 are ignored. Length 10 with distance 3 gives
     * round(3.33) = 3 pieces and samples at 1.67, 5 and 8.33 along the span; length 1 rounds to 0
     * pieces, raised to 1, giving one sample at the midpoint.
     */
    static ArrayList<SamplePoint> sampleAlong(ArrayList<Point[]> polylines, double distance)
    {
        // One scratch point is interpolated into for each sample and handed to the SamplePoint
        // constructor.
        Point temporarySpace = new Point();
        ArrayList<SamplePoint> samples = new ArrayList<>();

        for (Point[] polyline : polylines) {

            int numberOfPieces = (int) Math.max(1, Math.round(polyline[0].distance(polyline[1])
                / distance));
            for (int i = 0; i < numberOfPieces; i++) {
                temporarySpace.interpolate(polyline[0], polyline[1], (i + 0.5) / numberOfPieces);
                samples.add(new SamplePoint(temporarySpace, polyline));
            }
        }

        return samples;
    }
}
