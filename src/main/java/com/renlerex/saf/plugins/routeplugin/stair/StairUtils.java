/*
 * Turns a stair element's geometry into a walkable stair model and adds that model to a route
 * graph. createStairProperties joins the stair and its non-railing parts into one triangle mesh.
 * It groups large horizontal faces by rounded height into LevelArea slices, then filters them,
 * trims them by ray casting and marks landings. It chains the remaining slices into StairFlight
 * and landing elements. Each railing is split into connected pieces and projected to 2D, then
 * attached to flights with a left or right side and to landings by footprint overlap.
 * addStairToGraph later turns each flight into route edges and links consecutive flights across
 * landings.
 */
package com.renlerex.saf.plugins.routeplugin.stair;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive2d.Rectangle2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SRailing;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.step.ifc2x.IFCSTAIRTYPEENUM;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractRectangleRequirement;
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
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Holds only the Proxies handle; all per-stair state lives in local variables and in the LevelArea
 * objects built during one call.
 */
@ExtensionInterface
public class StairUtils {
    private final Proxies proxies;

    public StairUtils(final Proxies proxies) {
        this.proxies = proxies;
    }

    /**
     * Delegates with a hole tolerance of 10.0 for splitting railing meshes into disconnected
     * pieces.
     */
    public StairProperties createStairProperties(final SElement stairElement) {
        return createStairProperties(stairElement, 10.0);
    }

    /**
     * Returns null when the element is not an SStair, when its joined geometry is empty or not all
     * triangles, or when the element list is empty after the outer landings are taken off.
     * Otherwise it returns properties whose elements are sorted by elevation and have handrails
     * attached.
     */
    public StairProperties createStairProperties(final SElement stairElement, final double holeToleranceInMillimeter) {
        if (stairElement instanceof SStair) {
            SStair stair = (SStair) stairElement;
            StairProperties stairProperties = null;
            // The decomposed parts serve twice: their non-railing geometry joins the stair mesh,
            // and their SRailing members become handrails.
            SortedSet<SElement> relatedToStairElements = stair.getRelated(SDecomposes.class, true, SElement.class);

            PolygonBrep stairBrep = buildStairBrep(stair, relatedToStairElements);
            if (stairBrep == null) {
                return null;
            }

            // createLevelAreas returns slices in HashMap order; filterStairAreas sorts them by
            // level, so every later step relies on ascending level order.
            LevelArea[] stairAreas = filterStairAreas(createLevelAreas(stairBrep));
            // Trims only non-landing slices, so landings must already be marked, which
            // filterStairAreas does as its last step.
            intersectWithTriangles(stairAreas, stairBrep);

            ArrayList<VerticalAccessElement> elements = buildVerticalElements(stair, stairAreas);
            Optional<VerticalAccessElementLanding> topLanding = Optional.empty();
            Optional<VerticalAccessElementLanding> bottomLanding = Optional.empty();
            // Outer landings are set aside only when there are at least two elements; a stair
            // yielding a single landing keeps it as its sole element. Example: [landing, flight,
            // landing, flight, landing] becomes [flight, landing, flight] with bottom and top
            // landings set.
            if (elements.size() > 1) {
                if (elements.get(0) instanceof VerticalAccessElementLanding) {
                    bottomLanding = Optional.of((VerticalAccessElementLanding) elements.get(0));
                    elements.remove(0);
                }

                int topAccessIndex = elements.size() - 1;
                if (elements.get(topAccessIndex) instanceof VerticalAccessElementLanding) {
                    topLanding = Optional.of((VerticalAccessElementLanding) elements.get(topAccessIndex));
                    elements.remove(topAccessIndex);
                }
            }
            // Runs after the outer landings are removed, so only intermediate landings change
            // flight elevations.
            propagateElevations(elements);

            if (!elements.isEmpty()) {
                ArrayList<HandrailElement> railings = new ArrayList<>();

                for (SElement related: relatedToStairElements) {
                    if (related instanceof SRailing) {
                        SRailing railing = (SRailing) related;
                        double heightMillimeter = railing.getHeightProperty().getDoubleValue();
                        PolygonBrep railingBrep = railing.getFullPolygonBrep();
                        // A spiral stair keeps the holes of each projected railing piece; for
                        // other stairs holePoints stays null and assignFlightHandrails uses the
                        // outline alone.
                        boolean isSpiral = stair.getPredefinedType()
                                .map(IFCSTAIRTYPEENUM.SPIRAL_STAIR.getKey()::equals)
                                .orElse(false);
                        // Each separately connected piece of one railing mesh becomes its own
                        // HandrailElement.
                        List<PolygonBrep> disconnectedMeshes =
                                HandrailContinuityWalk.findDisconnectedComponentsOfMesh(railingBrep,
                                        holeToleranceInMillimeter);
                        for (PolygonBrep brep: disconnectedMeshes) {
                            // Flattens the piece's triangles into one 2D Area and splits it into
                            // outer polygons and holes.
                            Area projectedArea = AreaUtils.trianglesToArea(brep.getPoints(), 0.1);
                            List<Point[]> footprint = new ArrayList<>();
                            List<Point[]> holes = new ArrayList<>();
                            AreaUtils.areaToPolygons(projectedArea, footprint, holes);

                            // A piece that projects to no outer polygon is skipped; otherwise only
                            // its first outer polygon is used as footprint.
                            if (footprint.isEmpty()) {
                                continue;
                            }

                            Point[] footprintPoints = footprint.getFirst();
                            Point[][] holePoints = null;
                            if (isSpiral) {
                                holePoints = holes.toArray(new Point[0][]);
                            }

                            railings.add(new HandrailElement(proxies,
                                    footprintPoints,
                                    holePoints,
                                    heightMillimeter,
                                    brep));
                        }
                    }
                }

                // ElevationComparator places flights by the mean of bottom and top elevation, so
                // flights and intermediate landings interleave by height.
                Collections.sort(elements, new ElevationComparator());
                stairProperties = new StairProperties(elements, railings, bottomLanding, topLanding);
                // Reads elements and railings back from the properties object, so it must come
                // after its construction.
                assignHandrails(stairProperties);
            }

            return stairProperties;
        }
        return null;
    }

    /**
     * Two passes over the level-ordered list. The first sets a flight's bottom elevation from a
     * landing directly before it, and the second sets its top elevation from a landing directly
     * after it. Example: [flight A, landing at 1500, flight B] gives A a top of 1500 and B a
     * bottom of 1500. Flights not next to a landing keep the elevations they already had.
     */
    private void propagateElevations(ArrayList<VerticalAccessElement> elements) {
        for (int i = 1; i < elements.size(); i++) {
            VerticalAccessElement currentElement = elements.get(i);
            VerticalAccessElement previousElement = elements.get(i - 1);
            if (currentElement instanceof StairFlight && previousElement instanceof VerticalAccessElementLanding) {
                VerticalAccessElementLanding prevAccessLanding =
                        (VerticalAccessElementLanding) previousElement;
                ((StairFlight) currentElement).setBottomElevation(prevAccessLanding.getElevation());
            }
        }

        for (int i = 0; i < elements.size() - 1; i++) {
            VerticalAccessElement currentElement = elements.get(i);
            VerticalAccessElement nextElement = elements.get(i + 1);
            if (currentElement instanceof StairFlight && nextElement instanceof VerticalAccessElementLanding) {
                VerticalAccessElementLanding nextAccessLanding = (VerticalAccessElementLanding) nextElement;
                ((StairFlight) currentElement).setTopElevation(nextAccessLanding.getElevation());
            }
        }
    }

