package com.renlerex.saf.plugins.dwgplugin.data;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3f;

/**
 * Utilities for units etc
 */
@ExtensionInterface
public class DataUtils {

    // length unit rates
    private static float lengthUnitRate = 1.0f;

    /**
     * Scales points in place according to unit scale
     */
    static Point3f[] scalePoints(final Point3f[] points) {
        // Changes the caller's points and returns the same array. Points shared with another array
        // get scaled once per call.
        for (int i = 0; i < points.length; i++) {
            points[i].scale(lengthUnitRate);
        }
        return points;
    }

    /**
     * Scales points in place according to unit scale
     */
    static Point[] scalePoints(final Point[] points) {
        for (int i = 0; i < points.length; i++) {
            points[i].scale(lengthUnitRate);
        }
        return points;
    }

    /**
     * Scales lengths according to unit scale
     */
    static double scaleLength(final double length) {
        return length * lengthUnitRate;
    }

    /**
     * Sets the scale for translation part of given transformation. Values assumed to be in row-major order.
     */
    static TransformationMatrix scaledTransformation(final double[] transform) {
        // Indices 3, 7 and 11 are the last column of a row-major 4x4 matrix, so only the
        // translation is scaled and rotation is left alone. The caller's array is changed in
        // place, so passing it twice scales the translation twice.
        transform[3] *= lengthUnitRate;
        transform[7] *= lengthUnitRate;
        transform[11] *= lengthUnitRate;

        return new TransformationMatrix(transform);
    }

    /**
     * Sets rate between model unit scale and original unit scale
     */
    public static void setLengthUnitRate(final float rate) {
        // Shared by every import. It must be set before data objects are built, because their
        // constructors apply the rate at creation.
        lengthUnitRate = rate;
    }

}
