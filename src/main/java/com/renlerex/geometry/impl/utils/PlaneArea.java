/*
 * Groups the triangles of a mesh by the plane they lie in and totals the area on each plane,
 * returning the planes largest area first. Each PlaneArea reduces a point and normal to plane
 * coefficients scaled so the constant term is -1. equals compares those coefficients within a
 * tolerance. getPlaneAreas walks a TriangleIterator, computes each triangle's upward unit normal
 * and area, and merges it into an equal existing plane or records a new one. The result is then
 * sorted by compareTo, which orders by area descending; area is the only field changed after
 * construction.
 */
package com.renlerex.geometry.impl.utils;

import com.renlerex.geometry.brep.PolygonBrep;
import com.renlerex.geometry.brep.TriangleIterator;
import com.renlerex.geometry.impl.brep.PolygonBrepIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import javax.vecmath.Point4i;

/**
 * Helper class representing plane area under a Brep.
 *
 */
@ExtensionInterface
public class PlaneArea implements Comparable<PlaneArea>
{
    public static final double PLANE_TOLERANCE = 0.000000001;

    /**
     * Both constructors overwrite scale and planeTolerance, so these initial values are never the
     * ones a constructed instance uses.
     */
    double scale = 1E09;
    double planeTolerance = 1.0 / scale;

    private final Vector3d point;
    private final Vector3d normal;

    private final double[] planeCoefficients;

    private int hashValue;

    private double area = 0;

    // shared scratch point used to compute the hash value in the constructors
    private static final Point4i scratchPoint = new Point4i();
    /**
     * Zero offset used by the single-argument getPlaneAreas.
     */
    private static final Vector3d origin = MVector3d.create(0, 0, 0);

    public PlaneArea(Vector3d point,
                     Vector3d normal)
    {
        this.planeTolerance = PLANE_TOLERANCE;
        this.scale = 1 / PLANE_TOLERANCE;

        this.point = point;
        this.normal = normal;

        // d is the plane's constant term n·p. Values within planeTolerance of zero are snapped to
        // 0, so near-origin planes keep the raw normal as their coefficients.
        double d = point.getX() * normal.getX() + point.getY() * normal.getY() + point
                .getZ() * normal.getZ();

        if (Math.abs(d) < planeTolerance)
            d = 0;

        planeCoefficients = new double[] {normal.getX(),
                                          normal.getY(),
                                          normal.getZ(),
                                          -d};

        // Dividing by d scales the coefficients to (n/d, -1), so the same plane described by
        // another point, normal length or normal sign compares equal. Point (0,0,2) with normal
        // (0,0,1) gives d = 2 and (0, 0, 0.5, -1); normal (0,0,-1) gives d = -2 and the same
        // result.
        if (d != 0)
        {
            for (int ii = 0; ii < 4; ++ii)
                planeCoefficients[ii] *= 1 / d;
        }

        // The hash quantizes the coefficients by scale, the fourth with an extra factor of 1000,
        // and passes them through the static scratch point to take its hash code.
        scratchPoint.set((int) (planeCoefficients[0] * scale),
                         (int) (planeCoefficients[1] * scale),
                         (int) (planeCoefficients[2] * scale),
                         (int) (planeCoefficients[3] * scale * 1000));

        hashValue = scratchPoint.hashCode();
    }

    public PlaneArea(Vector3d point,
                     Vector3d normal,
                     double planeTolerance)
    {
        // Same as the two-argument constructor but with a caller-chosen tolerance, used both for
        // snapping d and in equals.
        this.planeTolerance = planeTolerance;
        this.scale = 1 / planeTolerance;

        this.point = point;
        this.normal = normal;

        double d = point.getX() * normal.getX() + point.getY() * normal.getY() + point
                .getZ() * normal.getZ();

        if (Math.abs(d) < this.planeTolerance)
            d = 0;

        planeCoefficients = new double[] {normal.getX(),
                                          normal.getY(),
                                          normal.getZ(),
                                          -d};

        if (d != 0)
        {
            for (int ii = 0; ii < 4; ++ii)
                planeCoefficients[ii] *= 1 / d;
        }

        scratchPoint.set((int) (planeCoefficients[0] * scale),
                         (int) (planeCoefficients[1] * scale),
                         (int) (planeCoefficients[2] * scale),
                         (int) (planeCoefficients[3] * scale * 1000));

        hashValue = scratchPoint.hashCode();
    }

    public double getArea()
    {
        return area;
    }

    public void setArea(double area)
    {
        this.area = area;
    }

    public Vector3d getNormal()
    {
        return normal;
    }

    public Vector3d getPoint()
    {
        return point;
    }

    @Override
    public int hashCode()
    {
        return hashValue;
    }

    public double getPlaneTolerance()
    {
        return planeTolerance;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj == null)
        {
            return false;
        }

        if (getClass() != obj.getClass())
        {
            return false;
        }

