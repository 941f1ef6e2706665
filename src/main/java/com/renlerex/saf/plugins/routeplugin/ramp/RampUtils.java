/*
 * Turns the triangle mesh of a ramp element, or of the parts it decomposes into, into flights,
 * landings and handrails, and adds those to a route graph. createRampProperties finds mesh planes,
 * unites the triangles lying on each into a 2D Area, drops planes that other planes cover, and
 * sorts the rest by slope into horizontal landings and sloped flights, with duplicate flights
 * removed. Railing parts are split into connected mesh pieces whose footprints become handrails,
 * matched to flights by side bands and to landings by footprint overlap. addRampToGraph reads ramp
 * properties through the route proxy and joins flight ends, snapped to nearby floor elevations,
 * and landing centroids with graph edges. The plane steps are static and share one
 * TriangleIterator, which is reset before each pass over it.
 */
package com.renlerex.saf.plugins.routeplugin.ramp;

import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.PlaneArea;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.routeplugin.HandrailContinuityWalk;
import com.renlerex.saf.plugins.routeplugin.HandrailElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RoutePoint;
import com.renlerex.saf.plugins.routeplugin.graph.VerticalEdge;
import com.renlerex.saf.plugins.routeplugin.graph.VerticalVertex;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.components.Handrail;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.vecmath.Vector3d;

/**
 * Apart from the proxies the class holds no state; the comparators and the up vector are static
 * and are only read.
 */
@ExtensionInterface
public class RampUtils
{
    /**
     * Orders Points by ascending z, which picks the two lowest and two highest corners of a
     * flight's bounding rectangle.
     */
    private static final PointZComparator pointZComparator = new PointZComparator();
    /**
     * Orders flights and landings by elevation, a flight by the midpoint of its bottom and top
     * elevations, so flights and landings interleave from lowest to highest.
     */
    private static final ElevationComparator elevationComparator = new ElevationComparator();

    /**
     * 250000.0 mm^2 = 0.25 m^2
     */
    public static final double MINIMUM_RAMP_FLIGHT_AREA_MM2 = 250_000.0;

    /**
     * Positive Z is up; crossed with a flight's bottom direction to get the sideways vector for
     * the handrail bands.
     */
    private static final Vector3d upVector = new Vector3d(0.0, 0.0, 1.0);

    /**
     * Source of triangle iterators through the scene model proxy and of ramp properties through
     * the route proxy; it is also handed to every flight, landing and handrail created here.
     */
    private final Proxies proxies;

    public RampUtils(Proxies proxies)
    {
        this.proxies = proxies;
    }

    /**
     * Used when an element has no mesh of its own. Each decomposed part goes back through
     * createRampProperties, so a part without a mesh is in turn expanded into its own parts, and
     * all flights and landings found are merged. Railing parts give null there and become
     * handrails here instead. Other parts that give null are ignored. Returns null for an empty
     * collection, or when no flight or landing is found even if there are handrails.
     */
    private RampProperties collectRampProperties(Collection<SElement> rampParts, double toleranceMM)
    {
        RampProperties rampProperties = null;
        if (!rampParts.isEmpty())
        {
            List<VerticalAccessElement> flightsAndLandings = new ArrayList<>();
            List<HandrailElement> handrails = new ArrayList<>();

            for (SElement rampPart : rampParts)
            {
                RampProperties partRampProperties = createRampProperties(rampPart);
                if (partRampProperties != null)
                {
                    VerticalAccessElement[] flightOrLanding = partRampProperties.getElements();
                    for (int i = 0; i < flightOrLanding.length; i++)
                    {
                        flightsAndLandings.add(flightOrLanding[i]);
                    }
                }
                else if (rampPart instanceof SRailing)
                {
                    SRailing railing = (SRailing) rampPart;
                    double height = railing.getHeightProperty().getDoubleValue();
                    // Railings with a height above 0 and at most 300 are skipped, while zero,
                    // negative and above-300 heights are kept. A NaN height makes both comparisons
                    // false, so it is skipped as well.
                    if (!(height <= 0.0) && !(height > 300.0))
                    {
                        continue;
                    }

                    PolygonBrep railingBrep = new PolygonBrep(railing);
                    // A railing mesh may hold several separate pieces; each connected component,
                    // found with the given tolerance, becomes its own handrail.
                    for (PolygonBrep railingComponentBrep :
                        HandrailContinuityWalk.findDisconnectedComponentsOfMesh(railingBrep,
                                                                                toleranceMM))
                    {
                        // Convert with a tolerance of 0.1 mm.
                        Area area = AreaUtils.trianglesToArea(railingComponentBrep.getPoints(), 0.1);
                        List<Point[]> polygons = new ArrayList<>();
                        AreaUtils.areaToPolygons(area, polygons, null);
                        // A component whose outline yields no polygon adds no handrail.
                        if (polygons.isEmpty())
                        {
                            continue;
                        }

                        // When the outline splits into several polygons, only the first becomes
                        // the handrail footprint.
                        Point[] points = polygons.getFirst();
                        HandrailElement handrailElement = new HandrailElement(this.proxies, points,
                                                                              height,
                                                                              railingComponentBrep);
                        handrails.add(handrailElement);
                    }
                }
            }

            if (!flightsAndLandings.isEmpty())
            {
                // Sorting before RampProperties is built puts the merged parts in the
                // bottom-to-top order that addRampToGraph walks.
                Collections.sort(flightsAndLandings, elevationComparator);
                rampProperties = new RampProperties(flightsAndLandings, handrails);
                assignHandrails(rampProperties);
            }
        }

        return rampProperties;
    }

