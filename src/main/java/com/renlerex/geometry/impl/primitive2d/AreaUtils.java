package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.impl.algorithms.Polygon2dFactory;
import com.renlerex.geometry.impl.algorithms.RotatingCalipers;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Static helpers behind the area, offset and ring operations; every Area passed here must be an
 * MAreaImpl, because its AWT path is read directly.
 */
@ExtensionInterface
public class AreaUtils
{
    /**
     * Vertices closer than this on both axes are merged before offset rings are built.
     */
    private static double vertexTolerance = 0.0001;
    /**
     * Per-axis distance below which a path point is dropped while extracting rings; it is read on
     * every call, so changing it affects later extractions.
     */
    static double pathTolerance = 0.005;

    private static PathIterator pathIteratorOf(Area area)
    {
        // Any other Area implementation fails here with a ClassCastException.
        return ((MAreaImpl)area).getAwtArea().getPathIterator(null);
    }

    /**
     * Constructs a union area from a collection of areas.
     *
     * Provide the high-performance union operation from {@link MArea#add} without
     * user being required to write their own union loops.
     *
     * Areas are first imported to MArea, so this methods can take any implementation of {@link Area},
     * either immutable ({@link Area#create} or mutable {@link MArea#create}.
     *
     * Will not side-effect the given collection or any of the areas.
     *
     * A slightly heuristic implementation as the algorithm does not necessary
     * guarantee best performance in all cases.
     *
     * @param areas List of areas to be united. Not side-effected.
     * @return Constructed union area. Can be a new area, or one of the original areas.
     */
    public static MArea areaUnion(Collection<? extends Area> areas)
    {
        // Zero areas give a new empty area, and one area gives a copy of it, so the caller's
        // object is never returned.
        int size = areas.size();
        if (size == 1)
        {
            return MArea.create(areas.iterator().next());
        }
        else if (size > 1)
        {
            // Areas are merged pairwise in rounds with stride s = 1, 2, 4, ..., so the result
            // builds up in index 0 after about log2(size) rounds.
            MArea[] mAreas = areas.stream()
                .map(area -> area instanceof MArea ? (MArea) area : MArea.create(area))
                .toArray(MArea[]::new);
            // Loop starting with small areas, iterate BigO(log2(number)) times
            // The first mAreas can be the actual one given by the caller,
            // which we must not side-effect, but eventually we will have
            // an intermediate area, which can be side-effected safely in place.

            // todo implement a smarter algorithm to minimize merge effort for small areas on big ones

            for (int s = 1; s < size; s *= 2) {
                // With size 5 and s = 1, the pairs are (0,1), (2,3), and then 4 is folded into 2
                // because it has no partner.
                for (int a = 0; a < size; a += s + s) {
                    int b = a;
                    int c = b + s;
                    // A trailing block without a partner is added to the block two strides back;
                    // adding an area that was already merged leaves the union unchanged.
                    if (c >= size) {
                        b -= s + s;
                        c = a;
                    }
                    // The target is copied before add, so the caller's areas are never modified.
                    if (mAreas[b] != null) {
                        mAreas[b] = MArea.create(mAreas[b]);
                    }
                    mAreas[b].add(mAreas[c]);
                }
            }
            return mAreas[0];
        }
        else
        {
            return MArea.create();
        }
    }

