/*
 * Implements GeometryFactory by forwarding each request to a constructor or helper in the impl
 * packages, so callers depend only on the interfaces. Most methods are direct delegations. The
 * rectangle methods first drop duplicate points and check the shape, the 3d triangle method checks
 * the vertex count, and the union and polygon area overloads go through AreaUtils. Copy-style
 * overloads read the source's values through its getters and build a new mutable object from them.
 * The read-only return types Vector2d, Vector3d and Matrix4d are served by the same mutable
 * implementation classes.
 */
package com.renlerex.geometry.impl.factory;

import com.renlerex.geometry.impl.linearalgebra.MMatrix4dImpl;
import com.renlerex.geometry.impl.linearalgebra.MVector2dImpl;
import com.renlerex.geometry.impl.linearalgebra.MVector3dImpl;
import com.renlerex.geometry.impl.mesh.TriangleMeshImpl;
import com.renlerex.geometry.impl.primitive2d.AreaUtils;
import com.renlerex.geometry.impl.primitive2d.MAABB2dImpl;
import com.renlerex.geometry.impl.primitive2d.MAreaImpl;
import com.renlerex.geometry.impl.primitive2d.MLine2dImpl;
import com.renlerex.geometry.impl.primitive2d.MPolygon2dImpl;
import com.renlerex.geometry.impl.primitive2d.MRectangle2dImpl;
import com.renlerex.geometry.impl.primitive2d.MSegment2dImpl;
import com.renlerex.geometry.impl.primitive2d.MTriangle2dImpl;
import com.renlerex.geometry.impl.primitive2d.Ray2dImpl;
import com.renlerex.geometry.impl.primitive2d.RectangleUtils2d;
import com.renlerex.geometry.impl.primitive3d.BoxImpl;
import com.renlerex.geometry.impl.primitive3d.MAABB3dImpl;
import com.renlerex.geometry.impl.primitive3d.MLine3dImpl;
import com.renlerex.geometry.impl.primitive3d.MPlaneImpl;
import com.renlerex.geometry.impl.primitive3d.MPolygon3dImpl;
import com.renlerex.geometry.impl.primitive3d.MRectangle3dImpl;
import com.renlerex.geometry.impl.primitive3d.MSegment3dImpl;
import com.renlerex.geometry.impl.primitive3d.MTriangle3dImpl;
import com.renlerex.geometry.impl.primitive3d.Ray3dImpl;
import com.renlerex.geometry.impl.primitive3d.RectangleUtils3d;
import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MLine2d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MRay2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.MTriangle2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Ray2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Box;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.MPolygon3d;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.MRectangle3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.geometry.primitive3d.Rectangle3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds no fields, so every method depends only on its arguments and each call returns a newly
 * constructed object or the result of a utility call.
 */
public class GeometryFactoryImpl implements GeometryFactory
{
    public MAABB2d createMAABB2d(AABB2d other)
    {
        // Rebuilds the box from the source's two bounds only, so any AABB2d implementation can be
        // passed, not just MAABB2dImpl.
        return new MAABB2dImpl(other.getLowerBound(), other.getUpperBound());
    }

    public MAABB2d createMAABB2d(Vector2d lowerBound, Vector2d upperBound)
    {
        return new MAABB2dImpl(lowerBound, upperBound);
    }

    public MAABB2d createMAABB2d(Collection<Vector2d> points)
    {
        return new MAABB2dImpl(points);
    }

    public MLine2d createMLine2d(Vector2d start, Vector2d end)
    {
        return new MLine2dImpl(start, end);
    }

    public MPolygon2d createMPolygon2d(List<? extends Vector2d> vertices)
    {
        return new MPolygon2dImpl(vertices);
    }

    public MPolygon2d createMPolygon2d(Polygon2d polygon)
    {
        return new MPolygon2dImpl(polygon);
    }

    public MTriangle2d createMTriangle2d(List<? extends Vector2d> vertices)
    {
        return new MTriangle2dImpl(vertices);
    }

