package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import javax.vecmath.Matrix3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>The Renlerex mesh class. A Renlerex mesh consists of polygons, and those polygons consist of 3D
 * points. The volume of the mesh can be computed with {@link #getVolume()}. The volume is
 * invalidated whenever a polygon is added to or removed from the mesh.</p>
 */
public final class PolygonBrep {
    /**
     * Keyed to the class reached through the method handle lookup, so it is always this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Class that represents a polygon defined by its 3D points. Each polygon also has a lazily
     * computed 3D normal vector and 3D bounding box.
     */
    public static final class Polygon implements TreeNode {

        private final Vector3d[] points;

        private MVector3d normal = null;
        private MVector3d min = null;
        private MVector3d max = null;

        /**
         * Creates new polygon with the given points. The normal and the bounding box are copied
         * if given, otherwise they are computed when first needed.
         */
        private Polygon(Vector3d[] points, Vector3d normal, Vector3d min, Vector3d max) {

            // The points array is stored as given, not copied. Later changes to the caller's array
            // or its vectors change this polygon.
            this.points = points;
            this.normal = (normal != null) ? MVector3d.create(normal) : null;
            this.min = (min != null) ? MVector3d.create(min) : null;
            this.max = (max != null) ? MVector3d.create(max) : null;
        }

        /**
         * Creates a deep copy of the given polygon. Geometry (points defining the polygon) within
         * the new object is mutable and independent from the source object.
         */
        private Polygon(Polygon pgon) {

            // Each point is copied into a new mutable vector, so the copy shares no point objects
            // with the source.
            this.points = Arrays.stream(pgon.points)
                    .map(MVector3d::create)
                    .toArray(MVector3d[]::new);

            this.normal = (pgon.normal != null) ? MVector3d.create(pgon.normal) : null;
            this.min = (pgon.min != null) ? MVector3d.create(pgon.min) : null;
            this.max = (pgon.max != null) ? MVector3d.create(pgon.max) : null;
        }

        /**
         * Returns array of points that define this polygon.
         * <p>
         * <strong>Warning:</strong> The returned array is a live reference to the array
         * of points defining this polygon. Any changes to the returned array or to the vector
         * objects in it will cause changes to this polygon.
         *
         * @return Points defining this object
         */
        public Vector3d[] getPoints() {

            return points;
        }

        /**
         * Gets the bounding box of this polygon.
         */
        public void getBox(MVector3d min, MVector3d max) {
            // computeBounds sets min and max together, so checking min alone decides whether the
            // bounds need computing.
            if (this.min == null) {
                computeBounds();
            }
            min.set(this.min);
            max.set(this.max);
        }

        @Override
        public Vector3d getMin() {
            if (min == null) {
                computeBounds();
            }
            return min;
        }

        @Override
        public Vector3d getMax() {
            if (max == null) {
                computeBounds();
            }
            return max;
        }

        /**
         * Computes bounds for the polygon.
         */
        private void computeBounds() {

            // Both corners start at the first point, so a coordinate can never be below min and
            // above max at once. That is why each axis uses else-if. Example: x values 2, 5, 1
            // give min.x 1 and max.x 5.
            min = MVector3d.create(points[0]);
            max = MVector3d.create(points[0]);
            for (int i = 1; i < points.length; ++i) {
                Vector3d p = points[i];
                if (p.getX() < min.getX()) {
                    min.setX(p.getX());
                } else if (p.getX() > max.getX()) {
                    max.setX(p.getX());
                }

                if (p.getY() < min.getY()) {
                    min.setY(p.getY());
                } else if (p.getY() > max.getY()) {
                    max.setY(p.getY());
                }

                if (p.getZ() < min.getZ()) {
                    min.setZ(p.getZ());
                } else if (p.getZ() > max.getZ()) {
                    max.setZ(p.getZ());
                }
            }
        }

        /**
         * Returns the normal of this mesh face. Normal is guaranteed to be normalized.
         * <p>
         * <strong>Warning:</strong> The returned vector is a live reference to the normal vector
         * of this mesh face. Changes to the vector object that has been returned by this method
         * will cause changes to this mesh face.
         *
         * @return Normal vector of this object.
         */
        public synchronized MVector3d getNormal() {
            // Synchronized so that concurrent first calls compute and store the normal only once.
            // The normal is the cross product of the first three points, so it depends on their
            // order. Those three points must not be collinear.
            if (normal == null) {
                normal = MVector3d.create(
                        MTriangle3d.create(points[0], points[1], points[2]).getCrossProduct());

                normal.normalizeInPlace();
            }
            return normal;
        }
    }

    /**
     * Index of the current polygon for the cursor-based methods. It is never bounds-checked, so it
     * must stay below getNumberOfPolygons() while those methods are used.
     */
    private int cursor = 0;

    private Polygon[] polygons;
    private int polygonCount = 0;
    private int pointCount = 0;
    private MAABB3d boundingBox = null;
    /**
     * A negative value means the volume is not cached. Any change to the mesh resets it to -1.
     */
    private double volume = -1.0;
    private boolean onlyTriangles = true;
    private Bintree<Polygon> polygonBintree = null;

    /**
     * Constructs a new instance of Brep.
     */
    public PolygonBrep() {
        // Default capacity of 12 polygons; ensureCapacity grows it as needed.
        polygons = new Polygon[12];
    }

    /**
     * Constructs a new instance of Brep.
     *
     * @param initialCapacity Initial capacity of the polygon array, at least 12.
     */
    public PolygonBrep(int initialCapacity) {
        polygons = new Polygon[Math.max(12, initialCapacity)];
    }

    /**
     * Creates a deep copy of the given Brep. Geometry within the new object is mutable and
     * independent from the source object.
     */
    public PolygonBrep(PolygonBrep brep) {
        this.onlyTriangles = brep.onlyTriangles;
        this.polygonCount = brep.polygonCount;
        // Sized to the exact polygon count. The bintree is not copied and is rebuilt on first
        // request.
        this.polygons = new Polygon[brep.polygonCount];
        for (int i = 0; i < polygons.length; i++) {
            this.polygons[i] = (brep.polygons[i] != null) ? new Polygon(brep.polygons[i]) : null;
        }
        if (brep.boundingBox != null) {
            boundingBox = MAABB3d.create(brep.boundingBox);
        }
        this.pointCount = brep.pointCount;
        this.volume = brep.volume;
    }

    /**
     * Creates a new Brep from the given point arrays, one polygon per array. Arrays with fewer
     * than 3 points are skipped.
     */
    public PolygonBrep(Collection<MVector3d[]> pointsVectors) {
        // Arrays with fewer than 3 points are skipped and leave unused slots at the end. The point
        // arrays are stored without copying.
        this.polygons = new Polygon[pointsVectors.size()];
        for (MVector3d[] points : pointsVectors) {
            this.addPolygon(points, null, null, null);
        }
    }

    /**
     * Creates a new Brep from given list of mutable triangles. The points of the given triangles
     * are copied into this Brep, and will be stored in this mesh as 3D Polygons of points.
     */
    public PolygonBrep(List<MTriangle3d> triangles) {
        this.polygons = new Polygon[triangles.size()];
        for (MTriangle3d t : triangles) {
            this.addPolygon(new MVector3d[] {
                    MVector3d.create(t.getFirstPoint()),
                    MVector3d.create(t.getSecondPoint()),
                    MVector3d.create(t.getThirdPoint())
            }, null, null, null);
        }
    }

    /**
     * Converts this mesh into human-readable string containing the number of polygons in this
     * mesh.
     *
     * @return the human-readable string of this mesh.
     */
    @Override
    public String toString() {
        return "Number of Polygons: " + polygonCount;
    }

    /**
     * Computes the volume enclosed by this mesh as the sum of signed tetrahedron volumes formed
     * by the first point of the mesh and each polygon. Returns 0 if the count of points is not a
     * multiple of 3 or is less than 12. The result is cached until the mesh is changed.
     *
     * @return Volume of the polyhedral region enclosed by this polygon mesh.
     */
    public double getVolume() {

        // Only a non-negative cached value is returned directly.
        if (volume >= 0.0) {
            return volume;
        }

        volume = 0.0;
        // Each polygon is read as a fan of triangles (points 0, j, j + 1). The total point count
        // must be a multiple of 3.
        if (pointCount % 3 != 0) {
            logger.error("A Problem in volume calculation: Invalid count of points, was: {}",
                    pointCount);
        } else if (pointCount >= 12) {

            Vector3d p;
            MVector3d a, b, c;
            a = MVector3d.create();
            b = MVector3d.create();
            c = MVector3d.create();
            // Every tetrahedron shares the mesh's first point as its apex. Polygon 0 is skipped
            // because that apex lies on it, so its determinant would be 0.
            Vector3d p0 = polygons[0].points[0];
            Matrix3d m = new Matrix3d();
            double[] d = new double[9];

            for (int i = 1; i < polygonCount; ++i) {
                Polygon triangle = polygons[i];
                p = triangle.points[0];
                for (int j = 1; j + 1 < triangle.points.length; ++j) {
                    a.set(p0);
                    a.subtractInPlace(p);
                    // Points j + 1 and j are taken in this order, which fixes the sign of each
                    // determinant.
                    b.set(triangle.points[j + 1]);
                    b.subtractInPlace(p);
                    c.set(triangle.points[j]);
                    c.subtractInPlace(p);

                    d[0] = a.getX();
                    d[1] = a.getY();
                    d[2] = a.getZ();
                    d[3] = b.getX();
                    d[4] = b.getY();
                    d[5] = b.getZ();
                    d[6] = c.getX();
                    d[7] = c.getY();
                    d[8] = c.getZ();

                    m.set(d);
                    // Example: rows (1,0,0), (0,1,0), (0,0,1) give determinant 1. After the
                    // division by 6, that triangle adds 1/6.
                    volume += m.determinant();
                }
            }

            volume /= 6.0;
        }

        return volume;
    }

    /**
     * Returns <code>true</code> if this mesh has only triangle polygons.
     */
    public boolean hasOnlyTriangles() {
        return onlyTriangles;
    }

    /**
     * Advances the internal cursor to the next polygon in this mesh. The cursor is used by
     * {@link #getBox(MVector3d, MVector3d)}, {@link #getNormal()}, {@link #getPolygon()} and
     * {@link #getPolygon(MTriangle3d)}.
     */
    public void advance() {
        this.cursor++;
    }

    /**
     * Resets the iterator to 0-index.
     */
    public void resetIter() {
        this.cursor = 0;
    }

    /**
     * Ensures that the storage in this buffer is enough to contain the given count of polygons.
     *
     * @param minCapacity Required minimum capacity.
     */
    public void ensureCapacity(int minCapacity) {

        int oldCapacity = this.polygons.length;
        if (minCapacity > oldCapacity) {
            Polygon[] old = this.polygons;
            // Grows by half plus one: 12 becomes 19, then 29. The minimum wins if it is larger.
            int newCapacity = (oldCapacity * 3) / 2 + 1;
            if (newCapacity < minCapacity) {
                newCapacity = minCapacity;
            }
            this.polygons = new Polygon[newCapacity];
            // Slots at and after polygonCount may be null, and they are copied as is.
            System.arraycopy(old, 0, this.polygons, 0, oldCapacity);
        }
    }

    /**
     * Returns a bintree of the polygons of this mesh. The tree is generated lazily the first time
     * this method is called and is dropped whenever the mesh changes.
     */
    public Bintree<Polygon> getPolygonBintree() {
        if (polygonBintree == null) {
            ArrayList<Polygon> polygons = new ArrayList<>(polygonCount);
            for (int k = 0; k < polygonCount; k++) {
                polygons.add(this.polygons[k]);
            }
            this.polygonBintree = Bintree.createBintree(polygons);
        }
        return polygonBintree;
    }

    /**
     * Adds all polygons of given source mesh into this mesh.
     */
    public void addPolygons(PolygonBrep src) {

        // Reserves space once so adding many polygons does not grow the array repeatedly.
        this.ensureCapacity(polygonCount + src.polygonCount);
        for (int i = 0; i < src.polygonCount; ++i) {
            Polygon pg = src.polygons[i];
            // The point arrays are shared with the source mesh. Normal and bounds are copied by
            // the Polygon constructor.
            this.addPolygon(pg.points, pg.normal, pg.min, pg.max);
        }
    }

    /**
     * Adds a new polygon to this mesh with given polygon data. Invalidates previously computed
     * values, such as volume. Polygons with fewer than 3 points are ignored. All properties
     * except points can be null. Given properties are copied and used instead of computing them.
     *
     * @param points Points that define the polygon.
     * @param normal Normal of the polygon, or null.
     * @param min Bounding box minimum point of the polygon or null.
     * @param max Bounding box maximum point of the polygon or null.
     */
    public void addPolygon(Vector3d[] points, MVector3d normal, Vector3d min, Vector3d max) {
        if (points.length > 2) {
            // Once a non-triangle is added this stays false, even after later removals.
            onlyTriangles &= (points.length == 3);
            Polygon polygon = new Polygon(points, normal, min, max);
            // The count is incremented before growing so that index polygonCount - 1 is always in
            // range.
            polygonCount++;
            this.ensureCapacity(polygonCount);
            this.polygons[polygonCount - 1] = polygon;
            pointCount += polygon.points.length;
            // update the bounding box if it's already been computed
            if (boundingBox != null) {
                extendBoundingBox(points);
            }

            // Cached volume and bintree no longer match the polygons, so both are dropped.
            volume = -1.0;
            this.polygonBintree = null;
        }
    }

    /**
     * Adds a new polygon that has reversed point order than its input to this mesh. The point
     * objects themselves are not copied.
     *
     * @param points Points that define the polygon.
     * @param normal Normal of the polygon.
     */
    public void addPolygonReversed(Vector3d[] points, MVector3d normal) {
        // Example: [a, b, c, d] becomes [d, c, b, a]. The given normal is stored unchanged, not
        // flipped. If it is null, it is computed later from the reversed order.
        Vector3d[] da = new Vector3d[points.length];
        for (int i = 0; i < points.length; i++) {
            da[i] = points[points.length - 1 - i];
        }
        addPolygon(da, normal, null, null);
    }

    /**
     * Returns the number of points of each polygon in this mesh, in polygon order.
     */
    public int[] getStrips() {
        int[] strips = new int[polygonCount];
        for (int i = 0; i < polygonCount; i++) {
            strips[i] = polygons[i].points.length;
        }
        return strips;
    }

    /**
     * Returns the number of polygons in this mesh.
     */
    public int getNumberOfPolygons() {
        return polygonCount;
    }

    /**
     * @return Number of points in this mesh.
     */
    public int getNumberOfPoints() {
        return pointCount;
    }

    /**
     * Returns all points that define this Brep, polygon by polygon. The returned array holds the
     * mutable point objects of the polygons and copies of other points; duplicates are not
     * removed.
     */
    public MVector3d[] getPoints() {
        // Mutable points are the polygons' own objects, so changing them changes the mesh.
        MVector3d[] points = new MVector3d[pointCount];
        int p = 0;
        for (int i = 0; i < polygonCount; ++i) {
            Polygon polygon = polygons[i];
            for (Vector3d v : polygon.points) {
                points[p++] = (v instanceof MVector3d) ? (MVector3d) v : MVector3d.create(v);
            }
        }

        return points;
    }

    /**
     * Removes the polygon at given index. All previously calculated values are invalidated.
     */
    public void removePolygon(int index) {
        Polygon polygon = polygons[index];
        pointCount -= polygon.points.length;
        // Polygons after the index move down one slot, so every later index drops by one. The
        // cursor is not adjusted.
        int numMoved = polygonCount - index - 1;
        if (numMoved > 0) {
            System.arraycopy(polygons, index + 1, polygons, index, numMoved);
        }
        polygons[--polygonCount] = null; // Let gc work
        // A box cannot be shrunk incrementally, so it is dropped and recomputed on demand.
        boundingBox = null;
        volume = -1.0;
        this.polygonBintree = null;
    }

    /**
     * Gets the bounding box of the current polygon in this buffer.
     *
     * @param min Bounding box minimum point.
     * @param max Bounding box maximum point.
     */
    public void getBox(MVector3d min, MVector3d max) {
        polygons[cursor].getBox(min, max);
    }

    /**
     * Return minimum point of the bounding box of the polygon at given index.
     *
     * @param index collection index
     * @return bounding min of the given index
     */
    public Vector3d getBoxMin(int index) {
        return polygons[index].getMin();
    }

    /**
     * Return maximum point of the bounding box of the polygon at given index.
     *
     * @param index collection index
     * @return bounding max of the given index
     */
    public Vector3d getBoxMax(int index) {
        return polygons[index].getMax();
    }

    /**
     * Gets the bounding box of the polygon at given index.
     */
    public void getBox(int index, MVector3d min, MVector3d max) {
        polygons[index].getBox(min, max);
    }

    /**
     * Returns the normal of the current polygon of this mesh.
     *
     * <br></br>
     * <strong>Warning:</strong>The method is not thread-safe.
     *
     * @return Normal of the polygon that {@link #getPolygon()} returns.
     */
    public Vector3d getNormal() {

        return polygons[cursor].getNormal();
    }

    /**
     * Returns the normal of the polygon at given index. The normal is guaranteed to be normalized.
     *
     * <br></br>
     * <strong>Warning:</strong> The returned vector is a live reference to the normal of this
     * polygon of this mesh. Changes to the returned vector will cause changes to this mesh polygon.
     *
     * @param index collection index
     * @return Normal of the polygon that {@link #getPolygon(int)} returns.
     */
    public MVector3d getNormal(int index) {
        return polygons[index].getNormal();
    }

    /**
     * Returns the points of the current polygon in this mesh. The polygon has at least 3 points.
     *
     * <br></br>
     * <strong>Warning:</strong> The method is not thread-safe.
     *
     * @return the current Polygon.
     */
    public Vector3d[] getPolygon() {
        return polygons[cursor].points;
    }

    /**
     * Returns the points of the polygon at given index in this mesh. The polygon has at least 3
     * points.
     *
     * @param index collection index
     */
    public Vector3d[] getPolygon(int index) {
        return polygons[index].points;
    }

    /**
     * Returns the polygon object at given index in this mesh.
     *
     * @param index collection index
     */
    public Polygon getPolygonObject(int index) {
        return polygons[index];
    }

    /**
     * Gets the first three points of the current polygon as a 3D triangle.
     *
     * @param triangle Returned triangle.
     */
    public void getPolygon(MTriangle3d triangle) {
        getPolygon(cursor, triangle);
    }

    /**
     * Gets the first three points of the polygon of the given index as a 3D triangle. Does
     * nothing if the index is not less than the number of polygons.
     */
    public void getPolygon(int index, MTriangle3d triangle) {
        // Only the upper bound is checked. A negative index throws from the array access.
        if (index < polygonCount) {
            Vector3d[] points = polygons[index].points;
            triangle.setPoints(points[0], points[1], points[2]);
        }
    }

    /**
     * Gets the first three points of the polygon of the given index as a 3D triangle.
     */
    public Triangle3d getTriangle(int index) {
        if (index < polygonCount) {
            Vector3d[] points = polygons[index].points;
            return Triangle3d.create(
                points[0], points[1], points[2]);
        }
        throw new NoSuchElementException();
    }

    /**
     * Computes the bounding box of this entire mesh.
     */
    private void computeBoundingBox() {

        if (polygonCount < 1) {
            return;
        }

        if (boundingBox == null) {
            // Seeded from polygon 0. Extending again with polygon 0 below leaves the box
            // unchanged.
            boundingBox = MAABB3d.create(Arrays.asList(polygons[0].points));
        }

        for (int i = 0; i < polygonCount; i++) {
            this.extendBoundingBox(polygons[i].points);

        }
    }

    /**
     * Helper method that extends the already collected bounding box with given points.
     */
    private void extendBoundingBox(Vector3d[] points) {
        for (int i = 0; i < points.length; i++) {
            boundingBox.extend(points[i]);

        }
    }

    /**
     * Returns the bounding box of this entire mesh. Returns an empty optional if this mesh is
     * empty.
     */
    public Optional<AABB3d> getBoundingBox() {
        if (boundingBox == null) {
            computeBoundingBox();
        }

        // Empty for a mesh with no polygons. Otherwise it holds the cached box itself, not a copy.
        return Optional.ofNullable(boundingBox);
    }

    /**
     * Return a flattened array of the x, y and z coordinates of all polygon vertices in the mesh,
     * one polygon at a time, in the order the points were added in.
     *
     * @return array of float coordinates.
     */
    public float[] getVertices() {
        // pointCount always equals the sum of polygon point counts, so the array is filled
        // exactly. Coordinates are narrowed to float and may lose precision.
        float[] res = new float[pointCount * 3];
        int index = 0;
        for (int k = 0; k < polygonCount; ++k) {
            Polygon p = polygons[k];
            for (int i = 0; i < p.points.length; i++) {
                Vector3d v = p.points[i];
                res[index++] = (float) v.getX();
                res[index++] = (float) v.getY();
                res[index++] = (float) v.getZ();
            }
        }

        return res;
    }

    /**
     * Return a flattened array of all polygon vertices in this Brep, one polygon at a time, in
     * the order the points were added in.
     *
     * @return array of {@link Vector3d} points.
     */
    public Vector3d[] getVerticesVec3() {

        Vector3d[] res = new Vector3d[pointCount];
        int index = 0;
        for (int k = 0; k < polygonCount; ++k) {
            Polygon p = polygons[k];
            for (int i = 0; i < p.points.length; i++) {
                res[index++] = p.points[i];
            }
        }

        return res;
    }
}