    /**
     * Returns true only when at least one outer ring or hole lost vertices; only then is the area
     * rebuilt.
     */
    static boolean simplifyArea(MArea area, double tolerance)
    {
        // These lists are changed in place with set, so they must be mutable.
        List<MPolygon2d> polygons = area.getPolygons();
        List<MPolygon2d> holes = area.getHoles();

        boolean reAddSimpleAreas = false;

        for (int i = 0; i < polygons.size(); i++) {
            Polygon2d polygon2d = polygons.get(i);
            MPolygon2d mPolygon2d = MPolygon2d.create(polygon2d.getVertices());
            mPolygon2d.simplify(tolerance);

            if (polygon2d.getVertexCount() > mPolygon2d.getVertexCount()) {
                // Replace the polygon with a simplified one
                polygons.set(i, mPolygon2d);
                reAddSimpleAreas = true;
            }
        }

        for (int i = 0; i < holes.size(); i++) {
            Polygon2d polygon2d = holes.get(i);
            MPolygon2d mPolygon2d = MPolygon2d.create(polygon2d.getVertices());
            mPolygon2d.simplify(tolerance);

            if (polygon2d.getVertexCount() > mPolygon2d.getVertexCount()) {
                // Replace the polygon with a simplified one
                holes.set(i, mPolygon2d);
                reAddSimpleAreas = true;
            }
        }

        // Reset clears the area before rebuilding, so every polygon and hole has to be added back.
        if (reAddSimpleAreas) {
            // Add all polygons and holes until the original cell has been reconstructed
            area.reset();

            for (Polygon2d simplePolygon : polygons) {
                area.add(simplePolygon.toArea());
            }

            for (Polygon2d simpleHole : holes) {
                // Holes created by the simplification moving a point to the opposite position must
                // be ignored
                if (simpleHole.getArea() > tolerance*tolerance) {
                    area.subtract(simpleHole.toArea());
                }
            }
        }
        return reAddSimpleAreas;
    }

    /**
     * Each vertex is compared with the last vertex kept, not with its direct neighbour, so a run
     * of small steps collapses until the drift exceeds tol.
     */
    private static List<? extends Vector2d> removeNearDuplicates (List<? extends Vector2d> vertices, double tol) {
        // Lists with fewer than five vertices are returned as the same instance, without
        // filtering.
        if (vertices.size() < 5)
            return vertices;

        List<Vector2d> tmp = new ArrayList<>(vertices.size());
        tmp.add(vertices.get(0));

        int prev = 0;
        for (int prod = 1; prod < vertices.size(); prod++) {
            if (!vertices.get(prod).equalsWithTolerance(vertices.get(prev), tol)) {
                tmp.add(vertices.get(prod));
                prev = prod;
            }
        }
        return tmp;
    }

    static double netArea(Area a)
    {
        double area = 0;
        if (!a.isEmpty())
        {
            List<MPolygon2d> polygons = a.getPolygons();
            List<MPolygon2d> holes = a.getHoles();
            if (!polygons.isEmpty())
            {
                for (int i = 0; i < polygons.size(); i++)
                    area += polygons.get(i).getArea();

                // The holes are not allowed to intersect or can't be next to each other
                // we can subtract the areas of the holes from the gross areas directly
                for (int i = 0; i < holes.size(); i++)
                    area -= holes.get(i).getArea();
            }
        }
        // The absolute value makes the result independent of the sign that ring orientation gives
        // the polygon areas.
        return Math.abs(area);
    }

    /**
     * Get list list of counter clockwise rings
     * Each ring is given as it's vertices.
     * @param a The area to get the rings from
     * @return The list of rings
     */
    static List<List<MVector2d>> getCounterClockwiseRings(Area a)
    {
        // Only move and line segment endpoints are used; curve segments add no vertices.
        List<List<MVector2d>> rings = new ArrayList<>();
        List<MVector2d> ringVertices = new ArrayList<>();
        double pathTol = pathTolerance;

        PathIterator pathIterator = pathIteratorOf(a);
        // A MAX_VALUE sentinel makes sure the first point of every ring is always kept.
        double x0 = Double.MAX_VALUE;
        double y0 = Double.MAX_VALUE;

        double coords[] = new double[6];
        while (!pathIterator.isDone())
        {
            int type = pathIterator.currentSegment(coords);
            if (type == PathIterator.SEG_LINETO || type == PathIterator.SEG_MOVETO)
            {
                // Get all the vertices of the ring
                double x1 = coords[0];
                double y1 = coords[1];

                double xdiff = (x1 - x0);
                double ydiff = (y1 - y0);
                // Add vertex if the distance to previous vertex is bigger than allowed tolerance
                if (xdiff < -pathTol || xdiff > pathTol || ydiff < -pathTol || ydiff > pathTol)
                {
                    ringVertices.add(MVector2d.create(x1, y1));

                    x0 = x1;
                    y0 = y1;
                }
            }
            else if (type == PathIterator.SEG_CLOSE && ringVertices.size() > 0)
            {
                // If the first vertice is equal to the last vertice, the last vertice is skipped
                if (ringVertices.get(0).equalsWithTolerance(ringVertices.get(ringVertices.size() - 1), 1e-6))
                    ringVertices.remove(ringVertices.size() - 1);

                // Check whether the vertices that are of the correct order
                if (ringVertices.size() > 2)
                {
                    Polygon2d pol = Polygon2d.create(ringVertices);
                    if (pol.isCounterClockwise())
                    {
                        // The kept list is handed off and replaced before the clear below, because
                        // clearing it would empty the stored ring.
                        rings.add(ringVertices);
                        ringVertices = new ArrayList<>();
                    }
                }
                x0 = Double.MAX_VALUE;
                y0 = Double.MAX_VALUE;
                ringVertices.clear();
            }
            pathIterator.next();
        }
        return rings;
    }

