/*
 * Takes a polygon footprint, cleans it, and derives its convex hull, minimum-area bounding box,
 * centroid and three areas. It then classifies the shape as a FootprintType and records a length
 * and a thickness, each with the points that measure it. The constructor does all of this work,
 * and each branch ends in a classify or detect routine that sets the type and fills every length,
 * thickness and point field. applyElevation then stamps the elevation onto those points and the
 * centroid. LINE, RECTANGLE and COMPLEX share the bounding-box measures of classifyRectangle, and
 * TRAPEZOID and PILASTER share classifyTrapezoid. ARC is built from runs of vertices that lie on a
 * common circle, found by collectArcRuns.
 */
package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;

/**
 * Contains basic information about the footprint of the component.
 */
@ExtensionInterface
public final class FootprintInfo
{
    /**
     * Shape categories chosen by the constructor; PILASTER shapes are measured with the trapezoid
     * routine, and COMPLEX and LINE shapes with the bounding-box routine.
     */
    public enum FootprintType
    {
        RECTANGLE,
        TRAPEZOID,
        CIRCLE,
        ARC,
        LINE,
        PILASTER, // a plate with a smaller pillar
        COMPLEX;
    }

    /**
     * Result of cleanPolygon, with tolerance 1.0, applied to a deep copy of the constructor
     * argument; every other geometric field is derived from this array, not from the raw input.
     */
    private final Point[] footprint;

    private final Point[] convexHull;
    /**
     * Minimum-area rectangle around the convex hull; classifyRectangle reads its indices 0 to 3 as
     * consecutive corners, taking 0-1 and 1-2 as adjacent sides.
     */
    private final Point[] boundingBox;
    private final Point centroid;

    private final boolean convex;

    /**
     * Like convexArea and rectangleArea, this is the polygon area divided by 1e6, so the
     * constructor's tolerances of 1e-5 and 1e-6 compare these scaled values.
     */
    private final double area; // without holes
    private final double convexArea;
    private final double rectangleArea;

    private final double elevation;
    /**
     * Not final because the classify and detect routines set it, and the pilaster, complex and
     * line paths overwrite the RECTANGLE or TRAPEZOID value left by the routine they delegate to.
     */
    private FootprintType footprintType;

    /**
     * Point pairs at the extremes of length and thickness; for ARC the length fields hold whole
     * vertex runs instead of pairs. applyElevation writes the elevation into the z of every point
     * in them.
     */
    private Point[] minLengthPoints;
    private Point[] maxLengthPoints;
    private Point[] minThicknessPoints;
    private Point[] maxThicknessPoints;

    private double minThickness;
    private double maxThickness;
    private double minLength;
    private double maxLength;

    /**
     * The elevation is the z of the minimum corner of the component's scene bounds, and curtain
     * walls are forced to LINE; other components are classified from their geometry alone.
     */
    public static FootprintInfo createFootprintInfo(final IComponent component)
    {
        final Point min = new Point();
        Proxies.get(component).getSceneModelProxy().getBounds(component, min, null);
        final FootprintType type = component instanceof SCurtainWall ? FootprintType.LINE : null;
        return new FootprintInfo(Proxies.get(component).getAreasAndFootprintsProxy().getFootprint(component),
                min.z, type);
    }

    public static FootprintInfo createFootprintInfo(final Point[] footprint, final double elevation)
    {
        return new FootprintInfo(footprint, elevation, null);
    }

    public FootprintInfo(final Point[] footprint, final double elevation)
    {
        this(footprint, elevation, null);
    }

