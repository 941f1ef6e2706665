/*
 * A half-space that also carries a bounding polyline. Its profile is a copy of that polyline,
 * optionally transformed. Its route is either the superclass route, when relative, or a long
 * segment from the origin along the normal. The polyline also takes part in hashing and in
 * geometryEquals, after the superclass data.
 */
package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class BoundedHalfspace extends Halfspace
{
    private static final long serialVersionUID = -1916712316057426222L;

    /**
     * Stored by reference from the constructor or from set.
     */
    protected Point[] boundingPolyline;

    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public BoundedHalfspace(
        Tuple3d planeNormal,
        Tuple3d pointOnPlane,
        TransformationMatrix local,
        Point[] boundingPolyline,
        GeometryCacheProxy geometryCache)
    {
        super(planeNormal, pointOnPlane, local, geometryCache);
        // The caller's array is kept without copying, which is the exposure the FindBugs
        // suppression above refers to.
        this.boundingPolyline = boundingPolyline;
    }

    public void set(Vector3d planeNormal, Point3d pointOnPlane, TransformationMatrix local,
            Point[] boundingPolyline)
    {
        super.set(planeNormal, pointOnPlane, local);
        this.boundingPolyline = boundingPolyline;
    }

    @Override
    protected Point[] getTransformedProfile(Transform3D transform)
    {
        // Each point is copied before it is transformed, so the stored polyline is never changed.
        // A null transform returns plain copies.
        Point[] profile = new Point[boundingPolyline.length];
        Point[] boundingPolyline = getBoundingPolyline();
        for (int i = 0; i < boundingPolyline.length; i++)
        {
            profile[i] = new Point(boundingPolyline[i]);
            if (transform != null)
            {
                transform.transform(profile[i]);
            }
        }
        return profile;
    }

    @Override
    protected Point[] getTransformedRoute(Transform3D transform)
    {
        if (isRelative)
        {
            // A relative half-space ignores the given transform and uses the superclass route with
            // a null transform.
            return super.getTransformedRoute(null);
        }

        Point pointA = new Point(getNormal());
        // A segment from the origin to the normal scaled by 2,000,000.
        pointA.scale(2000000);
        return new Point[] { new Point(), pointA };
    }

    public Point[] getBoundingPolyline()
    {
        return boundingPolyline;
    }

    @Override
    protected long calculateGeometryHashValue()
    {
        long hashValue = super.calculateGeometryHashValue();

        // Folds in the polyline length first, then each point, on top of the superclass hash.
        hashValue = GeometryCache.getHashValue(boundingPolyline.length, hashValue);
        for (int i = 0; i < boundingPolyline.length; i++)
        {
            hashValue = GeometryCache.getHashValue(boundingPolyline[i], hashValue);
        }
        return hashValue;
    }

    @Override
    public boolean geometryEquals(GEntity ge)
    {
        if (!super.geometryEquals(ge))
        {
            return false;
        }
        BoundedHalfspace that = (BoundedHalfspace)ge;
        // Points are compared element by element after the superclass check.
        if (!Arrays.equals(boundingPolyline, that.boundingPolyline))
        {
            return false;
        }
        return true;
    }

}