    /**
     * The rectangle is fitted to every path vertex, holes included.
     */
    static MRectangle2d getMinimumBoundingRectangle(MAreaImpl area)
    {
        return MRectangle2d.create(Arrays.asList(RotatingCalipers.minimumAreaRectangle(area.getVertices())));
    }

    /**
     * Returns the first coordinate pair of every segment that is not a close, in path order,
     * across all rings.
     */
    public static List<MVector2d> getVertices(MAreaImpl area)
    {
        List<MVector2d> vertices = new ArrayList<>();
        double[] coords = new double[6];

        for (PathIterator pi = pathIteratorOf(area); !pi.isDone();)
        {
            if (pi.currentSegment(coords) != PathIterator.SEG_CLOSE) {
                pi.currentSegment(coords);
                vertices.add(MVector2d.create(coords[0], coords[1]));
            }
            pi.next();
        }
        return vertices;
    }

    /**
     * Get list list of clockwise rings
     * Each ring is given as it's vertices.
     * @param a The area to get the rings from
     * @return The list of rings
     */
    static List<List<MVector2d>> getClockwiseRings(Area a)
    {
        // This mirrors getCounterClockwiseRings, but it keeps the rings that are not
        // counter-clockwise.
        List<List<MVector2d>> rings = new ArrayList<>();
        List<MVector2d> ringVertices = new ArrayList<>();
        double pathTol = pathTolerance;

        PathIterator pathIterator = pathIteratorOf(a);
        double x0 = Double.MAX_VALUE;
        double y0 = Double.MAX_VALUE;

        double coords[] = new double[6];
        while (!pathIterator.isDone())
        {
            int type = pathIterator.currentSegment(coords);
            if (type == PathIterator.SEG_LINETO || type == PathIterator.SEG_MOVETO)
            {
                // Get all the vertices of the ring
                double x1 = coords[0];
                double y1 = coords[1];

                double xDiff = (x1 - x0);
                double yDiff = (y1 - y0);
                // Add vertex if the distance to previous vertex is bigger than allowed tolerance
                if (xDiff < -pathTol || xDiff > pathTol || yDiff < -pathTol || yDiff > pathTol)
                {
                    ringVertices.add(MVector2d.create(x1, y1));
                    x0 = x1;
                    y0 = y1;
                }
            }
            else if (type == PathIterator.SEG_CLOSE && ringVertices.size() > 0)
            {
                // If the first vertice is equal to the last vertice, the last vertice is skipped
                if (ringVertices.get(0).equalsWithTolerance(ringVertices.get(ringVertices.size() - 1), 1e-6))
                    ringVertices.remove(ringVertices.size() - 1);

                // Check whether the vertices that are of the correct order
                if (ringVertices.size() > 2) {
                    Polygon2d pol = Polygon2d.create(ringVertices);
                    if (!pol.isCounterClockwise()) {
                        rings.add(ringVertices);
                        ringVertices = new ArrayList<>();
                    }
                }

                x0 = Double.MAX_VALUE;
                y0 = Double.MAX_VALUE;
                ringVertices.clear();
            }
            pathIterator.next();
        }
        return rings;
    }

