package com.renlerex.sae.geometry;

import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

/**
 * Represents a 3d-box which is defined with three dimensions: x, y and z.
 */
@ExtensionInterface
public class Box extends GEntity
{
    private static final long serialVersionUID = 2654211700027597102L;

    private DoubleProperty x = new DoubleProperty(this);
    private DoubleProperty y = new DoubleProperty(this);
    private DoubleProperty z = new DoubleProperty(this);

    /**
     * @param model
     *            entity passed on to the base class.
     * @param proxy
     *            context proxy.
     */
    public Box(Entity model, GeometryCacheProxy proxy)
    {
        super(model, proxy);
    }

    /**
     * Creates an extrusion geometry array: the x-y rectangle centered at the origin, extruded along z.
     */
    @Override
    protected GeometryArray createGeometryArray()
    {
        // Five corners because the outline is closed: the last entry repeats the first.
        Point3d[] corners = new Point3d[5];
        Point3d[] axisPoints = new Point3d[2];

        double halfX = x.getDoubleValue();
        // x holds the full length and is halved so the rectangle is centred on the origin. For
        // example, x = 400 puts the corners at -200 and +200.
        halfX /= 2;

        double halfY = y.getDoubleValue();
        halfY /= 2;

        // z is used whole. The extrusion runs from z = 0 up to the full z length, so the box is
        // centred only in x and y.
        double halfZ = z.getDoubleValue();

        corners[0] = new Point3d(-halfX, -halfY, 0.0);
        corners[1] = new Point3d(+halfX, -halfY, 0.0);
        corners[2] = new Point3d(+halfX, +halfY, 0.0);
        corners[3] = new Point3d(-halfX, +halfY, 0.0);
        // The closing corner is a separate copy with the same coordinates as corners[0].
        corners[4] = new Point3d(corners[0]);

        axisPoints[0] = new Point3d(0.0, 0.0, 0.0);
        axisPoints[1] = new Point3d(0.0, 0.0, halfZ);

        return GeometryFactory.createExtrusionGeometry(corners, null, axisPoints);
    }

    /**
     * Returns the volume of the 3d-box.
     */
    @Override
    public double getVolume()
    {
        double volume = x.getDoubleValue() * y.getDoubleValue() * z.getDoubleValue();

        // The raw product is taken as cubic millimetres and converted to the internal volume unit.
        // For example, 10 x 20 x 30 gives 6000 before conversion.
        return VolumeUnitType.CUBIC_MILLIMETER.getInternalValue(volume);
    }

    /**
     * Compares the dimensions of this box with another box.
     */
    @Override
    public boolean geometryEquals(GEntity entity)
    {
        if (!super.geometryEquals(entity))
        {
            return false;
        }

        // Two deleted boxes count as equal without comparing their dimensions.
        if (isDeleted() && entity.isDeleted())
        {
            return true;
        }

        // Reaching this cast requires entity to be a Box, otherwise it throws ClassCastException.
        Box e = (Box) entity;

        if (!x.getValue().equals(e.x.getValue()))
        {
            return false;
        }

        if (!y.getValue().equals(e.y.getValue()))
        {
            return false;
        }

        if (!z.getValue().equals(e.z.getValue()))
        {
            return false;
        }

        return true;
    }

    /**
     * Yet unsupported.
     */
    @Override
    public boolean isSimilar(Object entity)
    {
        return false;
    }

    /**
     * Returns the boolean value which verifies if the 3-d box is valid or not.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Calculates the geometry hash value for the box.
     */
    @Override
    protected long calculateGeometryHashValue()
    {
        // Same 5381 seed as CSGSolid. Dimensions are mixed in x, y, z order, so swapping two
        // dimensions generally changes the hash.
        long hashValue = GeometryCache.getHashValue(x.getDoubleValue(), 5381L);
        hashValue = GeometryCache.getHashValue(y.getDoubleValue(), hashValue);
        hashValue = GeometryCache.getHashValue(z.getDoubleValue(), hashValue);
        return hashValue;
    }

    /**
     * Returns the property value of x length of the 3d-Box.
     */
    public final DoubleProperty getXProperty()
    {
        return x;
    }

    /**
     * Returns the property value of y length of the 3d-Box.
     */
    public final DoubleProperty getYProperty()
    {
        return y;
    }

    /**
     * Returns the property value of z length of the 3d-Box.
     */
    public final DoubleProperty getZProperty()
    {
        return z;
    }
}