    public MRectangle2d createMRectangle2d(List<? extends Vector2d> points)
    {
        // The filtered list, not the caller's list, is both checked and stored, so a point given
        // twice does not count as an extra corner.
        List<Vector2d> filteredPoints = RectangleUtils2d.removeDuplicates(points);
        if (RectangleUtils2d.isRectangle(filteredPoints))
        {
            return new MRectangle2dImpl(filteredPoints);
        }
        else
        {
            // The message prints the original, unfiltered input so the caller can see exactly what
            // was passed, duplicates included.
            throw new IllegalArgumentException("The given points do not form a rectangle: " + points);
        }
    }

    public MSegment2d createMSegment2d(Vector2d start, Vector2d end)
    {
        return new MSegment2dImpl(start, end);
    }

    public MRay2d createMRay2d(Ray2d other)
    {
        // Same pattern as the box copy: only origin and direction are read, so any Ray2d
        // implementation works as a source.
        return new Ray2dImpl(other.getOrigin(), other.getDirection());
    }

    public MRay2d createMRay2d(Vector2d origin, Vector2d direction)
    {
        return new Ray2dImpl(origin, direction);
    }

    public MArea createMArea()
    {
        return new MAreaImpl();
    }

    public MArea createMArea(List<? extends Vector2d> parts)
    {
        return new MAreaImpl(parts);
    }

    public MArea createMArea(Area other)
    {
        return new MAreaImpl(other);
    }

    public MArea createMArea(Collection<? extends Area> areas)
    {
        // The union is built by AreaUtils, so the returned object comes from that helper rather
        // than a direct MAreaImpl constructor call.
        return AreaUtils.areaUnion(areas);
    }

    public MArea createMArea(Polygon2d polygon, double tolerance)
    {
        // Only the polygon's vertex list reaches AreaUtils; the tolerance is passed through
        // unchanged.
        return AreaUtils.polygonToArea(polygon.getVertices(), tolerance);
    }

    public MArea createMArea(Shape shape)
    {
        return new MAreaImpl(shape);
    }

    public MPlane createMPlane(Vector3d to, Vector3d n)
    {
        return new MPlaneImpl(to, n);
    }

    public MPlane createMPlane(Triangle3d triangle)
    {
        return new MPlaneImpl(triangle);
    }

    public MRectangle3d createMRectangle3d(List<? extends Vector3d> points)
    {
        List<Vector3d> filteredPoints = RectangleUtils3d.removeDuplicates(points);
        // Same rule as the 2d version: duplicates are removed first and only the filtered list is
        // checked and stored.
        if (RectangleUtils3d.isRectangle(filteredPoints))
        {
            return new MRectangle3dImpl(filteredPoints);
        }
        else
        {
            throw new IllegalArgumentException("The given points do not form a rectangle: " + points);
        }
    }

    public MRay3d createMRay3d(Ray3d other)
    {
        return new Ray3dImpl(other.getOrigin(), other.getDirection());
    }

    public MRay3d createMRay3d(Vector3d origin, Vector3d direction)
    {
        return new Ray3dImpl(origin, direction);
    }

    public MTriangle3d createMTriangle3d(List<? extends Vector3d> vertices)
    {
        // Only the 3d triangle gets a size check here; a list of four points throws
        // IllegalArgumentException before MTriangle3dImpl is built, whereas the 2d overload passes
        // its list straight on.
        if (vertices.size() != 3)
        {
            throw new IllegalArgumentException("Triangle must have exactly three points");
        }
        else
        {
            return new MTriangle3dImpl(vertices);
        }
    }

    public MLine3d createMLine3d(Vector3d start, Vector3d end)
    {
        return new MLine3dImpl(start, end);
    }

    public MAABB3d createMAABB3d(AABB3d other)
    {
        return new MAABB3dImpl(other.getLowerBound(), other.getUpperBound());
    }

    public MAABB3d createMAABB3d(Collection<Vector3d> points)
    {
        return new MAABB3dImpl(points);
    }

    public MAABB3d createMAABB3d(Vector3d lowerBound, Vector3d upperBound)
    {
        return new MAABB3dImpl(lowerBound, upperBound);
    }

    public MPolygon3d createMPolygon3d(Polygon3d other)
    {
        // Copies by vertex list, so the new polygon is built from the source's getVertices()
        // result rather than from the source object itself.
        return new MPolygon3dImpl(other.getVertices());
    }

    public MPolygon3d createMPolygon3d(List<? extends Vector3d> vertices)
    {
        return new MPolygon3dImpl(vertices);
    }

