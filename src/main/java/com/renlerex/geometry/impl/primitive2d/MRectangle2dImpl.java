package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Rectangle2d;
import com.renlerex.geometry.primitive2d.Segment2d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mutable rectangle in two dimensions.
 *
 */
public class MRectangle2dImpl extends MPolygon2dImpl implements MRectangle2d
{

    public MRectangle2dImpl(List<? extends Vector2d> vertexList)
    {
        super(vertexList);
    }

    @Override
    public Segment2d getLongerRectangleSegment()
    {
        List<Segment2d> segments = buildSegments(true);
        return segments.get(0);
    }

    public List<Segment2d> getLongerRectangleSegments()
    {
        return buildSegments(true);
    }

    public double getLongerRectangleSegmentLength()
    {
        return getLongerRectangleSegment().getLength();
    }

    @Override
    public Segment2d getShorterRectangleSegment()
    {
        List<Segment2d> segments = buildSegments(false);
        return segments.get(0);
    }

    public List<Segment2d> getShorterRectangleSegments()
    {
        return buildSegments(false);
    }

    @Override
    public double getShorterRectangleSegmentLength()
    {
        return getShorterRectangleSegment().getLength();
    }

    /**
     * Tells if two rectangles are the same in given location tolerance.
     *
     * Searches for vertices of another and compares them to vertices of this.
     *
     * @param rect      other rectangle
     * @param tolerance maximum vertex deviance to still be the same
     * @return Are rectangles the same
     */
    public boolean equalsWithTolerance(Rectangle2d rect, double tolerance)
    {
        List<Vector2d> vertices = getVertices();
        List<Vector2d> otherVertices = rect.getVertices();
        if (otherVertices.size() != vertices.size())
        {
            return false;
        }
        // Vertices are compared in stored order. The same rectangle listed from another start
        // corner, or in the other direction, compares unequal.
        for (int i = 0; i < vertices.size(); i++)
        {
            if (!vertices.get(i).equalsWithTolerance(otherVertices.get(i), tolerance))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void resize(double d)
    {
        // Expects four vertices in order 0-1-2-3. The 0-1 and 3-2 sides are resized first, then
        // the segments joining their new ends, so the resize acts along both directions.
        MSegment2d leftSide = createResizedSegment(vertices.get(0), vertices.get(1), d);
        MSegment2d rightSide = createResizedSegment(vertices.get(3), vertices.get(2), d);

        MSegment2d upperSide = createResizedSegment(leftSide.getStartPoint(), rightSide.getStartPoint(), d);
        MSegment2d bottomSide = createResizedSegment(leftSide.getEndPoint(), rightSide.getEndPoint(), d);

        // If setPoints rejects the result as not a rectangle, its false return is ignored here and
        // the vertices stay unchanged.
        setPoints(Arrays.asList(upperSide.getStartPoint(),
                bottomSide.getStartPoint(),
                bottomSide.getEndPoint(),
                upperSide.getEndPoint()));
    }

    private MSegment2d createResizedSegment(Vector2d start, Vector2d end, double distance)
    {
        MSegment2d resizable = MSegment2d.create(start, end);
        resizable.resize2d(distance);
        return resizable;
    }

    private List<Segment2d> buildSegments(boolean longer)
    {
        Vector2d firstVertex = vertices.get(0);
        Vector2d secondVertex = vertices.get(1);
        Vector2d thirdVertex = vertices.get(2);
        // For equal sides isFirstEdgeLonger is false. A square then answers "longer" with edges
        // 1-2 and 3-0, and "shorter" with edges 0-1 and 2-3.
        boolean buildLongest = longer ? isFirstEdgeLonger() : !isFirstEdgeLonger();
        Vector2d lastVertex = vertices.get(3);

        List<Segment2d> segments = new ArrayList<>();
        if (buildLongest)
        {
            // Each list holds a pair of opposite sides: 0-1 with 2-3, or 1-2 with 3-0.
            segments.add(MSegment2d.create(firstVertex, secondVertex));
            segments.add(MSegment2d.create(thirdVertex, lastVertex));
        }
        else
        {
            segments.add(MSegment2d.create(secondVertex, thirdVertex));
            segments.add(MSegment2d.create(lastVertex, firstVertex));
        }
        return segments;
    }

    private boolean isFirstEdgeLonger()
    {
        // Squared lengths order the same way as lengths, so no square root is taken.
        return vertices.get(0).distanceSquared(vertices.get(1)) > vertices.get(1).distanceSquared(
                vertices.get(2));
    }

    /**
     * This makes sure that if always corners are added to rectangle, it is really a rectangle.
     *
     * Only adds points if polygon created from them is proper rectangle. Also does not accept
     * duplicate points.
     *
     * @param corners the corner points of the rectangle
     * @return true if corners set, otherwise false
     */
    public boolean setPoints(List<? extends Vector2d> corners)
    {
        // Duplicates are removed before the rectangle test. If the test fails, the current
        // vertices are kept.
        List<Vector2d> noDuplicatePoints = RectangleUtils2d.removeDuplicates(corners);
        if (RectangleUtils2d.isRectangle(noDuplicatePoints))
        {
            vertices.clear();
            noDuplicatePoints.forEach(vector -> vertices.add(MVector2d.create(vector)));
            return true;
        }
        return false;
    }

}
