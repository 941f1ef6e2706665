package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Ray intersection tests.
 */
class RayIntersector {

    /**
     * Intersection test between a ray and a box, dealing with edge cases of ray or box being
     * parallel to one of the axes.
     *
     * @param s0 Ray {@link Vector3d} start point.
     * @param dir Ray {@link Vector3d} direction.
     * @param b0 Box {@link Vector3d} lower left front point.
     * @param b1 Box {@link Vector3d} top right back point.
     * @param isRay If true, only intersections in the direction of the ray are taken into account.
     * If false, the line extends in both directions.
     * @return True if the ray intersects the box, otherwise false.
     */
    public static boolean intersectsBox(Vector3d s0, Vector3d dir, Vector3d b0, Vector3d b1,
            boolean isRay) {

        double temp;

        // Slab method: tNear and tFar are the running entry and exit parameters along s0 + t·dir.
        // They start unbounded so the first non-parallel axis sets them.
        double tNear = -Double.MAX_VALUE;
        double tFar = Double.MAX_VALUE;

        // Intersection with plane parallel to Y- and Z-axis, looping over X
        if (dir.getX() > -1.0e-6 && dir.getX() < 1.0e-6) {
            // A direction component within 1e-6 counts as parallel, and the line then needs its
            // start between the faces, inclusive. This relies on b0 being the componentwise
            // minimum corner.
            if (s0.getX() < b0.getX() || s0.getX() > b1.getX()) {
                return false;
            }
        } else {
            double t0 = (b0.getX() - s0.getX()) / dir.getX();
            double t1 = (b1.getX() - s0.getX()) / dir.getX();

            // The swap makes t0 the entry and t1 the exit whatever the direction's sign. Example:
            // s0.x = 0, dir.x = -2 and box x in [1, 3] give -0.5 and -1.5, swapped to [-1.5,
            // -0.5].
            if (t0 > t1) {
                temp = t0;
                t0 = t1;
                t1 = temp;
            }

            if (t0 > tNear) {
                tNear = t0;
            }
            if (t1 < tFar) {
                tFar = t1;
            }
            // Equal tNear and tFar still pass, so grazing an edge or corner is a hit.
            if (tNear > tFar) {
                return false;
            }
            // A start inside the box has tNear < 0 < tFar and passes; only a box wholly behind the
            // start is rejected.
            if (isRay && tFar < 0) {
                return false;
            }
        }

        // Intersection with plane parallel to Z- and X-axis, looping over Y
        if (dir.getY() > -1.0e-6 && dir.getY() < 1.0e-6) {
            if (s0.getY() < b0.getY() || s0.getY() > b1.getY()) {
                return false;
            }
        } else {
            double t0 = (b0.getY() - s0.getY()) / dir.getY();
            double t1 = (b1.getY() - s0.getY()) / dir.getY();

            if (t0 > t1) {
                temp = t0;
                t0 = t1;
                t1 = temp;
            }

            if (t0 > tNear) {
                tNear = t0;
            }
            if (t1 < tFar) {
                tFar = t1;
            }
            if (tNear > tFar) {
                return false;
            }
            if (isRay && tFar < 0) {
                return false;
            }
        }

        // Intersection with plane parallel to X- and Y-axis, looping over Z
        if (dir.getZ() > -1.0e-6 && dir.getZ() < 1.0e-6) {
            if (s0.getZ() < b0.getZ() || s0.getZ() > b1.getZ()) {
                return false;
            }
        } else {
            double t0 = (b0.getZ() - s0.getZ()) / dir.getZ();
            double t1 = (b1.getZ() - s0.getZ()) / dir.getZ();

            if (t0 > t1) {
                temp = t0;
                t0 = t1;
                t1 = temp;
            }

            if (t0 > tNear) {
                tNear = t0;
            }
            if (t1 < tFar) {
                tFar = t1;
            }
            if (tNear > tFar) {
                return false;
            }
            if (isRay && tFar < 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Find intersection point between a ray and a triangle. The possible return values:
     * <ul>
     * <li>'i': Ray hits triangle in front</li>
     * <li>'o': Ray hits outside the triangle boundaries</li>
     * <li>'p': Ray is parallel to the triangle plane</li>
     * </ul>
     * 
     * @param rayPointA Ray from point.
     * @param rayDirection Ray direction.
     * @param vertex0 Triangle vertex 0.
     * @param vertex1 Triangle vertex 1.
     * @param vertex2 Triangle vertex 2.
     * @param intersectionPoint Computed intersection point from here.
     * @param rayIsSemiInfinite If true, only intersections in front of ray are accepted.
     * @return Intersection result enumeration.
     */
    public static char intersectTriangle(Vector3d rayPointA, Vector3d rayDirection, Vector3d vertex0,
            Vector3d vertex1, Vector3d vertex2, MVector3d intersectionPoint,
            boolean rayIsSemiInfinite) {
        // Find vectors for the two edges sharing the vertex.
        // Vectors forming the edges are found by subtracting vertex0 from vertices 1 and 2.
        MVector3d edge1 = vertex1.subtract(vertex0);
        MVector3d edge2 = vertex2.subtract(vertex0);

        MVector3d tVector;

        // Calculate the determinant
        MVector3d pvec = rayDirection.crossProduct(edge2);
        // det is the triple product of the direction and both edges. It is near zero when the ray
        // lies in the plane or the triangle is degenerate. Either sign is accepted, so back faces
        // are hit too.
        double det = edge1.dotProduct(pvec);

        // Ray is parallel to the triangle plane.
        if (det > -1.0e-6 && det < 1.0e-6) {
            return 'p';
        }

        double invDet = 1.0 / det;

        // Calculate distance from a vertex0 to ray origin
        tVector = rayPointA.subtract(vertex0);

        // Calculate u parameter and check bound
        double u = tVector.dotProduct(pvec) * invDet;
        // u and v are the barycentric weights of vertex1 and vertex2. Inclusive bounds count edges
        // and corners as hits, and a rejection here leaves intersectionPoint untouched.
        if (u < 0.0 || u > 1.0) {
            return 'o';
        }

        // Calculate v parameter and check bound
        MVector3d qvec = tVector.crossProduct(edge1);
        double v = rayDirection.dotProduct(qvec) * invDet;
        if (v < 0.0 || u + v > 1.0) {
            return 'o';
        }

        intersectionPoint.setX(vertex0.getX() + edge1.getX() * u + edge2.getX() * v);
        intersectionPoint.setY(vertex0.getY() + edge1.getY() * u + edge2.getY() * v);
        intersectionPoint.setZ(vertex0.getZ() + edge1.getZ() * u + edge2.getZ() * v);

        // Check that location of intersection point is in front of ray
        if (rayIsSemiInfinite) {
            tVector.set(intersectionPoint);
            tVector.subtractInPlace(rayPointA);
            // t is not divided by the direction's length, so it scales with it. The threshold also
            // rejects a hit at the ray origin, and intersectionPoint keeps the plane hit even when
            // 'o' is returned.
            double t = rayDirection.dotProduct(tVector);
            if (t < 0.00001) {
                return 'o';
            }
        }

        return 'i';
    }
}