        PlaneArea other = (PlaneArea) obj;
        if (planeCoefficients == null)
        {
            if (other.planeCoefficients != null)
            {
                return false;
            }
        }
        else
        {
            // Two planes are equal when every coefficient differs by at most this instance's
            // planeTolerance; with 1e-9, coefficients 0.5 and 0.5000000005 match.
            if (!arraysEqualWithin(planeCoefficients,
                                   other.planeCoefficients,
                                   planeTolerance))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int compareTo(PlaneArea other)
    {
        if (other != null)
        {
            // Larger area sorts first, so Arrays.sort puts the biggest plane at index 0; a null
            // argument compares as equal.
            return area > other.area ? -1 : area < other.area ? 1 : 0;
        }
        else
        {
            return 0;
        }
    }

    private static boolean arraysEqualWithin(double[] arr1, double[] arr2, double maxError)
    {
        if (arr1.length != arr2.length)
        {
            return false;
        }

        for (int ii = 0; ii < arr1.length; ii++)
        {
            double error = Math.abs(arr1[ii] - arr2[ii]);
            if (error > maxError)
                return false;
        }

        return true;
    }

    public static PlaneArea[] getPlaneAreas(PolygonBrep brep)
    {
        // Defaults to no offset and to upward-facing triangles only.
        return getPlaneAreas(brep, origin, true);
    }

    public static PlaneArea[] getPlaneAreas(PolygonBrep brep,
                                            Vector3d offset,
                                            boolean onlyHorizontal)
    {
        return getPlaneAreas(new PolygonBrepIterator(brep),
                             offset,
                             onlyHorizontal);
    }

    public static PlaneArea[] getPlaneAreas(TriangleIterator iterator,
                                            Vector3d offset,
                                            boolean onlyHorizontal)
    {
        return getPlaneAreas(iterator, offset, onlyHorizontal, null);
    }

    public static PlaneArea[] getPlaneAreas(TriangleIterator iterator,
                                            Vector3d offset,
                                            boolean onlyHorizontal,
                                            Double planeTolerance)
    {
        // An iterator whose size() is below 4 yields an empty array without visiting any triangle.
        if (iterator.size() < 4)
            return new PlaneArea[0];

        // Scratch vectors are reused for every triangle. Each PlaneArea receives copies of normal
        // and point, so later iterations cannot change a stored plane.
        MVector3d ba = MVector3d.create();
        MVector3d ca = MVector3d.create();
        MVector3d normal = MVector3d.create();

        HashMap<PlaneArea, PlaneArea> partAreas = new HashMap<>(31);

        for (iterator.reset(); iterator.hasNext(); )
        {
            MTriangle3d mt3 = iterator.next();

            ba.set(mt3.getSecondPoint());
            ba.subtractInPlace(mt3.getFirstPoint());

            ca.set(mt3.getThirdPoint());
            ca.subtractInPlace(mt3.getFirstPoint());

            normal.set(ba);
            // The cross product length is twice the triangle area; e.g. a right triangle with legs
            // 2 and 3 gives length 6 and area 3.
            normal.cross(ca);

            // The check below is written as !(x > 1e-16) so a NaN length is skipped too; the
            // threshold means twice the area must exceed 1e-8.
            final double lengthSquared = normal.getLengthSquared();

            // skip degenerate triangle
            if (!(lengthSquared > 1e-16))
                continue;

            normal.normalizeInPlace();

            // Flipping normals to point up makes both windings of a triangle map to the same
            // plane.
            if (normal.getZ() < 0)
                normal.negateInPlace();

            // With onlyHorizontal, triangles whose upward unit normal has z at or below 1e-6, i.e.
            // vertical or near-vertical faces, are skipped.
            if (onlyHorizontal && !(normal.getZ() > 0.000001))
                continue;

            // The first point is shifted by offset and written back into the iterator's triangle,
            // and the plane is built from the shifted point.
            MVector3d p0 = MVector3d.create(mt3.getFirstPoint());
            p0.subtractInPlace(offset);
            mt3.setFirstPoint(p0);

            // Using tolerance over the default if the caller wants it.
            PlaneArea partTriangle = planeTolerance != null
                                     ? new PlaneArea(MVector3d.create(mt3.getFirstPoint()),
                                                     MVector3d.create(normal),
                                                     planeTolerance.doubleValue())
                                     : new PlaneArea(MVector3d.create(mt3.getFirstPoint()),
                                                     MVector3d.create(normal));
            PlaneArea origPartTriangle = null;
            // Existing planes are scanned with equals instead of looked up by hash, because planes
            // within tolerance can hash differently. A match keeps the first triangle's point and
            // normal and only adds area.
            for (PlaneArea existing : partAreas.values())
            {
                if (existing.equals(partTriangle))
                {
                    origPartTriangle = existing;
                    break;
                }
            }
            if (origPartTriangle != null)
                partTriangle = origPartTriangle;
            else
                partAreas.put(partTriangle, partTriangle);

            // Half the cross product length is added to the matched or new plane entry.
            partTriangle.area += Math.sqrt(lengthSquared) / 2;
        }

        Collection<PlaneArea> pt = partAreas.values();
        PlaneArea[] array = pt.toArray(new PlaneArea[pt.size()]);

        Arrays.sort(array);

        return array;
    }
}
