package com.renlerex.api.impl.intersection;

import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.redox.Converter;
import com.renlerex.smc.api.intersection.Intersection;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * Implementation of Intersection backed by core intersection information.
 * 
 */
public final class IntersectionImpl implements Intersection {

    /** The core intersection information. */
    private final IntersectionInformation information;

    /** Volume. */
    private Double volume;

    /** Cached intersection mesh. */
    private TriangleMesh mesh = null;

    /**
     * Convenience constructor that stores the given intersection information to the field.
     * 
     * @param information
     *            The intersection information.
     */

    public IntersectionImpl(IntersectionInformation information) {
        this.information = information;
    }

    @Override
    public synchronized double getVolume() {
        // The volume is computed on the first call and cached. The method is synchronized so
        // concurrent callers see a single computed value. The core value is returned without unit
        // conversion.
        if (volume == null) {
            volume = information.getVolume(2);
        }
        return volume;
    }

    @Override
    public double getSizeX() {
        // Core sizes are in millimetres; a depth of 1200 becomes 1.2 metres.
        return Converter.MM_TO_M.convert(information.getDepth());
    }

    @Override
    public double getSizeY() {
        return Converter.MM_TO_M.convert(information.getWidth());
    }

    @Override
    public double getSizeZ() {
        return Converter.MM_TO_M.convert(information.getHeight());
    }

    @Override
    public boolean isEmpty() {
        // The comparison is exact, so only a volume of exactly 0 counts as empty.
        return getVolume() == 0;
    }

    @Override
    public boolean isDuplicate() {
        return information.isDuplicate();
    }

    /**
     * Converts given point in millimetres to a vector in metres.
     * 
     * @param point
     *            The point.
     * @return vector
     */
    private static Vector3d toVector3d(Point3d point) {
        // Each coordinate is scaled on its own, so (1000, 0, 250) millimetres becomes (1.0, 0,
        // 0.25) metres.
        return Vector3d.create(Converter.MM_TO_M.convert(point.x), Converter.MM_TO_M.convert(point.y),
                Converter.MM_TO_M.convert(point.z));
    }

    private static List<Vector3d> toVector3dList(Point3d[] array) {
        List<Vector3d> list = new ArrayList<>();
        for (Point3d point : array) {
            list.add(toVector3d(point));
        }
        return list;
    }

    @Override
    public TriangleMesh getIntersectionMesh() {
        // Only a built mesh is cached. Missing or polygon-free geometry returns a new empty mesh
        // and is checked again on every call.
        if (mesh != null) {
            return mesh;
        }

        PolygonBrep geometry = information.getIntersectionGeometry();
        if (geometry == null || geometry.getNumberOfPolygons() == 0) {
            return TriangleMesh.createEmpty();
        }

        /*
         * The polygon brep describes the intersection's geometry as a list of polygons, which is
         * converted to a triangle mesh. Polygons with more than three vertices are triangulated.
         */
        List<Triangle3d> triangles = new ArrayList<>();
        for (int j = 0; j < geometry.getNumberOfPolygons(); ++j) {
            Point3d[] polygon = geometry.getPolygon(j);
            // Polygons with fewer than three vertices match neither branch and add no triangles.
            if (polygon.length == 3) {
                // Polygon has only 3 vertices, it is already a triangle, no need to triangulate it.
                triangles
                        .add(Triangle3d.create(toVector3d(polygon[0]), toVector3d(polygon[1]), toVector3d(polygon[2])));
            } else if (polygon.length > 3) {
                // Triangulate the polygon without any holes.
                triangles.addAll(Triangulation.of(Polygon3d.create(toVector3dList(polygon)),
                        List.of()));
            }
        }
        // Triangles follow the polygon order of the brep.
        mesh = TriangleMesh.fromTriangles(triangles);
        return mesh;
    }
}
