/*
 * Holds a profile as one outer point loop plus any number of hole loops. Every point is moved by
 * the given transform once, at construction, and its coordinates are then rounded, so the getters
 * return points that are already placed and rounded. getProfileType classifies the outer loop as
 * circular, rectangular or arbitrary from its measured shape. equals and hashCode compare both
 * loops by content.
 */
package com.renlerex.sae.geometry.profile;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.renlerex.construction.ProfileType;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;

/**
 * Profile defined by an outer curve and optional inner curves.
 */
@ExtensionInterface
public class ArbitraryProfile
    extends Profile
{
    private static final long serialVersionUID = 2287912450549617035L;
    private final Point[]     outerCurve;
    private final Point[][]   innerCurves;

    ArbitraryProfile(
        String name,
        TransformationMatrix transform,
        Point[] outerCurve,
        Point[][] innerCurves )
    {
        super(name, transform);

        // Null inputs become empty arrays, so the loops below and the getters never see null. The
        // arrays are otherwise stored as given, not copied, so the caller's Point objects are the
        // ones that get transformed and rounded.
        this.outerCurve = outerCurve != null ? outerCurve : new Point[0];
        this.innerCurves = innerCurves != null ? innerCurves : new Point[0][];

        if (transform != null) {
            for (Point p : this.outerCurve) {
                transform.transform(p);
            }

            for (Point[] innerCurve : this.innerCurves) {
                for (Point p : innerCurve) {
                    transform.transform(p);
                }
            }
        }

        // Rounding runs after the transform, so the stored coordinates are rounded in the placed
        // frame; rounding first would let the transform bring back unrounded values.
        roundCoordinates(this.outerCurve);
        roundCoordinates(this.innerCurves);
    }

    @Override
    public Point[][] getInnerCurves()
    {
        return innerCurves;
    }

    @Override
    public Point[] getOuterCurve()
    {
        return outerCurve;
    }

    /**
     * Rounds coordinates of the given point array in place (see {@link GeomUtils}).
     *
     * @param points
     *            Point array to round.
     */
    private void roundCoordinates(
        Point[] points )
    {
        for (Point point : points) {
            GeomUtils.roundPointCoordinatesInPlace(point);
        }
    }

    /**
     * Rounds coordinates of the given points arrays in place (see {@link GeomUtils}).
     *
     * @param arrayOfPoints
     *            The array of point arrays to round.
     */
    private void roundCoordinates(
        Point[][] arrayOfPoints )
    {
        for (Point[] points : arrayOfPoints) {
            for (Point point : points) {
                GeomUtils.roundPointCoordinatesInPlace(point);
            }
        }
    }

    @Override
    public ProfileType getProfileType()
    {
        ProfileType type = ProfileType.ARBITRARY;

        Point[] outerCurve = getOuterCurve();

        // A circular outer loop is checked before the rectangle test. Otherwise, with more than
        // three points, the profile counts as rectangular when getArea() fills over 95% of the
        // minimum-area bounding box. For example, an area of 96 against a box of 100 gives 0.96
        // and RECTANGULAR, while 90 stays ARBITRARY. Three or fewer points skip the box test.
        if (GeomUtils.isCircular(outerCurve, null)) {
            type = ProfileType.CIRCULAR;
        } else if (outerCurve.length > 3) {
            Point[] boundingBox = GeomUtils.minimumAreaBoundingBox2d(outerCurve);

            double boundingBoxArea = AreaUnitType.SQUARE_MILLIMETER.getInternalValue(
                GeomUtils2D.polygonArea(boundingBox));
            double ratio = getArea() / boundingBoxArea;

            // Allow five percent error margin
            if (ratio > 0.95) {
                type = ProfileType.RECTANGULAR;
            }
        }

        return type;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        // Inner curves are nested arrays, so they use deep hashing; this matches Arrays.deepEquals
        // in equals, so equal profiles hash alike.
        result = prime * result + Arrays.deepHashCode(innerCurves);
        result = prime * result + Arrays.hashCode(outerCurve);
        return result;
    }

    @Override
    public boolean equals(
        Object obj )
    {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ArbitraryProfile other = (ArbitraryProfile) obj;
        if (!Arrays.deepEquals(innerCurves, other.innerCurves)) {
            return false;
        }
        if (!Arrays.equals(outerCurve, other.outerCurve)) {
            return false;
        }
        return true;
    }
}