    public FootprintInfo(final Point[] footprint,
                         final double elevation,
                         final FootprintType creatorType)
    {
        this.footprint = GeomUtils2D.cleanPolygon(GeomUtils.deepCopy(footprint), 1.0);
        this.convexHull = GeomUtils.convexHull2d(this.footprint);

        this.boundingBox = RotatingCalipers.minimumAreaBoundingBox2DConvexHull(this.convexHull);
        this.centroid = new Point();
        GeomUtils2D.polygonCentroid(this.footprint, this.centroid);
        this.area = GeomUtils2D.polygonArea(this.footprint) / 1e6;
        this.convexArea = GeomUtils2D.polygonArea(this.convexHull) / 1e6;
        this.rectangleArea = GeomUtils2D.polygonArea(this.boundingBox) / 1e6;

        // Convex when filling in the hull adds less than 1e-5 of scaled area; for example, an
        // L-shape of 3.0 inside a hull of 4.0 differs by 1.0 and is not convex.
        this.convex = Math.abs(this.area - this.convexArea) < 1e-5;

        this.elevation = elevation;

        // LINE is used when the caller forces it or when the scaled area is below 1e-6, as for a
        // polygon with almost no width; it still gets rectangle measures from the bounding box.
        if (creatorType == FootprintType.LINE || this.area < 1e-6)
        {
            classifyLine();
        }
        else if (this.convex)
        {
            // A convex footprint whose area equals that of its minimum bounding box fills the box,
            // so it is a rectangle.
            if (Math.abs(this.area - this.rectangleArea) < 1e-5)
            {
                classifyRectangle();
            }
            else if (this.convexHull.length == 4)
            {
                classifyTrapezoid(this.convexHull);
            }
            else if (GeomUtils.isCircle(this.convexHull, this.centroid))
            {
                classifyCircle();
            }
            else
            {
                // Other convex shapes try the pilaster test first and fall back to the
                // bounding-box measures under COMPLEX.
                if (!detectPilaster())
                {
                    classifyComplex();
                }
            }
        }
        else
        {
            // Non-convex footprints try the arc test and then the pilaster test; the && stops at
            // the first test that succeeds.
            if (!detectArc() && !detectPilaster())
            {
                classifyComplex();
            }
        }
        // This must run last, because it loops over all four point arrays, so every branch above
        // has to have filled them.
        applyElevation();
    }

    /**
     * Because classifyRectangle stores bounding-box corners directly, this also sets z on those
     * corners of boundingBox. Points shared between pairs, or between the circle's max and min
     * arrays, simply get the same z more than once.
     */
    private void applyElevation()
    {
        for (final Point p : this.minLengthPoints)
        {
            p.z = this.elevation;
        }

        for (final Point p : this.maxLengthPoints)
        {
            p.z = this.elevation;
        }

        for (final Point p : this.minThicknessPoints)
        {
            p.z = this.elevation;
        }

        for (final Point p : this.maxThicknessPoints)
        {
            p.z = this.elevation;
        }

        this.centroid.z = this.elevation;
    }

    public double getElevation()
    {
        return this.elevation;
    }

    public Point[] getFootprint()
    {
        return this.footprint;
    }

    public Point[] getConvexHull()
    {
        return this.convexHull;
    }

    public Point[] getMabb()
    {
        return this.boundingBox;
    }

    public double getMinThickness()
    {
        return this.minThickness;
    }

    public double getMaxThickness()
    {
        return this.maxThickness;
    }

    public double getMinLength()
    {
        return this.minLength;
    }

    public double getMaxLength()
    {
        return this.maxLength;
    }

    public Point[] getMaxLengthPoints()
    {
        return this.maxLengthPoints;
    }

    public Point[] getMinLengthPoints()
    {
        return this.minLengthPoints;
    }

    public Point[] getMaxThicknessPoints()
    {
        return this.maxThicknessPoints;
    }

    public Point[] getMinThicknessPoints()
    {
        return this.minThicknessPoints;
    }

    public boolean isConvex()
    {
        return this.convex;
    }

    public double getArea()
    {
        return this.area;
    }

    public double getConvexArea()
    {
        return this.convexArea;
    }

    public double getRectangleArea()
    {
        return this.rectangleArea;
    }

