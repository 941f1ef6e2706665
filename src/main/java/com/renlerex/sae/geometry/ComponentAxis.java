package com.renlerex.sae.geometry;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * A ComponentAxis instance describes an axis system in which a component resides. Implementation notes:
 * coordinate axes are not always coaxial with bounding box of component. Length is always greater than
 * or equal to width. Z-axis is always perpendicular to a minimum area bounding rectangle for a footprint
 * (see GeomUtils.minimumAreaBoundingBox2d). Z-range of component in component's coordinate system is
 * the z-range of the component's points in that coordinate system.
 */
public class ComponentAxis
{
    private final SEntity entity;
    private final TransformationMatrix transform = new TransformationMatrix();
    private TransformationMatrix inverse = null;
    private final Vector3d size = new Vector3d();
    private final Point origin = new Point();
    private Point originBottom = null;
    private Point originTop = null;
    private final Vector3d axisX = new Vector3d();
    private final Vector3d axisY = new Vector3d();
    private final Vector3d axisZ = new Vector3d();

    /**
     * @return component for which axis was created
     */
    public SEntity getEntity()
    {
        return entity;
    }

    /**
     * @return component's local coordinate system (component axis) in model coordinate system
     */
    public TransformationMatrix getTransform()
    {
        return transform;
    }

    /**
     * {@code axes.getTransform().inverse()}
     */
    public TransformationMatrix getInverse()
    {
        // Computed once from transform and cached. Later changes to transform are not reflected in
        // the cached inverse.
        if (inverse == null)
        {
            inverse = new TransformationMatrix();
            inverse.invert(transform);
        }
        return inverse;
    }

    /**
     * @return size of component in local x direction in model coordinates
     */
    public double getLength()
    {
        return size.x;
    }

    /**
     * @return size of component in local y direction in model coordinates
     */
    public double getThickness()
    {
        return size.y;
    }

    /**
     * @return size of component in local z direction in model coordinates
     */
    public double getHeight()
    {
        return size.z;
    }

    /**
     * @return origin of component in model coordinate system
     */
    public Point getOrigin()
    {
        return origin;
    }

    /**
     * @return origin moved by the height along the local z axis, in model coordinate system
     */
    public Point getOriginTop()
    {
        if (originTop == null)
        {
            originTop = new Point();
            // origin + height * axisZ, computed once and cached. For example, origin (0, 0, 100),
            // axisZ (0, 0, 1) and height 3000 give (0, 0, 3100).
            originTop.scaleAdd(size.z, this.axisZ, origin);
        }
        return originTop;
    }

    /**
     * @return local x-directional axis in world coordinates
     */
    public Vector3d getX()
    {
        return axisX;
    }

    /**
     * @return local y-directional axis in world coordinates
     */
    public Vector3d getY()
    {
        return axisY;
    }

    /**
     * @return local z-directional axis in world coordinates
     */
    public Vector3d getZ()
    {
        return axisZ;
    }

    /**
     * Constructs a ComponentAxis object for the given component.
     */
    ComponentAxis(SEntity entity)
    {
        this.entity = entity;
    }

    /**
     * @return face normal based on component axis
     */
    public Vector3d createFaceNormal(boolean left)
    {
        Vector3d normalVector = new Vector3d(getY());
        if (!left)
        {
            normalVector.negate();
        }
        return normalVector;
    }

    public Vector3d createFaceOrigin(boolean left)
    {
        Vector3d originVector = new Vector3d(getOrigin());

        if (left)
        {
            originVector.scaleAdd(getThickness(), getY(), getOrigin());
        }
        return originVector;
    }

    /**
     * Creates axis of component.
     */
    public static ComponentAxis createAxis(SEntity entity)
    {
        ComponentAxis axes = new ComponentAxis(entity);
        if (createAxis(axes.entity, axes.origin, axes.axisX, axes.axisY, axes.axisZ, axes.size, axes.transform))
        {
            return axes;
        }
        return null;
    }