    /**
     * Walks the level-ordered slices and collects consecutive non-landing slices as StairSteps. A
     * landing, or the end of the array, closes the current series into a StairFlight only if it
     * holds two or more steps, so a lone step is dropped. Example: step, step, landing, step,
     * landing yields flight(2), landing, landing.
     */
    private ArrayList<VerticalAccessElement> buildVerticalElements(final SElement stairElement,
                                                                   final LevelArea[] stairAreas) {
        ArrayList<VerticalAccessElement> result = new ArrayList<>();
        ArrayList<StairStep> currentStepSeries = new ArrayList<>();
        for (int i = 0; i < stairAreas.length; i++) {
            LevelArea levelArea = stairAreas[i];
            LevelArea previousLevel = i - 1 >= 0 ? stairAreas[i - 1] : null;
            LevelArea nextLevel = i + 1 < stairAreas.length ? stairAreas[i + 1] : null;
            if (levelArea.landing) {
                //Landing area. Build stair flight if there are enough steps.
                if (currentStepSeries.size() > 1) {
                    result.add(new StairFlight(proxies, currentStepSeries, stairElement));
                }

                // Every landing slice becomes an element, even with no flight before it.
                result.add(new VerticalAccessElementLanding(proxies, levelArea, levelArea.level));
                currentStepSeries.clear();
            } else {
                // The part of this step not covered by the slice one level up; the topmost slice
                // has no next level and falls back to its convex hull.
                LevelArea uniqueStepPart = null;
                if (nextLevel != null) {
                    uniqueStepPart = new LevelArea(levelArea.level, levelArea);
                    uniqueStepPart.subtract(nextLevel);
                }

                Point[] convexHull = levelArea.getConvexHull();

                //Footprint is the largest part of the step not covered by the next level, else the convex hull
                Point[] footprintPolygon;
                if (uniqueStepPart != null && !uniqueStepPart.isEmpty()) {
                    // Largest piece of the uncovered part, cleaned with tolerance 1.0; a null
                    // result falls back to the hull.
                    Point[] largestPolygon = AreaUtils.getLargestPolygon(uniqueStepPart, 0.0);
                    if (largestPolygon == null) {
                        footprintPolygon = convexHull;
                    } else {
                        footprintPolygon = GeomUtils2D.cleanPolygon(largestPolygon, 1.0);
                    }
                } else {
                    footprintPolygon = convexHull;
                }

                // Placeholders that computeStepEdges either copies into or replaces with footprint
                // points; on the pick path a footprint of two or fewer points leaves them as
                // created.
                Point[] stepEdge = {new Point(), new Point()};
                Point[] nextStepEdge = {new Point(), new Point()};
                computeStepEdges(currentStepSeries, footprintPolygon, previousLevel, nextLevel, stepEdge, nextStepEdge);
                // Edges are computed for every slice, but a step is kept only when its slice still
                // has area after trimming.
                if (!levelArea.isEmpty()) {
                    currentStepSeries.add(new StairStep(convexHull, footprintPolygon, levelArea.level, stepEdge,
                            nextStepEdge));
                }
            }
        }

        //check there is still stair steps
        if (currentStepSeries.size() > 1) {
            // Closes the last series; as with landings, a single trailing step is discarded.
            result.add(new StairFlight(proxies, currentStepSeries, stairElement));
            currentStepSeries.clear();
        }

        return result;
    }

    /**
     * Chooses the step's two edges. For the first step of a series, or a step whose next slice is
     * a landing or absent, these are the two longest footprint edges. Otherwise they are the
     * footprint edge nearest the previous slice's hull and the one nearest the next slice's hull.
     * previousLevel is non-null on that path because a non-empty series means an earlier slice
     * exists.
     */
    private static void computeStepEdges(ArrayList<StairStep> currentStepSeries,
                                  Point[] footprintPolygon,
                                  LevelArea previousLevel,
                                  LevelArea nextLevel,
                                  Point[] stepEdge,
                                  Point[] nextStepEdge) {

        if (currentStepSeries.size() == 0 || nextLevel == null || nextLevel.landing) {
            pickStepEdges(footprintPolygon, stepEdge, nextStepEdge);
        } else {
            Point[] previousLevelConvexHull = previousLevel.getConvexHull();
            Point[] nextLevelConvexHull = nextLevel.getConvexHull();
            findClosestEdgePair(footprintPolygon, previousLevelConvexHull, stepEdge);
            findClosestEdgePair(footprintPolygon, nextLevelConvexHull, nextStepEdge);

            // On a closed polygon, facing edges run in opposite directions, so reversing the next
            // edge orients both alike before the side check.
            swapPoints(nextStepEdge);

            //point[0]s should be on the same side, so reverse one pair if needed
            double d1 = GeomUtils2D.lengthSquared(stepEdge[0], nextStepEdge[0]);
            double d2 = GeomUtils2D.lengthSquared(stepEdge[1], nextStepEdge[1]);
            if (d1 > d2) {
                swapPoints(stepEdge);
                swapPoints(nextStepEdge);
            }
        }
    }

    /**
     * Takes the longest and second longest footprint edges, reverses the second, then swaps both
     * when needed so point 0 of each lies on the same side. Example: rectangle
     * (0,0),(1000,0),(1000,300),(0,300) gives stepEdge (0,0)-(1000,0) and nextStepEdge
     * (0,300)-(1000,300); d1 equals d2 at 90000, so nothing is swapped.
     */
    private static void pickStepEdges(Point[] footprintPolygon, Point[] stepEdge, Point[] nextStepEdge) {
        if (footprintPolygon.length > 2) {
            int longestI = -1;
            int secondI = -1;
            double longestL = 0;
            double secondL = 0;
            for (int i = 0; i < footprintPolygon.length; i++) {
                int j = (i + 1) % footprintPolygon.length;

                double l = GeomUtils2D.lengthSquared(footprintPolygon[i], footprintPolygon[j]);
                // Strict comparisons mean an edge equal in length to the current longest becomes
                // the second, as with the two long sides of a rectangle.
                if (l > longestL) {
                    secondI = longestI;
                    longestI = i;
                    secondL = longestL;
                    longestL = l;
                } else if (l > secondL) {
                    secondI = i;
                    secondL = l;
                }
            }

            // Copies coordinates into the caller's placeholder points.
            stepEdge[0].set(footprintPolygon[longestI]);
            stepEdge[1].set(footprintPolygon[(longestI + 1) % footprintPolygon.length]);

            nextStepEdge[0].set(footprintPolygon[(secondI + 1) % footprintPolygon.length]);
            nextStepEdge[1].set(footprintPolygon[secondI]);

            double d1 = GeomUtils2D.lengthSquared(stepEdge[0], nextStepEdge[0]);
            double d2 = GeomUtils2D.lengthSquared(stepEdge[1], nextStepEdge[1]);
            if (d1 > d2) {
                swapPoints(stepEdge);
                swapPoints(nextStepEdge);
            }
        }
    }

    /**
     * Swaps array slots only; the Point objects themselves are untouched.
     */
    private static void swapPoints(Point[] points) {
        Point temp = points[0];
        points[0] = points[1];
        points[1] = temp;
    }