    /**
     * Builds a band of width |distance| around a closed ring from per-corner pieces and per-edge
     * pieces, then unites them.
     */
    static MArea buildOffsetArea(List<? extends Vector2d> vertices, double distance, boolean offsetCorner,
        double fullCircleSpan)
    {
        List<? extends Vector2d> uniqueVertices = removeNearDuplicates(vertices, vertexTolerance);
        MArea offset = MArea.create();
        int n = uniqueVertices.size();
        if (n > 2)
        {
            // A closing vertex that repeats the first one is ignored, so the modulo indexing does
            // not make a zero-length edge.
            if (uniqueVertices.get(0).equalsWithTolerance(uniqueVertices.get(n - 1), 1e-6))
                n--;
            distance = Math.abs(distance);
            MVector2d normal = MVector2d.create();
            MVector2d normalLeft = MVector2d.create();
            MVector2d vector_12 = MVector2d.create();
            MVector2d vector_23 = MVector2d.create();
            MVector2d[] cornerQuad = new MVector2d[] { MVector2d.create(), MVector2d.create(), MVector2d.create(),
                MVector2d.create() };
            MVector2d[] segmentQuad = new MVector2d[] { MVector2d.create(), MVector2d.create(), MVector2d.create(),
                MVector2d.create(), MVector2d.create(), MVector2d.create() };
            List<Area> subAreas = new ArrayList<>(2*n + 5);
            List<MVector2d> cornerFan = new ArrayList<MVector2d>();
            // Running a up to n wraps around the ring: corner v2 is visited twice, at a = 0 and a
            // = n, and the edges (a, a+1) for a = 1..n cover all n edges.
            for (int a = 0; a <= n; a++)
            {
                Vector2d v1 = uniqueVertices.get(a%n);
                Vector2d v2 = uniqueVertices.get((a + 1)%n);
                Vector2d v3 = uniqueVertices.get((a + 2)%n);
                vector_12.set(v2);
                vector_12.subtractInPlace(v1);
                vector_23.set(v2);
                // vector_23 points from v3 back to v2, so normal, the sum of the two unit vectors,
                // lies along the corner bisector.
                vector_23.subtractInPlace(v3);
                vector_12.normalizeInPlace();
                vector_23.normalizeInPlace();
                normal.set(vector_12);
                normal.addInPlace(vector_23);
                // If 'offsetCorner' is true, it means that it is law to offset
                // corners using arcs or rectangles, if not, we simply don't
                // make an offset part and rely entirely on the joining quad.
                if (offsetCorner || Math.abs(vector_12.dotProduct(vector_23)) > 1e-6)
                {
                    // When fullCircleSpan exceeds the distance, a quad is used; otherwise the
                    // corner is approximated by a fan. The default overloads pass MAX_VALUE, so
                    // they always use a quad.
                    if (fullCircleSpan > distance)
                    {
                        Polygon2dFactory.getCornerQuad(v1, v2, v3, vector_12, vector_23, distance, cornerQuad);
                        subAreas.add(polygonArrayToArea(cornerQuad));
                    }
                    else
                    {
                        cornerFan.clear();
                        Polygon2dFactory.getCornerFan(v1, v2, v3, vector_12, vector_23, distance, fullCircleSpan,
                            cornerFan);
                        if (cornerFan.size() > 2)
                            subAreas.add(verticesToArea(cornerFan));
                    }
                }
                // Edges start at a = 1, because the trapezoid needs normalLeft from the previous
                // corner.
                if (a > 0)
                {
                    if (offsetCorner)
                        Polygon2dFactory.getSegmentRectangle(v1, v2, vector_12, distance, segmentQuad);
                    else
                        Polygon2dFactory.getSegmentTrapezoid(v1, v2, vector_12, normalLeft, normal, distance,
                            segmentQuad);
                    subAreas.add(polygonArrayToArea(segmentQuad));
                }
                normalLeft.set(normal);
            }
            offset = areaUnion(subAreas);
        }
        return offset;
    }

    static MArea buildOffsetAreaDefault(List<? extends Vector2d> vertices, double distance)
    {
        // Uses no forced corner pieces and always takes the quad branch.
        return buildOffsetArea(vertices, distance, false, Double.MAX_VALUE);
    }

