/*
 * Holds a growable array of polygons, each an array of 3D points, and derives aggregate data from
 * them on demand: bounding box, signed volume, a Bintree of polygons, and per-polygon bounds and
 * normals. Mutators such as addPolygon, removePolygon and transform invalidate or refresh these
 * cached values, and the getters rebuild them on next use. Point arrays given to addPolygon are
 * held directly, so callers and other breps can share them. A separate cursor, moved with advance
 * and resetIter, selects the polygon read by the getters that take no index.
 */
package com.renlerex.geometry.brep;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.search.Bintree;
import com.renlerex.geometry.search.TreeNode;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Matrix3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Boundary representation, that consists of polygons.</p>
 *
 * <p><b>NOTE:</b> Only convex polygons are accepted.</p>
 */
public final class PolygonBrep
{
    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Not bounded by polygonCount; callers must stop advancing at getNumberOfPolygons() before
     * using the index-free getters.
     */
    private int currentIndex = 0;

    /**
     * Only slots below polygonCount hold polygons; the rest is spare capacity holding null.
     */
    private Polygon[] polygons;
    private int polygonCount = 0;
    /**
     * Sum of the point counts of the stored polygons, kept in step by addPolygon and
     * removePolygon; it sizes the flat arrays from getPoints, getVertices and getVerticesVec3.
     */
    private int pointCount = 0;
    /**
     * Null means not computed; once built, addPolygon extends it in place instead of discarding
     * it.
     */
    private MAABB3d boundingBox = null;
    /**
     * A negative value marks the cached volume as stale, and getVolume recomputes whenever it is
     * below zero.
     */
    private double volume = -1.0;
    /**
     * Starts true, so an empty brep reports only triangles; any added polygon with more than three
     * points clears it.
     */
    private boolean onlyTriangles = true;
    /**
     * Built on the first getPolygonBintree call and dropped on every add or remove.
     */
    private Bintree<Polygon> polygonBintree = null;

    public PolygonBrep()
    {
        polygons = new Polygon[12];
    }

    public PolygonBrep(int capacity)
    {
        // At least 12 slots, even for a smaller or negative capacity.
        polygons = new Polygon[Math.max(12, capacity)];
    }

    /**
     * Each polygon goes through the Polygon copy constructor. The array is sized exactly to
     * polygonCount, so the first add grows it. The Bintree is not carried over and the cursor
     * starts at 0.
     */
    public PolygonBrep(PolygonBrep other)
    {
        onlyTriangles = other.onlyTriangles;
        polygonCount = other.polygonCount;
        polygons = new Polygon[other.polygonCount];
        for (int i = 0; i < polygons.length; ++i)
        {
            polygons[i] = other.polygons[i] != null
                    ? new Polygon(other.polygons[i])
                    : null;
        }
        if (other.boundingBox != null)
        {
            boundingBox = MAABB3d.create(other.boundingBox);
        }
        pointCount = other.pointCount;
        volume = other.volume;
    }

    /**
     * Point arrays with fewer than three points are skipped by addPolygon, so the polygon count
     * can end up below the collection size.
     */
    public PolygonBrep(Collection<MVector3d[]> polygons)
    {
        this.polygons = new Polygon[polygons.size()];
        for (MVector3d[] points : polygons)
        {
            addPolygon(points, null, null, null);
        }
    }

    /**
     * Each triangle becomes a three-point polygon built from its corners with MVector3d.create;
     * the normal and bounds are left to be derived later.
     */
    public PolygonBrep(List<MTriangle3d> triangles)
    {
        polygons = new Polygon[triangles.size()];
        for (MTriangle3d tri : triangles)
        {
            addPolygon(new MVector3d[] { MVector3d.create(tri.getFirstPoint()),
                    MVector3d.create(tri.getSecondPoint()),
                    MVector3d.create(tri.getThirdPoint()) }, null, null, null);
        }
    }


    @Override
    public String toString()
    {
        return "Number of Polygons: " + polygonCount;
    }