    /**
     * Tests every handrail against each flight by side bands and against each landing by footprint
     * overlap, so one handrail can end up on several flights and landings. Elements of any other
     * type get no handrails. With no handrails the method returns at once.
     */
    private void assignHandrails(RampProperties rampProperties)
    {
        HandrailElement[] handrails = rampProperties.getRailings();

        if (handrails == null || handrails.length == 0)
        {
            return;
        }

        for (VerticalAccessElement verticalAccessElement : rampProperties.getElements())
        {
            if (verticalAccessElement instanceof RampFlight)
            {
                RampFlight flight = (RampFlight) verticalAccessElement;
                assignHandrailsToFlight(flight, handrails);
            }
            else if (verticalAccessElement instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) verticalAccessElement;
                assignHandrailsToLanding(landing, handrails);
            }
        }
    }

    /**
     * Any overlap at all between the landing footprint and a handrail footprint attaches the
     * handrail. The shared handrail object itself is added, not a new element. If nothing
     * overlaps, the landing's handrail list is not set.
     */
    private void assignHandrailsToLanding(VerticalAccessElementLanding landing,
                                          HandrailElement[] allHandrails)
    {
        Point[] landingFootprint = landing.getFootprintPoints();
        Area landingArea = AreaUtils.polygonToArea(landingFootprint);

        List<HandrailElement> landingHandrails = new ArrayList<>();

        for (HandrailElement handrail : allHandrails)
        {
            Area handrailArea = AreaUtils.polygonToArea(handrail.getFootprintPoints());
            if (intersects(landingArea, handrailArea))
            {
                landingHandrails.add(handrail);
            }
        }

        if (!landingHandrails.isEmpty())
        {
            landing.setHandrailElements(landingHandrails);
        }
    }

    /**
     * Builds two bands, one along each long side of the flight from its bottom corner to its top
     * corner, and attaches every handrail whose footprint touches either band. A handrail touching
     * only one band is marked LEFT or RIGHT; one touching both keeps whatever side it had but is
     * still attached. The side is set on the shared handrail, so a later flight can overwrite it,
     * while the flight itself gets a new HandrailElement built from that handrail.
     */
    private void assignHandrailsToFlight(RampFlight flight, HandrailElement[] allHandrails)
    {
        Vector3d sideVector = new Vector3d();
        Vector3d flightDirection = flight.getBottomDir();

        // d × (0,0,1) is (dy, -dx, 0): horizontal, square to the flight, and as long as the bottom
        // direction's horizontal part. Example: bottom direction (0,1,0) gives side (1,0,0), so
        // the 200 mm offset is exactly 200 mm only for a unit horizontal direction.
        sideVector.cross(flightDirection, upVector);

        if (!isPerpendicular(sideVector, flightDirection))
        {
            return;
        }

        Point[] bottomSegmentPoints = flight.getBottomSegmentPoints();
        Point[] topSegmentPoints = flight.getTopSegmentPoints();

        // The handrails are assumed to be within 200 mm of the sides of the ramp.
        double handrailDistance = 200.0;

        // Index 0 of the bottom and top segments traces one long side of the flight and index 1
        // the other; LEFT simply means the side through index 0.
        Area leftSide = buildSideArea(new Point[] { bottomSegmentPoints[0], topSegmentPoints[0] },
                                      sideVector, handrailDistance);

        Area rightSide = buildSideArea(new Point[] { bottomSegmentPoints[1], topSegmentPoints[1] },
                                       sideVector, handrailDistance);

        List<HandrailElement> flightHandrails = new ArrayList<>();

        for (HandrailElement handrail : allHandrails)
        {
            Area handrailArea = AreaUtils.polygonToArea(handrail.getFootprintPoints());

            boolean isLeft = intersects(leftSide, handrailArea);
            boolean isRight = intersects(rightSide, handrailArea);

            if (isLeft && !isRight)
            {
                handrail.setHandrailSide(Handrail.Side.LEFT);
            }
            else if (!isLeft && isRight)
            {
                handrail.setHandrailSide(Handrail.Side.RIGHT);
            }

            if (isLeft || isRight)
            {
                flightHandrails.add(new HandrailElement(proxies, handrail));
            }
        }

        if (!flightHandrails.isEmpty())
        {
            flight.setHandrailElements(flightHandrails);
        }
    }

    /**
     * Counts the vectors as perpendicular when their dot product is below 1e-3 in magnitude; the
     * limit is absolute, so it scales with the vectors' lengths.
     */
    private boolean isPerpendicular(Vector3d vector1, Vector3d vector2)
    {
        return Math.abs(vector1.dot(vector2)) < 1e-3;
    }

    /**
     * Builds a quadrilateral around the segment from capBottomPoints[0] to capBottomPoints[1],
     * reaching lengthMM along sideVector on each side. Example: segment (0,0)-(0,5000), side
     * (1,0,0) and 200 give corners (200,0), (200,5000), (-200,5000), (-200,0). The band is
     * symmetric about the segment, so a flipped sign on sideVector does not change the area.
     */
    private Area buildSideArea(Point[] capBottomPoints, Vector3d sideVector, double lengthMM)
    {
        Point[] sidePoints = new Point[] { new Point(), new Point(), new Point(), new Point() };

        sidePoints[0].scaleAdd(lengthMM, sideVector, capBottomPoints[0]);
        sidePoints[1].scaleAdd(lengthMM, sideVector, capBottomPoints[1]);
        // This negates the caller's vector in place, and the remaining corners fall on the
        // opposite side. Two calls in a row leave the vector as it started.
        sideVector.negate();
        sidePoints[2].scaleAdd(lengthMM, sideVector, capBottomPoints[1]);
        sidePoints[3].scaleAdd(lengthMM, sideVector, capBottomPoints[0]);

        return AreaUtils.polygonToArea(sidePoints);
    }

    /**
     * Area.intersect modifies its receiver, so area1 is copied first and neither argument is
     * changed.
     */
    private boolean intersects(Area area1, Area area2)
    {
        Area intersection = new Area(area1);
        intersection.intersect(area2);

        return !intersection.isEmpty();
    }

    /**
     * Decides whether plane2 lies on or above plane1 in the direction of plane1's normal, which
     * points upward for ramp candidates. Planes within about 2.6 degrees of parallel (|cos| at
     * least 0.999) are judged by plane2's reference point alone, and any positive signed distance
     * counts. Otherwise only triangles with all three vertices within 0.01 of plane2 are checked.
     * Plane2 covers plane1 when none of their vertices dips more than 0.01 below plane1 and at
     * least one rises more than 0.01 above it.
     */
    private static boolean isPlaneCovered(PlaneAndArea plane1,
                                          PlaneAndArea plane2,
                                          TriangleIterator allTrianglesIterator)
    {
        Point p1 = plane1.planeArea.getPoint();
        Vector3d normal1 = plane1.planeArea.getNormal();
        Point p2 = plane2.planeArea.getPoint();
        Vector3d normal2 = plane2.planeArea.getNormal();

        if (Math.abs(normal1.dot(normal2)) >= 0.999)
        {
            // Check distance using one point within the plane.
            return GeomUtils.pointPlaneDistanceSigned(p2, p1, normal1) > 0.0;
        }

        // An earlier pass may have used up the shared iterator, so it is rewound here.
        allTrianglesIterator.reset();

        Point t1 = new Point();
        Point t2 = new Point();
        Point t3 = new Point();

        // Used to discard plane if more than threshold dips into the plane.
        double minDistance = Double.MAX_VALUE;

        // Used to check plane has something above.
        double maxDistance = -Double.MAX_VALUE;

        // Tolerance perpendicular from the planes at which triangles are included.
        double tolerance = 0.01;

        while (allTrianglesIterator.hasNext())
        {
            allTrianglesIterator.next(t1, t2, t3);

            // The distance here is unsigned, so a triangle counts as part of plane2 only if all
            // its vertices lie within 0.01 on either side of it.
            if (GeomUtils.pointPlaneDistance(t1, p2, normal2) > tolerance ||
                GeomUtils.pointPlaneDistance(t2, p2, normal2) > tolerance ||
                GeomUtils.pointPlaneDistance(t3, p2, normal2) > tolerance)
            {
                continue;
            }

            double distance1 = GeomUtils.pointPlaneDistanceSigned(t1, p1, normal1);
            double distance2 = GeomUtils.pointPlaneDistanceSigned(t2, p1, normal1);
            double distance3 = GeomUtils.pointPlaneDistanceSigned(t3, p1, normal1);

            minDistance = Math.min(minDistance,
                                   Math.min(distance1, Math.min(distance2, distance3)));

            maxDistance = Math.max(maxDistance,
                                   Math.max(distance1, Math.max(distance2, distance3)));

            // Stops early, because a single vertex clearly below plane1 means plane2's triangles
            // pass through it.
            if (minDistance < -tolerance)
            {
                // Intersects.
                return false;
            }
        }

        // If no triangle lies on plane2, minDistance stays at Double.MAX_VALUE and maxDistance at
        // -Double.MAX_VALUE, so the second test fails and the result is false.
        return (minDistance > -tolerance) && (maxDistance > tolerance);
    }

    /**
     * Pairs every plane of the element's mesh with the union of the triangles lying on it, keeping
     * only large, gently sloped planes that no other plane makes redundant.
     */
    private List<PlaneAndArea> getPlaneAndAreas(SElement element)
    {
        TriangleIterator allTrianglesIterator = proxies.getSceneModelProxy().getTriangleIterator(element);
        PlaneArea[] planes = PlaneArea.getPlaneAreas(element, true);
        return filterPlanesAndAreas(allTrianglesIterator, planes);
    }

    /**
     * Constructs a List of PlaneAndArea instances that describe planes for ramp flights.
     *
     * @param allTrianglesIterator  An Iterator that provides all triangles associated with the ramp
     *                                  part elements.
     * @param planes    All planes found from the triangles.
     */
    public static List<PlaneAndArea> filterPlanesAndAreas(
                                                    TriangleIterator allTrianglesIterator,
                                                    PlaneArea[] planes)
    {
        List<PlaneAndArea> result = new ArrayList<>();

        for (PlaneArea plane : planes)
        {
            // isRampCandidate drops small, downward-facing or steep planes before the more costly
            // pass over all triangles.
            if (!isRampCandidate(plane))
            {
                continue;
            }

            // collectPlaneArea reads the iterator from where it stands, so every plane after the
            // first needs this reset.
            allTrianglesIterator.reset();
            Area allPlaneTriangles = collectPlaneArea(allTrianglesIterator, plane.getPoint(),
                                                      plane.getNormal());

            // The plane's own area already passed the mm² check in isRampCandidate. The united
            // triangle Area is compared with the same constant divided by 1 000 000, which is
            // 0.25, the same figure removeRedundantPlanes uses.
            if (!allPlaneTriangles.isEmpty() &&
                AreaUtils.getArea(allPlaneTriangles) > MINIMUM_RAMP_FLIGHT_AREA_MM2 / 1_000_000.0)
            {
                result.add(new PlaneAndArea(plane, allPlaneTriangles));
            }
        }

        // Redundancy is judged between pairs of kept planes, so it runs only once all candidates
        // are known; it also reorders the list by area.
        removeRedundantPlanes(result, allTrianglesIterator);

        return result;
    }

    /**
     * Drops a plane when the planes that cover it, as isPlaneCovered judges, hide all of its area
     * except less than 0.25. Planes are taken largest first. A plane is marked redundant as the
     * loop runs, so from then on it no longer covers the planes tested after it.
     */
    private static void removeRedundantPlanes(List<PlaneAndArea> allPlaneAndAreas,
                                              TriangleIterator allTrianglesIterator)
    {
        // Collect all redundant PlaneAreas into a list and batch remove.
        ArrayList<PlaneAndArea> redundantPlanes = new ArrayList<>();

        allPlaneAndAreas.sort((pa1, pa2) -> Double.compare(AreaUtils.getArea(pa2.area),
                                                           AreaUtils.getArea(pa1.area)));

        for (int planeAndAreaIndex = 0; planeAndAreaIndex < allPlaneAndAreas.size(); planeAndAreaIndex++)
        {
            PlaneAndArea planeAndArea = allPlaneAndAreas.get(planeAndAreaIndex);
            // subtract modifies its receiver, so planeAndArea.area is copied and stays intact for
            // use as a reference for other planes.
            Area subtractedPlaneAreas = new Area(planeAndArea.area);

            boolean allAreasSubtracted = false;

            for (int referencePlaneIndex = 0; referencePlaneIndex < allPlaneAndAreas.size();
                 referencePlaneIndex++)
            {
                // contains uses equals, which PlaneAndArea does not override, so this is an
                // identity check.
                if (referencePlaneIndex == planeAndAreaIndex ||
                    redundantPlanes.contains(allPlaneAndAreas.get(referencePlaneIndex)))
                {
                    continue;
                }

                PlaneAndArea referencePlane = allPlaneAndAreas.get(referencePlaneIndex);

                if (isPlaneCovered(planeAndArea, referencePlane,
                                   allTrianglesIterator))
                {
                    // Subtractions add up across references. Example: a plane of 3.0 that is fully
                    // overlapped by covering planes of 2.0 and 0.9 is left with 0.1, which is
                    // below 0.25, so it is redundant.
                    subtractedPlaneAreas.subtract(referencePlane.area);

                    // If less than 0.25 m^2 of area remains uncovered, the area is redundant.
                    if (subtractedPlaneAreas.isEmpty() ||
                        AreaUtils.getArea(subtractedPlaneAreas) < 0.25)
                    {
                        allAreasSubtracted = true;
                        break;
                    }
                }
            }

            if (allAreasSubtracted)
            {
                redundantPlanes.add(planeAndArea);
            }
        }

        // Removing only after the loop keeps the indices stable while both loops run.
        allPlaneAndAreas.removeAll(redundantPlanes);
    }

    /**
     * Unites into one 2D Area every triangle whose three vertices together lie within 1 mm of the
     * plane, summing unsigned distances. Example: vertices 0.4, 0.4 and 0.3 mm off sum to 1.1, so
     * that triangle is left out. The three Points are refilled for each triangle.
     */
    private static Area collectPlaneArea(TriangleIterator allTrianglesIterator,
                                         Point p, Vector3d normal)
    {
        List<Area> ramps = new ArrayList<>();
        Point[] triangle = { new Point(), new Point(), new Point() };

        // Tolerance of 1 mm in the summed distance of the triangle points to the plane.
        double tolerance = 1.0;

        while (allTrianglesIterator.hasNext())
        {
            allTrianglesIterator.next(triangle[0], triangle[1], triangle[2]);

            // Sum the distances from the three triangle points to the plane.
            double distance = 0;
            for (Point trianglePoint : triangle)
            {
                distance += GeomUtils.pointPlaneDistance(trianglePoint, p, normal);
            }

            // If the triangle is within the distance tolerance, include it.
            if (distance < tolerance)
            {
                ramps.add(AreaUtils.polygonToArea(triangle));
            }
        }

        Area uniteSum = new Area();
        AreaUtils.areaUnion(uniteSum, ramps);

        return uniteSum;
    }

    /**
     * Creates RampProperties from a ramp SElement if the SElement has a mesh. If the SElement has no
     * mesh, ramp parts will be sought for and used to create RampProperties.
     *
     * @param element SElement from which RampProperties is created or sought from decomposed parts
     * @return RampProperties of the found flights and landings or null.
     */
    public RampProperties createRampProperties(SElement element)
    {
        // Uses a 10 mm tolerance when splitting railing meshes into connected components.
        return createRampProperties(element, 10.0);
    }

    /**
     * Creates RampProperties from a ramp SElement if the SElement has a mesh. If the SElement has no
     * mesh, ramp parts will be sought for and used to create RampProperties.
     *
     * @param element SElement from which RampProperties is created or sought from decomposed parts
     * @param toleranceMM Tolerance in millimeters.
     * @return RampProperties of the found flights and landings or null.
     */
    public RampProperties createRampProperties(SElement element, double toleranceMM)
    {
        RampProperties rampProperties = null;

        // A railing only becomes a handrail of a ramp and gives no properties of its own;
        // collectRampProperties relies on this null to treat the part as a railing.
        if (element instanceof SRailing)
        {
            return null;
        }

        TriangleIterator allTrianglesIterator = this.proxies.getSceneModelProxy().getTriangleIterator(element);
        // toleranceMM is passed on, so nested parts split their railings with the same tolerance.
        if (!allTrianglesIterator.hasNext())
        {
            // The SElement is empty. Collect ramp parts and use those to create ramps.
            return collectRampProperties(element.getRelated(SDecomposes.class, true, SElement.class),
                                         toleranceMM);
        }

        // The iterator above was only probed for emptiness; getPlaneAndAreas requests its own from
        // the scene model proxy.
        List<PlaneAndArea> planesAndAreas = getPlaneAndAreas(element);

        ArrayList<VerticalAccessElement> flightsAndLandings = getVerticalAccessElements(planesAndAreas,
                                                                                        this.proxies);
        // With no flight or landing found, railings are not looked at and null is returned.
        if (!flightsAndLandings.isEmpty())
        {
            Collections.sort(flightsAndLandings, elevationComparator);

            // The element is set as the component only when its mesh yields exactly one element
            // and the types agree: a single flight with an SRamp, or a single landing with an
            // SSlab.
            if (flightsAndLandings.size() == 1)
            {
                VerticalAccessElement verticalAccessElement = flightsAndLandings.get(0);
                if (verticalAccessElement instanceof RampFlight && element instanceof SRamp)
                {
                    verticalAccessElement.setComponent(element);
                }
                else if (verticalAccessElement instanceof VerticalAccessElementLanding &&
                         element instanceof SSlab)
                {
                    verticalAccessElement.setComponent(element);
                }
            }

            List<HandrailElement> handrails = new ArrayList<>();

            // Railings are taken from the decomposed parts even though the element has its own
            // mesh. Here no height filter applies, and the railing's full polygon brep is used.
            for (SElement rampPart : element.getRelated(SDecomposes.class, true, SElement.class))
            {
                if (rampPart instanceof SRailing)
                {
                    SRailing railing = (SRailing) rampPart;
                    double height = railing.getHeightProperty().getDoubleValue();

                    for (PolygonBrep railingComponentBrep :
                            HandrailContinuityWalk.findDisconnectedComponentsOfMesh(
                                    railing.getFullPolygonBrep(),
                                    toleranceMM))
                    {
                        // Convert with a tolerance of 0.1 mm.
                        Area area = AreaUtils.trianglesToArea(railingComponentBrep.getPoints(), 0.1);
                        List<Point[]> polygons = new ArrayList<>();
                        AreaUtils.areaToPolygons(area, polygons, null);
                        if (polygons.isEmpty())
                        {
                            continue;
                        }
                        Point[] points = polygons.getFirst();
                        HandrailElement handrailElement = new HandrailElement(this.proxies, points,
                                                                              height,
                                                                              railingComponentBrep);
                        handrails.add(handrailElement);
                    }
                }
            }

            rampProperties = new RampProperties(flightsAndLandings, handrails);
            assignHandrails(rampProperties);
        }

        return rampProperties;
    }

    /**
     * Sorts each plane by slope. Below 0.01 (about 0.57 degrees) the plane becomes a landing, made
     * from the largest polygon of its Area at the elevation of the plane point. Otherwise it
     * becomes a flight, made from the minimum-area bounding rectangle of its Area. Landings are
     * added as they are found; flights are gathered apart, stripped of duplicates and appended
     * after the landings, so the result is not sorted.
     */
    public static ArrayList<VerticalAccessElement> getVerticalAccessElements(
                                                    List<PlaneAndArea> allPlaneAndAreas,
                                                    Proxies proxies)
    {
        ArrayList<VerticalAccessElement> flightsAndLandings = new ArrayList<>();
        if (!allPlaneAndAreas.isEmpty())
        {
            List<RampFlight> newFlights = new ArrayList<>();

            for (PlaneAndArea planeAndArea : allPlaneAndAreas)
            {
                PlaneArea plane = planeAndArea.planeArea;

                Vector3d planeNormal = plane.getNormal();
                Point planePoint = plane.getPoint();
                double slope = getSlope(plane);

                if (slope < 0.01) // About 0.5 degrees.
                {
                    // Take the largest polygon of the plane's area.
                    Point[] points = AreaUtils.getLargestPolygon(planeAndArea.area, 0.0);
                    if (points != null)
                    {
                        // The landing is horizontal. All points are at the same elevation.
                        flightsAndLandings.add(new VerticalAccessElementLanding(proxies, points,
                                planePoint.z));
                    }
                }
                else
                {
                    // The rectangle gives the flight's outline in plan; its corners are then moved
                    // vertically onto the sloped plane.
                    Point[] smallestRectangle = AreaUtils.getMinimumAreaBoundingRectangle(
                            planeAndArea.area);
                    boolean needsResort = true;
                    Vector3d referenceNormal = new Vector3d(0.0, 0.0, 1.0);

                    for (Point rectanglePoint: smallestRectangle)
                    {
                        // Adds to each corner's z its signed distance to the plane taken along +Z;
                        // the resulting z values are then read as the corner elevations.
                        rectanglePoint.z +=
                                GeomUtils.pointPlaneProjectedDistanceSigned(rectanglePoint,
                                                                            referenceNormal,
                                                                            planePoint, planeNormal);
                    }

                    if (needsResort)
                    {
                        // After sorting by z, the first two corners form the low edge and the last
                        // two the high edge. Example: corner z values 1200, 0, 1200, 0 sort to 0,
                        // 0, 1200, 1200, giving a bottom elevation of 0 and a top of 1200.
                        Arrays.sort(smallestRectangle, pointZComparator);
                        double minElevation = smallestRectangle[0].z;
                        double maxElevation = smallestRectangle[smallestRectangle.length - 1].z;

                        for (Point rectanglePoint: smallestRectangle)
                        {
                            // z is cleared so the segment points are plan positions; the
                            // elevations travel separately as minElevation and maxElevation.
                            rectanglePoint.z = 0.0;
                        }

                        Point[] bottomPointArray = new Point[]{ smallestRectangle[0],
                                                                smallestRectangle[1] };
                        Point[] topPointArray = new Point[]{ smallestRectangle[2],
                                                             smallestRectangle[3] };
                        newFlights.add(new RampFlight(proxies, bottomPointArray, topPointArray,
                                                      minElevation, maxElevation, slope,
                                                      planeAndArea.area));
                    }
                }
            }

            // Done once all flights exist, since each flight is compared with every later one.
            newFlights.removeAll(findDuplicateFlights(newFlights));

            flightsAndLandings.addAll(newFlights);
        }
        return flightsAndLandings;
    }

    /**
     * Compares each flight with every later one and marks the later one when isSameFlight finds it
     * repeats the earlier, so the earlier flight is kept. A flight that is already marked still
     * serves as a reference for later ones. The returned set depends on RampFlight's equals and
     * hashCode.
     */
    static Set<RampFlight> findDuplicateFlights(List<RampFlight> flights)
    {
        Set<RampFlight> flightsToRemove = new HashSet<>();

        for (int referenceFlightIndex = 0; referenceFlightIndex < flights.size(); referenceFlightIndex++)
        {
            RampFlight referenceFlight = flights.get(referenceFlightIndex);
            double referenceFlightArea = AreaUtils.getArea(referenceFlight.getArea());

            for (int checkFlightIndex = referenceFlightIndex + 1; checkFlightIndex < flights.size();
                 checkFlightIndex++)
            {
                RampFlight checkFlight = flights.get(checkFlightIndex);

                if (flightsToRemove.contains(checkFlight))
                {
                    continue;
                }

                if (isSameFlight(referenceFlight, checkFlight, referenceFlightArea))
                {
                    flightsToRemove.add(checkFlight);
                }
            }
        }

        return flightsToRemove;
    }

    /**
     * Two tests. Either both the bottom and top segments match within 1.0, or three things hold:
     * the bottom segments lie within 100 of each other in plan, the checked flight's top is higher
     * than the reference's, and their plan overlap is under a quarter of the reference area.
     * Example: reference area 4.0 with overlap 0.8 gives 0.2 and counts as the same, while overlap
     * 2.0 gives 0.5 and both are kept. The second test is not symmetric.
     */
    static boolean isSameFlight(RampFlight reference, RampFlight checked, double areaReference)
    {
        boolean isSame = false;
        Segment2d bottomSegmentReference = reference.getBottomSegment();
        Segment2d bottomSegmentChecked = checked.getBottomSegment();

        if (bottomSegmentReference.equalsWithTolerance(bottomSegmentChecked, 1.0) &&
            reference.getTopSegment().equalsWithTolerance(checked.getTopSegment(), 1.0))
        {
            // The flights are the same.
            isSame = true;
        }
        else
        {
            Vector2d startPointReference = bottomSegmentReference.getStartPoint();
            Vector2d endPointReference = bottomSegmentReference.getEndPoint();
            Vector2d startPointChecked = bottomSegmentChecked.getStartPoint();
            Vector2d endPointChecked =  bottomSegmentChecked.getEndPoint();

            // The segments become 3D points with z set to 0, so only their position in plan
            // counts.
            if (GeomUtils2D.segmentSegmentDistance(
                        new Point(startPointReference.getX(), startPointReference.getY(), 0.0),
                        new Point(endPointReference.getX(), endPointReference.getY(), 0.0),
                        new Point(startPointChecked.getX(), startPointChecked.getY(), 0.0),
                        new Point(endPointChecked.getX(), endPointChecked.getY(), 0.0)) < 100.0)
            {
                if (checked.getTopElevation() > reference.getTopElevation())
                {
                    // Bottom sides of the flight are at the same place but the checked flight is higher.
                    // Compare the overlapping area of the flights with the reference flight's area.
                    Area areaIntersection = new Area(reference.getArea());
                    areaIntersection.intersect(checked.getArea());

                    if (AreaUtils.getArea(areaIntersection) / areaReference < 0.25)
                    {
                        // Only a small part of the other flight overlaps the reference flight.
                        isSame = true;
                    }
                }
            }
        }

        return isSame;
    }

    /**
     * Returns the tangent of the plane's tilt: the horizontal length of the normal divided by its
     * z. Example: normal (0, 0.0995, 0.995) gives 0.1, a rise of 1 in 10. PlaneAndArea is built
     * only for planes that pass isRampCandidate, so z is above 1e-3 here.
     */
    private static double getSlope(PlaneArea plane)
    {
        Vector3d planeNormal = plane.getNormal();
        return Math.sqrt(planeNormal.x * planeNormal.x + planeNormal.y * planeNormal.y) / planeNormal.z;
    }

    /**
     * Returns the list elevation closest to the input if it is strictly less than
     * maxDifferenceToAccept away, otherwise the input unchanged. Example: 1480 with floors 0,
     * 1500, 3000 and limit 500 gives 1500, while 2200 is 700 and 800 from its nearest floors and
     * stays 2200. On a tie the earlier list entry wins, because the comparison is strict.
     */
    private double findNearestElevation(double elevation, List<Double> elevationList,
                                        double maxDifferenceToAccept)
    {
        double nearest = elevation;
        double nearestDifference = Double.MAX_VALUE;
        for (int i = 0; i < elevationList.size(); i++)
        {
            double listElevation = elevationList.get(i);
            double difference = Math.abs(elevation - listElevation);
            if (difference < nearestDifference && difference < maxDifferenceToAccept)
            {
                nearestDifference = difference;
                nearest = listElevation;
            }
        }

        return nearest;
    }

    /**
     * Adds landing and flight nodes to a RouteGraph.
     *
     * @param verticalAccessElement  SElement that is added to the graph as a ramp
     * @param elementCGAboveFloor    Center of gravity of the vertical element which should be
     *                               close to that of the local floor.
     * @param floorElevations        Elevations of floors close to the ramp
     * @param typedRouteGraph        RouteGraph to which the ramp is added
     * @return The bottom and top points of the ramp flights, an empty array if the element has no
     *         ramp properties, or null if fewer than two points were found.
     */
    public RouteEndPoint[] addRampToGraph(SElement verticalAccessElement,
                                          Point elementCGAboveFloor,
                                          List<Double> floorElevations,
                                          RouteGraph typedRouteGraph)
    {
        RouteEndPoint[] rampConnections = null;
        ArrayList<RouteEndPoint> rampGraphPoints = new ArrayList<>(floorElevations.size());
        RampProperties rampProperties = this.proxies.getRouteProxy().getRampProperties(verticalAccessElement);

        // Missing properties give an empty array, which differs from the null returned when no
        // flight is found.
        if (rampProperties == null)
        {
            return new RouteEndPoint[0];
        }

        // Every graph edge built here refers to the whole ramp element, not to single flights or
        // landings.
        IComponent[] rampComponents = new IComponent[]{ verticalAccessElement };
        VerticalAccessElement[] flightsAndLandings =
                                                rampProperties.getElements();

        // Holds the top end point of the last flight processed, where the path over a landing to
        // the next flight begins.
        RouteEndPoint bottomOfPreviousFlight = null;
        // Centroid of a pending landing. It is cleared only after it joins two flights, so a
        // landing before the first flight stays pending until a later flight is joined through it,
        // and when several landings lie between two flights only the last is used.
        RoutePoint centroidOfPreviousLanding = null;

        // One vertex at the given centre of gravity stands for the whole element, and each flight
        // end gets a VerticalEdge to it.
        VerticalVertex verticalElementVertex = new VerticalVertex(elementCGAboveFloor,
                                                                    verticalAccessElement);
        for (int i = 0; i < flightsAndLandings.length; i++)
        {
            RouteEndPoint bottomPoint;
            RouteEndPoint topPoint;

            if (flightsAndLandings[i] instanceof RampFlight)
            {
                RampFlight rampFlight = ((RampFlight) flightsAndLandings[i]);

                Vector3d flightBottomDirection = new Vector3d(rampFlight.getBottomDir());
                Vector3d flightTopDirection = new Vector3d(rampFlight.getTopDir());

                bottomPoint = new RouteEndPoint(verticalAccessElement,
                                                                flightBottomDirection,
                                                                3);
                topPoint = new RouteEndPoint(verticalAccessElement,
                                                             flightTopDirection,
                                                             3);

                Point[] flightBottomSegmentPoints = rampFlight.getBottomSegmentPoints();
                Point[] flightTopSegmentPoints = rampFlight.getTopSegmentPoints();

                // The end points sit at the midpoints of the bottom and top segments in plan;
                // their z is set separately below.
                bottomPoint.interpolate(flightBottomSegmentPoints[0], flightBottomSegmentPoints[1],
                                        0.5);
                topPoint.interpolate(flightTopSegmentPoints[0], flightTopSegmentPoints[1], 0.5);

                // Snaps to a floor elevation less than 500 away, so a flight ending at 1480 near a
                // floor at 1500 joins that floor's level.
                bottomPoint.z = findNearestElevation(rampFlight.getBottomElevation(),
                                                     floorElevations,
                                                     500.0);
                topPoint.z = findNearestElevation(rampFlight.getTopElevation(),
                                                  floorElevations,
                                                  500.0);

                rampGraphPoints.add(bottomPoint);
                rampGraphPoints.add(topPoint);

                RouteEdge[] rampFlightGraphEdges = new RouteEdge[] {
                            new RouteEdge(bottomPoint, topPoint, 1)};
                // Each flight gives one graph edge holding a single RouteEdge from its bottom to
                // its top.
                typedRouteGraph.addEdge(new RouteGraphEdge(bottomPoint,
                                                                       topPoint,
                                                                       rampFlightGraphEdges,
                                                                       rampComponents));
                typedRouteGraph.addEdge(new VerticalEdge(verticalElementVertex,
                                                                      bottomPoint));
                typedRouteGraph.addEdge(new VerticalEdge(verticalElementVertex,
                                                                      topPoint));

                // Both values must be set. Example: flight A, landing L and flight B in that order
                // give the edge A top to L centroid to B bottom, while two flights in a row with
                // no pending landing get no joining edge.
                if (bottomOfPreviousFlight != null && centroidOfPreviousLanding != null)
                {
                    // Connect the top point of the previous ramp flight with the current one
                    // through the landing in between.
                    RouteEdge[] edges =
                            new RouteEdge[]{
                                new RouteEdge(new RoutePoint(bottomOfPreviousFlight),
                                    centroidOfPreviousLanding,
                                    1),
                                new RouteEdge(centroidOfPreviousLanding,
                                    new RoutePoint(bottomPoint),
                                    1) };

                    RouteGraphEdge edge = new RouteGraphEdge(bottomOfPreviousFlight,
                                                             bottomPoint,
                                                             edges,
                                                             rampComponents);
                    typedRouteGraph.addEdge(edge);
                    centroidOfPreviousLanding = null;
                }

                bottomOfPreviousFlight = topPoint;
            }
            else if (flightsAndLandings[i] instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding verticalLanding = ((VerticalAccessElementLanding)flightsAndLandings[i]);
                Point[] landingFootprint = verticalLanding.getFootprintPoints();
                // polygonCentroid fills in the plan position. z then takes the landing elevation,
                // which is not snapped to floor elevations as the flight ends are.
                centroidOfPreviousLanding = new RoutePoint(0.0, 0.0, 0.0);
                GeomUtils2D.polygonCentroid(landingFootprint, centroidOfPreviousLanding);

                // Set landing elevation.
                centroidOfPreviousLanding.z = verticalLanding.getElevation();
            }
        }

        // Each flight adds two points, so fewer than two means no flight was found and null is
        // returned.
        if (rampGraphPoints.size() > 1)
        {
            rampConnections = new RouteEndPoint[rampGraphPoints.size()];
            rampConnections = rampGraphPoints.toArray(rampConnections);
        }

        return rampConnections;
    }

    /**
     * Accepts planes larger than MINIMUM_RAMP_FLIGHT_AREA_MM2 whose normal z is above 1e-3 and
     * whose slope, worked out as in getSlope, is at most 0.5. Example: normal (0, 0.447, 0.894)
     * gives 0.5 and passes, while walls and downward faces fail the z test.
     */
    private static boolean isRampCandidate(PlaneArea area)
    {
        // Early phase checks for a ramp candidate. Used also to skip smaller areas.

        // -Z is down. So Z normal is vertical and must be positive.
        if (area.getArea() > MINIMUM_RAMP_FLIGHT_AREA_MM2)
        {
            Vector3d normal = area.getNormal();
            if (normal.z > 1e-3)
            {
                double xySqr = Math.sqrt(normal.x * normal.x + normal.y * normal.y);
                double slope = xySqr / normal.z;
                return slope <= 0.5; // Corresponds about to 27 degrees.
            }
        }
        return false;
    }

    /**
     * Implements the raw Comparator type and casts each argument to Point. A null point compares
     * as equal to anything, so nulls keep no set place in the sort.
     */
    private static class PointZComparator implements Comparator
    {

        public PointZComparator()
        {
        }

        /**
         * Compare two Points on their Z coordinates.
         *
         * @param p1 Point being compared
         * @param p2 Point being compared
         * @return int positive if p1 is above, negative if below, 0 if equal level or if either is null
         */
        public int compareZ(Point p1, Point p2)
        {
            if (p1 == null || p2 == null)
            {
                return 0;
            }

            return Double.compare(p1.z, p2.z);
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            Point p1 = (Point)o1;
            Point p2 = (Point)o2;
            return compareZ(p1, p2);
        }
    }

    private static class ElevationComparator implements Comparator
    {
        public ElevationComparator()
        {
        }

        /**
         * Any element that is neither a flight nor a landing counts as elevation 0. Example: a
         * flight from 0 to 1500 sorts at 750, before a landing at 1500.
         */
        public int compareElevations(VerticalAccessElement e1, VerticalAccessElement e2)
        {
            double e1Elevation = 0;
            if (e1 instanceof RampFlight)
            {
                RampFlight ramp = (RampFlight) e1;
                e1Elevation = 0.5 * (ramp.getBottomElevation() + ramp.getTopElevation());
            }
            else if (e1 instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) e1;
                e1Elevation = landing.getElevation();
            }

            double e2Elevation = 0;
            if (e2 instanceof RampFlight)
            {
                RampFlight ramp = (RampFlight) e2;
                e2Elevation = 0.5 * (ramp.getBottomElevation() + ramp.getTopElevation());
            }
            else if (e2 instanceof VerticalAccessElementLanding)
            {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) e2;
                e2Elevation = landing.getElevation();
            }

            return Double.compare(e1Elevation, e2Elevation);
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            VerticalAccessElement v1 = (VerticalAccessElement) o1;
            VerticalAccessElement v2 = (VerticalAccessElement) o2;
            return compareElevations(v1, v2);
        }
    }

    /**
     * Pairs a detected plane with the 2D union of the mesh triangles lying on it. The constructor
     * is private, so instances come only from filterPlanesAndAreas, and only code inside RampUtils
     * reads the fields.
     */
    public static class PlaneAndArea
    {
        private final PlaneArea planeArea;
        private final Area area;

        private PlaneAndArea(PlaneArea planeArea, Area area)
        {
            this.planeArea = planeArea;
            this.area = area;
        }
    }
}