    /**
     * Scans every edge pair of the two closed polygons. It writes into resultPair the p1 edge
     * whose midpoint is nearest any p2 edge midpoint. Only p1's endpoints are stored, as
     * references, and the first pair wins on ties. resultPair is left unchanged when either
     * polygon is empty.
     */
    private static void findClosestEdgePair(Point[] p1, Point[] p2, Point[] resultPair) {
        double minLen = Double.MAX_VALUE;
        for (int i = 0; i < p1.length; i++) {
            int i2 = (i + 1) % p1.length;
            Point a1 = p1[i];
            Point b1 = p1[i2];
            Point midPoint1 = new Point();
            midPoint1.interpolate(a1, b1, 0.5);

            for (int j = 0; j < p2.length; j++) {
                int j2 = (j + 1) % p2.length;
                Point a2 = p2[j];
                Point b2 = p2[j2];

                Point midPoint2 = new Point();
                midPoint2.interpolate(a2, b2, 0.5);

                double len = GeomUtils2D.lengthSquared(midPoint1, midPoint2);
                if (len < minLen) {
                    minLen = len;
                    resultPair[0] = a1;
                    resultPair[1] = b1;
                }
            }
        }
    }

    /**
     * Joins the stair's geometry with that of every related non-railing element; railings stay out
     * of the mesh that level slices are cut from.
     */
    private PolygonBrep buildStairBrep(SElement stairElement, SortedSet<SElement> relatedToStairElements) {
        ArrayList<PolygonBrep> brepList = new ArrayList<>();
        brepList.add(new PolygonBrep(stairElement));

        //Related elements include stairrailings
        for (SElement related: relatedToStairElements) {
            if (!(related instanceof SRailing)) {
                brepList.add(new PolygonBrep(related));
            }
        }

        PolygonBrep stairBrep = SolidOperation.fastUnion(brepList);
        // Later stages read exactly three vertices per polygon, so a mesh that is empty or holds
        // anything but triangles yields null and createStairProperties stops.
        if (stairBrep.getNumberOfPolygons() == 0 || !stairBrep.hasOnlyTriangles()) {
            return null;
        }
        return stairBrep;
    }