    /**
     * Returns the volume of this BREP.
     * @return the volume of the geometry represented by this BREP.
     */
    public double getVolume()
    {
        // Any value from zero upward was computed earlier, including the zero stored on the error
        // path below.
        if (volume >= 0)
        {
            return volume;
        }
        volume = 0.0;
        // A point count that is not a multiple of three logs an error and leaves volume at 0,
        // which stays cached until the geometry changes.
        if (pointCount % 3 != 0)
        {
            LOGGER.error("A Problem in volume calculation: Invalid count of points, was: {}", pointCount);
        }
        else if (pointCount >= 12)
        {
            // Fewer than 12 points (fewer than four triangles) skip this branch and give a volume
            // of 0.
            MVector3d p1;
            MVector3d p2 = MVector3d.create();
            MVector3d p3 = MVector3d.create();
            MVector3d p4 = MVector3d.create();
            // All tetrahedra share this apex. Polygon 0 contains it, so its tetrahedra would be
            // flat, and the loop below starts at index 1.
            MVector3d first = polygons[0].points[0];
            Matrix3d m = new Matrix3d();
            double[] ma = new double[9];
            //center points to the first point
            //sum up all the tetrahedrons to this point, using the determinant method
            /* Following vector math, the summing to one point can be simplified. This is preferred i.e.
             * due to better numerical stability as the result is comprised from a sum containing
             * positive and negative values. Without this the sum may not reach zero and volume may
             * always be a little larger than zero.
             */
            for (int i = 1; i < polygonCount; ++i)
            {
                Polygon poly = polygons[i];
                p1 = poly.points[0];
                // Fan-triangulates the convex polygon from points[0]: a polygon of n points gives
                // n-2 triangles (p1, points[k], points[k+1]).
                for (int k = 1; k + 1 < poly.points.length; ++k)
                {
                    // The rows are first, points[k+1] and points[k], each relative to p1. The
                    // determinant is six times the signed tetrahedron volume, with its sign set by
                    // the winding. Example: with p1 at the origin, points[k]=(1,0,0),
                    // points[k+1]=(0,1,0) and first=(0,0,1), the determinant is -1, a contribution
                    // of -1/6.
                    p2.set(first);
                    p2.subtractInPlace(p1);
                    p3.set(poly.points[k + 1]);
                    p3.subtractInPlace(p1);
                    p4.set(poly.points[k]);
                    p4.subtractInPlace(p1);
                    ma[0] = p2.getX();
                    ma[1] = p2.getY();
                    ma[2] = p2.getZ();
                    ma[3] = p3.getX();
                    ma[4] = p3.getY();
                    ma[5] = p3.getZ();
                    ma[6] = p4.getX();
                    ma[7] = p4.getY();
                    ma[8] = p4.getZ();
                    m.set(ma);
                    // For a closed surface with consistent winding, the signed terms add up to the
                    // enclosed volume. A negative total fails the cache check above and is
                    // recomputed on every call.
                    volume += m.determinant();
                }
            }
            volume /= 6.0;
        }

        return volume;
    }

    public boolean hasOnlyTriangles()
    {
        return onlyTriangles;
    }

    /**
     * No bounds check; the index-free getters read polygons[currentIndex].
     */
    public void advance()
    {
        currentIndex++;
    }

    public void resetIter()
    {
        currentIndex = 0;
    }

    /**
     * Grows by half plus one (12 slots become 19), or straight to minCapacity if that is larger.
     * It never shrinks and copies all oldCapacity slots.
     */
    public void ensureCapasity(int minCapacity)
    {
        int oldCapacity = polygons.length;
        if (minCapacity > oldCapacity)
        {
            Polygon[] oldData = polygons;
            int newCapacity = (oldCapacity * 3) / 2 + 1;
            if (newCapacity < minCapacity)
            {
                newCapacity = minCapacity;
            }
            polygons = new Polygon[newCapacity];
            System.arraycopy(oldData, 0, polygons, 0, oldCapacity);
        }
    }

