/*
 * Holds a growable array of polygon nodes with running counts of polygons and points, plus lazily
 * built views: a bounding box, a signed volume, and octree and bintree indexes over the polygons.
 * Polygons enter through addPolygon or addPolygons, which drop those with fewer than three points
 * and pass the rest to addNode. addNode and removePolygon reset the cached volume and both trees;
 * removePolygon also drops the box, while addNode widens an existing one. Readers either pass a
 * polygon index or use the iterIndex cursor, which advance moves and resetIter clears.
 */
package com.renlerex.sae.geometry;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.geometry.octree.Octree;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** A B-rep made of polygons, typically triangles
 */
@ExtensionInterface
public final class PolygonBrep
{
    private static final Logger logger =
            LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Inverted extremes: lower starts at the largest double and upper at the most negative, so the
     * first point combined into a box made from them becomes both corners, and a brep with no
     * polygons keeps this inverted box.
     */
    private static final Point3d lowerBound = new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
    private static final Point3d upperBound = new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
    /**
     * Cursor for the index-free getBox, getNormal and getPolygon calls; it is not bounds-checked,
     * so callers keep it below getNumberOfPolygons.
     */
    private int iterIndex = 0;

    /**
     * Slots from polygonCount up to the array length are always null: new arrays start empty and
     * removePolygon clears the slot it frees.
     */
    private PolygonNode[] polygons;
    private int polygonCount = 0;
    private int pointCount = 0;
    private javax.media.j3d.BoundingBox boundingBox = null;
    /**
     * Any negative value means not yet computed; addNode and removePolygon reset it to -1.
     */
    private double cachedVolume = -1.0;
    /**
     * Only addNode changes this flag; once a polygon with other than three points is added,
     * nothing sets it back to true.
     */
    private boolean onlyTriangles = true;

    /**
     * Built on first request from the live polygons and dropped whenever the polygon set changes.
     */
    private Octree<PolygonNode> polygonOctree = null;
    private Bintree<PolygonNode> polygonBintree = null;


    public PolygonBrep()
    {
        polygons = new PolygonNode[12];
    }

    public PolygonBrep(int estPolygonCount)
    {
        // At least 12 slots are reserved, so small estimates such as the 6 used by
        // brepFromBoundingBox still hold a twelve-triangle box without growing.
        polygons = new PolygonNode[Math.max(12, estPolygonCount)];
    }

    public PolygonBrep(PolygonBrep  pbr)
    {
        onlyTriangles = pbr.onlyTriangles;
        polygonCount = pbr.polygonCount;
        polygons = new PolygonNode[pbr.polygonCount];
        // Copies node references, not nodes, so this brep and the source share PolygonNode
        // objects; the trees are not copied and are rebuilt on demand.
        System.arraycopy(pbr.polygons, 0, polygons, 0, pbr.polygonCount);

        if (pbr.boundingBox != null)
        {
            boundingBox = new javax.media.j3d.BoundingBox(pbr.boundingBox);
        }
        pointCount = pbr.pointCount;
        cachedVolume = pbr.cachedVolume;
    }

    public PolygonBrep(GeometryArray geometryArray, Transform3D worldTransform)
    {
        this(new Java3dTriangleIterator(geometryArray, worldTransform));
    }

    public PolygonBrep(SEntity entity)
    {
        this(SceneModelProxy.get(entity).getTriangleIterator(entity));
    }

    public PolygonBrep(TriangleIterator iterator)
    {
        // Sized from the iterator's count; a count of 0 gives an empty array that ensureCapasity
        // grows to one slot on the first add.
        polygons = new PolygonNode[iterator.size()];
        while (iterator.hasNext())
        {
            // Fresh points for each triangle, so no two triangles share Point3d objects.
            Point3d p0 = new Point3d();
            Point3d p1 = new Point3d();
            Point3d p2 = new Point3d();
            iterator.next(p0, p1, p2);
            addPolygon(new Point3d[]{p0, p1, p2}, null, null, null);
        }
    }

    @Override
    public String toString()
    {
        return "Number of Polygons: " + polygonCount;
    }
    
