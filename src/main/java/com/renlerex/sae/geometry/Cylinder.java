/*
 * Builds a closed cylinder solid by extruding a 30-segment circular outline of the radius property
 * along the z-axis from z = 0 up to the z property, and derives its volume from the same two
 * properties. The radius and z properties drive geometry creation, volume, and geometry equality,
 * so changing either one changes all three.
 */
package com.renlerex.sae.geometry;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;

/**
 * Class representing a Cylinder extent located at the origin. The cylinder is aligned on the z-axis
 * and centered about the z-axis. It is built from <code>numEdges</code> line segments in the
 * x-y-plane.
 *
 */
@ExtensionInterface
public class Cylinder extends GEntity {

    private static final long serialVersionUID = -6825169909262841716L;

    private DoubleProperty radius = new DoubleProperty(this, 1.0);
    private DoubleProperty z = new DoubleProperty(this, 1.0);

    @SuppressWarnings("unused")
    public Cylinder(Entity e, GeometryCache cache) {
        super(e, cache);
    }

    /**
     * Copies the global transformation into a new TransformationMatrix before wrapping it in a
     * Transform3D.
     */
    public Transform3D getJ3dTransform() {

        TransformationMatrix m = new TransformationMatrix(getGlobalTransformation());
        return new Transform3D(m);
    }

    /**
     * Implementation of createGeometryArray from base class.
     *
     * @return javax.media.j3d.GeometryArray
     */
    @Override
    protected GeometryArray createGeometryArray() {
        int numEdges = 30;
        Point3d[] points = new Point3d[numEdges + 1];
        Point3d[] pathPoints = new Point3d[2];
        Vector2d[] sizes = new Vector2d[2];
        AxisAngle4d[] rotations = new AxisAngle4d[2];

        // With 30 edges the step is 2π/30, which is 12 degrees. Because x uses sin and y uses cos,
        // the first point is (0, r, 0) and the outline runs clockwise when seen from +z.
        double step = 2.0 * Math.PI / numEdges;
        double r = radius.getDoubleValue();
        double angle = 0;
        for (int i = 0; i < numEdges; i++) {
            points[i] = new Point3d(Math.sin(angle) * r, Math.cos(angle) * r, 0.0);
            angle += step;
        }
        // Close the outline
        points[numEdges] = new Point3d(points[0]);

        pathPoints[0] = new Point3d(0.0, 0.0, 0.0);
        // The extrusion path is a straight segment from the origin to height z, so a negative z
        // extrudes downward.
        pathPoints[1] = new Point3d(0.0, 0.0, z.getDoubleValue());

        rotations[0] = new AxisAngle4d();
        rotations[1] = new AxisAngle4d();

        sizes[0] = new Vector2d(1.0, 1.0);
        sizes[1] = new Vector2d(1.0, 1.0);

        return GeometryFactory.createExtrusionGeometry(points, null, pathPoints);
    }

    @Override
    public double getVolume() {
        double r = radius.getDoubleValue();
        double lenz = z.getDoubleValue();

        // Uses the formula πr²·z and treats the result as cubic millimetres. For example, r = 2
        // and z = 3 give 4·π·3 ≈ 37.70, which is then converted to the internal volume unit.
        return VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(Math.pow(r, 2) * Math.PI * lenz);
    }

    @Override
    public boolean isSimilar(Object o) {
        return false;
    }

    @Override
    protected long calculateGeometryHashValue() {
        //TODO: Calculate some meaningfull hashvalue for Cylinder. Now a fixed value anyway..
        System.out.println("Warning: Implementation of getGeometryHashValue function missing.");
        return 0;
    }

    @Override
    public boolean geometryEquals(GEntity entity) {
        if (!super.geometryEquals(entity)) {
            return false;
        }

        // Two deleted cylinders count as equal once the base check has passed, without comparing
        // their radius or height.
        if (isDeleted() && entity.isDeleted()) {
            return true;
        }

        Cylinder other = (Cylinder) entity;

        // Compares the boxed property values, so the radius and height must both match for the
        // geometries to be equal.
        if (!objectsEqual(radius.getValue(), other.radius.getValue())) {
            return false;
        }

        if (!objectsEqual(z.getValue(), other.z.getValue())) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * @return Radius property.
     */
    public final DoubleProperty getRadiusProperty() {
        return radius;
    }

    /**
     * @return Z property.
     */
    public final DoubleProperty getZProperty() {
        return z;
    }
}
