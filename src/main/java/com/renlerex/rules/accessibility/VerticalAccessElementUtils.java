/*
 * Holds the shared steps of the stair and ramp landing checks. The search steps chain:
 * createSearchBrep turns an area into a prism, findComponentsInBrep takes that prism and collects
 * the stairs, ramps and slabs inside it, and findElementAtElevation picks from that list the piece
 * at a flight end's height. LandingData and SlopedLandingData carry outlines to the visualize
 * methods, which draw problems in red and requirements in green. measurePad splits a pad's
 * bounding rectangle into width and depth by the flight direction.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractLayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElement;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementLanding;
import com.renlerex.saf.plugins.routeplugin.VerticalAccessElementProperties;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.sai.pmi.IComponent;

import java.awt.Color;
import java.awt.geom.Area;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**
 * Helpers of the stair and ramp checks for landings: where a landing is searched, which element
 * at the end of a flight is its landing, the measures of tactile pads and the drawing of landing
 * problems.
 */
public final class VerticalAccessElementUtils
{
    /**
     * Largest height difference between a flight end and a landing found for it.
     */
    private static final double ELEVATION_TOLERANCE = 300.0;

    /**
     * Smallest height and plan area of a component in the search prism.
     */
    private static final double MIN_INTERSECTION = 1.0;

    private static final Color3f PROBLEM_COLOR = new Color3f(Color.RED);
    private static final Color3f REQUIREMENT_COLOR = new Color3f(Color.GREEN);

    private VerticalAccessElementUtils()
    {
    }

    /**
     * The outline of a landing, or of the place where one is required, at its elevation.
     */
    public record LandingData(Point[] boundingBox, double elevation) implements Serializable
    {
    }

    /**
     * A ramp found where a level landing is required, by its top and bottom edges.
     */
    public record SlopedLandingData(Point[] topSegment, double topElevation, Point[] bottomSegment,
                                    double bottomElevation) implements Serializable
    {
    }

    /**
     * The corners of the bounding rectangle of a tactile pad, with its squared width across and
     * squared depth along the flight direction.
     */
    public record PadMeasurement(Point[] corners, double widthSquared, double depthSquared)
    {
    }

    /**
     * Inclusive on the bound and symmetric: with a tolerance of 300, 1000 and 1300 match, 1000 and
     * 1300.5 do not. A NaN on either side never matches.
     */
    public static boolean almostEqual(double first, double second, double tolerance)
    {
        return Math.abs(first - second) <= tolerance;
    }

    /**
     * Reads only the first two points, so the segment needs at least two; z is interpolated too.
     */
    public static Point getSegmentMidpoint(Point[] segment)
    {
        Point midpoint = new Point();
        midpoint.interpolate(segment[0], segment[1], 0.5);
        return midpoint;
    }

    /**
     * The footprint of a landing, lifted to its elevation.
     */
    public static LandingData createFootprintLandingData(Point[] footprint, double elevation)
    {
        // Each point keeps its plan x and y and takes the elevation as z; new points are made, so
        // the footprint is only read.
        Point[] points = new Point[footprint.length];
        for (int i = 0; i < footprint.length; i++) {
            points[i] = new Point(footprint[i].x, footprint[i].y, elevation);
        }
        return new LandingData(points, elevation);
    }

    /**
     * The bounding rectangle of the area where a landing is required, at the elevation. Without
     * an area the outline is empty.
     */
    public static LandingData createLandingData(ImmutableArea area, double elevation)
    {
        // A null or empty area gives an outline with no points, which visualizeLanding skips
        // because it draws only outlines of three or more points.
        if (area == null || area.isEmpty()) {
            return new LandingData(new Point[0], elevation);
        }
        return createFootprintLandingData(AreaUtils.getMinimumAreaBoundingRectangle(area), elevation);
    }

