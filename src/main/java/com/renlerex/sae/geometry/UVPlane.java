package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Use {@link #getPoint} to convert from (u,v)-coordinates on the plane to
 * (x,y,z)-coordinates in 3D space. The angle is the angle between U and V
 * in radians.
 */
@ExtensionInterface
public class UVPlane
    implements Serializable
{

    private Tuple3d center;
    private Vector3d U;
    private Vector3d V;
    private double angle;

    private static final long serialVersionUID = -3089730466142590400L;

    /**
     * @param a point giving the direction of the u-axis from the center.
     * @param b center on plane
     * @param c point giving the direction of the v-axis from the center.
     *          Together, a, b and c span the plane.
     */
    public UVPlane(Tuple3d a, Tuple3d b, Tuple3d c)
    {
        // center, U and V are the same objects the getters hand out, so callers that modify them
        // change this plane.
        this.center = new Vector3d(b);
        U = new Vector3d(a);
        U.sub(b);
        // Unit length makes u and v in getPoint plain distances along each axis. If a equals b, U
        // has zero length and normalizing fills it with NaN; the same holds for c and V.
        U.normalize();
        V = new Vector3d(c);
        V.sub(b);
        V.normalize();
        // U and V need not be perpendicular. The angle lies in [0, π], and getPoint then maps
        // along both axes obliquely.
        angle = U.angle(V);
    }

    /**
     * @param u distance along the u-axis from the center.
     * @param v distance along the v-axis from the center.
     *
     * @return (x,y,z) point which corresponds to (u,v).
     */
    public Point getPoint(double u, double v)
    {
        // Copies keep U and V unscaled. With center (1, 0, 0), U (1, 0, 0) and V (0, 1, 0),
        // getPoint(2, 3) is (3, 3, 0).
        Vector3d u_point = new Vector3d(U);
        u_point.scale(u);
        Vector3d v_point = new Vector3d(V);
        v_point.scale(v);
        Point point = new Point(center);
        point.add(u_point);
        point.add(v_point);
        return point;
    }

    /**
     * @return the angle between u and v, in radians.
     */
    public double getAngle()
    {
        return angle;
    }

    /**
     * @return the center point which was given as a parameter to the constructor.
     */
    public Tuple3d getCenter()
    {
        return center;
    }

    /**
     * This is a u-axis vector.
     */
    public Vector3d getU()
    {
        return U;
    }

    /**
     * This is a v-axis vector.
     */
    public Vector3d getV()
    {
        return V;
    }

    /**
     * As this is a non-3d plane, it's volume is always 0.
     *
     * @return 0
     */
    public double getVolume()
    {
        return 0.0;
    }
}
