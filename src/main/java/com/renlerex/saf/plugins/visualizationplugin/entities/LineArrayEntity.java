/*
 * Holds a flat array of points in which each consecutive pair is one line segment, together with a
 * line pattern type, mask and scale factor. The polygon constructor turns an outer ring and its
 * hole rings into closed segment pairs through the static helpers. getAxes builds a local frame
 * from the polygon normal. getBoundingRectangle maps the points into that frame, takes the 2D
 * bounds there and maps four corners back. copy transforms a deep copy of the points and carries
 * over the user data and pattern settings.
 */
package com.renlerex.saf.plugins.visualizationplugin.entities;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Entity storing line visualizations as pairs of points.
 */
@ExtensionInterface
public class LineArrayEntity
    extends VisualizationEntity
{
    private static final long serialVersionUID = 8449562010581231221L;

    /**
     * The array passed to the constructor is kept as given, not copied, so later changes the
     * caller makes to it show up here.
     */
    private final Point3d[] points;

    // Flags to represent the different line visualization modes.
    public static final int PATTERN_SOLID = 0;
    public static final int PATTERN_DASH = 1;
    public static final int PATTERN_DOT = 2;
    public static final int PATTERN_DASH_DOT = 3;
    public static final int PATTERN_USER_DEFINED = 4;

    // Store the applied line type, and the related line pattern mask and scale factor.
    private int patternType = PATTERN_SOLID;
    /**
     * The default mask has all sixteen low bits set. The mask, type and scale factor are only
     * stored and read here, and copy carries them over.
     */
    private int patternMask = 0xFFFF;
    private int patternScaleFactor = 1;


    /**
     * Creates a LineEntity with the given points as its underlying
     * point data, and the given color as its line color.
     *
     * @param points the point data
     * @param color the line color to use
     * @param transparency the transparency
     * @param lineThickness the line thickness
     */
    public LineArrayEntity(final Point3d[] points,
                           final Color3f color,
                           final float transparency,
                           final float lineThickness) {

        super(color, transparency, lineThickness);
        this.points = points;
    }

    public LineArrayEntity(final Collection dataPoints,
                           final Color3f color,
                           final float transparency,
                           final float lineThickness) {
        // The collection is turned into an array sized to match. Its elements must be Point3d, or
        // toArray throws an ArrayStoreException.
        this((Point3d[])dataPoints.toArray(new Point3d[dataPoints.size()]), color, transparency, lineThickness);
    }

    public LineArrayEntity(final Point3d[] vertices,
                           final Point3d[][] holes,
                           final Color3f color,
                           final float transparency,
                           final float lineThickness) {

        // The outer ring and every hole ring are each closed into segment pairs before they are
        // stored.
        this(polygonToLines(vertices, holes), color, transparency, lineThickness);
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
        if (this.points.length > 0) {
            // The first point is the offset, and an empty array gives the zero vector.
            offset.set(this.points[0]);
        }
        return offset;
    }

    public int getPatternType()
    {
        return patternType;
    }

    public static Collection polygonToLines(final Point3d[] vertices,
                                            final Point3d[][] holes) {
        // The capacity allows two points for each outer vertex. Hole segments grow the list beyond
        // that as needed.
        final ArrayList list = new ArrayList(vertices.length * 2);
        polygonToSegments(vertices, list);
        polygonsToSegments(holes, list);
        return list;
    }

    public static void polygonToSegments(final Point3d[] poly,
                                         final Collection segments) {
        if (poly != null) {
            for (int i = 0; i < poly.length; i++) {
                final Point3d p1 = poly[i];
                // The modulo joins the last vertex back to the first. For example, a triangle
                // A,B,C yields A-B, B-C, C-A, which is six points.
                final Point3d p2 = poly[(i + 1) % poly.length];
                // This compares object identity, not coordinates. A ring made of a single vertex
                // adds nothing, while distinct points with equal coordinates still form a segment.
                if (p1 != p2) {
                    segments.add(p1);
                    segments.add(p2);
                }
            }
        }
    }

    public static void polygonsToSegments(final Point3d[][] polys,
                                          final Collection segments) {
        if (polys != null) {
            for (int i = 0; i < polys.length; i++) {
                // Each hole is closed as its own ring and appended after the earlier rings.
                polygonToSegments(polys[i], segments);
            }
        }
    }

    public void setPatternType(int patternType)
    {
        this.patternType = patternType;
    }

    public int getPatternMask()
    {
        return patternMask;
    }

    public void setPatternMask(int patternMask)
    {
        this.patternMask = patternMask;
    }

    public int getPatternScaleFactor()
    {
        return patternScaleFactor;
    }

    public void setPatternScaleFactor(int patternScaleFactor)
    {
        this.patternScaleFactor = patternScaleFactor;
    }

    @Override
    public void getBounds(Point3d min, Point3d max)
    {
        GeomUtils.getBoundingBox(this.points, min, max);
        super.getBounds(min, max);
    }

    @Override
    public boolean getAxes(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis)
    {
        Point3d[] points = getPoints();
        Vector3d normal = new Vector3d();
        if (GeomUtils.polygonNormal(points, true, normal)) {
            // The reference axis is world Z unless the normal lies within about 18 degrees of Z,
            // in which case it is world Y. This avoids a near-zero cross product.
            if (Math.abs(normal.z) < 0.95) {
                zAxis.set(0, 0, 1);
            } else {
                zAxis.set(0, 1, 0);
            }
            // Trace for normal (0,0,1): the reference is (0,1,0), x = (-1,0,0), y = n × x =
            // (0,-1,0), and z = x × y = (0,0,1). The final z runs along the normal.
            xAxis.cross(normal, zAxis);
            yAxis.cross(normal, xAxis);
            zAxis.cross(xAxis, yAxis);
            return true;
        } else {
            return false;
        }
    }

    /**
     * @see com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity#getBoundingRectangle()
     */
    @Override
    public Point3d[] getBoundingRectangle()
    {
        // Get local coordinate axes.
        Vector3d xAxis = new Vector3d();
        Vector3d yAxis = new Vector3d();
        Vector3d zAxis = new Vector3d();
        // With no usable normal there is no plane to fit a rectangle in, so the caller receives
        // null.
        if (!getAxes(xAxis, yAxis, zAxis)) {
            return null;
        }

        Point3d[] points = getPoints();

        // Copy, and transform the points into a local coordinate system.
        Point3d[] pUV = new Point3d[points.length];
        int i;

        TransformationMatrix tm = new TransformationMatrix();
        tm.setRotation(xAxis, yAxis, zAxis);
        // The local frame has its origin at the first point. Its inverse, below, maps the global
        // points into the plane, where z should be near zero.
        tm.setTranslation(new Vector3d(points[0]));

        TransformationMatrix tm2 = new TransformationMatrix(tm);
        tm2.invert();

        for (i = 0; i < points.length; i++) {
            pUV[i] = new Point3d(points[i]);
            tm2.transform(pUV[i]);
        }

        // Find the bounding rectangle in the local plane.
        Point3d[] box = new Point3d[] { new Point3d(), new Point3d(), new Point3d(), new Point3d() };
        // box[3] and box[1] receive opposite corners from the helper. box[0] and box[2] take the
        // mixed x and y of those two, so the four points run around the rectangle in order.
        GeomUtils2D.getBoundingRectangle(pUV, box[3], box[1]);
        box[0].set(box[3].x, box[1].y, 0);
        box[2].set(box[1].x, box[3].y, 0);

        // Transform box points to global coordinates, and return the polygon.
        for (i = 0; i < box.length; i++) {
            // Each corner is flattened onto the local plane before the forward transform places it
            // back in global space.
            box[i].z = 0;
            tm.transform(box[i]);
        }

        return box;
    }

    /* (non-Javadoc)
     * @see com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity#copy(javax.media.j3d.Transform3D)
     */
    @Override
    public VisualizationEntity copy(Transform3D t3d)
    {
        // The points are copied before transforming, so this entity's own points are not changed.
        Point3d[] newPoints = GeomUtils.deepCopy3d(getPoints());
        for (Point3d eachPoint : newPoints) {
            t3d.transform(eachPoint);
        }

        LineArrayEntity lineArray = new LineArrayEntity(
            newPoints,
            getColor(),
            getTransparency(),
            getLineThickness());

        // The constructor passes on only colour, transparency and thickness, so the user data and
        // the three pattern settings are copied separately.
        lineArray.setUserData(getUserData());
        lineArray.setPatternType(getPatternType());
        lineArray.setPatternMask(getPatternMask());
        lineArray.setPatternScaleFactor(getPatternScaleFactor());

        return lineArray;
    }

}
