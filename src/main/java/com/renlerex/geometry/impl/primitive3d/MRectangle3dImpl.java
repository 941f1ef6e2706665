/*
 * A rectangle kept as an ordered list of four vertices on top of MPolygon3dImpl. Edge queries pair
 * opposite edges: 0-1 with 2-3, and 1-2 with 3-0. Which pair counts as longer depends only on
 * comparing edge 0-1 with edge 1-2. The constructor does not validate the points, while setPoints
 * only replaces the vertices once RectangleUtils3d accepts the de-duplicated list. These methods
 * read vertices 0 to 3, so they need at least four.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MRectangle3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Segment3d;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MRectangle3dImpl
    extends MPolygon3dImpl
    implements MRectangle3d
{
    public MRectangle3dImpl(List<? extends Vector3d> points)
    {
        super(points);
    }

    @Override
    public Segment3d getLongerRectangleSegment()
    {
        // This is the first segment of the pair, built from vertices 0-1 or 1-2.
        return buildSegments(true).get(0);
    }

    @Override
    public List<Segment3d> getLongerRectangleSegments()
    {
        return buildSegments(true);
    }

    @Override
    public double getLongerRectangleSegmentLength()
    {
        return getLongerRectangleSegment().getLength();
    }

    @Override
    public Segment3d getShorterRectangleSegment()
    {
        return buildSegments(false).get(0);
    }

    @Override
    public List<Segment3d> getShorterRectangleSegments()
    {
        return buildSegments(false);
    }

    @Override
    public double getShorterRectangleSegmentLength()
    {
        return getShorterRectangleSegment().getLength();
    }

    /**
     * Take (0,0,0), (4,0,0), (4,2,0), (0,2,0): edge 0-1 has squared length 16 and edge 1-2 has 4.
     * The longer pair is then 0-1 and 2-3, and the shorter pair is 1-2 and 3-0. On a tie, as in a
     * square, isFirstEdgeLonger is false, so "longer" returns 1-2 and 3-0, and "shorter" returns
     * 0-1 and 2-3.
     */
    private List<Segment3d> buildSegments(boolean longer)
    {
        Vector3d start = super.vertices.get(0);
        Vector3d second = super.vertices.get(1);
        Vector3d third = super.vertices.get(2);

        boolean firstEdgeSelected = longer ? isFirstEdgeLonger() : !isFirstEdgeLonger();
        Vector3d fourth;
        if (firstEdgeSelected)
        {
            fourth = super.vertices.get(3);
            List<Segment3d> segments = new ArrayList<>();

            segments.add(MSegment3d.create(start, second));
            segments.add(MSegment3d.create(third, fourth));

            return segments;
        }

        fourth = super.vertices.get(3);
        List<Segment3d> segments = new ArrayList<>();
        segments.add(MSegment3d.create(second, third));
        segments.add(MSegment3d.create(fourth, start));

        return segments;
    }

    private boolean isFirstEdgeLonger() {
        // Squared lengths avoid square roots and give the same ordering.
        return super.vertices.get(0).distanceSquared(super.vertices.get(1)) > super.vertices.get(1).distanceSquared(
            super.vertices.get(2));
    }

    /**
     * Vertices 0→1 and 3→2 run the same way along parallel sides. Each is resized by factor, then
     * the segments joining their start points and their end points are resized again. The new
     * corners are taken in order: start and end of those two joining segments, giving a consistent
     * loop.
     */
    public void resize(double factor)
    {
        Vector3d point1 = super.vertices.get(0);
        Vector3d point2 = super.vertices.get(1);
        Vector3d point3 = super.vertices.get(3);
        Vector3d point4 = super.vertices.get(2);

        MSegment3d segment1 = createResizedSegment(point1, point2, factor);
        MSegment3d segment2 = createResizedSegment(point3, point4, factor);
        MSegment3d segment3 = createResizedSegment(segment1.getStartPoint(), segment2.getStartPoint(), factor);
        MSegment3d segment4 = createResizedSegment(segment1.getEndPoint(), segment2.getEndPoint(), factor);

        List<Vector3d> points = Arrays.asList(
            segment3.getStartPoint(),
            segment4.getStartPoint(),
            segment4.getEndPoint(),
            segment3.getEndPoint());
        // If the new points fail setPoints' checks, the vertices are left as they were.
        setPoints(points);
    }

    private MSegment3d createResizedSegment(Vector3d startPoint, Vector3d endPoint, double factor)
    {
        MSegment3d segment = MSegment3d.create(startPoint, endPoint);
        segment.resize3d(factor);
        return segment;
    }

    @Override
    public boolean setPoints(List<? extends Vector3d> points)
    {
        // Validation runs on the de-duplicated list, and that list, not the input, becomes the
        // vertex set. The old vertices are cleared only after the check passes.
        List<Vector3d> actualPointList = RectangleUtils3d.removeDuplicates(points);
        if (!RectangleUtils3d.isRectangle(actualPointList))
        {
            return false;
        }

        this.vertices.clear();
        actualPointList.forEach(i -> this.vertices.add(MVector3d.create(i)));

        return true;
    }
}