    /**
     * Measures the bounding rectangle of a pad: width is the side across the flight direction,
     * depth the side along it.
     */
    public static PadMeasurement measurePad(Point[] footprint, Vector3d flightDirection)
    {
        // Only the first four corners of the result are read, and each is copied into a new Point.
        Point[] box = RotatingCalipers.minimumAreaBoundingBox2D(footprint);
        Point[] corners = new Point[] { new Point(box[0]), new Point(box[1]), new Point(box[2]), new Point(box[3]) };
        // Squared lengths of two adjacent sides, first from corner 0 to 1 and second from corner 1
        // to 2; no square root is taken.
        double first = corners[0].distanceSquared(corners[1]);
        double second = corners[1].distanceSquared(corners[2]);
        Vector3d side = new Vector3d(corners[1].x - corners[0].x, corners[1].y - corners[0].y, 0.0);
        Vector3d direction = new Vector3d(flightDirection.x, flightDirection.y, 0.0);
        // Side 0 to 1 counts as along the flight when the cosine of its plan angle to the flight
        // exceeds the square root of one half, the cosine of 45 degrees. Example: flight (1, 0)
        // and side (3, 0) give cosine 1, so first becomes depth; side (0, 3) gives cosine 0, so
        // first is width. A zero side or zero direction makes first the width.
        boolean firstAlongFlight = side.lengthSquared() > 0.0 && direction.lengthSquared() > 0.0
            && Math.abs(side.dot(direction)) / Math.sqrt(side.lengthSquared() * direction.lengthSquared())
            > Math.sqrt(0.5);
        return firstAlongFlight
            ? new PadMeasurement(corners, second, first)
            : new PadMeasurement(corners, first, second);
    }

    /**
     * A prism over the largest polygon of the area between the elevations, or null for an empty
     * area.
     */
    public static PolygonBrep createSearchBrep(ImmutableArea area, double minZ, double maxZ)
    {
        // A null or empty area gives null instead of a prism, and findComponentsInBrep cannot take
        // a null prism.
        if (area == null || area.isEmpty()) {
            return null;
        }
        List<Point[]> polygons = new ArrayList<>();
        // Holes are not collected, so only outer outlines compete for the prism's base; null comes
        // back when there is none.
        AreaUtils.areaToPolygons(area, polygons, null);
        Point[] largest = AreaUtils.getLargestPolygon(polygons, 0.0);
        return largest == null ? null : AbstractLayoutRequirement.extrudePolygon(largest, minZ, maxZ);
    }

    /**
     * The stairs, ramps and slabs other than the element that lie in the prism. They are also
     * added to validComponents.
     */
    public static ArrayList<IComponent> findComponentsInBrep(PolygonBrep brep, SElement element,
                                                            ArrayList<IComponent> validComponents)
    {
        // The prism's bounding box drives a coarse scene search; each hit is then tested against
        // the prism itself.
        Point low = new Point();
        Point high = new Point();
        brep.getBox(low, high);
        SceneModelProxy scene = Proxies.get(element).getSceneModelProxy();
        ArrayList<IComponent> found = new ArrayList<>();
        for (IComponent component : scene.search(low, high, 0.0)) {
            boolean landingLike = component instanceof SStair || component instanceof SRamp || component instanceof SSlab;
            // The element is left out by reference, so its own flight is never taken as its
            // landing.
            if (component != element && landingLike
                && AbstractLayoutRequirement.hasNotEmptyIntersectionWithBrep(component, brep, MIN_INTERSECTION, MIN_INTERSECTION)) {
                found.add(component);
            }
        }
        // Appended to the caller's list without checking for ones already there, so repeated
        // searches can add a component twice.
        validComponents.addAll(found);
        return found;
    }