    /**
     * The tree is built from the stored Polygon objects, in index order.
     */
    public Bintree<Polygon> getPolygonBintree()
    {
        if (polygonBintree == null)
        {
            ArrayList<Polygon> polys = new ArrayList<Polygon>(polygonCount);
            for (int i = 0; i < polygonCount; ++i)
            {
                polys.add(polygons[i]);
            }
            polygonBintree = Bintree.createBintree(polys);
        }

        return polygonBintree;
    }

    public void addPolygons(PolygonBrep brep)
    {
        // Sizes the array once for all incoming polygons. Each points array and normal is shared
        // with the source brep, so transforming one brep moves the other's points too.
        ensureCapasity(polygonCount + brep.polygonCount);
        for (int i = 0; i < brep.polygonCount; i++)
        {
            Polygon poly = brep.polygons[i];
            addPolygon(poly.points, poly.normal, poly.min, poly.max);
        }
    }

    public void addPolygon(MVector3d[] points, MVector3d normal, Vector3d min, Vector3d max)
    {
        // Arrays with fewer than three points are ignored silently, with no counter or cache
        // change.
        if (points.length > 2)
        {
            onlyTriangles &= points.length == 3;

            Polygon polygon = new Polygon(points, normal, min, max);
            polygonCount++;
            // The array grows before the store at polygonCount - 1, which was just incremented.
            ensureCapasity(polygonCount);
            polygons[polygonCount - 1] = polygon;
            pointCount += polygon.points.length;
            // An existing box is extended; a missing one stays missing and is built from all
            // polygons on demand.
            if (boundingBox != null)
            {
                extendBoundingBox(points);
            }
            volume = -1;
            polygonBintree = null;
        }
    }

    /**
     * Reversing the order flips the winding, so a normal derived later (when inputNormal is null)
     * points the other way. A given inputNormal is stored as passed, and the point objects are
     * those of the input array.
     */
    public void addPolygonReversed(MVector3d[] points, MVector3d inputNormal)
    {
        MVector3d[] reversedPoints = new MVector3d[points.length];
        for (int i = 0; i < points.length; i++)
        {
            reversedPoints[i] = points[points.length - 1 - i];
        }

        addPolygon(reversedPoints, inputNormal, null, null);
    }

    /**
     * Entry i is the point count of polygon i, in the same order as getPoints and getVertices, so
     * callers can split those flat arrays per polygon.
     */
    public int[] getStrips()
    {
        int[] strips = new int[polygonCount];
        for (int i = 0; i < polygonCount; i++)
        {
            // Fill strip array which corresponds point counts in polygons.
            strips[i] = polygons[i].points.length;
        }
        return strips;
    }

    public int getNumberOfPolygons()
    {
        return polygonCount;
    }

    public int getNumberOfPoints()
    {
        return pointCount;
    }

    /**
     * The result holds the stored vector objects, so changing them changes the brep.
     */
    public MVector3d[] getPoints()
    {
        MVector3d[] points = new MVector3d[pointCount];
        int index = 0;
        for (int i = 0; i < polygonCount; i++)
        {
            Polygon polygon = polygons[i];
            System.arraycopy(polygon.points, 0, points, index, polygon.points.length);
            index += polygon.points.length;
        }

        return points;
    }

    /**
     * Later polygons shift down by one, so every index above index drops by one. The box is
     * cleared because it cannot shrink incrementally and is rebuilt from all polygons on the next
     * request.
     */
    public void removePolygon(int index)
    {
        Polygon poly = polygons[index];
        pointCount -= poly.points.length;

        int numMoved = polygonCount - index - 1;
        if (numMoved > 0)
        {
            System.arraycopy(polygons, index + 1, polygons, index, numMoved);
        }
        polygons[--polygonCount] = null;

        boundingBox = null; // mark dirty
        volume = -1;
        polygonBintree = null;
    }

    /**
     * Reads the cursor polygon; Polygon.getBox computes its bounds first if they are not set.
     */
    public void getBox(MVector3d lower, MVector3d upper)
    {
        polygons[currentIndex].getBox(lower, upper);
    }

