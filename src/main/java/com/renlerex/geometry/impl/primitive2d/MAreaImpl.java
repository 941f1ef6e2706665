package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Rectangle2d;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Area consisting of multiple polygon shapes.
 *
 */
public class MAreaImpl implements MArea
{

    /**
     * All geometry lives in this java.awt.geom.Area. Every mutator changes it in place, and
     * getAwtArea hands the same instance to the package.
     */
    private final Area area;


    /**
     * Constructs an empty area.
     */
    public MAreaImpl()
    {
        // Create an empty area by default
        area = new Area();
    }

    /**
     * Constructs an area from a loop of points. If the list of points contains less than three
     * vertices, creates an empty area.
     *
     * @param points a list of vertices.
     */
    public MAreaImpl(List<? extends Vector2d> points)
    {
        // Fewer than three points cannot enclose a region, so the result is an empty area rather
        // than a degenerate path.
        if (points.size() < 3)
        {
            area = new Area();
        }
        else
        {
            area = new Area(toPath(points));
        }
    }

    /**
     * Constructs an area with same shape as the given area.
     *
     * @param that Area to be copied into new instance.
     */
    public MAreaImpl(com.renlerex.geometry.primitive2d.Area that)
    {
        // The argument must be an MAreaImpl; any other Area implementation throws
        // ClassCastException. The same cast rule applies to add, intersect and subtract.
        area = new Area(((MAreaImpl)that).getAwtArea());
    }

    /**
     * Constructs an area out of the given shape.
     *
     * @param shape Shape defining the area of the object.
     */
    public MAreaImpl(Shape shape)
    {
        area = new Area(shape);
    }

    @Override
    public void add(com.renlerex.geometry.primitive2d.Area that)
    {
        area.add(((MAreaImpl)that).getAwtArea());
    }

    @Override
    public boolean clean(double tolerance)
    {
        return AreaUtils.simplifyArea(this, tolerance);
    }

    @Override
    public boolean contains(Vector2d p)
    {
        return area.contains(p.getX(), p.getY());
    }

    @Override
    public double getSize()
    {
        return AreaUtils.netArea((com.renlerex.geometry.primitive2d.Area)this);
    }

    @Override
    public List<MPolygon2d> getHoles()
    {
        // Holes are the counter-clockwise rings, and getPolygons returns the clockwise ones.
        // getCentroid and scale rely on this split.
        return AreaUtils.getCounterClockwiseRings(this).stream()
                .map(ring -> MPolygon2d.create(ring))
                .collect(Collectors.toList());
    }

    @Override
    public MPolygon2d getLargestPolygon()
    {
        // With no clockwise rings, or only zero-area ones, the empty list is kept and an empty
        // polygon is returned. The strict > keeps the first ring when two rings have equal area.
        List<MVector2d> largest = Collections.emptyList();
        double area = 0.0;

        List<List<MVector2d>> rings = AreaUtils.getClockwiseRings(this);

        for (int i = 0; i < rings.size(); i++)
        {
            List<MVector2d> ring = rings.get(i);
            Polygon2d polygon = Polygon2d.create(ring);
            double polygonArea = polygon.getArea();
            if (polygonArea > area)
            {
                area = polygonArea;
                largest = ring;
            }
        }

        return MPolygon2d.create(largest);
    }

    @Override
    public Rectangle2d getMinimumBoundingRectangle()
    {
        return AreaUtils.getMinimumBoundingRectangle(this);
    }

    @Override
    public List<MPolygon2d> getPolygons()
    {
        return AreaUtils.getClockwiseRings(this).stream()
                .map(ring -> MPolygon2d.create(ring))
                .collect(Collectors.toList());
    }

    @Override
    public List<MVector2d> getVertices()
    {
        return AreaUtils.getVertices(this);
    }

    @Override
    public void intersect(com.renlerex.geometry.primitive2d.Area that)
    {
        area.intersect(((MAreaImpl)that).getAwtArea());
    }

    @Override
    public boolean isEmpty()
    {
        return area.isEmpty();
    }

    public boolean isSingular()
    {
        return area.isSingular();
    }

    @Override
    public void reset()
    {
        area.reset();
    }

    @Override
    public void resize(double offset)
    {
        AreaUtils.offsetArea(this, offset, false);
    }

    @Override
    public void resize(double offset, boolean rounded)
    {
        AreaUtils.offsetArea(this, offset, rounded);
    }

    @Override
    public void subtract(com.renlerex.geometry.primitive2d.Area that)
    {
        area.subtract(((MAreaImpl)that).getAwtArea());
    }

    public void removeHoles()
    {
        AreaUtils.rebuildFromPolygons((MArea)this);
    }

    Area getAwtArea()
    {
        return area;
    }

    @Override
    public boolean equals(Object that)
    {
        boolean retVal = false;

        if (that instanceof MAreaImpl)
        {
            // Area.equals(Area) compares the enclosed regions, not object identity.
            retVal = area.equals(((MAreaImpl)that).area);
        }

        return retVal;
    }