    public MSegment3d createMSegment3d(Vector3d start, Vector3d end)
    {
        return new MSegment3dImpl(start, end);
    }

    public MMatrix4d createMMatrix4d()
    {
        return new MMatrix4dImpl();
    }

    public MMatrix4d createMMatrix4d(Matrix4d source)
    {
        // MMatrix4dImpl's copy constructor casts its argument to MMatrix4dImpl, so a source of any
        // other Matrix4d implementation fails with ClassCastException.
        return new MMatrix4dImpl(source);
    }

    public MMatrix4d createMMatrix4d(double[] values)
    {
        return new MMatrix4dImpl(values);
    }

    public MMatrix4d createMMatrix4d(
        double m00,
        double m01,
        double m02,
        double m03,
        double m10,
        double m11,
        double m12,
        double m13,
        double m20,
        double m21,
        double m22,
        double m23,
        double m30,
        double m31,
        double m32,
        double m33)
    {
        // Arguments follow the mRC naming, row R and column C, and are written one for one into
        // the wrapped matrix.
        return new MMatrix4dImpl(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33);
    }

    public Matrix4d createMatrix4d(Matrix4d source)
    {
        // Returns a mutable MMatrix4dImpl behind the read-only Matrix4d type; the same cast rule
        // as the copy overload applies to the source.
        return new MMatrix4dImpl(source);
    }

    public Matrix4d createMatrix4d(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis, Vector3d translate)
    {
        // The three axes become the first three columns and translate the fourth. m30 to m32 stay
        // at the zeros of a new vecmath matrix, and setTranslation writes 1 into m33, giving a
        // bottom row of 0 0 0 1.
        return new MMatrix4dImpl(xAxis, yAxis, zAxis, translate);
    }

    public MVector2d createMVector2d()
    {
        // Builds the zero vector explicitly from two zero components.
        return new MVector2dImpl(0, 0);
    }

    public MVector2d createMVector2d(double x, double y)
    {
        return new MVector2dImpl(x, y);
    }

    public MVector2d createMVector2d(Vector2d other)
    {
        // Copies by value through getX and getY, so the new vector holds the source's values at
        // the time of the call.
        return new MVector2dImpl(other.getX(), other.getY());
    }

    public Vector2d createVector2d(double x, double y)
    {
        // The returned object is an MVector2dImpl, exposed only through the read-only Vector2d
        // interface.
        return new MVector2dImpl(x, y);
    }

    public Vector2d createVector2d(Vector2d other)
    {
        return new MVector2dImpl(other.getX(), other.getY());
    }

    public MVector3d createMVector3d()
    {
        return new MVector3dImpl();
    }

    public MVector3d createMVector3d(double all)
    {
        return new MVector3dImpl(all);
    }

    public MVector3d createMVector3d(Vector3d other)
    {
        // Copies the three components by value through the getters.
        return new MVector3dImpl(other.getX(), other.getY(), other.getZ());
    }

    public MVector3d createMVector3d(double x, double y, double z)
    {
        return new MVector3dImpl(x, y, z);
    }

    public Vector3d createVector3d(Vector3d v)
    {
        // Read-only counterpart of createMVector3d(Vector3d), built the same way from the three
        // getters.
        return new MVector3dImpl(v.getX(), v.getY(), v.getZ());
    }

    public Vector3d createVector3d(double x, double y, double z)
    {
        return new MVector3dImpl(x, y, z);
    }

    public TriangleMesh createTriangleMesh()
    {
        // An empty mesh is the collection overload given an empty ArrayList, so both paths
        // construct TriangleMeshImpl the same way.
        return createTriangleMesh(new ArrayList<Triangle3d>());
    }

    public TriangleMesh createTriangleMesh(Collection<? extends Triangle3d> triangles)
    {
        return new TriangleMeshImpl(triangles);
    }

    public TriangleMesh createTriangleMeshFromPolygons(Collection<? extends Polygon3d> polygons)
    {
        // Starts from an empty mesh and returns whatever withPolygons returns for the given
        // polygons.
        return createTriangleMesh().withPolygons(polygons);
    }

    public Box createBox(Rectangle3d footprint, double height)
    {
        // Footprint and height are passed unchanged to BoxImpl.
        return new BoxImpl(footprint, height);
    }
}