    public FootprintType getType()
    {
        return this.footprintType;
    }

    /**
     * The bounding box's two adjacent sides give the longer side as both min and max length and
     * the shorter side as both min and max thickness. For example, sides 0-1 = 4000 and 1-2 = 200
     * give length 4000 and thickness 200, with 0-1 and 2-3 as the length pairs.
     */
    private void classifyRectangle()
    {
        this.footprintType = FootprintType.RECTANGLE;

        final double len0 = GeomUtils2D.length(this.boundingBox[0], this.boundingBox[1]);
        final double len1 = GeomUtils2D.length(this.boundingBox[1], this.boundingBox[2]);
        if (len0 > len1)
        {
            this.maxLength = len0;
            this.minLength = len0;
            this.maxThickness = len1;
            this.minThickness = len1;
            this.minLengthPoints =
                    new Point[]{this.boundingBox[0], this.boundingBox[1]};
            this.maxLengthPoints =
                    new Point[]{this.boundingBox[2], this.boundingBox[3]};
            this.minThicknessPoints =
                    new Point[]{this.boundingBox[1], this.boundingBox[2]};
            this.maxThicknessPoints =
                    new Point[]{this.boundingBox[0], this.boundingBox[3]};
        }
        else
        {
            this.maxLength = len1;
            this.minLength = len1;
            this.maxThickness = len0;
            this.minThickness = len0;
            this.minLengthPoints =
                    new Point[]{this.boundingBox[1], this.boundingBox[2]};
            this.maxLengthPoints =
                    new Point[]{this.boundingBox[0], this.boundingBox[3]};
            this.minThicknessPoints =
                    new Point[]{this.boundingBox[0], this.boundingBox[1]};
            this.maxThicknessPoints =
                    new Point[]{this.boundingBox[2], this.boundingBox[3]};
        }
    }