    /**
     * Creates axis system for component. All output parameters are optional. Given parameters are filled
     * and modified. Uses the footprint of the component and the points of its scene geometry.
     *
     * @param entity
     *            - component
     * @param origin
     *            - (optional) origin of component axis
     * @param x
     *            - (optional) x-directional axis
     * @param y
     *            - (optional) y-directional axis
     * @param z
     *            - (optional) z-directional axis
     * @param size
     *            - (optional) component size along x,y and z axes.
     * @param matrix
     *            - (optional) matrix that receives the component axis translation and rotation
     * @return true if the axis system could be computed, false otherwise.
     */
    public static boolean createAxis(
        SEntity entity,
        Point3d origin,
        Vector3d x,
        Vector3d y,
        Vector3d z,
        Vector3d size,
        TransformationMatrix matrix)
    {
        Point3d footprintOrigin = origin;
        if (footprintOrigin == null)
        {
            footprintOrigin = new Point3d();
        }

        Vector3d xAxis = x;
        if (xAxis == null)
        {
            xAxis = new Vector3d();
        }

        Vector3d yAxis = y;
        if (yAxis == null)
        {
            yAxis = new Vector3d();
        }

        Vector3d zAxis = z;
        if (zAxis == null)
        {
            zAxis = new Vector3d();
        }

        Point[] footprint = Proxies.get(entity).getAreasAndFootprintsProxy().getFootprint(entity);
        // A footprint with fewer than four points fails here, because getAxis2D needs at least
        // four.
        if (!getAxis2D(new ArrayList<>(Arrays.asList(footprint)), footprintOrigin, xAxis, yAxis, null))
        {
            return false;
        }

        Point3d lowerBound = new Point3d();
        Point3d upperBound = new Point3d();
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        sceneModel.getBounds(entity, lowerBound, upperBound);

        // The caller's y is this same object. It ends up as the negated minor footprint axis in
        // world coordinates and is never transformed back.
        yAxis.negate();
        TransformationMatrix toComponentCoordinates = new TransformationMatrix();
        // Frame origin is the footprint origin lifted to the lowest z of the entity's bounds.
        toComponentCoordinates.setTranslation(new Vector3d(footprintOrigin.x, footprintOrigin.y, lowerBound.z));
        toComponentCoordinates.setRotation(xAxis, new Vector3d(0d, 0d, 1d), yAxis);

        TransformationMatrix fromComponentCoordinates = new TransformationMatrix(toComponentCoordinates);

        // The inverse maps world points into the frame built above.
        fromComponentCoordinates.invert();
        List<Point> points = sceneModel.getPoints(entity, fromComponentCoordinates);

        // If no points come back, getAxis2D below fails before these sentinels can reach size.
        double minZ = Double.MAX_VALUE;
        double maxZ = -Double.MAX_VALUE;
        for (Point point : points)
        {
            minZ = Math.min(point.z, minZ);
            maxZ = Math.max(point.z, maxZ);
            // z is flattened so the second fit is planar in the frame's x-y plane. The spread
            // along z is already kept in minZ and maxZ.
            point.z = 0;
        }

        Vector3d dimensions = new Vector3d();
        // Overwrites origin, x and z with frame-local values. These are mapped back to world
        // coordinates below.
        if (!getAxis2D(points, footprintOrigin, xAxis, zAxis, dimensions))
        {
            return false;
        }

        // Set after the fit, so the origin sits at the smallest frame z of the points.
        footprintOrigin.z = minZ;
        if (size != null)
        {
            // Thickness is the spread along frame z. For example, points from z = -100 to z = 100
            // give size.y = 200.
            size.set(dimensions.x, Math.abs(maxZ - minZ), dimensions.y);
        }

        toComponentCoordinates.transform(footprintOrigin);
        toComponentCoordinates.transform(xAxis);
        toComponentCoordinates.transform(zAxis);

        if (matrix != null)
        {
            matrix.setTranslation(new Vector3d(footprintOrigin));
            // Uses the world-space yAxis from above together with the transformed x and z axes.
            matrix.setRotation(xAxis, yAxis, zAxis);
        }

        return true;
    }

