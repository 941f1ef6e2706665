package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Half-space entity defined by a plane normal and a point on the plane.
 */
@ExtensionInterface
public class Halfspace
        extends GEntity {

    private static final long serialVersionUID = 2773911556006865687L;

    /**
     * Half side of the square drawn for the plane, giving a side of 4E6; ROUTE_INF is the drawn
     * arrow length.
     */
    protected static final double INF = 2E6;
    protected static final double ROUTE_INF = 1E8;

    protected Point normal;

    protected Point pt;

    /**
     * defaultReadObject overwrites this; streams written without the field read it as 0, which
     * triggers the normal realignment.
     */
    private int versionOnStream = 1;

    public boolean isRelative = true;

    public Halfspace(GeometryCacheProxy gcp) {
        super(null, gcp);
    }

    public Halfspace(Tuple3d normal, Tuple3d pt, TransformationMatrix tm, GeometryCacheProxy gcp) {
        super(null, gcp);
        set(normal, pt, tm);
        setPresentationType(2);
    }

    public void set(Tuple3d normal, Tuple3d pt, TransformationMatrix tm) {
        setTransformation(tm);
        this.pt = new Point(pt);
        this.normal = new Point(normal);
        resetGeometryHashValue();
    }

    public Halfspace(double x, double y, double z, double d, GeometryCacheProxy gcp) {
        super(null, gcp);
        Point tmpPt = new Point();
        // Plane x*X + y*Y + z*Z = d; for example x=0, y=0, z=2, d=4 gives the point (0, 0, 2),
        // offset by tmpPt.
        Point p = getHalfspacePoint(x, y, z, d, tmpPt);

        Vector3d tmpN = getHalfspaceClipDirection(x, y, z, d);
        // The normal is taken back from the transformation's z axis, so the stored normal always
        // agrees with the stored transformation.
        TransformationMatrix tmpTM = new TransformationMatrix(SolidOps.createTransform(p, tmpN));
        // Note: tmpN is overwritten in place from the transformation
        getHalfspaceClipDirectionFromPlaneTransformation(tmpN, tmpTM);
        setTransformation(tmpTM);
        pt = p;
        normal = new Point(tmpN);
        setPresentationType(2);
    }

    public Point getNormal() {
        return normal;
    }

    public boolean isRouteRelative() {
        return isRelative;
    }

    public void setRouteRelative(boolean isRelative) {
        this.isRelative = isRelative;
    }

    public void setNormal(Point n) {
        normal = n;
    }

    public Point getPoint() {
        return pt;
    }

    /**
     * The first corner is repeated to close the outline, giving five points for four corners;
     * points are transformed in place.
     */
    protected Point[] getTransformedProfile(Transform3D tt) {
        // Bounded square profile instead of an infinite one
        Point[] pts = {
                new Point(-INF, -INF, 0), // lower-left
                new Point(INF, -INF, 0), // lower-right
                new Point(INF, INF, 0), // upper-right
                new Point(-INF, INF, 0), // upper-left
                new Point(-INF, -INF, 0)}; // lower-left

        if (tt != null) {
            for (int i = 0; i < pts.length; i++) {
                tt.transform(pts[i]);
            }
        }

        return pts;
    }

    protected Point[] getTransformedRoute(Transform3D tt) {

        Vector3d localN = new Vector3d(getNormal());

        // Up vector transformed by the entity transformation
        Vector3d globalUp = new Vector3d(0, 0, 1);
        getTransformation().transform(globalUp);

        Point arrowStart = new Point(0, 0, 0);

        // By default the arrow points along the z-axis
        Point arrowEnd = new Point(0, 0, 1);
        double dotNLup = localN.dot(globalUp);
        // The dot product picks the arrow direction: near zero uses the normal, clearly negative
        // flips to -z, otherwise +z.
        if (Math.abs(dotNLup) < 0.001) {
            // Normal perpendicular to the up vector: use the normal direction
            arrowEnd.set(getNormal());

        } else if (dotNLup < -0.001) {
            // Opposite direction
            arrowEnd.z = -1;
        }
        // When the normal is used, the arrow length is ROUTE_INF times the normal's length.
        arrowEnd.scale(ROUTE_INF); // extra long axis

        if (tt != null) {
            tt.transform(arrowStart);
            tt.transform(arrowEnd);
            // Make the arrow vector
            Tuple3d axisValue = arrowEnd;
            // After transforming, only the difference is kept, so the arrow starts at the origin
            // and the transform's translation is dropped.
            localN.sub(axisValue, arrowStart);
            arrowStart.set(0, 0, 0);
            axisValue = localN;
            arrowEnd.set(axisValue);
        }

        return new Point[]{arrowStart, arrowEnd};
    }

    @Override
    protected GeometryArray createGeometryArray() {
        return (GeometryArray) createHalfspaceGeometry(getGlobalTransformation());
    }

    public Geometry createHalfspaceGeometry(Transform3D tt) {
        Point[] npt = getTransformedRoute(tt);
        return GeometryFactory.createBoundedHalfspace(getTransformedProfile(tt), npt);
    }

    @Override
    public double getVolume() {
        // A halfspace is unbounded, so callers get infinity rather than the volume of the drawn
        // box.
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public boolean isSimilar(Object obj) {
        return false;
    }

    /**
     * Keeps the normal if it equals the transformed local -z or +z axis within 0.0001; otherwise
     * it is overwritten in place with the +z direction.
     */
    private void alignNormalWithTransformation() {
        TransformationMatrix ttm = getTransformation();
        Vector3d plneN = new Vector3d(0, 0, -1);
        ttm.transform(plneN);
        plneN.normalize();
        if (!plneN.epsilonEquals(normal, 0.0001)) {
            plneN.negate();
            if (!plneN.epsilonEquals(normal, 0.0001)) {
                normal.set(plneN);
            }
        }
    }

    /**
     * Reads halfspace object from stream.
     *
     * @param in
     *            the object stream to read the object from.
     * @throws IOException
     *             if reading fails.
     * @throws java.lang.ClassNotFoundException
     *             if a class of a serialized object cannot be found.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // Older stream versions: align the normal with the transformation
        if (versionOnStream == 0) {
            alignNormalWithTransformation();
        }

        // Set again after reading, so restored objects match constructed ones.
        setPresentationType(2);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected long calculateGeometryHashValue() {
        // isRelative is not hashed, so halfspaces differing only in that flag share a hash while
        // geometryEquals tells them apart.
        long hash = 5381L;
        hash = GeometryCache.getHashValue(normal, 1000.0, hash);
        hash = GeometryCache.getHashValue(pt, hash);
        hash = GeometryCache.getHashValue(getTransformation(), hash);
        return hash;
    }

    @Override
    public boolean geometryEquals(GEntity gentity) {
        if (!super.geometryEquals(gentity)) {
            return false;
        }
        // Two deleted entities are equal regardless of their plane data.
        if (isDeleted() && gentity.isDeleted()) {
            return true;
        }

        Halfspace entity = (Halfspace) gentity;

        if (isRelative != entity.isRelative) {
            return false;
        }

        if (!objectsEqual(normal, entity.normal)) {
            return false;
        }
        if (!objectsEqual(pt, entity.pt)) {
            return false;
        }
        return true;
    }

    /**
     * Returns the point where the halfspace plane intersects the z axis, or the y axis
     * when the z component is near zero, or the x axis when y is near zero too, offset by the
     * given origin.
     *
     * @param o
     *            Origin (used as the value basis)
     *
     * @return Point on the plane.
     */
    protected Point getHalfspacePoint(double x, double y, double z, double d, Tuple3d o) {
        Point p = null;
        // Falls back to the y axis when z is near zero, then to the x axis when y is near zero.
        if (Math.abs(z) > 0.001) {
            p = new Point(0, 0, d / z);

        } else if (Math.abs(y) > 0.001) {
            p = new Point(0, d / y, 0);
        } else {
            p = new Point(d / x, 0, 0);
        }

        p.add(o);
        return p;
    }

    /**
     * Returns the normalized plane normal (x, y, z).
     *
     * @return Unit vector for the halfspace direction.
     */
    protected Vector3d getHalfspaceClipDirection(double x, double y, double z, double d) {
        Vector3d tmpN = new Vector3d(x, y, z);
        tmpN.normalize();
        return tmpN;
    }

    /**
     * @param n
     *            the output unit vector of the direction.
     * @param ttm
     *            the plane transformation.
     */
    protected void getHalfspaceClipDirectionFromPlaneTransformation(Vector3d n, Transform3D ttm) {
        // The incoming value of n is ignored; only the transformation's z axis is used.
        n.set(0, 0, 1);
        ttm.transform(n);
        n.normalize();
    }
}