    /**
     * Reads trap as four ordered corners and pairs the opposite sides as 0-1 with 3-2 and as 1-2
     * with 0-3. The pair with the larger summed length becomes the length sides. For example,
     * sides of 10 and 8 against 3 and 3 choose 0-1 and 3-2.
     */
    private void classifyTrapezoid(final Point[] trap)
    {
        this.footprintType = FootprintType.TRAPEZOID;

        final Point[] tmpMax1 = new Point[]{trap[0], trap[1]};
        final Point[] tmpMax2 = new Point[]{trap[3], trap[2]};
        final double maxLen = GeomUtils2D.length(tmpMax1[0], tmpMax1[1]) +
                              GeomUtils2D.length(tmpMax2[0], tmpMax2[1]);

        final Point[] tmp1 = new Point[]{trap[1], trap[2]};
        final Point[] tmp2 = new Point[]{trap[0], trap[3]};
        final double maxType = GeomUtils2D.length(tmp1[0], tmp1[1]) +
                               GeomUtils2D.length(tmp2[0], tmp2[1]);

        if (maxLen > maxType)
        {
            this.maxLengthPoints = tmpMax1;
            this.minLengthPoints = tmpMax2;
        }
        else
        {
            this.maxLengthPoints = tmp1;
            this.minLengthPoints = tmp2;
        }

        // Determine thickness
        final Point p0 = new Point();
        final Point p1 = new Point();
        // Thickness at the first ends: each side's first point is projected onto the other side's
        // line, and the projection kept is the one whose returned position lies nearest to the 0
        // to 1 range.
        final double dist1 = GeomUtils2D.projectPointOnLine(this.minLengthPoints[0],
                this.maxLengthPoints[0], this.maxLengthPoints[1], p0);
        final double dist2 = GeomUtils2D.projectPointOnLine(this.maxLengthPoints[0],
                this.minLengthPoints[0], this.minLengthPoints[1], p1);

        if (outsideUnitDistance(dist1) < outsideUnitDistance(dist2))
        {
            this.minThicknessPoints = new Point[]{p0, this.minLengthPoints[0]};
        }
        else
        {
            this.minThicknessPoints = new Point[]{p1, this.maxLengthPoints[0]};
        }

        final Point p2 = new Point();
        final Point p3 = new Point();
        // Does the same for the second ends of both sides, which gives the other thickness pair.
        final double dist3 = GeomUtils2D.projectPointOnLine(this.minLengthPoints[1],
                this.maxLengthPoints[0], this.maxLengthPoints[1], p2);
        final double dist4 = GeomUtils2D.projectPointOnLine(this.maxLengthPoints[1],
                this.minLengthPoints[0], this.minLengthPoints[1], p3);

        if (outsideUnitDistance(dist3) < outsideUnitDistance(dist4))
        {
            this.maxThicknessPoints = new Point[]{p2, this.minLengthPoints[1]};
        }
        else
        {
            this.maxThicknessPoints = new Point[]{p3, this.maxLengthPoints[1]};
        }

        // Lengths are measured again here because choosing by summed pairs can leave the shorter
        // side in max; the swap keeps maxLength >= minLength with its points.
        this.maxLength = this.maxLengthPoints[0].distance(this.maxLengthPoints[1]);
        this.minLength = this.minLengthPoints[0].distance(this.minLengthPoints[1]);
        if (this.maxLength < this.minLength)
        {
            double tmp = this.maxLength;
            this.maxLength = this.minLength;
            this.minLength = tmp;
            final Point[] tmpPoint = this.maxLengthPoints;
            this.maxLengthPoints = this.minLengthPoints;
            this.minLengthPoints = tmpPoint;
        }

        // The two thickness pairs come from opposite ends in no particular size order, so they are
        // swapped when needed to keep maxThickness >= minThickness.
        this.maxThickness = this.maxThicknessPoints[0].distance(this.maxThicknessPoints[1]);
        this.minThickness = this.minThicknessPoints[0].distance(this.minThicknessPoints[1]);
        if (this.maxThickness < this.minThickness)
        {
            double tmp = this.maxThickness;
            this.maxThickness = this.minThickness;
            this.minThickness = tmp;
            final Point[] tmpPoint = this.maxThicknessPoints;
            this.maxThicknessPoints = this.minThicknessPoints;
            this.minThicknessPoints = tmpPoint;
        }
    }

    /**
     * Distance of a line position from the range [0, 1]: -0.2 gives 0.2, 1.5 gives 0.5, and any
     * value inside the range gives 0.
     */
    private static double outsideUnitDistance(final double dist)
    {
        return dist < 0 ? -dist : dist > 1 ? (dist - 1) : 0;
    }

    /**
     * The radius is the distance from the centroid to the first hull vertex, and both length and
     * thickness are the diameter. Length points lie along x and thickness points along y through
     * the centroid; for radius 500 they are centroid.x ± 500 and centroid.y ± 500. The max and min
     * fields share the same arrays.
     */
    private void classifyCircle()
    {
        this.footprintType = FootprintType.CIRCLE;

        final double radius = GeomUtils2D.length(this.centroid, this.convexHull[0]);
        this.maxThickness = this.minThickness = 2 * radius;
        this.maxLength = this.minLength = 2 * radius;
        this.maxLengthPoints = this.minLengthPoints = new Point[]{new Point(this.centroid),
                                                                  new Point(this.centroid)};
        this.maxLengthPoints[0].x -= radius;
        this.maxLengthPoints[1].x += radius;
        this.maxThicknessPoints = this.minThicknessPoints = new Point[]{new Point(this.centroid),
                                                                        new Point(this.centroid)};
        this.maxThicknessPoints[0].y -= radius;
        this.maxThicknessPoints[1].y += radius;
    }

    /**
     * Delegates to the bounding-box measures, then replaces the RECTANGLE type that
     * classifyRectangle set.
     */
    private void classifyComplex()
    {
        classifyRectangle();
        this.footprintType = FootprintType.COMPLEX;
    }

