package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

final class RayIntersections
{
    /**
     * Determine whether a ray intersects with the line segment.
     * <p>
     * The ray is specified with an origin from which it starts and a direction vector into which it
     * extends.
     *
     * @param rayOrigin          The start point of the ray.
     * @param rayDirection       The direction of the ray.
     * @param edgeStartPoint     The edge start point.
     * @param edgeDirection      The edge direction.
     * @param intersectionResult The result vector which is set to the intersection point if the
     *                           intersection exists.
     * @return true if ray intersects with the line segment, otherwise false.
     */
    @SuppressFBWarnings(value = "CE_CLASS_ENVY", justification = "This is a utility class.")
    public static boolean intersectRaySegment(Vector2d rayOrigin,
                                              Vector2d rayDirection,
                                              Vector2d edgeStartPoint,
                                              Vector2d edgeDirection,
                                              MVector2d intersectionResult)
    {
        // Cross product of the two directions, which is zero for parallel directions. The 0.001
        // cutoff is absolute, so short direction vectors count as parallel at larger angles.
        double baseAreaOfEdge =
                rayDirection.getX() * edgeDirection.getY() - rayDirection.getY() * edgeDirection.getX();
        // Parallel and collinear edges never count as hit, even when the ray runs along the edge.
        if (Math.abs(baseAreaOfEdge) < 0.001) {
            return false;
        }

        double deltaX = edgeStartPoint.getX() - rayOrigin.getX();
        double deltaY = edgeStartPoint.getY() - rayOrigin.getY();
        // Ray parameter of the crossing point, rayOrigin + t * rayDirection. Example: origin
        // (0,0), direction (1,0), edge start (2,-1) and edge direction (0,2) give 4 / 2 = 2, the
        // point (2,0).
        double parameterT = (deltaX * edgeDirection.getY() - deltaY * edgeDirection.getX()) / baseAreaOfEdge;

        // A negative t puts the crossing behind the ray origin. A t of zero, with the origin on
        // the edge line, still counts.
        if (parameterT < 0.0) {
            return false;
        }

        // This is the negative of baseAreaOfEdge, so it is nonzero here as well.
        double baseAreaOfRay =
                edgeDirection.getX() * rayDirection.getY() - edgeDirection.getY() * rayDirection.getX();

        double deltaOriginX = rayOrigin.getX() - edgeStartPoint.getX();
        double deltaOriginY = rayOrigin.getY() - edgeStartPoint.getY();
        // Edge parameter, edgeStartPoint + u * edgeDirection. In the example above u = -1 / -2 =
        // 0.5.
        double parameterU = (deltaOriginX * rayDirection.getY() - deltaOriginY * rayDirection.getX()) / baseAreaOfRay;

        if (parameterU < 0.0) {
            return false;
        }

        // intersectionResult is written only on success and keeps its previous value after a false
        // return.
        intersectionResult.setX(rayOrigin.getX() + parameterT * rayDirection.getX());
        intersectionResult.setY(rayOrigin.getY() + parameterT * rayDirection.getY());

        return true;
    }

    /**
     * Determine whether a ray intersects with the bounding box.
     * <p>
     * The ray is specified with an origin from which it starts and a direction vector into which it
     * extends.
     *
     * @param rayOrigin          The start point of the ray.
     * @param rayDirection       The direction of the ray.
     * @param minVertex          The minimum vertex of the bounding box.
     * @param maxVertex          The maximum vertex of the bounding box.
     * @param intersectionResult If true, a box lying entirely behind the ray origin is not counted
     *                           as intersected.
     * @return true if ray intersects with the bounding box, otherwise false.
     */
    public static boolean intersectsBox(Vector2d rayOrigin,
                                        Vector2d rayDirection,
                                        Vector2d minVertex,
                                        Vector2d maxVertex,
                                        boolean intersectionResult)
    {
        // Slab test. The range between these two values holds the ray parameters inside every slab
        // checked so far. Starting unbounded treats the ray as a full line unless the flag rejects
        // a box behind it.
        double minimumParameter = -Double.MAX_VALUE;
        double maximumParameter = Double.MAX_VALUE;

        // Components within 1e-6 of zero would give huge or infinite parameters. Instead the
        // origin must lie within the slab, with the boundaries included.
        if ((rayDirection.getX() > -1e-6) && (rayDirection.getX() < 1e-6)) {
            // Parallel to the intersection plane

            if ((rayOrigin.getX() < minVertex.getX()) || (rayOrigin.getX() > maxVertex.getX())) {
                return false;
            }
        } else {
            // Not parallel to plane - calculate intersection scale of the planes
            double firstInt = (minVertex.getX() - rayOrigin.getX()) / rayDirection.getX();
            double secondInt = (maxVertex.getX() - rayOrigin.getX()) / rayDirection.getX();

            // Check for 'backwards' intersection (swap min and max intersection scales)
            if (firstInt > secondInt) {
                double temp = firstInt;
                firstInt = secondInt;
                secondInt = temp;
            }

            // Narrow the range to this slab. Example: origin (0,0), direction (1,1) and box (2,2)
            // to (4,3) give [2,4] here and [2,3] after the Y axis, so the ray hits.
            minimumParameter = firstInt > minimumParameter ? firstInt : minimumParameter;
            maximumParameter = secondInt < maximumParameter ? secondInt : maximumParameter;
            // An empty range means the slabs do not overlap along the ray. A maximumParameter
            // below zero means the whole box lies behind the origin.
            if (minimumParameter > maximumParameter ||
                    (intersectionResult && maximumParameter < 0)) {
                return false;
            }
        }

        if ((rayDirection.getY() > -1e-6) && (rayDirection.getY() < 1e-6)) {
            // Parallel to the intersection plane

            if ((rayOrigin.getY() < minVertex.getY()) || (rayOrigin.getY() > maxVertex.getY())) {
                return false;
            }
        } else {
            // Not parallel to plane - calculate intersection scale of the planes
            double firstInt = (minVertex.getY() - rayOrigin.getY()) / rayDirection.getY();
            double secondInt = (maxVertex.getY() - rayOrigin.getY()) / rayDirection.getY();

            // Check for 'backwards' intersection (swap min and max intersection scales)
            if (firstInt > secondInt) {
                double temp = firstInt;
                firstInt = secondInt;
                secondInt = temp;
            }

            minimumParameter = firstInt > minimumParameter ? firstInt : minimumParameter;
            maximumParameter = secondInt < maximumParameter ? secondInt : maximumParameter;
            if (minimumParameter > maximumParameter ||
                    (intersectionResult && maximumParameter < 0)) {
                return false;
            }
        }

        return true;
    }
}