    /**
     * The piece of the components that lies at the elevation: a landing or ramp flight of a stair
     * or ramp, or a slab whose top is there as a landing. Null when there is none.
     */
    public static VerticalAccessElement findElementAtElevation(double elevation, List<IComponent> components)
    {
        // The first match wins: components in list order, and within a stair or ramp its pieces in
        // the order getElements gives.
        for (IComponent component : components) {
            Proxies proxies = Proxies.get(component);
            RouteProxy routeProxy = proxies.getRouteProxy();
            VerticalAccessElementProperties properties = component instanceof SStair
                ? routeProxy.getStairProperties(component)
                : component instanceof SRamp ? routeProxy.getRampProperties(component) : null;
            if (properties != null) {
                for (VerticalAccessElement piece : properties.getElements()) {
                    // A landing matches by its own level, a ramp flight by either its top or its
                    // bottom, each within ELEVATION_TOLERANCE.
                    if (piece instanceof VerticalAccessElementLanding landing
                        && almostEqual(landing.getElevation(), elevation, ELEVATION_TOLERANCE)) {
                        return landing;
                    }
                    if (piece instanceof RampFlight flight
                        && (almostEqual(flight.getTopElevation(), elevation, ELEVATION_TOLERANCE)
                            || almostEqual(flight.getBottomElevation(), elevation, ELEVATION_TOLERANCE))) {
                        return flight;
                    }
                }
            } else if (component instanceof SSlab) {
                Point low = new Point();
                Point high = new Point();
                // A slab has no route pieces, so the top of its scene bounding box is taken as its
                // level.
                proxies.getSceneModelProxy().getBounds(component, low, high);
                if (almostEqual(high.z, elevation, ELEVATION_TOLERANCE)) {
                    // A new landing is built from a copy of the slab's area at the slab's top, so
                    // slabs and stair landings come back as the same type.
                    return new VerticalAccessElementLanding(proxies,
                        proxies.getAreasAndFootprintsProxy().getAreaCopy(component), high.z);
                }
            }
        }
        return null;
    }

    /**
     * The offset of the given length perpendicular to the segment from first to second, in plan.
     */
    public static Vector3d getPerpendicularOffset(MVector3d first, MVector3d second, double length)
    {
        // The plan direction from first to second turned a quarter counter-clockwise, (dx, dy) to
        // (-dy, dx). Example: (0, 0) to (10, 0) with length 5 gives (0, 5). Equal points give a
        // zero vector, as normalizing is skipped.
        Vector3d offset = new Vector3d(-(second.getY() - first.getY()), second.getX() - first.getX(), 0.0);
        if (offset.lengthSquared() > 0.0) {
            offset.normalize();
            offset.scale(length);
        }
        return offset;
    }

    /**
     * Draws the found landing in red and the required landing of the element in green.
     */
    public static void visualizeLandingTooSmall(SElement element, LandingData data, LayoutRequirement requirement,
                                                VisualizerInterface vi)
    {
        visualizeLanding(vi, element, data, requirement);
    }

    /**
     * Draws the place where the landing is missing in red and the required landing in green.
     */
    public static void visualizeMissingLanding(VisualizerInterface vi, SElement element, LandingData data,
                                               LayoutRequirement requirement)
    {
        visualizeLanding(vi, element, data, requirement);
    }

    private static void visualizeLanding(VisualizerInterface vi, SElement element, LandingData data,
                                         LayoutRequirement requirement)
    {
        vi.visualize(visualization -> {
            // An outline of fewer than three points, such as the empty one for a missing area, is
            // not drawn.
            if (data.boundingBox().length > 2) {
                visualization.addPolygon(data.boundingBox(), PROBLEM_COLOR, 0.5f, 1.0f);
            }
            // The required footprint is computed for the element and a copy drawn at the landing's
            // elevation; a null requirement or null footprint leaves only the red outline.
            if (requirement != null) {
                Area required = requirement.getRequirementFootPrint(element);
                if (required != null) {
                    visualization.addArea(new Area(required), data.elevation(), REQUIREMENT_COLOR, 0.5f);
                }
            }
        });
    }

    /**
     * Draws the sloped landing as the polygon between its top and bottom edges.
     */
    public static void visualizeSlopedLanding(SlopedLandingData data, VisualizationInterface visualization)
    {
        Point[] top = data.topSegment();
        Point[] bottom = data.bottomSegment();
        if (top.length < 2 || bottom.length < 2) {
            return;
        }
        // Corners go top start, top end, bottom end, bottom start, so two edges listed in the same
        // direction make a quadrilateral that does not cross itself.
        visualization.addPolygon(new Point[] { top[0], top[1], bottom[1], bottom[0] }, PROBLEM_COLOR, 0.5f, 1.0f);
    }
}