    private void classifyLine()
    {
        classifyRectangle();
        this.footprintType = FootprintType.LINE;
    }

    // Detects a pilaster by checking whether the hull of the two longest segments covers most
    // of the footprint.
    private boolean detectPilaster()
    {
        // Keeps only edges at least 100 long, with collinear edges merged; the result is sorted
        // longest first, so indices 0 and 1 are the two longest segments.
        final PolygonSegment2d[] segments = PolygonSegment2d.findSegments(this.footprint, 100);
        if (segments.length >= 2)
        {
            final Point[] points = new Point[]{segments[0].getStartPoint(), segments[0].getEndPoint(),
                                         segments[1].getStartPoint(), segments[1].getEndPoint()};
            final Point[] hull = GeomUtils.convexHull2d(points);

            // classifyTrapezoid needs four corners; ends that are collinear or coincident give a
            // hull with fewer corners and the test fails.
            if (hull.length == 4)
            {
                final Area a = AreaUtils.polygonToArea(hull);
                final Area b = AreaUtils.polygonToArea(this.footprint);
                a.intersect(b);
                final double overlapArea = AreaUtils.getArea(a);

                // The relative gap between the footprint area and its overlap with the hull must
                // be under 0.25; for example, 2.0 and 1.6 give 0.4 / 2.0 = 0.2, which passes.
                if (Math.abs(this.area - overlapArea) / this.area < 0.25)
                {
                    // Measures the shape from the hull of the two segments, then replaces the
                    // TRAPEZOID type.
                    classifyTrapezoid(hull);
                    this.footprintType = FootprintType.PILASTER;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check whether the given footprint consists of two arcs defining the ends of a room.
     *
     * @return true if the footprint was detected to be a combination of two arcs, otherwise false
     */
    private boolean detectArc()
    {
        // if not enough vertices, return false
        if (this.footprint.length > 10)
        {
            final ArrayList<Point[]> arcSegments = new ArrayList<>();
            // Collects runs of at least 5 vertices in which each sliding triple of consecutive
            // vertices keeps roughly the same circle centre.
            collectArcRuns(this.footprint, 5, arcSegments);

            // check whether we have found exactly two semi-arc-like blocks
            if (arcSegments.size() == 2)
            {
                Point[] runA = arcSegments.get(0);
                Point[] runB = arcSegments.get(1);

                // check the circles defined by the arcs match
                Point centerA = new Point();
                Point centerB = new Point();
                // Each run's circle is rebuilt from its first, middle and last vertices, and the
                // two centres must agree within 0.5.
                GeomUtils2D.circleCenter(runA[0], runA[runA.length / 2], runA[runA.length - 1],
                        centerA);
                GeomUtils2D.circleCenter(runB[0], runB[runB.length / 2], runB[runB.length - 1],
                        centerB);
                if (GeomUtils2D.epsilonEquals(centerA, centerB, 0.5))
                {
                    // check that the arcs represent most of the footprint
                    double lengthA = GeomUtils2D.polylineLength(runA);
                    double lengthB = GeomUtils2D.polylineLength(runB);
                    // Together the two runs must be longer than 75% of the polylineLength of the
                    // whole footprint.
                    if (lengthA + lengthB > GeomUtils2D.polylineLength(this.footprint) * 0.75)
                    {
                        this.footprintType = FootprintType.ARC;

                        // fill in the length and thickness details
                        if (lengthA > lengthB)
                        {
                            this.minLength = lengthB;
                            this.maxLength = lengthA;
                            this.maxLengthPoints = runA;
                            this.minLengthPoints = runB;
                        }
                        else
                        {
                            this.minLength = lengthA;
                            this.maxLength = lengthB;
                            this.maxLengthPoints = runB;
                            this.minLengthPoints = runA;
                        }
                        double radiusA = GeomUtils2D.length(centerA, runA[0]);
                        double radiusB = GeomUtils2D.length(centerB, runB[0]);
                        // Thickness is the difference between the radii; for example, radii 5000
                        // and 4700 give 300, and both min and max take that value.
                        this.minThickness = Math.abs(radiusA - radiusB);
                        this.maxThickness = this.minThickness;
                        // Starts at the first vertex of the outer run and moves toward centerA.
                        // The vector to centerA has the larger radius as its length, so scaling it
                        // by thickness/radius gives a point 300 inward.
                        Point p0 = radiusA > radiusB ? runA[0] : runB[0];
                        Point p1 = new Point();
                        p1.sub(centerA, p0);
                        p1.scale(this.minThickness / (radiusA > radiusB ? radiusA : radiusB));
                        p1.add(p0);
                        this.maxThicknessPoints = new Point[]{p0, p1};

                        // Repeats the step from the last vertex of the outer run to give the
                        // second thickness pair.
                        p0 = radiusA > radiusB ? runA[runA.length - 1] : runB[runB.length - 1];
                        p1 = new Point();
                        p1.sub(centerA, p0);
                        p1.scale(this.minThickness / (radiusA > radiusB ? radiusA : radiusB));
                        p1.add(p0);
                        this.minThicknessPoints = new Point[]{p0, p1};
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Slides a window of three consecutive vertices, wrapping past the end. The current run grows
     * while each window's circle centre stays within 0.5 of the previous window's. Finished runs
     * are appended to runs in the order they are found.
     */
    private static void collectArcRuns(Point[] points, int minVertices, ArrayList<Point[]> runs)
    {
        // if not enough vertices, return no runs
        if (points.length >= 3)
        {
            Point currentCenter = new Point();
            Point lastCenter = new Point();
            ArrayList<Point> arcVertices = new ArrayList<>(32);

            // conceptually move a circle segment along the vertices and determine whether the
            // center remains the same
            for (int i = 0; i < points.length; i++)
            {
                int a = i;
                int b = (i + 1) % points.length;
                int c = (i + 2) % points.length;
                Point p0 = points[a];
                Point p1 = points[b];
                Point p2 = points[c];
                // A window whose circleCenter returns false ends the current run just as a change
                // of centre does; an empty run accepts any centre.
                if (GeomUtils2D.circleCenter(p0, p1, p2, currentCenter) &&
                    (arcVertices.isEmpty() || GeomUtils2D.epsilonEquals(currentCenter, lastCenter, 0.5)))
                {
                    // either:
                    // * the current arc segment is empty and we have just started a new one
                    // * the current center matches the last center and we're continuing an arc
                    arcVertices.add(p0);
                }
                else
                {
                    // the current center is different and marks the end of the current arc

                    int numVertices = arcVertices.size();
                    // numVertices + 1 counts p0, which is about to be added. With minVertices 5,
                    // for example, four collected vertices close a run of six by adding p0 and p1.
                    if (numVertices + 1 >= minVertices)
                    {
                        // we've found enough vertices, add p0 and p1 and move the vertices to the
                        // final array
                        arcVertices.add(p0);
                        arcVertices.add(p1);
                        runs.add(arcVertices.toArray(new Point[numVertices]));
                        arcVertices.clear();
                    }
                    else
                    {
                        // not enough points collected, flush the vertices array and restart the
                        // arc
                        arcVertices.clear();
                        // A run that is too short is dropped, and p0 starts the next one.
                        arcVertices.add(p0);
                    }
                }

                // set the last center
                lastCenter.set(currentCenter);
            }

            // add the currently collected arc segment if it has enough vertices
            int numVertices = arcVertices.size();
            // A run still open when the loop ends needs the full minVertices without the +1 and
            // gets no closing points. It is not joined to a run that began at the start of the
            // array.
            if (numVertices >= minVertices)
            {
                runs.add(arcVertices.toArray(new Point[numVertices]));
            }
        }
    }
}