    public static MArea polygonToArea(List<? extends Vector2d> vertices, double offset)
    {
        MArea polygonArea = verticesToArea(vertices);
        // A negative offset removes the band from the polygon, and a positive one adds it.
        if (offset != 0)
        {
            MArea offsetArea = buildOffsetAreaDefault(vertices, offset);
            if (offset < 0)
                polygonArea.subtract(offsetArea);
            else
                polygonArea.add(offsetArea);
        }
        return polygonArea;
    }

    static MArea polygonArrayToArea(Vector2d[] pol)
    {
        return verticesToArea(Arrays.asList(pol));
    }

    /**
     * Fewer than three vertices give an empty area.
     */
    static MArea verticesToArea(List<? extends Vector2d> vertices)
    {
        int vertexCount = vertices.size();
        if (vertexCount < 3)
            return MArea.create();

        boolean coordHasFullPrecision = false;
        // Do check that whether the vectors given have numbers that don't
        // fit in floats.
        double floatCompatRange = 1e4;
        for (int i = 0; i < vertices.size(); i++)
        {
            double x = vertices.get(i).getX();
            double y = vertices.get(i).getY();

            // Float precision is used unless a coordinate above 1e4 in magnitude does not survive
            // a round trip through float; for example, 12345.6789 switches to Double.
            if ((Math.abs(x) > floatCompatRange && (0 != Double.compare(x, (float)x))) ||
                (Math.abs(y) > floatCompatRange && (0 != Double.compare(y, (float)y))))
            {
                coordHasFullPrecision = true;
                break;
            }
        }

        Path2D ring = coordHasFullPrecision ?
            new Path2D.Double(Path2D.Double.WIND_NON_ZERO, vertexCount) :
            new Path2D.Float(Path2D.Double.WIND_NON_ZERO, vertexCount);
        ring.moveTo(vertices.get(0).getX(), vertices.get(0).getY());

        // A closing vertex equal to the first one is left out, because closePath already joins the
        // ends.
        int last = vertices.get(0).equalsWithTolerance(vertices.get(vertexCount - 1), 1e-6) ? vertexCount - 1 : vertexCount;
        for (int i = 1; i < last; i++) {
            ring.lineTo(vertices.get(i).getX(), vertices.get(i).getY());
        }
        ring.closePath();
        return new MAreaImpl(ring);
    }

    static void rebuildFromPolygons(MArea a)
    {
        // The rebuild happens only when the area has a counter-clockwise ring, and it unites the
        // outlines returned by getPolygons.
        List<List<MVector2d>> vertices = getCounterClockwiseRings(a);

        // This is the expensive part
        if (!vertices.isEmpty())
        {
            List<Area> offsets = a.getPolygons().stream()
                .map((Polygon2d p) -> Area.create(p.getVertices()))
                .collect(Collectors.toList());
            a.reset();
            a.add(areaUnion(offsets));
        }
    }

    static void offsetArea(MArea a, double distance, boolean offsetCorner)
    {
        offsetArea(a, distance, offsetCorner, Double.MAX_VALUE);
    }

    static void offsetArea(MArea a, double distance, boolean offsetCorner, double maxArcError)
    {
        // A zero distance or an empty area leaves the area unchanged.
        if (distance == 0 || a.isEmpty()) return;

        // We offset areas by using their outer boundary rings and finding the arcs from these.
        // The result can be fed to MArea.add, and we now have a general-purpose offset area algorithm.

        List<List<MVector2d>> vertices = getClockwiseRings(a);
        List<Area> offsets = new ArrayList<>();
        for (int i = 0; i < vertices.size(); i++)
            offsets.add(buildOffsetArea(vertices.get(i), distance, offsetCorner, maxArcError));

        MArea offset = AreaUtils.areaUnion(offsets);
        if (distance < 0)
            a.subtract(offset);
        else if (distance > 0)
            a.add(offset);

        // Cleaning runs after every non-zero offset, to tidy the boolean result.
        a.clean(0.001);
    }
}