    public Vector3d getBoxMin(int index)
    {
        return polygons[index].getMin();
    }

    public Vector3d getBoxMax(int index)
    {
        return polygons[index].getMax();
    }

    public void getBox(int index, MVector3d lower, MVector3d upper)
    {
        polygons[index].getBox(lower, upper);
    }

    public Vector3d getNormal()
    {
        return polygons[currentIndex].getNormal();
    }

    public MVector3d getNormal(int index)
    {
        return polygons[index].getNormal();
    }

    public Vector3d[] getPolygon()
    {
        return polygons[currentIndex].points;
    }

    public MVector3d[] getPolygon(int index)
    {
        return polygons[index].points;
    }

    public Polygon getPolygonObject(int index)
    {
        return polygons[index];
    }

    public void getPolygon(MTriangle3d tri)
    {
        getPolygon(currentIndex, tri);
    }

    /**
     * Only the first three points are used, so a larger polygon yields its first fan triangle. An
     * index at or past polygonCount leaves tri unchanged.
     */
    public void getPolygon(int index, MTriangle3d tri)
    {
        if (index < polygonCount)
        {
            MVector3d[] points = polygons[index].points;
            tri.setPoints(points[0], points[1], points[2]);
        }
    }

    /**
     * Transforms the geometry in place with the given matrix.
     *
     * @param transform matrix to transform with.
     */
    public void transform(Matrix4d transform)
    {
        for (int i = 0; i < polygonCount; ++i)
        {
            polygons[i].transform(transform);
        }

        // The old box is in the untransformed coordinates, so it is rebuilt.
        boundingBox = null;
        // Rebuilt here right away rather than on the next getBoundingBox call.
        computeBoundingBox();
    }

    // Calculates the bounding box of the polygons.
    // Called from getBoundingBox() when no box exists and after transform().
    private void computeBoundingBox()
    {
        // Seeding from the first point makes the extended box exact. With no polygons, the box
        // surrounds a single point made by MVector3d.create().
        if (boundingBox == null)
        {
            MVector3d seed = polygonCount > 0 ? polygons[0].points[0] : MVector3d.create();
            boundingBox = MAABB3d.create(MVector3d.create(seed), MVector3d.create(seed));
        }
        for (int i = 0; i < polygonCount; i++)
        {
            extendBoundingBox(polygons[i].points);
        }
    }

    private void extendBoundingBox(Vector3d[] points)
    {
        for (int j = 0; j < points.length; ++j)
        {
            boundingBox.extend(points[j]);
        }
    }

    /**
     * Returns the cached instance itself, which later addPolygon calls extend in place.
     */
    public AABB3d getBoundingBox()
    {
        if (boundingBox == null)
        {
            computeBoundingBox();
        }
        return boundingBox;
    }

    public void getBoundingBox(MVector3d lower, MVector3d upper)
    {
        lower.set(getBoundingBox().getLowerBound());
        upper.set(getBoundingBox().getUpperBound());
    }

    /**
     * Creates and returns all the vertices from each of the contained polygons.
     * @return Polygon vertices flattened to an array.
     */
    public float[] getVertices()
    {
        // Three floats per point in x, y, z order; the narrowing from double loses precision.
        float[] vertices = new float[pointCount * 3];
        int i = 0;
        for (int j = 0; j < polygonCount; ++j)
        {
            Polygon polygon = polygons[j];
            for (int k = 0, n = polygon.points.length; k < n; ++k)
            {
                Vector3d vertex = polygon.points[k];
                vertices[i++] = (float) vertex.getX();
                vertices[i++] = (float) vertex.getY();
                vertices[i++] = (float) vertex.getZ();
            }
        }
        return vertices;
    }