    /**
     * Sums signed tetrahedra that share one apex. Each polygon is taken as a fan of triangles
     * (points 0, k, k + 1), and the sign follows the winding. The unit box from
     * brepFromBoundingBox sums to -6, which gives -1 before unit conversion.
     */
    public double getVolume()
    {
        // A negative cached result is not treated as a hit, so a brep whose volume comes out
        // negative recomputes it on every call.
        if (cachedVolume >= 0.0)
        {
            return cachedVolume;
        }

        cachedVolume = 0;

        // A point count that is not a multiple of three logs the error and returns 0, and that 0
        // is cached, so later calls return it without logging again.
        if (pointCount % 3 != 0)
        {
            logger.error("A Problem in volume calculation: Invalid count of points, was: {}", pointCount);
        }
        else if (pointCount >= 12) //First triangle does not contribute
        {
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            // The apex is the first vertex of the first polygon, so every tetrahedron from that
            // polygon would be flat; this is why the loop starts at i = 1.
            Point3d basePoint = polygons[0].getPoints()[0];

            Matrix3d m = new Matrix3d();
            double [] a = new double[9];

            for (int i = 1; i < polygonCount; i++)
            {
                PolygonNode polygon = polygons[i];
                Point3d x4 = polygon.getPoints()[0];
                // Fan over the polygon: a quad with points 0 to 3 gives triangles (0, 1, 2) and
                // (0, 2, 3).
                for (int k = 1; k + 1 < polygon.getPoints().length; k++)
                {
                    // Taking point k + 1 before point k sets the sign convention; swapping them
                    // negates the volume.
                    v1.sub(basePoint, x4);
                    v2.sub(polygon.getPoints()[k + 1], x4);
                    v3.sub(polygon.getPoints()[k], x4);

                    a[0] = v1.x;
                    a[1] = v1.y;
                    a[2] = v1.z;
                    a[3] = v2.x;
                    a[4] = v2.y;
                    a[5] = v2.z;
                    a[6] = v3.x;
                    a[7] = v3.y;
                    a[8] = v3.z;
                    m.set(a);
                    // The determinant of the three edge vectors from x4 is six times the signed
                    // tetrahedron volume, hence the division by 6 after the loop.
                    cachedVolume += m.determinant();
                }
            }

            cachedVolume /= 6.0;
            // The cached and returned value is the one after this unit conversion.
            cachedVolume = VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(cachedVolume);
        }

        return cachedVolume;
    }

    public boolean hasOnlyTriangles()
    {
        return onlyTriangles;
    }


    public void advance()
    {
        iterIndex++;
    }

    public void resetIter()
    {
        iterIndex = 0;
    }

    public void ensureCapasity(int capasity)
    {
        int length = this.polygons.length;
        if (capasity > length)
        {
            PolygonNode[] oldData = polygons;
            // Grows by half plus one, or straight to the request if that is larger: length 12
            // asked for 13 becomes 19, asked for 40 becomes 40.
            int newCapasity = (length * 3) / 2 + 1;
            if (newCapasity < capasity)
            {
                newCapasity = capasity;
            }
            polygons = new PolygonNode[newCapasity];
            System.arraycopy(oldData, 0, polygons, 0, length);
        }
    }

    public Octree<PolygonNode> getPolygonOctree()
    {
        if (polygonOctree == null)
        {
            // Only the first polygonCount slots are passed, so the null tail never reaches the
            // tree builder.
            ArrayList<PolygonNode> polygonsList = new ArrayList<>(polygonCount);
            for (int i = 0; i < polygonCount; i++)
            {
                polygonsList.add(polygons[i]);
            }
            polygonOctree = Octree.createOctree(polygonsList);
        }
        return polygonOctree;
    }

    public Bintree<PolygonNode> getPolygonBintree()
    {
        if (polygonBintree == null)
        {
            ArrayList<PolygonNode> polygonsList = new ArrayList<>(polygonCount);
            for (int i = 0; i < polygonCount; i++)
            {
                polygonsList.add(polygons[i]);
            }
            polygonBintree = Bintree.createBintree(polygonsList);
        }
        return polygonBintree;
    }

    public void addPolygons(PolygonBrep polygonBrep)
    {
        // Reserves room for all incoming polygons at once; each one is still rebuilt into a new
        // node from its points, normal and box.
        ensureCapasity(polygonCount + polygonBrep.polygonCount);

        for (int i = 0; i < polygonBrep.polygonCount; i++)
        {
            PolygonNode poly = polygonBrep.polygons[i];
            addPolygon(poly.getPoints(), poly.getNormal(), poly.getMin(), poly.getMax());
        }
    }

    public void addPolygon(Point3d[] points, Vector3d vector, Point3d min, Point3d max)
    {
        // Polygons with fewer than three points are dropped without notice.
        if (points.length > 2)
        {
            addNode(new PolygonNode(points, vector, min, max));
        }
    }

