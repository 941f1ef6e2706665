/*
 * Holds a triangle mesh as lazily evaluated sequences of triangles and vertices, plus cached
 * derived values: bounding box, total area and signed volume. It also holds an optional polygon
 * boundary representation (brep), which solid operations and point enclosure need. Building and
 * transforming methods return a new instance whose sequences extend or map the current ones; they
 * pass null for caches that the change invalidates, so those are recomputed on demand. Distance
 * queries go to DistanceUtils, while boolean operations and enclosure tests go to SolidOperation
 * through toBrep. toBrep builds the brep from the triangles on first use and keeps it.
 */
package com.renlerex.geometry.impl.mesh;

import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.impl.utils.DistanceUtils;
import com.renlerex.geometry.impl.utils.LazyIterable;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.vecmath.Matrix3d;

public final class TriangleMeshImpl
    implements TriangleMesh
{

    /**
     * Boundary representation used by the solid operations; it is null until toBrep builds it,
     * unless a constructor received it.
     */
    private PolygonBrep brep;

    private LazyIterable<Triangle3d> triangles;

    /**
     * May be null, as filter and transform leave it; ensurePoints then rebuilds it from the
     * triangles, three vertices per triangle, so shared vertices appear more than once.
     */
    private LazyIterable<Vector3d> points;

    /**
     * Null means not yet computed, and it stays null for an empty mesh, so an empty mesh is
     * rescanned on every query.
     */
    private AABB3d boundingBox;

    private Double area = null;

    /**
     * Signed value whose sign follows the triangle winding; getVolume reports its absolute value
     * and isInsideOut its sign.
     */
    private Double volume = null;

    /**
     * Derives the point sequence from the triangles and leaves the bounding box unset.
     */
    private TriangleMeshImpl(PolygonBrep brep, LazyIterable<Triangle3d> triangles)
    {
        this.triangles = triangles;
        this.points = extractPoints(triangles);
        this.brep = brep;
        this.area = null;
        this.volume = null;
    }

    /**
     * Copies every field as given; a null argument marks that value for lazy recomputation.
     */
    private TriangleMeshImpl(
        LazyIterable<Triangle3d> triangles,
        LazyIterable<Vector3d> points,
        PolygonBrep brep,
        AABB3d boundingBox,
        Double area,
        Double volume)
    {
        this.triangles = triangles;
        this.points = points;
        this.brep = brep;
        this.boundingBox = boundingBox;
        this.area = area;
        this.volume = volume;
    }

    /**
     * Nothing checks that the supplied points are the vertices of the supplied triangles.
     */
    public TriangleMeshImpl(Iterable<Triangle3d> triangles, Iterable<Vector3d> points)
    {
        this.triangles = new LazyIterable<Triangle3d>(triangles);
        this.points = new LazyIterable<Vector3d>(points);
        this.brep = null;
        this.boundingBox = null;
        this.area = null;
        this.volume = null;
    }

    public TriangleMeshImpl(PolygonBrep brep)
    {
        // Both sequences are read from the brep through iterators, and the brep is kept so toBrep
        // does not rebuild it for later solid operations.
        triangles = new LazyIterable<Triangle3d>(() -> new PolygonBrepTriangleIterator(brep));
        points = new LazyIterable<Vector3d>(() -> new PolygonBrepPointIterator(brep));
        this.brep = brep;
        this.boundingBox = null;
        this.area = null;
        this.volume = null;
    }

    public TriangleMeshImpl(Collection<? extends Triangle3d> triangles)
    {
        // The collection is first copied into a new list, so later changes to the caller's
        // collection do not reach this mesh.
        this((PolygonBrep) null, new LazyIterable<Triangle3d>(toList(triangles)));
    }

    @Override
    public Collection<Triangle3d> toTriangleCollection()
    {
        // Builds a fresh list on each call by walking the triangle sequence.
        return toList(triangles);
    }

    @Override
    public Collection<Vector3d> toPointCollection()
    {
        // Points can be null after filter or transform, so they are restored before iteration.
        ensurePoints();
        List<Vector3d> pointList = new ArrayList<>();
        for (Vector3d v : points) {
            pointList.add(v);
        }
        return pointList;
    }

    @Override
    public TriangleMesh withTriangle(Triangle3d triangle3d)
    {
        ensurePoints();
        // Derived caches and the brep are passed as null because the added triangle changes all of
        // them.
        LazyIterable<Triangle3d> newTriangles = triangles.add(triangle3d);
        // Appends the new triangle's vertices so the point sequence stays consistent with the
        // triangles.
        LazyIterable<Vector3d> newPoints = points.addAll(triangle3d.getVertices());
        return new TriangleMeshImpl(newTriangles, newPoints, null, null, null, null);
    }

    @Override
    public TriangleMesh withPolygon(Polygon3d polygon)
    {
        return withTriangles(Triangulation.of(polygon, Collections.emptyList()));
    }

    @Override
    public TriangleMesh withTriangles(Collection<? extends Triangle3d> additionalTriangles)
    {
        ensurePoints();
        LazyIterable<Triangle3d> newTriangles = triangles.addAll(toList(additionalTriangles));
        LazyIterable<Vector3d> newPoints = points.addAll(extractPoints(newTriangles));
        return new TriangleMeshImpl(newTriangles, newPoints, null, null, null, null);
    }

    @Override
    public TriangleMesh withPolygons(Collection<? extends Polygon3d> polygons)
    {
        List<Triangle3d> triangulated = new ArrayList<>();
        // Triangulates every polygon first, so one withTriangles call builds a single new
        // instance.
        for (Polygon3d p : polygons) {
            triangulated.addAll(Triangulation.of(p, Collections.emptyList()));
        }
        return withTriangles(triangulated);
    }

    @Override
    public TriangleMesh mergedWith(TriangleMesh right)
    {
        ensurePoints();
        MAABB3d boundingBox = null;
        Double area = null;
        Double volume = null;
        // Cached values carry over only when the right mesh is also this class and both sides
        // already hold the value; for example, areas 2.0 and 3.5 give a merged area of 5.5. The
        // bounding box is extended by the right box's two corners, and signed volumes are added.
        if (right instanceof TriangleMeshImpl) {
            TriangleMeshImpl rightImpl = (TriangleMeshImpl) right;
            if ((this.boundingBox != null) && (rightImpl.boundingBox != null)) {
                boundingBox = MAABB3d.create(this.boundingBox);
                boundingBox.extend(rightImpl.boundingBox.getLowerBound());
                boundingBox.extend(rightImpl.boundingBox.getUpperBound());
            }
            if ((this.area != null) && (rightImpl.area != null)) {
                area = this.area + rightImpl.area;
            }
            if ((this.volume != null) && (rightImpl.volume != null)) {
                volume = this.volume + rightImpl.volume;
            }
        }
        LazyIterable<Vector3d> newPoints;
        LazyIterable<Triangle3d> newTriangles;
        if (right instanceof TriangleMeshImpl) {
            TriangleMeshImpl rightImpl = (TriangleMeshImpl) right;
            // For this class, the right mesh's sequences are read through plain iterators; other
            // meshes are read through their public points and their own triangle iteration.
            newPoints = points.addAll(rightImpl.pointIterable());
            newTriangles = triangles.addAll(rightImpl.triangleIterable());
        }
        else {
            newPoints = points.addAll(right.getPoints());
            newTriangles = triangles.addAll(right);
        }
        // The brep is left null so the merged surface gets a fresh brep when a solid operation
        // first needs one.
        return new TriangleMeshImpl(newTriangles, newPoints, null, boundingBox, area, volume);
    }

    @Override
    public TriangleMesh filter(Predicate<Triangle3d> predicate)
    {
        // The predicate is applied lazily; points become null and are re-extracted from the
        // surviving triangles when requested.
        LazyIterable<Triangle3d> filteredTriangles = triangles.filter(predicate::test);
        return new TriangleMeshImpl(filteredTriangles, null, null, null, null, null);
    }

    @Override
    public TriangleMesh transform(Function<Triangle3d, Triangle3d> transformation)
    {
        LazyIterable<Triangle3d> transformedTriangles = triangles.map(transformation);
        return new TriangleMeshImpl(transformedTriangles, null, null, null, null, null);
    }

    @Override
    public TriangleMesh transform(Matrix4d matrix)
    {
        return transform(triangle3d -> {
            // Each triangle becomes a mutable MTriangle3d, which the matrix then transforms in
            // place.
            MTriangle3d transformedTriangle = MTriangle3d.create(triangle3d);
            transformedTriangle.transform(matrix);
            return transformedTriangle;
        });
    }

    @Override
    public Iterable<Vector3d> getPoints()
    {
        ensurePoints();
        // Each call to iterator on the returned Iterable starts a new cached iterator over the
        // points.
        return () -> points.cachedIterator();
    }

    private Iterable<Vector3d> pointIterable()
    {
        ensurePoints();
        return () -> points.iterator();
    }

    @Override
    public Iterator<Triangle3d> iterator()
    {
        return triangles.cachedIterator();
    }

    private Iterable<Triangle3d> triangleIterable()
    {
        return () -> triangles.iterator();
    }

    @Override
    public Optional<AABB3d> getBoundingBox()
    {
        computeBoundingBox();
        // Empty when the mesh has no triangles, because computeBoundingBox then leaves the field
        // null.
        return Optional.ofNullable(boundingBox);
    }

    @Override
    public boolean intersects(TriangleMesh right)
    {
        // Throws UnsupportedOperationException when the other mesh is not this class, because its
        // brep is needed.
        TriangleMeshImpl rightMesh = asImpl(right, "intersection check");
        return SolidOperation.intersects(toBrep(), rightMesh.toBrep());
    }

    @Override
    public boolean encloses(Vector3d points)
    {
        // The point counts as enclosed when the lowest bit of the classification result is set;
        // the classifier gets a fresh SolidOperation with null arguments, the origin vector and a
        // zero counter.
        return (1
            & new SolidOperation(null, null, null)
                .classifyPoint(
                    points,
                    Vector3d.create(0.0, 0.0, 0.0),
                    toBrep(),
                    new AtomicInteger(0))) != 0;
    }

    @Override
    public boolean isInsideOut()
    {
        computeVolume();
        // An empty mesh has volume 0.0, so it is never reported as inside out.
        return volume < 0.0;
    }

    @Override
    public TriangleMesh flipped()
    {
        // Swapping the first two vertices reverses the winding, which flips each normal and the
        // sign of every volume contribution.
        return transform(
            triangle -> Triangle3d.create(
                triangle.getSecondPoint(),
                triangle.getFirstPoint(),
                triangle.getThirdPoint()));
    }

    @Override
    public double getArea()
    {
        computeArea();
        return area;
    }

    @Override
    public double getVolume()
    {
        computeVolume();
        // The absolute value makes the result independent of orientation; isInsideOut exposes the
        // sign.
        return Math.abs(volume);
    }

    @Override
    public Optional<Segment3d> shortestPathTo(Vector3d point)
    {
        return DistanceUtils.meshToPointMinimumDistance(this, point);
    }

    @Override
    public Optional<Segment3d> shortestPathTo(TriangleMesh right)
    {
        return DistanceUtils.meshMinimumDistance(this, right);
    }

    @Override
    public Optional<Segment3d> shortestVerticalPathTo(Vector3d point)
    {
        // The point becomes a degenerate triangle with three equal vertices, so the mesh-to-mesh
        // vertical distance routine can be reused.
        return DistanceUtils.meshVerticalDistance(
            this,
            TriangleMesh.fromTriangles(
                Collections.singleton(
                    Triangle3d.create(point, point, point))));
    }

    @Override
    public Optional<Segment3d> shortestVerticalPathTo(TriangleMesh right)
    {
        return DistanceUtils.meshVerticalDistance(this, right);
    }

    @Override
    public Optional<Segment3d> shortestHorizontalPathTo(Vector3d point)
    {
        // Uses the same degenerate-triangle wrapping as the vertical case.
        return DistanceUtils.meshHorizontalDistance(
            this,
            TriangleMesh.fromTriangles(
                Collections.singleton(
                    Triangle3d.create(point, point, point))));
    }

    @Override
    public Optional<Segment3d> shortestHorizontalPathTo(TriangleMesh right)
    {
        return DistanceUtils.meshHorizontalDistance(this, right);
    }

    @Override
    public Optional<Segment2d> shortest2dPathInXYPlaneProjectionTo(Vector3d point)
    {
        // Uses the same degenerate-triangle wrapping, measured in the XY projection.
        return DistanceUtils.projectionDistanceOnXY(
            this,
            TriangleMesh.fromTriangles(
                Collections.singleton(
                    Triangle3d.create(point, point, point))));
    }

    @Override
    public Optional<Segment2d> shortest2dPathInXYPlaneProjectionTo(TriangleMesh right)
    {
        return DistanceUtils.projectionDistanceOnXY(this, right);
    }

    private PolygonBrep toBrep()
    {
        if (brep != null) {
            return brep;
        }
        // Built once and kept in the field, so later solid operations and enclosure tests reuse it
        // until a new instance is created.
        brep = new PolygonBrep();
        for (Triangle3d triangle : triangles) {
            AABB3d boundingBox = triangle.getBoundingBox();
            // Vertices are converted to MVector3d because addPolygon takes that array type along
            // with the normal and the box corners.
            final MVector3d[] vertices =
                triangle.getVertices().stream().map(MVector3d::create).toArray(MVector3d[]::new);
            brep.addPolygon(
                vertices,
                triangle.getNormal(),
                boundingBox.getLowerBound(),
                boundingBox.getUpperBound());
        }
        return brep;
    }

    private void computeBoundingBox()
    {
        if (boundingBox == null) {
            Iterator<Triangle3d> iterator = triangles.iterator();
            if (triangles.iterator().hasNext()) {
                // The box starts from the first triangle's vertices and is widened by each
                // following triangle's vertices.
                MAABB3d bb = MAABB3d.create(iterator.next().getVertices());
                while (iterator.hasNext()) {
                    bb.extend(iterator.next().getVertices());
                }
                boundingBox = bb;
            }
        }
    }

    private void ensurePoints()
    {
        if (points == null) {
            // Rebuilds the point sequence lazily from the current triangles.
            points = extractPoints(triangles);
        }
    }

    /**
     * Computes the area of this mesh as the sum of the areas of all the triangles it consists of.
     * If {@link #area} is not null, nothing is computed. If {@link #area} is null, it gets
     * computed and stored. This way area only has to be computed once.
     */
    private void computeArea()
    {
        if (area == null) {

            double sum = 0.0;
            for (Triangle3d triangle : triangles) {
                sum += triangle.getArea();
            }
            area = Double.valueOf(sum);
        }
    }

    /**
     * Computes the signed volume defined by the mesh as the sum over the triangles of the signed
     * volumes of the tetrahedrons defined by the first point of the first triangle and the
     * triangle's points. If {@link #volume} is not null, nothing is computed. If {@link #volume}
     * is null, it gets computed and stored. This way volume has to be computed only once.
     */
    private void computeVolume()
    {
        if (volume == null) {
            double sum = 0.0;
            // The first triangle only supplies the reference point p0; its own tetrahedron would
            // have zero volume because p0 is one of its vertices, so the loop starts at the second
            // triangle.
            Iterator<Triangle3d> iterator = triangles.iterator();
            if (iterator.hasNext()) {
                Triangle3d firstTriangle = iterator.next();
                Vector3d p0 = firstTriangle.getFirstPoint();

                // The matrix, the value array and the three vectors are allocated once and reused
                // for every triangle.
                Matrix3d matrix = new Matrix3d();
                double[] values = new double[9];
                MVector3d a = MVector3d.create();
                MVector3d b = MVector3d.create();
                MVector3d c = MVector3d.create();
                while (iterator.hasNext()) {
                    Triangle3d triangle = iterator.next();
                    Vector3d tp0 = triangle.getFirstPoint();
                    a.set(p0);
                    a.subtractInPlace(tp0);
                    // Rows are taken in the order reference, third, second, all relative to the
                    // triangle's first point; this order fixes the sign convention of the volume.
                    b.set(triangle.getThirdPoint());
                    b.subtractInPlace(tp0);
                    c.set(triangle.getSecondPoint());
                    c.subtractInPlace(tp0);

                    // Fill the matrix with values then set values to the matrix
                    values[0] = a.getX();
                    values[1] = a.getY();
                    values[2] = a.getZ();
                    values[3] = b.getX();
                    values[4] = b.getY();
                    values[5] = b.getZ();
                    values[6] = c.getX();
                    values[7] = c.getY();
                    values[8] = c.getZ();

                    matrix.set(values);
                    // Example: with p0 at the origin and a triangle (1,0,0), (0,1,0), (0,0,1), the
                    // rows are (-1,0,0), (-1,0,1) and (-1,1,0), whose determinant is 1, so that
                    // tetrahedron adds 1/6.
                    sum += matrix.determinant();
                }
            }
            // The determinant is six times the signed tetrahedron volume, hence the division; a
            // mesh with fewer than two triangles gets 0.0.
            volume = sum / 6.0;
        }
    }

    private TriangleMeshImpl asImpl(TriangleMesh triangleMesh, String operationName)
    {
        // Boolean operations need both breps, which only this class can build.
        if (triangleMesh instanceof TriangleMeshImpl) {
            return (TriangleMeshImpl) triangleMesh;
        }
        String message = "The operation '{0}' between a {1} and a {2} is not supported.";
        throw new UnsupportedOperationException(
            MessageFormat.format(
                message,
                operationName,
                this.getClass().getName(),
                triangleMesh.getClass().getName()));
    }

    private static <T> List<T> toList(Iterable<? extends T> iterable)
    {
        List<T> list = new ArrayList<>();
        for (T t : iterable) {
            list.add(t);
        }
        return list;
    }

    private static LazyIterable<Vector3d> extractPoints(
        final LazyIterable<? extends Triangle3d> iterable)
    {
        // Each triangle yields its first, second and third vertex in that order through
        // Vector3d.create, with no deduplication.
        return iterable.flatMap(t -> {
            final List<Vector3d> points = new ArrayList<>();
            points.add(Vector3d.create(t.getFirstPoint()));
            points.add(Vector3d.create(t.getSecondPoint()));
            points.add(Vector3d.create(t.getThirdPoint()));
            return points;
        });
    }

    @Override
    public TriangleMesh intersection(final TriangleMesh right)
    {
        final TriangleMeshImpl rightMesh = asImpl(right, "intersection");
        // The result mesh is built from the resulting brep, so chained boolean operations reuse it
        // without rebuilding.
        final PolygonBrep resultBrep = SolidOperation.intersection(toBrep(), rightMesh.toBrep());
        return new TriangleMeshImpl(resultBrep);
    }

    @Override
    public TriangleMesh union(final TriangleMesh right)
    {
        final TriangleMeshImpl rightMesh = asImpl(right, "union");
        // Builds the result from SolidOperation.union in the same way as intersection.
        final PolygonBrep resultBrep = SolidOperation.union(toBrep(), rightMesh.toBrep());
        return new TriangleMeshImpl(resultBrep);
    }

    @Override
    public TriangleMesh difference(final TriangleMesh right)
    {
        final TriangleMeshImpl rightMesh = asImpl(right, "difference");
        // Subtracts the right solid from this one; operand order matters here, unlike union and
        // intersection.
        final PolygonBrep resultBrep = SolidOperation.difference(toBrep(), rightMesh.toBrep());
        return new TriangleMeshImpl(resultBrep);
    }

}
