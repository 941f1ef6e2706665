/*
 * Collects section line segments and, from the same segments, builds filled triangles for the
 * enclosed section areas. Each added segment goes to the parent buffer and also becomes an edge of
 * an undirected point graph; endpoints whose ixy flag has exactly two bits set are grouped by that
 * flag. generateSectionFills links each group along a line, finds cycles in the graph,
 * triangulates them and writes the vertices to the fill buffer that copyFillBuffer reads. The
 * graph and groups keep growing until clear or reset runs, so one of those must run between
 * sections.
 */
package com.renlerex.saf.plugins.java3dplugin.nodes;

import com.ardor3d.util.geom.BufferUtils;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.graph.FindCycles;
import com.renlerex.sae.graph.UndirectedGraph;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.Triangulator;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;

import org.bouncycastle.util.Arrays;

/**
 * An extension of {@link SectionLineBuffer} that also tracks the subset of coordinates suitable
 * for section fill computation, and generates the corresponding {@link FloatBuffer} and
 * {@link GeometryArray}s.
 */
public class SectionLineAndFillBuffers extends SectionLineBuffer
{
    /**
     * Vertices are the rounded points from addSegment, and Point3d compares by value, so segment
     * ends that round to the same millimetre share one vertex and their edges join up.
     */
    private final UndirectedGraph<Point3d> graph = new UndirectedGraph<>();
    private FloatBuffer fillBuffer = BufferUtils.createVector3Buffer(INITIAL_BUFFER_SIZE);

    /**
     * Keyed by the ixy flag value itself, not by a bit count: a flag of 5 (binary 101) is stored
     * under key 5, while 7 (binary 111) is not stored at all. The multimap keeps each point once
     * per key.
     */
    private final Multimap<Integer, Point3d> pointsByBitCount = HashMultimap.create();

    @Override
    public void clear()
    {
        super.clear();
        fillBuffer.clear();
        graph.clear();
        pointsByBitCount.clear();
    }

    @Override
    public void reset()
    {
        super.reset();
        resetBuffer(fillBuffer);
        graph.clear();
        pointsByBitCount.clear();
    }

    @Override
    protected void addRoundedSegment(Point3d p1, Point3d p2, int ixy1, int ixy2)
    {
        super.addRoundedSegment(p1, p2, ixy1, ixy2);

        graph.addEdge(new UndirectedGraph.Edge<>(p1, p2));

        if (Integer.bitCount(ixy1) == 2) {
            pointsByBitCount.put(ixy1, p1);
        }
        if (Integer.bitCount(ixy2) == 2) {
            pointsByBitCount.put(ixy2, p2);
        }
    }

    /**
     * @return Whether the fill buffer currently contains data.
     */
    public boolean hasFills()
    {
        return fillBuffer.limit() > 0;
    }

    public FloatBuffer copyFillBuffer(FloatBuffer dest)
    {
        return copyBufferToBuffer(fillBuffer, dest);
    }

    private static Comparator<? super Point3d> distanceComparator(Point3d exterior)
    {
        return (p1, p2) ->
                Double.compare(exterior.distanceSquared(p1), exterior.distanceSquared(p2));
    }

    /**
     * Orders points along a line: the point farthest from the first element becomes one end, then
     * all points are sorted by distance from it. For x = 2, 0, 5 the farthest from 2 is 5, giving
     * 5, 2, 0. Fewer than three points come back in input order.
     */
    @VisibleForTesting
    public static List<Point3d> sortPointsOnline(Collection<Point3d> col)
    {
        List<Point3d> pointList = new ArrayList<>(col);
        if (pointList.size() < 3) {
            return pointList;
        }
        Collections.sort(pointList, distanceComparator(findExtremePoint(pointList)));
        return pointList;
    }

    @VisibleForTesting
    public static Point3d findExtremePoint(List<Point3d> pointList)
    {
        Point3d pivotPoint = pointList.get(0);
        return pointList.stream().max(distanceComparator(pivotPoint)).orElse(pivotPoint);
    }

    /**
     * Generates section fill triangles from the section corner points.
     * This can only be considered up to date until there are changes to section corner points.
     */
    public void generateSectionFills()
    {
        connectSortedPoints();

        Collection<List<UndirectedGraph.Edge<Point3d>>> cycles = FindCycles.findCycles(graph, 3);
        if (cycles.isEmpty()) {
            resetBuffer(fillBuffer);
            return;
        }

        fillBufferFrom(triangulate4(cycles));
    }

    private void connectSortedPoints()
    {
        for (Integer key : pointsByBitCount.keySet()) {
            Collection<Point3d> points = pointsByBitCount.get(key);
            int size = points.size();
            if (size < 2) {
                continue;
            }

            List<Point3d> sortedPoints = sortPointsOnline(points);

            Point3d start;
            Point3d end;
            // Consecutive sorted points become edges, so n points give n - 1 edges; this closes
            // the gaps between segment ends that share a flag.
            for (int i = 0; i < size - 1; i++) {
                start = sortedPoints.get(i);
                end = sortedPoints.get(i+1);
                graph.addEdge(start, end);
            }
        }
    }

    private void fillBufferFrom(GeometryArray g)
    {
        int count = g.getVertexCount();
        int limit = count * 3;

        // The buffer is replaced only when it is too small; the limit is then set to exactly three
        // floats per vertex, so 6 vertices give 18.
        if (fillBuffer.capacity() < limit) {
            fillBuffer = BufferUtils.createFloatBuffer(limit);
        }
        fillBuffer.limit(limit);
        fillBuffer.rewind();

        Point3d pt = new Point3d();
        for (int ix = 0; ix < count; ix++) {
            g.getCoordinate(ix, pt);
            putPointToBuffer(pt, fillBuffer);
        }
    }

    private static GeometryArray triangulate4(
            Collection<List<UndirectedGraph.Edge<Point3d>>> cycles)
    {
        List<Point3d> vertexList = new ArrayList<>();

        // Each strip count comes from the cycle's edge count, so vertexList must hold that many
        // vertices for each cycle, in the same order. Every cycle gets one contour, so it is
        // triangulated as its own outline with no holes.
        int[] cycleVertexCounts = new int[cycles.size()];
        int[] contourCounts = new int[cycles.size()];
        Arrays.fill(contourCounts, 1);

        int ix = 0;
        for (List<UndirectedGraph.Edge<Point3d>> cycle : cycles) {
            cycleVertexCounts[ix++] = cycle.size();
            FindCycles.edgeCycleToVertices(cycle, vertexList);
        }

        GeometryInfo g = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
        g.setCoordinates(vertexList.toArray(new Point3d[vertexList.size()]));
        g.setStripCounts(cycleVertexCounts);
        g.setContourCounts(contourCounts);

        new Triangulator().triangulate(g);

        return g.getGeometryArray(false, false, false);
    }

}
