package com.renlerex.geometry.mesh;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Representation for a triangle based mesh.
 *
 */
public interface TriangleMesh extends Iterable<Triangle3d>  {

    /**
     * These static factories go through GeometryFactory.INSTANCE, so the first call triggers that
     * provider lookup and throws if no GeometryFactory is registered.
     */
    static TriangleMesh createEmpty() {
        return GeometryFactory.INSTANCE.createTriangleMesh();
    }

    static TriangleMesh fromTriangles(Collection<? extends Triangle3d> triangles) {
        return GeometryFactory.INSTANCE.createTriangleMesh(triangles);
    }

    static TriangleMesh fromPolygons(Collection<? extends Polygon3d> polygons) {
        return GeometryFactory.INSTANCE.createTriangleMeshFromPolygons(polygons);
    }

    Collection<Triangle3d> toTriangleCollection();

    Collection<Vector3d> toPointCollection();

    TriangleMesh withTriangle(Triangle3d triangle);

    TriangleMesh withPolygon(Polygon3d polygon);

    TriangleMesh withTriangles(Collection<? extends Triangle3d> triangles);

    TriangleMesh withPolygons(Collection<? extends Polygon3d> polygons);

    TriangleMesh mergedWith(TriangleMesh other);

    /**
     * Takes exactly Predicate<Triangle3d>, so a Predicate declared on a supertype of Triangle3d
     * does not compile here.
     */
    TriangleMesh filter(Predicate<Triangle3d> predicate);

    /**
     * A bare null argument matches both transform overloads and will not compile; cast it to
     * choose one.
     */
    TriangleMesh transform(Function<Triangle3d, Triangle3d> function);

    TriangleMesh transform(Matrix4d transform);

    Optional<AABB3d> getBoundingBox();

    Iterable<Vector3d> getPoints();

    boolean intersects(TriangleMesh other);

    TriangleMesh intersection(TriangleMesh other);

    TriangleMesh union(TriangleMesh other);

    TriangleMesh difference(TriangleMesh other);

    boolean encloses(Vector3d point);

    boolean isInsideOut();

    TriangleMesh flipped();

    double getArea();

    double getVolume();

    /**
     * Find the shortest path between this mesh and a point.
     *
     * @param point The point to get the shortest path to.
     * @return the shortest path from this mesh to the given point.
     */
    Optional<Segment3d> shortestPathTo(Vector3d point);

    /**
     * Find the shortest path between this mesh and another mesh.
     *
     * @param other The other mesh to get the shortest path to.
     * @return the shortest path from this mesh to the other mesh.
     */
    Optional <Segment3d> shortestPathTo(TriangleMesh other);

    /**
     * Finds the vertical segment that connects this mesh to a given point.
     *
     * @param point The other end of the connection.
     * @return the vertical segment that connects the mesh to the given point.
     */
    Optional<Segment3d> shortestVerticalPathTo(Vector3d point);

    /**
     * Finds the vertical segment that connects this mesh to a given mesh.
     *
     * @param other The mesh to connect to.
     * @return the vertical segment that connects this mesh to the given mesh.
     */
    Optional<Segment3d> shortestVerticalPathTo(TriangleMesh other);

    /**
     * Finds the horizontal segment that connects this mesh to a given point in XY plane.
     *
     * @param point The other end of the connection.
     * @return the horizontal segment that connects the mesh to the given point.
     */
    Optional<Segment3d> shortestHorizontalPathTo(Vector3d point);

    /**
     * Finds the horizontal segment that connects this mesh to a given mesh in XY plane.
     *
     * @param other The mesh to connect to.
     * @return the horizontal segment that connects this mesh to the given mesh.
     */
    Optional<Segment3d> shortestHorizontalPathTo(TriangleMesh other);

    /**
     * Returns a Segment2d, while shortestHorizontalPathTo returns a Segment3d. Callers switching
     * between the two must change the result type.
     */
    Optional<Segment2d> shortest2dPathInXYPlaneProjectionTo(Vector3d point);

    Optional<Segment2d> shortest2dPathInXYPlaneProjectionTo(TriangleMesh other);
}