    /**
     * Find bounding box of projection of input vertex list on X-Y plane. Result is minimal area bounding
     * rectangle properly orientated (orientation corresponds to major (longest) and minor (shortest) side
     * of original shape and is counter clock wise). The x axis is a normalized vector along the length of
     * the object, the y axis corresponds to the smaller side. Size of object is a size of bounding
     * rectangle along x and y axes. The input list must contain at least four vertexes.
     */
    public static boolean getAxis2D(List<Point> vertexes, Tuple3d origin, Vector3d x, Vector3d y, Vector3d size)
    {
        if (vertexes == null || vertexes.size() < 4)
        {
            return false;
        }

        if (x == null)
        {
            x = new Vector3d();
        }

        if (y == null)
        {
            y = new Vector3d();
        }

        if (size == null)
        {
            size = new Vector3d();
        }

        Point[] contour = GeomUtils.minimumAreaBoundingBox2d(vertexes);

        // Picks the corner with the smallest y. On ties the lowest index wins.
        int idx0 = 0;
        for (int idx = 1; idx < 4; idx++)
        {
            if (contour[idx].y < contour[idx0].y)
            {
                idx0 = idx;
            }
        }

        int idx1 = (idx0 + 1) % 4;
        // Adding 4 keeps the index non-negative, since Java's % keeps the sign of the dividend.
        // For example, idx0 = 0 gives idx3 = 3, and idx0 = 3 gives idx1 = 0.
        int idx3 = (4 + idx0 - 1) % 4;

        x.sub(contour[idx1], contour[idx0]);
        y.sub(contour[idx3], contour[idx0]);
        // Height is along z, y axis must be horizontal
        y.z = 0;
        // Both axes are flattened before measuring, so their lengths are horizontal lengths.
        x.z = 0;

        double xlen = x.length();
        double ylen = y.length();

        // A zero-length edge means a degenerate rectangle, and its axes cannot be normalised.
        if (xlen == 0 || ylen == 0)
        {
            return false;
        }

        x.scale(1 / xlen);
        y.scale(1 / ylen);

        // xlen must not be smaller than ylen
        if (xlen < ylen)
        {
            Vector3d tmp = new Vector3d(x);
            x.set(y);
            y.set(tmp);

            double tmpLen = xlen;
            xlen = ylen;
            ylen = tmpLen;
        }

        size.set(xlen, ylen, 0);
        // Orientation may move the origin and reverse x, but the sizes stay unchanged.
        orientAxis(origin, x, y, size, contour, idx0);

        return true;
    }

    /**
     * Correct orientation of axis: output axis {@code x} must be counter clockwise and follow main
     * object's rotation
     */
    private static void orientAxis(Tuple3d origin, Vector3d x, Vector3d y, Vector3d size, Point[] contour, int idx)
    {
        Vector3d zAxis = new Vector3d();
        // Determine orientation and write the origin:
        zAxis.cross(x, y);
        // A negative z in the cross product triggers the flip: the origin moves to the far end of
        // the x edge and x is reversed. For example, contour[idx] = (0, 0), x = (1, 0) and size.x
        // = 5 give origin (5, 0) and x = (-1, 0).
        boolean isCcw = zAxis.z < 0;
        if (isCcw)
        {
            // The x axis is oriented cw: we need to adjust origin:
            if (origin != null)
            {
                origin.scaleAdd(size.x, x, contour[idx]);
            }
            // Reverse the x-axis:
            x.negate();
        }
        else if (origin != null)
        {
            // Just trivially assign to the lowest contour vertex:
            origin.set(contour[idx]);
        }
    }
}