    public Vector3d[] getVerticesVec3()
    {
        // Holds the stored vector objects themselves.
        Vector3d[] vertices = new Vector3d[pointCount];
        int i = 0;
        for (int j = 0; j < polygonCount; ++j)
        {
            Polygon polygon = polygons[j];
            for (int k = 0, n = polygon.points.length; k < n; ++k)
            {
                vertices[i++] = polygon.points[k];
            }
        }
        return vertices;
    }

    /**
     * A polygon keeps its points, an optional normal and optional bounds. The normal and bounds
     * are derived on first access when missing, and getMin/getMax serve the Bintree through
     * TreeNode.
     */
    public static final class Polygon implements TreeNode
    {
        private final MVector3d[] points;
        private MVector3d normal = null;
        private MVector3d min = null;
        private MVector3d max = null;

        private Polygon(MVector3d[] points, MVector3d normal, Vector3d min, Vector3d max)
        {
            // Stored as given, so the caller's array and its vectors become the polygon's.
            this.points = points;
            this.normal = normal; // can be null
            this.min = min != null ? MVector3d.create(min) : null;
            this.max = max != null ? MVector3d.create(max) : null;
        }

        private Polygon(Polygon polygon)
        {
            this.points = Arrays.stream(polygon.points)
                    .map(MVector3d::create)
                    .toArray(MVector3d[]::new);
            this.normal = polygon.normal != null
                    ? MVector3d.create(polygon.normal)
                    : null;
            this.min = polygon.min != null
                    ? MVector3d.create(polygon.min)
                    : null;
            this.max = polygon.max != null
                    ? MVector3d.create(polygon.max)
                    : null;
        }

        public Vector3d[] getPoints()
        {
            return points;
        }

        public void getBox(MVector3d outMin, MVector3d outMax)
        {
            if (min == null)
            {
                computeBounds();
            }
            outMin.set(min);
            outMax.set(max);
        }

        @Override
        public Vector3d getMin()
        {
            if (min == null)
            {
                computeBounds();
            }
            return min;
        }

        @Override
        public Vector3d getMax()
        {
            if (max == null)
            {
                computeBounds();
            }
            return max;
        }

        /**
         * min and max start equal at points[0], so a coordinate can never be both below min and
         * above max, and else-if is enough. Example: x values 2, 5, 1 give max 5 at the second
         * point, then min 1 at the third.
         */
        private void computeBounds()
        {
            min = MVector3d.create(points[0]);
            max = MVector3d.create(points[0]);
            for (int i = 1; i < points.length; i++)
            {
                Vector3d point = points[i];
                if (point.getX() < min.getX())
                {
                    min.setX(point.getX());
                }
                else if (point.getX() > max.getX())
                {
                    max.setX(point.getX());
                }
                if (point.getY() < min.getY())
                {
                    min.setY(point.getY());
                }
                else if (point.getY() > max.getY())
                {
                    max.setY(point.getY());
                }
                if (point.getZ() < min.getZ())
                {
                    min.setZ(point.getZ());
                }
                else if (point.getZ() > max.getZ())
                {
                    max.setZ(point.getZ());
                }
            }
        }

        /**
         * Transforms the Polygon.<br>
         *
         * All the arrays are modified in the function.
         *
         * @param transform matrix to transform with.
         */
        private void transform(Matrix4d transform)
        {
            for (int i = 0; i < points.length; ++i)
            {
                points[i].set(transform.transform(points[i]));
            }
            if (normal != null)
            {
                normal.set(transform.transformNormal(normal));
            }
            // Bounds are recomputed only if already cached; otherwise they stay null and come
            // later from the moved points.
            if (min != null || max != null)
            {
                computeBounds();
            }
        }

        /**
         * Synchronized, so the lazy write of normal happens under the polygon's lock. Only the
         * first three points are used, which for a convex polygon lie in its plane; the direction
         * follows their winding.
         */
        public synchronized MVector3d getNormal()
        {
            if (normal == null)
            {
                MTriangle3d tri = MTriangle3d.create(points[0], points[1], points[2]);
                normal = MVector3d.create(tri.getCrossProduct());
                normal.normalizeInPlace();
            }
            return normal;
        }
    }
}