    /**
     * Without railings, no flight or landing gets handrails.
     */
    private void assignHandrails(StairProperties stairProperties) {
        HandrailElement[] handrailElements = stairProperties.getRailings();
        if (handrailElements == null || handrailElements.length == 0) {
            return;
        }
        for (VerticalAccessElement element: stairProperties.getElements()) {
            if (element instanceof StairFlight) {
                StairFlight flight = (StairFlight) element;
                assignFlightHandrails(flight, handrailElements);
            } else if (element instanceof VerticalAccessElementLanding) {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) element;
                assignLandingHandrails(landing, handrailElements);
            }
        }
    }

    /**
     * A railing belongs to the landing when its 2D footprint meets the landing footprint after
     * AreaUtils.resizeArea with 50.0. No side is assigned here, and the landing's list is set only
     * when at least one railing matches.
     */
    private void assignLandingHandrails(VerticalAccessElementLanding landing, HandrailElement[] handrailElements) {
        Area landingFootprint = AreaUtils.polygonToArea(landing.getFootprintPoints());
        AreaUtils.resizeArea(landingFootprint, 50.0, false);
        List<HandrailElement> landingElements = new ArrayList<>();
        for (HandrailElement railingElement : handrailElements) {
            Area handrailFootprint = AreaUtils.polygonToArea(railingElement.getFootprintPoints());
            if (GeomUtils.areaIntersect(landingFootprint, handrailFootprint)) {
                landingElements.add(railingElement);
            }
        }

        if (!landingElements.isEmpty()) {
            landing.setHandrailElements(landingElements);
        }
    }

    /**
     * Classifies each railing as left or right of this flight's walking direction, using where the
     * railing overlaps the step footprints.
     */
    private void assignFlightHandrails(StairFlight flight, HandrailElement[] handrailElements) {
        StairStep[] stairSteps = flight.getStepsAsArray();
        if (stairSteps == null || stairSteps.length == 0) {
            return;
        }

        if (handrailElements == null) {
            return;
        }

        Point[] centroids = new Point[stairSteps.length];
        for (int i = 0; i < stairSteps.length; i++) {
            centroids[i] = new Point();
            GeomUtils2D.polygonCentroid(stairSteps[i].getFootprintPoints(), centroids[i]);
            centroids[i].setZ(0.0);
        }

        // Each step's forward direction is the difference between its neighbouring step centroids,
        // one-sided at the ends.
        Vector3d[] stepForwardDirections = new Vector3d[stairSteps.length];
        for (int i = 0; i < stairSteps.length; i++) {
            Point prev = centroids[Math.max(0, i - 1)];
            Point next = centroids[Math.min(i + 1, stairSteps.length - 1)];
            Vector3d forwardDirection = new Vector3d(next.x - prev.x, next.y - prev.y, 0);
            // With a single step, prev and next are the same centroid and the difference is zero,
            // so the flight's top direction is used instead.
            if (forwardDirection.lengthSquared() < 1.0e-6) {
                forwardDirection.set(flight.getTopDir().x, flight.getTopDir().y, 0.0);
            }
            forwardDirection.normalize();
            stepForwardDirections[i] = forwardDirection;
        }

        final double ACCEPTABLE_SIDE_THRESHOLD = 0.001;
        List<HandrailElement> flightHandrails = new ArrayList<>();
        for (HandrailElement railingElement : handrailElements) {
            // Railing footprint with its holes removed, so area inside a hole does not count as
            // overlap.
            Area handrailFootprint = AreaUtils.polygonToArea(railingElement.getFootprintPoints(), 100.0);
            if (railingElement.getFootprintHoles() != null) {
                for (Point[] footprintHole : railingElement.getFootprintHoles()) {
                    handrailFootprint.subtract(AreaUtils.polygonToArea(footprintHole));
                }
            }

            double sideSum = 0;
            double sideWeightSum = 0;
            for (int i = 0; i < stairSteps.length; i++) {
                Area stepFootprint = AreaUtils.polygonToArea(stairSteps[i].getFootprintPoints());

                Area stepHandrailFootprint = new Area(stepFootprint);
                stepHandrailFootprint.intersect(handrailFootprint);
                if (stepHandrailFootprint.isEmpty()) {
                    continue;
                }

                Point[] intersectionPolygon = AreaUtils.getLargestPolygon(stepHandrailFootprint, 0.0);
                if (intersectionPolygon == null || intersectionPolygon.length < 3) {
                    continue;
                }

                Point handrailCentroid = new Point();
                GeomUtils2D.polygonCentroid(intersectionPolygon, handrailCentroid);
                handrailCentroid.setZ(0.0);

                Vector3d step2Handrail = new Vector3d(handrailCentroid.x - centroids[i].x,
                        handrailCentroid.y - centroids[i].y,
                        0.0);
                // z component of forward × (step centroid to railing centroid). A positive value
                // puts the railing to the left of the forward direction. Example: forward (1,0)
                // and offset (0,500) give 1·500 − 0·0 = 500, so left.
                double signedSide = stepForwardDirections[i].x * step2Handrail.y - stepForwardDirections[i].y * step2Handrail.x;
                // Weights each step's vote by the overlap area, at least 1, so steps the railing
                // barely touches count less.
                double weight = Math.max(1.0, AreaUtils.getAreaMMSqr(stepHandrailFootprint));
                sideSum += weight * signedSide;
                sideWeightSum += weight;
            }

            // Railings that overlap no step have zero weight and are skipped. Since forward is a
            // unit vector, the average is a weighted signed distance, and 0.001 rejects only
            // offsets almost exactly zero.
            if (sideWeightSum != 0.0) {
                double averageSide = sideSum / sideWeightSum;
                // A new HandrailElement per flight carries the side, so the railingElement in the
                // shared array never gets one, and a railing spanning two flights gets one element
                // per flight.
                HandrailElement classifiedHandrail = new HandrailElement(proxies, railingElement);
                if (averageSide > ACCEPTABLE_SIDE_THRESHOLD) {
                    classifiedHandrail.setHandrailSide(Handrail.Side.LEFT);
                } else if (averageSide < -ACCEPTABLE_SIDE_THRESHOLD) {
                    classifiedHandrail.setHandrailSide(Handrail.Side.RIGHT);
                } else {
                    // Not acceptable side
                    continue;
                }

                flightHandrails.add(classifiedHandrail);
            }
        }

        if (!flightHandrails.isEmpty()) {
            flight.setHandrailElements(flightHandrails);
        }
    }

    /**
     * Reads a value from the element's Pset_StairCommon property set; returns null when the set or
     * the named property is absent.
     */
    static Object getStairProperty(final SElement stair, final String propertyName) {
        Object value = null;
        final PropertySet stairPropertySet = (PropertySet) stair.getExtensionProperty("Pset_StairCommon");
        if (stairPropertySet != null) {
            final Property stairProperty = stairPropertySet.getProperty(propertyName);
            if (stairProperty != null) {
                value = stairProperty.getValue();
            }
        }
        return value;
    }

    /**
     * Snaps a height to the closest level strictly within maxDistance, else returns it unchanged.
     * Example with levels 0 and 3000 and a limit of 500: 2980 becomes 3000, while 2400 stays 2400
     * because 600 is not under 500.
     */
    private double nearestElevation(double stairZ, List<Double> levels, double maxDistance) {
        double nearestDistance = Double.MAX_VALUE;
        double nearest = stairZ;

        for (int i = 0; i < levels.size(); i++) {
            double levelZ = levels.get(i);
            double levelDistance = Math.abs(stairZ - levelZ);
            if (levelDistance < nearestDistance && levelDistance < maxDistance) {
                nearestDistance = levelDistance;
                nearest = levelZ;
            }
        }

        return nearest;
    }

    /**
     * Adds one RouteGraphEdge per flight, plus two VerticalEdges linking one shared VerticalVertex
     * at the grounding location to each flight end. A connecting edge is added across a landing
     * between consecutive flights. Returns an empty array when there are no stair properties, and
     * null when fewer than two end points were made. Otherwise it returns each flight's bottom and
     * top end point in element order.
     */
    public RouteEndPoint[] addStairToGraph(SElement stair,
                                           Point stairGroundingLocation,
                                           List<Double> levels,
                                           RouteGraph routeGraph) {
        RouteEndPoint[] stairEndPoints = null;
        ArrayList<RouteEndPoint> stairEndPointList = new ArrayList<>(levels.size());

        StairProperties stairProperties = proxies.getRouteProxy().getStairProperties(stair);
        if (stairProperties == null) {
            return new RouteEndPoint[0];
        }

        // One shared component array tags every edge this stair adds.
        IComponent[] stairMultiComponent = new IComponent[] {stair};
        VerticalAccessElement[] elements = stairProperties.getElements();

        RouteEndPoint bottomPoint = null;
        RoutePoint intermediateLandingPoint = null;
        VerticalVertex vertex = new VerticalVertex(stairGroundingLocation, stair);
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] instanceof StairFlight) {
                StairFlight flight = (StairFlight) elements[i];
                Point[] start = flight.getBottomSegmentPoints();
                Point[] end = flight.getTopSegmentPoints();

                // End points sit at the midpoints of the flight's bottom and top segments, with
                // heights snapped to levels within 500.
                RouteEndPoint bottom = new RouteEndPoint(stair, new Vector3d(flight.getBottomDir()), 2);
                RouteEndPoint top = new RouteEndPoint(stair, new Vector3d(flight.getTopDir()), 2);

                bottom.interpolate(start[0], start[1], 0.5);
                top.interpolate(end[0], end[1], 0.5);

                bottom.z = nearestElevation(flight.getBottomElevation(), levels, 500);
                top.z = nearestElevation(flight.getTopElevation(), levels, 500);

                stairEndPointList.add(bottom);
                stairEndPointList.add(top);

                StairStep[] steps = flight.getStepsAsArray();
                // One edge per step plus one: bottom end, then each step centroid at its
                // elevation, then top end. Example: 3 steps give 4 edges.
                RouteEdge[] associatedEdges = new RouteEdge[steps.length + 1];

                RoutePoint previous = new RoutePoint(bottom);
                for (int j = 0; j < steps.length; ++j) {
                    Point[] points = steps[j].getFootprintPoints();
                    RoutePoint center = new RoutePoint(0, 0, 0);
                    GeomUtils2D.polygonCentroid(points, center);
                    center.z = steps[j].getElevation();
                    associatedEdges[j] = new RouteEdge(previous, center, 1);
                    previous = center;
                }
                RoutePoint topRoutePoint = new RoutePoint(top);
                associatedEdges[associatedEdges.length - 1] = new RouteEdge(previous, topRoutePoint, 1);

                RouteGraphEdge stairEdge = new RouteGraphEdge(
                        bottom,
                        top,
                        associatedEdges,
                        stairMultiComponent);
                // Flight edge and both vertical edges are added before any landing link, which
                // refers to the previous flight's top and this flight's bottom.
                routeGraph.addEdge(stairEdge);

                VerticalEdge bottomVert = new VerticalEdge(
                        vertex,
                        bottom);
                VerticalEdge topVert = new VerticalEdge(
                        vertex,
                        top);
                routeGraph.addEdge(bottomVert);
                routeGraph.addEdge(topVert);

                // A flight that follows an earlier flight with a landing between them gets a
                // two-part edge from the earlier top through the landing centroid to this bottom.
                // A flight that follows another with no landing between gets no connecting edge.
                if (bottomPoint != null && intermediateLandingPoint != null) {
                    RouteEdge edgeAB = new RouteEdge(
                            new RoutePoint(bottomPoint),
                            intermediateLandingPoint, 1);
                    RouteEdge edgeBC = new RouteEdge(
                            intermediateLandingPoint,
                            new RoutePoint(bottom), 1);

                    RouteEdge[] landingEdges = {edgeAB, edgeBC};
                    RouteGraphEdge stairLandingEdge = new RouteGraphEdge(
                            bottomPoint, bottom, landingEdges, stairMultiComponent);
                    routeGraph.addEdge(stairLandingEdge);

                    intermediateLandingPoint = null;
                }

                // This flight's top becomes the start point of the next landing link.
                bottomPoint = top;
            } else if (elements[i] instanceof VerticalAccessElementLanding) {
                VerticalAccessElementLanding landing = (VerticalAccessElementLanding) elements[i];
                Point[] landingPoints = landing.getFootprintPoints();
                // Only the latest landing centroid is kept; a landing link clears it once used.
                intermediateLandingPoint = new RoutePoint(0, 0, 0);
                GeomUtils2D.polygonCentroid(landingPoints, intermediateLandingPoint);
                intermediateLandingPoint.z = landing.getElevation();
            }
        }
        if (stairEndPointList.size() > 1) {   //Return null if less than 2 end points added to graph
            stairEndPoints = stairEndPointList.toArray(new RouteEndPoint[stairEndPointList.size()]);
        }

        return stairEndPoints;
    }

    /**
     * Indexes every mesh triangle in a Bintree, reading three vertices each, then trims each
     * non-landing slice by ray casting; landing slices stay whole.
     */
    private static void intersectWithTriangles(LevelArea[] stairAreas, PolygonBrep stairBrep) {
        MVector3d p1 = MVector3d.create();
        MVector3d p2 = MVector3d.create();
        MVector3d p3 = MVector3d.create();
        List<TriangleBintreeNode> nodes = new ArrayList<>();
        for (int i = 0, n = stairBrep.getNumberOfPolygons(); i < n; i++) {
            Point3d[] points = stairBrep.getPolygon(i);
            p1.set(points[0].getX(), points[0].getY(), points[0].getZ());
            p2.set(points[1].getX(), points[1].getY(), points[1].getZ());
            p3.set(points[2].getX(), points[2].getY(), points[2].getZ());
            TriangleBintreeNode node = new TriangleBintreeNode(p1, p2, p3);
            nodes.add(node);
        }
        // One spatial index serves the rays of all slices.
        Bintree<TriangleBintreeNode> bintree = Bintree.createBintree(nodes);

        for (LevelArea stairArea : stairAreas) {
            if (!stairArea.landing) {
                cutStairArea(bintree, stairArea);
            }
        }
    }

    /**
     * Finds the slice's minimum bounding rectangle and shoots rays across its short side at five
     * places along its long side. It then subtracts a strip beyond the line where the rays first
     * hit geometry. Empty slices and zero-width rectangles are left as they are.
     */
    private static void cutStairArea(Bintree<TriangleBintreeNode> bintree, LevelArea stairArea) {
        if (stairArea.isEmpty()) {
            return;
        }
        // Both sets order segments by length, so a segment whose length equals one already present
        // is not added.
        TreeSet<MSegment3d> shorterEdges = new TreeSet<>(Segment3d.lengthComparator());
        TreeSet<MSegment3d> longerEdges = new TreeSet<>(Segment3d.lengthComparator());

        //sample the bounding box, create rays
        MVector3d startPoint = MVector3d.create();
        MVector3d normalizedAxis = MVector3d.create();
        MVector3d axisVector = MVector3d.create();
        MVector3d outVector = MVector3d.create();

        //Computing the axis in x-y plane
        computeStairAxis(stairArea, startPoint, normalizedAxis, axisVector);

        if (axisVector.getLengthSquared() > 0.0) {       //Some zero-length axis-lines
            outVector.set(axisVector);
            outVector.normalizeInPlace();
            sampleRays(stairArea, bintree, shorterEdges, longerEdges, startPoint, normalizedAxis, axisVector, outVector);
            Area toSubtract = computeLandingArea(shorterEdges, longerEdges, normalizedAxis.getLength(), axisVector);
            stairArea.subtract(toSubtract);
        }
    }

    /**
     * Five samples at 0, 0.2, 0.4, 0.6 and 0.8 of the long side. For each sample, one ray starts
     * on the long side and runs along the short side, and another starts on the opposite long side
     * and runs back. Both rays run horizontally 0.5 above the slice level.
     */
    private static void sampleRays(LevelArea stairArea,
                                   Bintree<TriangleBintreeNode> bintree,
                                   TreeSet<MSegment3d> shorterEdges,
                                   TreeSet<MSegment3d> longerEdges,
                                   MVector3d startPoint,
                                   MVector3d normalizedAxis,
                                   MVector3d axisVector,
                                   MVector3d outVector) {
        for (int slice = 0; slice < 5; slice++) {
            //make the rays
            MVector3d inRayOrigin = MVector3d.create(startPoint);
            MVector3d advance = MVector3d.create(normalizedAxis);
            advance.scaleInPlace(slice / 5.0);
            inRayOrigin.addInPlace(advance);
            inRayOrigin.setZ(stairArea.level + 0.5);
            MVector3d outRayOrigin = MVector3d.create(inRayOrigin);
            outRayOrigin.addInPlace(axisVector);

            //shoot rays
            ArrayList<MVector3d> hits = new ArrayList<>();
            collectRayHits(bintree, outVector, inRayOrigin, hits);
            // Hits farther than the short side length are dropped, keeping results within the
            // slice's width.
            addNearestSegment(shorterEdges, inRayOrigin, hits, axisVector.getLengthSquared());

            hits = new ArrayList<>();
            MVector3d oppositeVector = MVector3d.create(outVector);
            oppositeVector.negateInPlace();
            collectRayHits(bintree, oppositeVector, outRayOrigin, hits);
            addNearestSegment(longerEdges, outRayOrigin, hits, axisVector.getLengthSquared());
        }
    }

    /**
     * Sets startPoint to the start of the longer rectangle side and normalizedAxis to that side's
     * full vector. axisVector is the shorter side, taken from the corner it shares with startPoint
     * when its end matches startPoint within 1e-3, else from its own start to its end.
     */
    private static void computeStairAxis(LevelArea stairArea, MVector3d startPoint,
                                         MVector3d normalizedAxis,
                                         MVector3d axisVector) {
        Rectangle2d rectangle = com.renlerex.geometry.primitive2d.Area.create(stairArea)
                .getMinimumBoundingRectangle();
        Segment2d longerSegment = rectangle.getLongerRectangleSegment();
        Segment2d shorterSegment = rectangle.getShorterRectangleSegment();

        MVector3d startPoint1 = shorterSegment.getStartPoint().to3dVector();
        MVector3d endPoint1 = shorterSegment.getEndPoint().to3dVector();
        MVector3d startPoint0 = longerSegment.getStartPoint().to3dVector();

        startPoint.set(startPoint0);
        normalizedAxis.set(longerSegment.getEndPoint().to3dVector());
        normalizedAxis.subtractInPlace(startPoint0);

        if (endPoint1.equalsWithTolerance(startPoint0, 1e-3)) {
            axisVector.set(startPoint1);
            axisVector.subtractInPlace(endPoint1);
        } else {
            axisVector.set(endPoint1);
            axisVector.subtractInPlace(startPoint1);
        }
    }

    /**
     * Uses whichever ray set has the larger mean squared hit distance to fit a line through its
     * hit points. The strip then extends from that line away from the side the rays came from,
     * which is why axisVector is negated for the far-side set. Equal means, including two empty
     * sets, return an empty Area, so nothing is subtracted. The chosen set cannot be empty, since
     * its mean must exceed a non-negative mean.
     */
    private static Area computeLandingArea(TreeSet<MSegment3d> shorterEdges,
                                           TreeSet<MSegment3d> longerEdges,
                                           double axisLength,
                                           MVector3d axisVector) {
        MVector3d point = MVector3d.create();
        MVector3d dir = MVector3d.create();

        Area footPrintArea = null;
        double shortLength = averageSegmentLengthSquared(shorterEdges);
        double longLength = averageSegmentLengthSquared(longerEdges);

        if (shortLength > longLength) {
            findDirection(shorterEdges, dir, point);
            footPrintArea = buildFootprintArea(dir, point, axisVector, axisLength);
        } else if (longLength > shortLength) {
            findDirection(longerEdges, dir, point);
            axisVector.negateInPlace();
            footPrintArea = buildFootprintArea(dir, point, axisVector, axisLength);
        } else {
            footPrintArea = new Area();
        }

        return footPrintArea;
    }

    /**
     * Mean of squared lengths, 0 for an empty collection.
     */
    private static double averageSegmentLengthSquared(Collection<MSegment3d> segments) {
        return segments.stream().mapToDouble(Segment3d::getLengthSquared).average().orElse(0);
    }

    /**
     * Keeps the hit nearest point1 and adds a segment from that hit to point1 only when its
     * squared distance is under maxDistanceSquared.
     */
    private static void addNearestSegment(TreeSet<MSegment3d> output,
                                          MVector3d point1,
                                          ArrayList<MVector3d> hits,
                                          double maxDistanceSquared) {
        MVector3d nearest = null;
        double refMinDistanceSquared = -1.0;
        for (MVector3d hit : hits) {
            double distanceSquared = hit.distanceSquared(point1);
            if (nearest == null || distanceSquared < refMinDistanceSquared) {
                refMinDistanceSquared = distanceSquared;
                nearest = hit;
            }
        }
        if (nearest != null && refMinDistanceSquared < maxDistanceSquared) {
            output.add(MSegment3d.create(nearest, point1));
        }
    }

    /**
     * The Bintree search returns candidate triangles along the ray; each candidate is intersected
     * exactly, and only real intersection points are collected.
     */
    private static void collectRayHits(Bintree<TriangleBintreeNode> bintree,
                                       MVector3d outVector,
                                       MVector3d point1,
                                       ArrayList<MVector3d> hits) {
        ArrayList<TriangleBintreeNode> outRayHits = new ArrayList<>();
        MRay3d ray = MRay3d.create(point1, outVector);
        com.renlerex.geometry.linearalgebra.Vector3d rayOrigin = ray.getOrigin();
        Point3d origin = new Point3d(rayOrigin.getX(), rayOrigin.getY(), rayOrigin.getZ());
        com.renlerex.geometry.linearalgebra.Vector3d rayDirection = ray.getDirection();
        Vector3d direction = new Vector3d(rayDirection.getX(), rayDirection.getY(), rayDirection.getZ());
        bintree.searchRay(origin, direction, true, outRayHits);
        for (TriangleBintreeNode hit : outRayHits) {
            Optional<?> intersection = hit.getTriangle().intersect(ray);
            if (intersection.isPresent()) {
                hits.add((MVector3d) intersection.get());
            }
        }
    }

    /**
     * Builds a quadrilateral from startPoint spanning ±3·axisLength along outVector and 4 ×
     * axisVector deep, flattened to z 0. Example: axisLength 1000 and a 300-long axisVector give a
     * 6000 by 1200 strip. Both input vectors are scaled in place.
     */
    private static Area buildFootprintArea(MVector3d outVector,
                                           MVector3d startPoint,
                                           MVector3d axisVector,
                                           double axisLength) {
        axisVector.scaleInPlace(4.0);
        outVector.scaleInPlace(axisLength * 3);
        MVector3d point1 = MVector3d.create(startPoint);
        point1.addInPlace(outVector);
        MVector3d point2 = MVector3d.create(startPoint);
        point2.addInPlace(outVector);
        point2.addInPlace(axisVector);
        MVector3d point3 = MVector3d.create(startPoint);
        point3.subtractInPlace(outVector);
        point3.addInPlace(axisVector);
        MVector3d point4 = MVector3d.create(startPoint);
        point4.subtractInPlace(outVector);

        //Back to 2d
        point1.setZ(0.0);
        point2.setZ(0.0);
        point3.setZ(0.0);
        point4.setZ(0.0);

        return AreaUtils.polygonToArea(new Point[]{
            new Point(point1),
            new Point(point2),
            new Point(point3),
            new Point(point4)});
    }

    /**
     * Segments come from addNearestSegment, so each start point is a ray hit. With two or more,
     * point is the longest segment's hit and dir runs towards the second longest's hit. With one,
     * dir is that segment's horizontal perpendicular, its vector crossed with +Z.
     */
    private static void findDirection(TreeSet<MSegment3d> output, MVector3d dir, MVector3d point) {
        Iterator<MSegment3d> segmentIterator = output.descendingIterator();
        MSegment3d longestSegment = null;
        if (output.size() > 1) {
            longestSegment = segmentIterator.next();
            MSegment3d secondLongestSegment = segmentIterator.next();
            point.set(longestSegment.getStartPoint());
            dir.set(secondLongestSegment.getStartPoint());
            dir.subtractInPlace(point);
            dir.normalizeInPlace();
        } else if (output.size() == 1) {
            longestSegment = segmentIterator.next();
            point.set(longestSegment.getStartPoint());
            MVector3d point1 = MVector3d.create(longestSegment.getEndPoint());
            point1.subtractInPlace(point);
            MVector3d crossProduct = point1.crossProduct(com.renlerex.geometry.linearalgebra.Vector3d.UNIT_Z);
            crossProduct.normalizeInPlace();
            dir.set(crossProduct);

        }
    }

    /**
     * Collects triangles whose normal has x and y under 1e-3, i.e. horizontal faces, and unions
     * their 2D areas per height rounded to a whole unit. Example: triangles at z 149.6 and 150.4
     * both go under 150.
     */
    private static HashMap<Double, Area> groupFacesByHeight(final PolygonBrep stairBrep) {
        final HashMap<Double, Area> groups = new HashMap<>();
        final MVector3d vec1 = MVector3d.create();
        final MVector3d vec2 = MVector3d.create();
        final MVector3d vec3 = MVector3d.create();
        final MVector3d v1 = MVector3d.create();
        final MVector3d v2 = MVector3d.create();
        final MVector3d v3 = MVector3d.create();
        final double areaMin = 2500 * 2500;

        for (int i = 0, n = stairBrep.getNumberOfPolygons(); i < n; i++) {
            final Point3d[] points = stairBrep.getPolygon(i);
            v1.set(points[0].getX(), points[0].getY(), points[0].getZ());
            v2.set(points[1].getX(), points[1].getY(), points[1].getZ());
            v3.set(points[2].getX(), points[2].getY(), points[2].getZ());
            vec1.set(v2);
            vec1.subtractInPlace(v1);
            vec2.set(v3);
            vec2.subtractInPlace(v1);
            MVector3d normal = vec1.crossProduct(vec2);
            if (Math.abs(normal.getX()) < 1.0e-3 && Math.abs(normal.getY()) < 1.0e-3) {
                // Half the squared cross-product length equals twice the squared triangle area, so
                // the 2500² threshold admits triangles of area about 1768 or more.
                final double area = 0.5 * normal.getLengthSquared();
                if (area >= areaMin) {
                    final Double roundedZ = (double) Math.round(v1.getZ());
                    final Area polyArea = AreaUtils.polygonToArea(points);
                    final Area groupArea = groups.get(roundedZ);
                    if (groupArea == null) {
                        groups.put(roundedZ, polyArea);
                    } else {
                        groupArea.add(polyArea);
                    }
                }
            }
        }
        return groups;
    }

    /**
     * Cleans the slices in a fixed order: merge near-equal levels, drop small or hole-like slices,
     * drop thin ones and cache sizes. It then drops lower slices largely covered by one up to 1000
     * above and marks landings.
     */
    private static LevelArea[] filterStairAreas(final ArrayList<LevelArea> areas) {
        Collections.sort(areas);

        //Filter levels which are close to each other
        for (int i = 0; i < areas.size(); i++) {
            if (i + 1 < areas.size()) {
                LevelArea area1 = areas.get(i);
                LevelArea area2 = areas.get(i + 1);
                double levelDist = area1.levelDistance(area2);
                // Merges upward and chains: levels 100, 105 and 112 all end up in the 112 slice,
                // since each merge leaves the higher slice to face the next.
                if (levelDist < 10.0) {
                    //Merge close area to the next
                    area2.add(area1);
                    areas.set(i, null);
                }
            }
        }

        for (int i = 0; i < areas.size(); i++) {
            LevelArea area = areas.get(i);
            if (area == null) {
                continue;
            }
            // Drops slices under 50000 in size, such as a 200 × 200 patch, and slices whose
            // bounding-box centre is empty.
            if (area.getSize2() < 50000.0 || area.isHole()) {
                areas.set(i, null);
            }
        }
        areas.removeIf(areaElem -> areaElem == null);

        // Remove thin areas
        removeThinAreas(areas);

        // overlapsSignificantly and markLandings read the size field directly, so sizes must be
        // cached here first.
        for (LevelArea area : areas) {
            area.computeSize();
        }

        //Filter excessive overlapping between the stair areas
        for (int i = 0; i < areas.size(); i++) {
            LevelArea a1 = areas.get(i);
            for (int j = i + 1; j < areas.size(); j++) {
                LevelArea a2 = areas.get(j);
                double levelDist = a1.levelDistance(a2);
                // Levels ascend, so once a slice is over 1000 above a1, all later ones are too.
                if (levelDist > 1000.0) {
                    break;
                }
                // The lower slice of a heavily overlapping pair is the one removed.
                if (a1.overlapsSignificantly(a2)) {
                    areas.set(i, null);
                }
            }
        }
        areas.removeIf(a -> a == null);

        //Mark landing levels
        markLandings(areas);

        return areas.toArray(new LevelArea[areas.size()]);
    }

    /**
     * Removes slices whose bounding-box side at index 1, the longer one, is under 60% of the
     * median across all slices; nothing happens with fewer than two slices. Example: 400, 1100,
     * 1200 and 1200 give a median of 1150 and a threshold of 690, so the 400 slice goes.
     */
    private static void removeThinAreas(ArrayList<LevelArea> areas) {
        if (areas.size() < 2) {
            return;
        }

        final double[] minSides = new double[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            minSides[i] = boundingBoxSides(areas.get(i))[1];
        }
        double minSideMedian = median(minSides);
        if (minSideMedian > 0) {
            double minSizeThreshold = 0.6 * minSideMedian;
            for (int i = 0; i < areas.size(); i++) {
                if (areas.get(i) == null) {
                    continue;
                }
                if (minSides[i] > 0) {
                    if (minSides[i] < minSizeThreshold) {
                        areas.set(i, null);
                    }
                }
            }
        }
        areas.removeIf(a -> a == null);
    }

    /**
     * Side lengths of the minimum-area bounding box of the slice's convex hull, returned as
     * shorter then longer.
     */
    private static double[] boundingBoxSides(final LevelArea area) {
        Point[] boundingBox = RotatingCalipers.minimumAreaBoundingBox2DConvexHull(area.getConvexHull());
        double side1 = Math.sqrt(boundingBox[0].distanceSquared(boundingBox[1]));
        double side2 = Math.sqrt(boundingBox[1].distanceSquared(boundingBox[2]));

        double minSide = Math.min(side1, side2);
        double maxSide = Math.max(side1, side2);

        return new double[] {minSide, maxSide};
    }

    /**
     * Takes the median of a sorted copy, leaving the input order intact; an even count averages
     * the two middle values. An empty array would index −1, which removeThinAreas avoids by
     * requiring two slices.
     */
    private static double median(double[] values) {
        double[] sortedValues = Arrays.copyOf(values, values.length);
        Arrays.sort(sortedValues);
        int middle = sortedValues.length / 2;
        if (sortedValues.length % 2 == 0) {
            return (sortedValues[middle - 1] + sortedValues[middle]) / 2.0;
        } else {
            return sortedValues[middle];
        }
    }

    private static ArrayList<LevelArea> createLevelAreas(PolygonBrep stairBrep) {
        final HashMap<Double, Area> groups = groupFacesByHeight(stairBrep);
        final ArrayList<LevelArea> levelAreas = new ArrayList<>();
        for (Double z : groups.keySet()) {
            levelAreas.add(new LevelArea(z.doubleValue(), groups.get(z)));
        }
        return levelAreas;
    }

    /**
     * A slice is a landing when it passes rule 1 and isLandingCandidate. Example: sizes 1, 1, 1
     * and 3 (×10⁶) average 1.5, giving a threshold of 2.25, so only the last slice can be a
     * landing.
     */
    private static void markLandings(final ArrayList<LevelArea> areas) {
        if (areas.isEmpty()) {
            return;
        }
        double averageSize = 0.0;
        for (LevelArea area : areas) {
            averageSize += area.size;
        }
        averageSize /= areas.size();
        for (int i = 0; i < areas.size(); i++) {
            LevelArea area = areas.get(i);
            // The first slice uses the second as its previous area, and a sole slice uses itself.
            LevelArea previousArea =
                    i > 0 ? areas.get(i - 1) : areas.get(areas.size() == 1 ? 0 : 1);
            //Rule1: landing platforms are bigger than the average, a single level area always passes
            boolean rule1 = areas.size() == 1 || (area.size >= 1.5 * averageSize);
            //Rule2: landing platforms should have landing dimensions
            if (rule1 && isLandingCandidate(area, previousArea)) {
                area.landing = true;
            }
        }
    }

    /**
     * Requires both bounding-box sides over 700, since 490000 is 700². A slice whose bounding box
     * is under 1.3 times its own area passes directly, such as a 1000 × 1000 box over 900000 of
     * area, ratio 1.11. Less filled slices must pass matchesLandingShape.
     */
    private static boolean isLandingCandidate(LevelArea area, LevelArea previousArea) {
        //Limit2: check the minimum width of the bounding box
        Point[] boundingBox = RotatingCalipers.minimumAreaBoundingBox2DConvexHull(area.getConvexHull());
        double width = boundingBox[0].distance(boundingBox[1]);

        boolean widthCondition = Math.min(boundingBox[0].distanceSquared(boundingBox[1]),
                boundingBox[1].distanceSquared(boundingBox[2])) > 490000.0;
        if (!widthCondition) {
            return false;
        }

        //Limit3: check the filling rate
        double area_mm_squared = AreaUtils.getAreaMMSqr(area);
        double perimeterRate = width * boundingBox[1].distance(boundingBox[2]) / area_mm_squared;
        boolean perimeterCondition = perimeterRate < 1.3;
        if (!perimeterCondition) {

            // Rule3: check that dimensions and area matches to a rectangle region inside the landing area vertically
            return matchesLandingShape(area, boundingBox, area_mm_squared, previousArea);
        }
        return true;
    }

    /**
     * Places a 700-sided rectangle against the bounding-box edge facing the previous slice and
     * accepts the slice when the rectangle lies inside it. area − rectangle − difference is zero
     * within 0.001 only when the overlap equals the whole rectangle, because the difference's size
     * is the slice size minus the overlap.
     */
    private static boolean matchesLandingShape(LevelArea area,
                                               Point[] boundingBox,
                                               double area_mm_squared,
                                               LevelArea previousArea) {
        final double LANDING_FOOTPRINT_TOLERANCE = 0.001;

        final double MIN_LANDING_FOOTPRINT_EDGE = 700.0;
        final double MAX_LANDING_FOOTPRINT_EDGE = 700.0;

        // Both boxes are flattened to z 0 so distances and perpendiculars stay in plan.
        for (Point ptZFlatten: boundingBox) {
            ptZFlatten.setZ(0.0d);
        }

        //Find the bounding box edge closest to an edge of the previous area's bounding box
        Point[] boundingBoxPrevious =
                RotatingCalipers.minimumAreaBoundingBox2DConvexHull(previousArea.getConvexHull());
        for (Point ptZFlatten: boundingBoxPrevious) {
            ptZFlatten.setZ(0.0d);
        }

        Point[] mostDistantEdge = new Point[2];
        // Edge of this box whose midpoint is nearest any edge midpoint of the previous box.
        findClosestEdgePair(boundingBox, boundingBoxPrevious, mostDistantEdge);
        Vector3d closestEdge = new Vector3d();
        closestEdge.sub(mostDistantEdge[0], mostDistantEdge[1]);
        double closestEdgeLength = closestEdge.length();
        Vector3d mostDistantEdgeOrthogonalDir1 =
                new Vector3d(closestEdge.getY(), -closestEdge.getX(), 0);
        Vector3d mostDistantEdgeOrthogonalDir2 =
                new Vector3d(-closestEdge.getY(), closestEdge.getX(), 0);
        Point centerPoint = new Point();
        GeomUtils2D.polygonCentroid(boundingBox, centerPoint);
        centerPoint.setZ(0.0d);

        Vector3d mostDistantEdgeToCentroid = new Vector3d();
        mostDistantEdgeToCentroid.sub(centerPoint, mostDistantEdge[0]);
        mostDistantEdgeToCentroid.normalize();
        closestEdge.normalize();

        //Pick the orthogonal direction pointing towards the centroid
        double dot2Cross =
                mostDistantEdgeOrthogonalDir1.dot(mostDistantEdgeToCentroid);
        // Of the two perpendiculars, takes the one with a positive dot product towards the box
        // centroid, so the rectangle is placed into the slice.
        Vector3d direction = dot2Cross > 0.0d ? mostDistantEdgeOrthogonalDir1 :
                mostDistantEdgeOrthogonalDir2;
        direction.normalize();

        double movementOffset = 0.0d;
        // On an edge longer than 700, the rectangle is shifted by half the surplus, negative when
        // the edge's first point is nearer the previous box's centroid. Example: a 1500 edge gives
        // an offset of 400, or −400.
        if (closestEdgeLength > MIN_LANDING_FOOTPRINT_EDGE) {

            //shift the rectangle along the edge, away from or towards the previous area
            Point centroidPoint = new Point();
            GeomUtils2D.polygonCentroid(boundingBoxPrevious, centroidPoint);
            boolean offsetToPrevious =
                    centroidPoint.distanceSquared(mostDistantEdge[0]) < centroidPoint.distanceSquared(
                            mostDistantEdge[1]);

            movementOffset = closestEdgeLength - MIN_LANDING_FOOTPRINT_EDGE;
            if (offsetToPrevious) {
                movementOffset = -movementOffset / 2.0d;
            } else {
                movementOffset = movementOffset / 2.0d;
            }
        }

        final Area landingRectangle = AreaUtils.polygonToArea(AbstractRectangleRequirement
                .getRectangleFootprint(
                        mostDistantEdge[0],
                        mostDistantEdge[1],
                        MIN_LANDING_FOOTPRINT_EDGE,
                        MAX_LANDING_FOOTPRINT_EDGE,
                        movementOffset,
                        direction));
        double landingRectangleArea_mm_squared = AreaUtils.getAreaMMSqr(landingRectangle);

        //Test if dimensions and area matches (substract landing rectangle area from the landing area)
        final Area subtractionResult = new Area(area);
        subtractionResult.subtract(landingRectangle);
        double subtractionResult_mm_squared = AreaUtils.getAreaMMSqr(subtractionResult);

        return (Math.abs(area_mm_squared - landingRectangleArea_mm_squared
                - subtractionResult_mm_squared) < LANDING_FOOTPRINT_TOLERANCE);
    }

    /**
     * Returns copies of the endpoints of the step footprint edge nearest the given point, with z
     * set to the step elevation; the first of equally near edges wins.
     */
    public static Point[] getStepEdgeSegment(final StairStep stairStep,
                                             final Point maneuverPoint2d) {
        final Point[] stepEdgeSegmentPoints = {null, null};
        final Point[] polygon = stairStep.getFootprintPoints();
        stepEdgeSegmentPoints[0] = new Point();
        stepEdgeSegmentPoints[1] = new Point();
        double distance2 = Double.MAX_VALUE;
        for (int i = 0; i < polygon.length; i++) {
            final int j = (i + 1) % polygon.length;
            final double d = GeomUtils2D.pointSegmentDistance(polygon[i], polygon[j], maneuverPoint2d);
            if (d < distance2) {
                distance2 = d;
                stepEdgeSegmentPoints[0].set(polygon[i]);
                stepEdgeSegmentPoints[1].set(polygon[j]);
            }
        }
        final double elevation = stairStep.getElevation();
        stepEdgeSegmentPoints[0].setZ(elevation);
        stepEdgeSegmentPoints[1].setZ(elevation);
        return stepEdgeSegmentPoints;
    }

    /**
     * One horizontal slice of the stair at a given level, stored as an AWT Area with a cached size
     * and convex hull; sorting orders slices by ascending level.
     */
    static final class LevelArea extends Area implements Comparable {
        private final double level;
        private boolean landing = false;

        /**
         * −1 and null mean not yet computed. Each is computed once, and later add or subtract
         * calls on this Area do not reset it.
         */
        private double size = -1.0;
        private Point[] convexHull = null;

        LevelArea(double level, Area areaToCopy) {
            super(areaToCopy);
            this.level = level;
        }

        /**
         * True when a 0.1 square at the centre of the bounds misses the area, as for a ring around
         * an empty middle.
         */
        boolean isHole() {
            final Rectangle2D bounds = this.getBounds2D();
            final double x1 = bounds.getCenterX(),
                    y1 = bounds.getCenterY(), res = 0.05;
            return !this.intersects(x1 - res, y1 - res, 2 * res, 2 * res);
        }

        void computeSize() {
            if (size < 0) {
                size = com.renlerex.geometry.primitive2d.Area.create(this).getSize();
            }
        }

        public double getSize2() {
            computeSize();
            return size;
        }

        /**
         * True when the overlap exceeds 75% of either slice, so a small slice mostly inside a
         * large one counts. Example: sizes 1e6 and 4e6 with an overlap of 0.8e6 give 0.8 for the
         * smaller, so true.
         */
        boolean overlapsSignificantly(final LevelArea a2) {
            final Area intersectionArea = new Area(this);
            intersectionArea.intersect(a2);
            double intersectionSize = com.renlerex.geometry.primitive2d.Area.create(intersectionArea).getSize();
            return intersectionSize / this.size > 0.75 ||
                    intersectionSize / a2.size > 0.75;
        }

        double levelDistance(final LevelArea a2) {
            return Math.abs(this.level - a2.level);
        }

        public int compareLevel(final LevelArea o) {
            // A null other sorts after this slice.
            if (o == null) {
                return -1;
            }
            return Double.compare(level, o.level);
        }

        Point[] getConvexHull() {
            if (convexHull == null) {
                // The hull is cleaned with tolerance 1 and reused by later calls.
                convexHull = GeomUtils2D.cleanPolygon(AreaUtils.areaToConvexHull(this), 1);
            }
            return convexHull;
        }

        @Override
        public String toString() {
            return "Level: " + level + " Area: " + size + " isLanding: " + landing;
        }

        @Override
        public int compareTo(Object o) {
            return compareLevel((LevelArea) o);
        }
    }

    /**
     * Orders flights by the mean of their bottom and top elevations and landings by their
     * elevation; any other element counts as 0.
     */
    private static class ElevationComparator implements Comparator {
        public int compareElevations(final VerticalAccessElement o1, final VerticalAccessElement o2) {
            double elevation1 = 0.0;
            double elevation2 = 0.0;

            if (o1 instanceof StairFlight) {
                StairFlight flight1 = (StairFlight) o1;
                elevation1 = 0.5 * (flight1.getBottomElevation() + flight1.getTopElevation());
            } else if (o1 instanceof VerticalAccessElementLanding) {
                elevation1 = ((VerticalAccessElementLanding) o1).getElevation();
            }

            if (o2 instanceof StairFlight) {
                StairFlight flight2 = (StairFlight) o2;
                elevation2 = 0.5 * (flight2.getBottomElevation() + flight2.getTopElevation());
            } else if (o2 instanceof VerticalAccessElementLanding) {
                elevation2 = ((VerticalAccessElementLanding) o2).getElevation();
            }

            return Double.compare(elevation1, elevation2);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareElevations((VerticalAccessElement) o1, (VerticalAccessElement) o2);
        }
    }
}
