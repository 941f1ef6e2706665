/*
 * Builds running hashes from geometry by quantizing floating values to integers and folding them
 * into a djb2-style accumulator (hash * 33 + value), starting from INITIAL_HASH_VALUE. Calls are
 * chained by passing each result back as the next hash, so the order of values matters. The array
 * and list overloads instead hash each point separately and combine the results in a way that
 * ignores point order.
 */
package com.renlerex.geometry.impl.utils;

import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.List;

import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

@ExtensionInterface
public class GeometryHash
{
    public static final long INITIAL_HASH_VALUE = 5381;

    public static long getHashValue(Vector3d point, long hash)
    {
        // The default scale 10000 quantizes coordinates to 1e-4; e.g. x = 1.23456 becomes
        // (long)(12345.6 + 0.5) = 12346. Each coordinate is weighted differently, so swapping x
        // and y changes the hash.
        return getHashValue(point, hash, 10000d);
    }

    /**
     * (hash << 5) + hash equals hash * 33; long arithmetic wraps on overflow without error.
     */
    public static long getHashValue(Vector3d point, long hash, double scale)
    {
        // djb2 hash algorithm
        hash = (hash << 5) + hash + (long) (point.getX() * scale + 0.5) * 673
               + (long) (point.getY() * scale + 0.5) * 1373
               + (long) (point.getZ() * scale + 0.5) * 1973;

        return hash;
    }

    /**
     * Tuple overloads use a fixed scale of 10, so coordinates closer than about 0.1 can quantize
     * to the same integer.
     */
    public static long getHashValue(Tuple3d point, long hash)
    {
        // djb2 hash algorithm
        hash = (hash << 5) + hash + (long) (point.x * 10.0 + 0.5) * 673
               + (long) (point.y * 10.0 + 0.5) * 1373
               + (long) (point.z * 10.0 + 0.5) * 1973;

        return hash;
    }

    public static long getHashValue(Tuple3f point, long hash)
    {
        // djb2 hash algorithm
        hash = (hash << 5) + hash + (long) (point.x * 10.0F + 0.5F) * 673
               + (long) (point.y * 10.0 + 0.5) * 1373
               + (long) (point.z * 10.0F + 0.5F) * 1973;

        return hash;
    }

    /**
     * Here scale comes before hash in the argument list, unlike the Vector3d overload.
     */
    public static long getHashValue(Tuple3d point, double scale, long hash)
    {
        // djb2 hash algorithm
        hash = (hash << 5) + hash + (long) (point.x * scale + 0.5) * 673
               + (long) (point.y * scale + 0.5) * 1373
               + (long) (point.z * scale + 0.5) * 1973;

        return hash;
    }

    public static long getHashValue(float value, long hash)
    {
        long longValue = (long) (value * 10.0 + 0.5);
        hash = (hash << 5) + hash + longValue * 1973;
        return hash;
    }

    public static long getHashValue(double value, long hash)
    {
        long longValue = (long) (value * 10 + 0.5);
        hash = (hash << 5) + hash + longValue * 1973;
        return hash;
    }

    /**
     * Integer values are added unscaled; e.g. hash 5381 and value 7 give 5381 * 33 + 7 = 177580.
     */
    public static long getHashValue(int value, long hash)
    {
        hash = (hash << 5) + hash + (value);
        return hash;
    }

    public static long getHashValue(long value, long hash)
    {
        hash = (hash << 5) + hash + (value);
        return hash;
    }

    public static long getHashValue(Matrix4d matrix, long hash)
    {
        return getHashValue(matrix, hash, 0.0001d);
    }

    public static long getHashValue(Matrix4d matrix, long hash, double translationScale)
    {
        // The 3x3 rotation part is quantized at 1e-4, while the translation column is divided by
        // translationScale. The default 0.0001 gives the same 1e-4 step, and a larger value
        // coarsens translation matching.
        hash = (hash << 5) + hash + (long) (matrix.getM00() * 10000.0 + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM01() * 10000.0 + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM02() * 10000.0 + 0.5);

        hash = (hash << 5) + hash + (long) (matrix.getM10() * 10000.0 + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM11() * 10000.0 + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM12() * 10000.0 + 0.5);

        hash = (hash << 5) + hash + (long) (matrix.getM20() * 10000.0 + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM21() * 10000.0 + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM22() * 10000.0 + 0.5);

        hash = (hash << 5) + hash + (long) (matrix.getM03() / translationScale + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM13() / translationScale + 0.5);
        hash = (hash << 5) + hash + (long) (matrix.getM23() / translationScale + 0.5);

        return hash;
    }

    public static long getHashValue(Vector3d[] points, long seed)
    {
        long[] pointHashes = new long[points.length];

        for (int ii = 0; ii < points.length; ii++)
        {
            pointHashes[ii] = getHashValue(points[ii], seed);
        }

        // Every point is hashed from the same seed and the hashes are sorted, so reordering the
        // points leaves the result unchanged. Arrays.hashCode returns an int, which is widened to
        // long.
        Arrays.sort(pointHashes);

        return Arrays.hashCode(pointHashes);
    }

    public static long getHashValue(List<? extends Vector3d> vertices, long seed)
    {
        long[] vertexHashes = new long[vertices.size()];

        for (int ii = 0; ii < vertices.size(); ii++)
        {
            vertexHashes[ii] = getHashValue(vertices.get(ii), seed);
        }

        // Same order-independent combination as the array overload, applied to a list.
        Arrays.sort(vertexHashes);

        return Arrays.hashCode(vertexHashes);
    }

}
