/*
 * Provides static statistics helpers for point clouds and number arrays. The plane fit makes two
 * passes over one PointIterator, first to find the centroid and then to sum second moments about
 * it, and solves a two-by-two least-squares system for the normal. The scalar helpers build on
 * each other: stdDev uses variance, variance uses mean, and mean uses sum. The mode groups values
 * into buckets by rounding and counts them in an insertion-ordered map.
 */
package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.brep.PointIterator;
import com.renlerex.geometry.impl.brep.CollectionPointIterator;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

@ExtensionInterface
public class StatisticsUtils
{
    public static void fitPlaneToPointCloud(MVector3d[] a_points, MVector3d a_pointOut,
        MVector3d a_normalOut)
    {
        fitPlaneToPointCloud(Arrays.asList(a_points), a_pointOut, a_normalOut);
    }

    public static void fitPlaneToPointCloud(List<MVector3d> a_points, MVector3d a_pointOut,
        MVector3d a_normalOut)
    {
        fitPlaneToPointCloud(new CollectionPointIterator(a_points), a_pointOut, a_normalOut);
    }

    /**
     * Fit a plane such that sum of square of distance from the plane is minimum.
     *
     * @param pI the points to fit the plane through. The points are translated by the centroid
     *            while fitting.
     * @param a_pointOut if not null, the centroid of points will be copied to this vector.
     * @param a_normalOut if not null, the normal to the plane will be copied to this vector.
     */
    public static void fitPlaneToPointCloud(PointIterator pI, MVector3d a_pointOut,
        MVector3d a_normalOut)
    {
        // find the mean of the point cloud
        MVector3d centroid = null;
        // The first pass gathers every point so the centroid is known before any moment is summed.
        Collection<MVector3d> collection = new ArrayList<MVector3d>();
        while (pI.hasNext()) {
            MVector3d point = pI.next();
            collection.add(point);
        }
        centroid = Vector3d.getCentroid(collection);

        double sumXX = 0.0;
        double sumYY = 0.0;
        double sumXY = 0.0;
        double sumYZ = 0.0;
        double sumXZ = 0.0;

        // The first pass used up the iterator, so it must be rewound before the second pass; the
        // reset after the loop leaves it rewound for the caller.
        pI.reset();
        while (pI.hasNext()) {
            MVector3d p = pI.next();
            // Each point is shifted by the centroid in place, so the sums below are moments about
            // the centroid rather than the origin.
            p.subtractInPlace(centroid);

            sumXX += p.getX() * p.getX();
            sumYY += p.getY() * p.getY();
            sumXY += p.getX() * p.getY();
            sumYZ += p.getY() * p.getZ();
            sumXZ += p.getX() * p.getZ();
        }
        pI.reset();

        // solve the least-squares equations for the normal (a, b, 1), i.e. with its z component
        // fixed to 1
        double denominator = sumXX * sumYY - sumXY * sumXY;
        // Cramer's rule on the normal equations of z = αx + βy gives α and β, and a and b are
        // their negatives, so (a, b, 1) is perpendicular to that plane. For (1,0,1), (-1,0,-1),
        // (0,1,0) and (0,-1,0): the centroid is 0, sumXX = sumYY = sumXZ = 2 and the others are 0,
        // the denominator is 4, a = -1, b = 0, and the normal lies along (-1, 0, 1), the plane z =
        // x.
        double a = (sumYZ * sumXY - sumXZ * sumYY) / denominator;
        double b = (sumXY * sumXZ - sumXX * sumYZ) / denominator;

        MVector3d normal = MVector3d.create(a, b, 1);

        normal.normalizeInPlace();
        if (a_normalOut != null) {
            a_normalOut.set(normal);
        }
        if (a_pointOut != null) {
            a_pointOut.set(centroid);
        }
    }

    /**
     * Computes the population variance, dividing the squared deviations by n rather than n - 1; an
     * empty array gives NaN through the 0/0 mean.
     */
    public static double variance(double[] a_x)
    {
        final double mean = mean(a_x);
        double temp = 0.0;
        for (double a : a_x)
            temp += (mean - a) * (mean - a);
        return temp / a_x.length;
    }

    public static double stdDev(double[] a_x)
    {
        return Math.sqrt(variance(a_x));
    }

    public static double mean(double[] a_x)
    {
        return sum(a_x) / a_x.length;
    }

    public static double mean(Collection<Double> a_x)
    {
        return sum(a_x) / a_x.size();
    }

    public static double sum(double[] a_x)
    {
        double sum = 0.0;
        for (double d : a_x) {
            sum += d;
        }
        return sum;
    }

    public static double sum(Collection<Double> a_x)
    {
        double sum = 0.0;
        for (double d : a_x) {
            sum += d;
        }
        return sum;
    }

    /**
     * a_tolerance acts as a scale: each value is rounded to the nearest multiple of 1 /
     * a_tolerance, so with 10 both 1.23 and 1.18 land in the 1.2 bucket. The result is the first
     * value seen in the fullest bucket. Ties go to the bucket seen first, because the map keeps
     * insertion order and a count must be strictly greater to win. An empty array gives 0.0.
     */
    public static double mode(double[] a_x, double a_tolerance)
    {
        final LinkedHashMap<ValueCount, ValueCount> counter = new LinkedHashMap<ValueCount, ValueCount>();

        for (double d : a_x) {
            ValueCount vc = new ValueCount(d, a_tolerance);
            // The new ValueCount serves only as a lookup key; the stored first occurrence keeps
            // its value and takes the count.
            ValueCount vcFromCounter = counter.get(vc);
            if (vcFromCounter == null) {
                counter.put(vc, vc);
            }
            else {
                vcFromCounter.count++;
            }
        }

        ValueCount mode = null;
        int maxCount = 0;
        for (ValueCount vc : counter.values()) {
            if (vc.count > maxCount) {
                maxCount = vc.count;
                mode = vc;
            }
        }
        return (mode != null) ? mode.value : 0.0;
    }

    /**
     * Equality and hashing use only roundedValue, so value and count travel with the key without
     * affecting map lookup.
     */
    private static final class ValueCount
    {
        private final double value;
        private final double roundedValue;
        private int count = 1;

        private ValueCount(double a_value, double a_factor)
        {
            value = a_value;
            roundedValue = Math.round(a_value * a_factor) / a_factor;
        }

        @Override
        public int hashCode()
        {
            return Double.hashCode(roundedValue);
        }

        @Override
        public boolean equals(Object a_obj)
        {
            if (a_obj instanceof ValueCount) {
                // Comparing raw bits matches Double.hashCode, which keeps equals and hashCode
                // consistent.
                return Double.doubleToLongBits(roundedValue) == Double
                    .doubleToLongBits(((ValueCount)a_obj).roundedValue);
            }
            return false;
        }
    }
}