    /**
     * Scales an area in plane about its centroid.
     *
     * @param factor Scaling factor
     */
    public void scale(double factor)
    {
        // Centroid, outer rings and holes are all read before reset(), because each of them is
        // derived from the current area.
        MVector2d centroid = getCentroid();
        List<MPolygon2d> polygons = getPolygons();
        List<MPolygon2d> holes = getHoles();

        List<MPolygon2d> scaledPolygons = new ArrayList<>();
        for (MPolygon2d polygon: polygons)
        {
            scaledPolygons.add(scalePolygon(factor, centroid, polygon));
        }

        List<MPolygon2d> scaledHoles = new ArrayList<>();
        for (MPolygon2d hole: holes)
        {
            scaledHoles.add(scalePolygon(factor, centroid, hole));
        }

        // Scaled outer rings are united first and holes subtracted afterwards. In the other order
        // the holes would be filled back in. Example: with factor 2 and centroid (0,0), vertex
        // (1,3) becomes (2,6).
        reset();
        for (MPolygon2d p: scaledPolygons)
        {
            add(MArea.create(p, 0.0));
        }
        for (MPolygon2d h: scaledHoles)
        {
            subtract(MArea.create(h, 0.0));
        }
    }

    private MPolygon2d scalePolygon(double factor, Vector2d centroid, MPolygon2d polygon)
    {
        List<Vector2d> vertices = new ArrayList<>();
        for (Vector2d v: polygon.getVertices())
        {
            // Each vertex becomes c + factor·(v − c). For c=(1,1), v=(3,1) and factor 0.5 the
            // result is (2,1).
            MVector2d res = v.subtract(centroid);
            res.scaleInPlace(factor);
            res = centroid.add(res);
            vertices.add(res);
        }
        return MPolygon2d.create(vertices);
    }

    public MAABB2d getBoundingRectangle()
    {
        Rectangle2D bounds = area.getBounds2D();
        return MAABB2d.create(Vector2d.create(bounds.getMinX(), bounds.getMinY()),
                Vector2d.create(bounds.getMaxX(), bounds.getMaxY()));
    }

    @Override
    public int hashCode()
    {
        // Equal regions share the same bounds, so the hash stays consistent with equals.
        return area.getBounds2D().hashCode();
    }

    /**
     * Checks if two points are within a certain distance from each other.
     *
     * @param range Maximum distance between the two points.
     * @return <code>true</code> if the points are within <code>range</code> of each other.
     */
    private static boolean areWithinDistance(Vector2d a, Vector2d b, double range)
    {
        final boolean retVal;
        // Squared distances are compared to avoid a square root. A range of 1E-6 gives a threshold
        // of 1E-12.
        final double squareRange = range * range;
        final double dx = a.getX() - b.getX();
        final double dy = a.getY() - b.getY();
        double dist2 = dx * dx + dy * dy;
        retVal = dist2 <= squareRange;
        return retVal;
    }

    /**
     * Transform a list of points into a Path.
     *
     * @param points the list of points to transform.
     * @return list of points transformed into a Path.
     */
    @SuppressWarnings("ObjectEquality")
    private Path2D toPath(List<? extends Vector2d> points)
    {
        int count = points.size();
        Path2D path;
        boolean isFloat = true;

        for (Vector2d val : points)
        {
            final double x = val.getX();
            final double y = val.getY();

            // A float path is enough unless some coordinate is larger than 1e7 in magnitude and
            // cannot be held exactly as a float. For example, 20000000.5 is not representable as a
            // float, so such a loop is built as a double path to keep its precision.
            if ((Math.abs(x) > 10000000.0 && 0 != Double.compare(x, (float)x)) ||
                    (Math.abs(y) > 10000000.0 && 0 != Double.compare(y, (float)y)))
            {
                isFloat = false;
                break;
            }
        }

        if (isFloat)
        {
            // The non-zero winding rule is used, and count only sets the initial capacity.
            path = new Path2D.Float(Path2D.WIND_NON_ZERO, count);
        }
        else
        {
            path = new Path2D.Double(Path2D.WIND_NON_ZERO, count);
        }

        // Requires at least one point. The constructor calls this only with three or more.
        Vector2d firstP = points.get(0);
        path.moveTo(firstP.getX(), firstP.getY());

        // last point might be duplicate of first point. If so, skip it.
        if (areWithinDistance(points.get(0), points.get(count - 1), 1E-6))
        {

            count--;
        }
        for (int idx = 1; idx < count; ++idx)
        {
            Vector2d nextP = points.get(idx);
            path.lineTo(nextP.getX(), nextP.getY());
        }
        // closePath adds the edge back to the first point, so the closing duplicate dropped above
        // is not needed.
        path.closePath();
        return path;
    }

    @Override
    public String toString()
    {
        return getPolygons().toString();
    }

    /**
     * Returns the centroid of the area.
     */
    public MVector2d getCentroid()
    {
        double sumArea = 0.0;
        double weightedX = 0.0;
        double weightedY = 0.0;

        for (Polygon2d polygon : getPolygons())
        {
            // Outer rings add their area-weighted centroids and holes subtract theirs. Example: a
            // 4×4 square centred at (2,2) with a 2×2 hole centred at (1,1) gives sumArea 12 and x
            // = (16·2 − 4·1)/12 ≈ 2.33.
            double area = polygon.getArea();
            sumArea += area;
            Vector2d centroid = polygon.getCentroid();
            weightedX += area * centroid.getX();
            weightedY += area * centroid.getY();
        }
        for (Polygon2d hole : getHoles())
        {
            double area = hole.getArea();
            sumArea -= area;
            Vector2d centroid = hole.getCentroid();
            weightedX -= area * centroid.getX();
            weightedY -= area * centroid.getY();
        }
        if (sumArea == 0.0)  // zero area implies zero size
        {
            return MVector2d.create(Vector2d.ZERO);
        }
        return MVector2d.create(weightedX / sumArea, weightedY / sumArea);
    }
}
