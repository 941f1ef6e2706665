package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Angle;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Dimension;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingEdge;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingObject;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingPlane;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.SnappingType;

import java.util.Optional;

import javax.annotation.Nullable;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Static factory methods for creating measurement objects (dimensions, angles)
 * from {@link SnappingObject}s, points and vectors.
 * <p>
 * Dimension creation builds a provisional measurement with the requested lock
 * types, and if a plane/free-point interaction yields a degenerate result
 * (e.g. zero distance), falls back to free-point-to-free-point.
 */
final class MeasurementFactory {

    /**
     * Creates a dimension between two snapped objects along a given axis,
     * with plane/free-point degeneracy fallback.
     *
     * @return the dimension, or {@code null} if lock types are unknown or no dimension could be created.
     */
    @Nullable
    static Dimension findDimension(SnappingObject first, SnappingObject second, Dimension.Direction dir) {
        // A missing lock type on either side returns null straight away, before any fallback is
        // tried.
        SnappingType aType = first.getLockingType();
        SnappingType bType = second.getLockingType();

        if (aType == null || bType == null) {
            return null;
        }

        Dimension dim = Dimension.createDimension(first, second, aType, bType, dir);

        // Used only when one side locks to a plane: a null result or a distance under 0.1 is
        // retried with each plane side treated as a free point, while the other side keeps its
        // type.
        if ((aType == SnappingType.Plane || bType == SnappingType.Plane)
                && (dim == null || dim.getDistance() < 0.1)) {
            aType = (aType == SnappingType.Plane) ? SnappingType.FreePoint : aType;
            bType = (bType == SnappingType.Plane) ? SnappingType.FreePoint : bType;
            dim = Dimension.createDimension(first, second, aType, bType, dir);
        }

        // Last fallback is free point to free point. When both sides are already free points, the
        // earlier result is returned as is, even if it is null or shorter than 0.1.
        if (aType != SnappingType.FreePoint || bType != SnappingType.FreePoint) {
            if (dim == null || dim.getDistance() < 0.1) {
                dim = Dimension.createDimension(first, second, SnappingType.FreePoint, SnappingType.FreePoint, dir);
            }
        }

        return dim;
    }

    /**
     * Creates an angle between two snapped objects, auto-detecting the
     * appropriate angle type (plane-plane, edge-edge, or plane-edge).
     *
     * @return the angle, or empty if the object combination is unsupported.
     */
    static Optional<Angle> findAngle(SnappingObject first, SnappingObject second, Camera camera) {
        // Optional.of is used here, so a plane pair never gives an empty result.
        if (first instanceof SnappingPlane firstPlane && second instanceof SnappingPlane secondPlane) {
            return Optional.of(Angle.createPlanePlane(firstPlane, secondPlane, camera));
        }

        if (first instanceof SnappingEdge firstEdge && second instanceof SnappingEdge secondEdge) {
            return Angle.createEdgeEdge(firstEdge, secondEdge);
        }

        if (first instanceof SnappingPlane firstPlane && second instanceof SnappingEdge secondEdge) {
            return Angle.createPlaneEdge(firstPlane, secondEdge);
        }

        // Edge-then-plane pairs are swapped so that createPlaneEdge always gets the plane first.
        if (second instanceof SnappingPlane secondPlane && first instanceof SnappingEdge firstEdge) {
            return Angle.createPlaneEdge(secondPlane, firstEdge);
        }

        // Any other pairing, such as point snaps, gives no angle.
        return Optional.empty();
    }

    /**
     * Creates a plane angle from a point and a vector.
     */
    static Angle createPlaneAngle(Vector3d v1, Point3d p1, boolean oriented, Camera camera) {
        // Angle.createPlane takes the point before the vector, the reverse of this method's
        // parameter order.
        return Angle.createPlane(p1, v1, oriented, camera);
    }

    /**
     * Creates an edge angle from two points.
     */
    static Angle createEdgeAngle(Point3d p1, Point3d p2, boolean oriented, Camera camera) {
        return Angle.createEdge(p1, p2, oriented, camera);
    }
}