    public void addPolygon(List<Point3d> points, Vector3d vector, Point3d min, Point3d max)
    {
        if (points.size() > 2)
        {
            Point3d[] newPoints = new Point3d[points.size()];
            points.toArray(newPoints);
            addNode(new PolygonNode(newPoints, vector, min, max));
        }
    }

    void addNode(PolygonNode polygon)
    {
        Point3d[] pointArray = polygon.getPoints();
        onlyTriangles &= pointArray.length == 3;
        polygonCount++;
        // The count is raised first so the capacity check covers the slot about to be written at
        // polygonCount - 1.
        ensureCapasity(polygonCount);
        polygons[polygonCount - 1] = polygon;
        pointCount += pointArray.length;
        // An existing box is widened in place; if none exists it is later built from all polygons,
        // so skipping it here loses nothing.
        if (boundingBox != null)
        {
            extendBoundingBox(pointArray);
        }

        cachedVolume = -1.0;
        polygonOctree = null;
        polygonBintree = null;
    }


    public void addPolygonReversed(Point3d[] points, Vector3d normal)
    {
        // Reversing the order flips the winding, which negates this polygon's contribution in
        // getVolume; the normal is stored as passed, not negated.
        Point3d[] reversePoints = new Point3d[points.length];
        for (int i = 0; i < points.length; i++)
        {
            reversePoints[i] = points[points.length - 1 - i];
        }
        addPolygon(reversePoints, normal, null, null);
    }

    public int[] getStrips()
    {
        // One vertex count per polygon, in the same order as getPoints and getVertices, so their
        // flat point list can be split back into polygons.
        int[] stripCounts = new int[polygonCount];

        for (int i = 0; i < polygonCount; i++)
        {
            stripCounts[i] = polygons[i].getPoints().length;
        }
        return stripCounts;
    }


    public int getNumberOfPolygons()
    {
        return polygonCount;
    }

    public int getNumberOfPoints()
    {
        return pointCount;
    }

    public Point3d[] getPoints()
    {
        Point3d[] points = new Point3d[pointCount];

        int index = 0;
        for (int i = 0; i < polygonCount; i++)
        {
            Point3d[] polygonPoints = polygons[i].getPoints();
            // Copies references, so the returned array holds the same Point3d objects as the
            // polygons.
            System.arraycopy(polygonPoints, 0, points, index, polygonPoints.length);
            index += polygonPoints.length;
        }

        return points;
    }

    public float[] getVertices()
    {
        // Three floats per point, x then y then z, narrowed from double.
        float[] vertices = new float[pointCount * 3];

        int index = 0;
        for (int i = 0; i < polygonCount; i++)
        {
            for(Point3d p : polygons[i].getPoints())
            {
                vertices[index++] = (float) p.x;
                vertices[index++] = (float) p.y;
                vertices[index++] = (float) p.z;
            }
        }

        return vertices;
    }

    public int[] getCoutours()
    {
        int[] contourCounts = new int[polygonCount];
        // Each polygon is a single contour with no holes.
        Arrays.fill(contourCounts, 1);
        return contourCounts;
    }

    public void removePolygon(int index)
    {
        PolygonNode polygon = polygons[index];
        pointCount -= polygon.getPoints().length;
        int len = polygonCount - index - 1;
        if (len > 0)
        {
            // Later polygons shift down one slot, so every index above the removed one drops by
            // one.
            System.arraycopy(polygons, index + 1, polygons, index, len);
        }
        polygonCount--;
        polygons[polygonCount] = null;
        // A box cannot be shrunk incrementally, so it is dropped and rebuilt from all polygons on
        // the next request.
        boundingBox = null;
        cachedVolume = -1.0;
        polygonOctree = null;
        polygonBintree = null;
    }

    public void getBox(Point3d p1, Point3d p2)
    {
        polygons[iterIndex].getBox(p1, p2);
    }

    public Point3d getBoxMin(int index)
    {
        return polygons[index].getMin();
    }

    public Point3d getBoxMax(int index)
    {
        return polygons[index].getMax();
    }

    public void getBox(int polygonNumber, Point3d p1, Point3d p2)
    {
        polygons[polygonNumber].getBox(p1, p2);
    }

    public Vector3d getNormal()
    {
        return polygons[iterIndex].getNormal();
    }

    public Vector3d getNormal(int index)
    {
        return polygons[index].getNormal();
    }

    public Point3d[] getPolygon()
    {
        return polygons[iterIndex].getPoints();
    }

    public Point3d[] getPolygon(int index)
    {
        return polygons[index].getPoints();
    }

