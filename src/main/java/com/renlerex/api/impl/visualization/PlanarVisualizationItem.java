/*
 * Base for items drawn on a plane; it adds a normal, an up vector and a center to the color and
 * user data of VisualizationItemBase. DirectionsAsSpecified prepares the normal and up directions:
 * each vector is normalized unless it is exactly zero, in which case it stays ZERO. When both
 * vectors are given, one is made orthogonal to the other. The two factories differ in which vector
 * is kept and which is adjusted.
 */
package com.renlerex.api.impl.visualization;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.VisualizationItem;

public abstract class PlanarVisualizationItem<T extends VisualizationItem<T>>
        extends VisualizationItemBase<T> {

    private final Vector3d normal;
    private final Vector3d up;
    private final Vector3d center;

    public Vector3d getNormal() {
        return normal;
    }

    public Vector3d getUp() {
        return up;
    }

    public Vector3d getCenter() {
        return center;
    }

    /**
     * Stores the vectors exactly as given. BitmapImpl.create and TextImpl.create pass them through
     * convertFromArbitrary first.
     */
    protected PlanarVisualizationItem(final ARGBColor color,
                                      final Vector3d normal,
                                      final Vector3d up,
                                      final Vector3d center,
                                      final String userData) {
        super(color, userData);
        this.normal = normal;
        this.up = up;
        this.center = center;
    }

    public static class DirectionsAsSpecified {
        private final Vector3d normal;
        private final Vector3d up;

        private DirectionsAsSpecified(final Vector3d normal, final Vector3d up) {
            this.normal = normal;
            this.up = up;
        }

        public static DirectionsAsSpecified convertFromArbitrary(
                final Vector3d normal,
                final Vector3d up) {
            // A vector counts as unset only when it is exactly zero, because the tolerance is 0.0;
            // a tiny non-zero vector is still normalized.
            boolean normalNotSet = isZero(normal);
            boolean upNotSet = isZero(up);
            if (normalNotSet && upNotSet) {
                return new DirectionsAsSpecified(Vector3d.ZERO, Vector3d.ZERO);
            } else if (normalNotSet) {
                return new DirectionsAsSpecified(Vector3d.ZERO, up.normalize());
            } else if (upNotSet) {
                return new DirectionsAsSpecified(normal.normalize(), Vector3d.ZERO);
            } else {
                // Both vectors exist, so keep only the part of up that is orthogonal to the normal.
                Vector3d uxn = up.subtract(up.project(normal).get());
                return new DirectionsAsSpecified(
                    normal.normalize(), isZero(uxn) ? Vector3d.ZERO : uxn.normalize()
                );
            }
        }

        public static DirectionsAsSpecified convertFromCore(
                final javax.vecmath.Vector3d normal,
                final javax.vecmath.Vector3d up) {

            // The javax.vecmath vectors are copied into this library's Vector3d so the same zero
            // test and normalization apply.
            Vector3d normalVector =
                Vector3d.create(normal.getX(), normal.getY(), normal.getZ());
            Vector3d upVector = Vector3d.create(up.getX(), up.getY(), up.getZ());

            if (isZero(normalVector) && isZero(upVector)) {
                return new DirectionsAsSpecified(Vector3d.ZERO, Vector3d.ZERO);
            } else if (!isZero(normalVector) && !isZero(upVector)) {
                // Here the normal is made orthogonal to up, not the other way round.
                Vector3d normalUpNormalized;
                // Example: with normal (1,0,1) and up (0,2,0), up becomes (0,1,0) and the normal,
                // which has no part along up, is normalized as it is. A normal parallel to up
                // leaves nothing, so it ends as ZERO while up is still kept.
                Vector3d upOrthogonal = normalVector.subtract(normalVector.project(upVector).get());
                if (isZero(upOrthogonal)) {
                    normalUpNormalized = Vector3d.ZERO;
                } else {
                    normalUpNormalized = upOrthogonal.normalize();
                }
                Vector3d upNormalized = upVector.normalize();
                return new DirectionsAsSpecified(normalUpNormalized, upNormalized);
            } else if (!isZero(upVector)) {
                return new DirectionsAsSpecified(Vector3d.ZERO, upVector.normalize());
            } else {
                return new DirectionsAsSpecified(normalVector.normalize(), Vector3d.ZERO);
            }
        }

        public Vector3d getNormal() {
            return normal;
        }

        public Vector3d getUp() {
            return up;
        }

        private static boolean isZero(final Vector3d vector) {
            return vector.equalsWithTolerance(Vector3d.ZERO, 0.0);
        }
    }
}
