package com.renlerex.saf.plugins.visualizationplugin.entities;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Entity storing point visualizations as an array of points.
 */
@ExtensionInterface
public class PointArrayEntity
    extends VisualizationEntity
{
    private static final long serialVersionUID = 5126726799215520169L;

    /**
     * The points are stored as given, not copied, so getPoints returns the same array the caller
     * passed in.
     */
    private final Point3d[] points;

    /**
     * Creates a PointEntity with the given points as its underlying
     * point data, and the given color as its point color.
     *
     * @param dataPoints the point data
     * @param color the point color to use
     * @param transparency the transparency
     * @param pointThickness the point thickness
     */
    public PointArrayEntity(final Collection dataPoints,
                            final Color3f color,
                            final float transparency,
                            final float pointThickness) {
        // The collection must hold only Point3d. Anything else makes toArray throw
        // ArrayStoreException.
        this((Point3d[])dataPoints.toArray(new Point3d[dataPoints.size()]), color, transparency, pointThickness);
    }

    /**
     * Creates a PointEntity with the given points as its underlying
     * point data, and the given color as its point color.
     *
     * @param points the point data
     * @param color the point color to use
     * @param transparency the transparency
     * @param pointThickness the point thickness
     */
    public PointArrayEntity(final Point3d[] points,
                            final Color3f color,
                            final float transparency,
                            final float pointThickness) {

        super(color, transparency, pointThickness);
        this.points = points;
    }

    public Point3d[] getPoints() {
        return this.points;
    }

    public Point3d[] getLocalPoints() {
        return deepCopy(this.points);
    }

    @Override
    protected Vector3d getOffset() {
        final Vector3d offset = new Vector3d();
        // An empty array gives a zero offset and skips reading index 0.
        if (this.points.length > 0) {
            offset.set(this.points[0]);
        }
        return offset;
    }

    @Override
    public void getBounds(Point3d min, Point3d max)
    {
        GeomUtils.getBoundingBox(this.points, min, max);
        super.getBounds(min, max);
    }
}