    public PolygonNode getPolygonObject(int index)
    {
        return polygons[index];
    }

    public void getPolygon(Point3d[] bb)
    {
        getPolygon(iterIndex, bb);
    }

    public void getPolygon(int polygonNumber, Point3d[] bb)
    {
        // An index at or past polygonCount leaves bb unchanged; otherwise bb must have room for
        // all of that polygon's points.
        if (polygonNumber >= polygonCount)
        {
            return;
        }
        Point3d[] points = polygons[polygonNumber].getPoints();
        System.arraycopy(points, 0, bb, 0, points.length);
    }

    public void transform(Transform3D t)
    {
        if (boundingBox != null)
        {
            boundingBox.transform(t);
        }
        for (int i = 0; i < polygonCount; i++)
        {
            polygons[i].transform(t);
        }
    }

    private void computeBoundingBox()
    {
        if (boundingBox == null)
        {
            // Only reached from getBoundingBox when the box is null, so it always starts from the
            // inverted bounds.
            boundingBox = new javax.media.j3d.BoundingBox(lowerBound, upperBound);
        }
        for (int i = 0; i < polygonCount; i++)
        {
            extendBoundingBox(polygons[i].getPoints());
        }
    }

    private void extendBoundingBox(Point3d[] points)
    {
        for (int j = 0; j < points.length; j++)
        {
            boundingBox.combine(points[j]);
        }
    }

    public javax.media.j3d.BoundingBox getBoundingBox()
    {
        if (boundingBox == null)
        {
            computeBoundingBox();
        }
        return boundingBox;
    }

    public void getBoundingBox(Point3d min, Point3d max)
    {
        // The first call builds the box if needed; the second reuses it.
        getBoundingBox().getLower(min);
        getBoundingBox().getUpper(max);
    }

    public Collection<PolygonNode> getLabeledPolygonsMatching(String label, Predicate<PolygonNode> condition)
    {
        ArrayList<PolygonNode> result = new ArrayList<>();
        // Walks the whole backing array, and the null check skips the empty tail past
        // polygonCount; matches are wrapped in new labelled nodes.
        for (PolygonNode pn : polygons)
        {
            if (pn != null && condition.test(pn))
            {
                result.add(new PolygonNode(pn, label));
            }
        }
        return result;
    }

    Collection<PolygonNode> getPolygonList()
    {
        // A fixed-size view backed by the current array: writes go through to it, but a later
        // reallocation by ensureCapasity detaches it.
        return Arrays.asList(polygons).subList(0, polygonCount);
    }


    public static PolygonBrep brepFromBoundingBox(Point3d min, Point3d max)
    {
        PolygonBrep brep = new PolygonBrep(6);

        Point3d p000 = new Point3d(min.x, min.y, min.z);
        Point3d p001 = new Point3d(max.x, min.y, min.z);
        Point3d p010 = new Point3d(max.x, max.y, min.z);
        Point3d p011 = new Point3d(min.x, max.y, min.z);
        Point3d p100 = new Point3d(min.x, min.y, max.z);
        Point3d p101 = new Point3d(max.x, min.y, max.z);
        Point3d p110 = new Point3d(max.x, max.y, max.z);
        Point3d p111 = new Point3d(min.x, max.y, max.z);

        // Each face is split along one diagonal into two triangles with the same winding; with min
        // below max on every axis, getVolume returns minus the box volume before unit conversion,
        // for any box size.
        brep.addPolygon(new Point3d[]{p000, p001, p010}, null, null, null);
        brep.addPolygon(new Point3d[]{p000, p010, p011}, null, null, null);
        brep.addPolygon(new Point3d[]{p001, p101, p110}, null, null, null);
        brep.addPolygon(new Point3d[]{p001, p110, p010}, null, null, null);
        brep.addPolygon(new Point3d[]{p101, p100, p111}, null, null, null);
        brep.addPolygon(new Point3d[]{p101, p111, p110}, null, null, null);
        brep.addPolygon(new Point3d[]{p100, p000, p011}, null, null, null);
        brep.addPolygon(new Point3d[]{p100, p011, p111}, null, null, null);
        brep.addPolygon(new Point3d[]{p011, p010, p110}, null, null, null);
        brep.addPolygon(new Point3d[]{p011, p110, p111}, null, null, null);
        brep.addPolygon(new Point3d[]{p000, p100, p101}, null, null, null);
        brep.addPolygon(new Point3d[]{p000, p101, p001}, null, null, null);

        return brep;
    }
}
