/*
 * Picks one space for a user-selected location by searching the scene at horizontal distances from
 * 0 to 500 in steps of 100 and scoring each hit by how much of the location's floor area it
 * covers. findSpaces drives this: spaces covering more than a fifth of the area win outright and
 * are narrowed by vertical overlap in findBestSpaceForRange. Weaker results fall back through the
 * best partial overlap, the nearest non-overlapping space and a plain widening search, and
 * findBestSpaceForArea then ranks them by distance. The preferBoundary flag, true by default,
 * skips the overlap scoring and makes findBestSpaceForArea rank by horizontal distance among
 * vertically matching spaces, while skipFallback turns off the widening search.
 */
package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.LocationsProxy;
import com.renlerex.proxy.Project;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.vecmath.Point3d;

/**
 * Tries to find overlapping regions for a single location selected by the user aiming to select
 * single most likely space.
 */
@ExtensionInterface
public class SingleSpaceSearcher
    extends SpaceSearcher
{
    private final Project project;
    /**
     * With the default true, each pass in findSpaces moves on right after its search, so no
     * overlap scoring happens and the spaces from the last pass at distance 500, if any, go
     * straight to findBestSpaceForArea in its distance-only mode.
     */
    private boolean preferBoundary = true;
    /**
     * When true, the final widening search in findSpaces is not run, so the method can end with no
     * space at all.
     */
    private boolean skipFallback = false;

    /**
     * The product passed to the superclass is null, so each of the three proxy getters resolves
     * through the project instead.
     */
    @Override
    protected AreasAndFootprintsProxy getAreasAndFootprintsProxy()
    {
        return project.getProxies().getAreasAndFootprintsProxy();
    }

    @Override
    protected LocationsProxy getLocationsProxy()
    {
        return project.getProxies().getLocationsProxy();
    }

    @Override
    protected SceneModelProxy getSceneModelProxy()
    {
        return project.getProxies().getSceneModelProxy();
    }

    /**
     * Creates new single space searcher which finds only one space for a location.
     * 
     * @param aProject origin project
     */
    public SingleSpaceSearcher(
        Project aProject)
    {
        super(null, SearchDirection.SearchInAnyDirection);
        project = aProject;
    }

    /**
     * Creates new single space searcher which finds only one space for a location.
     * 
     * @param aProject origin project
     * @param aNoFallBack if no fall backs should be made even if needed.
     */
    public SingleSpaceSearcher(
        Project aProject,
        boolean aNoFallBack)
    {
        this(aProject);
        skipFallback = aNoFallBack;
    }

    /**
     * Storey spaces are preferred unconditionally here; this searcher offers no setter to change
     * it.
     */
    @Override
    protected boolean usePrimarilyStoreySpaces()
    {
        return true;
    }

    @Override
    public boolean findSpaces(
        Point3d aMin,
        Point3d aMax,
        Collection<SSpace> aPermittedSpaces,
        Area aArea,
        HashSet<SSpace> aFoundSpaces)
    {
        // Without an area, floorArea stays 0 until the first pass with results builds a rectangle
        // from the bounding box.
        Shape aAreaShape = null;
        double floorArea = 0;
        if (aArea != null) {
            aAreaShape = aArea;
            floorArea = AreaUtils.getArea(aArea);
        }

        double horizontalDistance = 0;
        Collection<SSpace> foundSpaces = new ArrayList<SSpace>();
        Set<SSpace> otherSpaces = new HashSet<SSpace>();

        SSpace smallestSpaceWithinBoundingBox = null;

        // placementOffset and maxOverlap track the best space that touches the location's floor
        // nowhere; maxOverlap starts at the lowest double so the first such space is taken.
        double placementOffset = Double.MAX_VALUE;
        double maxOverlap = -Double.MAX_VALUE;

        double zLength = aMax.z - aMin.z;
        Point3d tmpMin = new Point3d();
        Point3d tmpMax = new Point3d();

        // Best positive floor-coverage ratio over all passes; it is never reset, so a space seen
        // at distance 0 can still be chosen after later passes.
        SSpace highestOverlapSpace = null;
        double highestOverlapRatio = 0;

        ArrayList<Point[]> areaPolygons = new ArrayList<Point[]>();

        for (int i = 0; i <= 5; i++) {
            horizontalDistance = i * 100;

            // Each pass starts from an empty set, so after the loop aFoundSpaces holds only the
            // results of the pass it stopped on.
            aFoundSpaces.clear();
            // The second distance passed is 50 times the horizontal one but at least 500, e.g. 500
            // on the first pass and 5000 at distance 100.
            getSceneModelProxy().search(
                aMin,
                aMax,
                new SpaceFilter(aPermittedSpaces, otherSpaces, false),
                horizontalDistance,
                Math.max(50 * horizontalDistance, 500),
                aFoundSpaces);
            // With boundary preference on, overlap scoring is skipped for every pass, so
            // foundSpaces and highestOverlapSpace stay empty.
            if (aFoundSpaces.isEmpty() || isPreferBoundary()) {
                continue;
            }
            boolean areaFound = false;

            // The rectangle is built once, on the first pass with results, shifted by that pass's
            // distance but not widened by it; its area is converted to the internal unit from
            // square millimetres, and later passes reuse it.
            if (aAreaShape == null) {
                Rectangle2D.Double area =
                    new Rectangle2D.Double(
                        aMin.x - horizontalDistance,
                        aMin.y - horizontalDistance,
                        Math.max(1, aMax.x - aMin.x),
                        Math.max(1, aMax.y - aMin.y));
                floorArea =
                    AreaUnitType.SQUARE_MILLIMETER.getInternalValue(area.getHeight() * area.getWidth());
                aAreaShape = area;
            }
            // areaPolygons is not cleared between passes, so the offsets measured below take the
            // minimum over every polygon added so far.
            AreaUtils.areaToPolygons(aArea != null ? aArea : new Area(aAreaShape), areaPolygons, null);

            for (Iterator<SSpace> iter = aFoundSpaces.iterator(); iter.hasNext();) {
                SSpace space = iter.next();
                if (space.isSpaceGroup()) {
                    continue;
                }
                // skip if clearly too large
                double realArea = space.getAreaProperty().getDoubleValue();
                // Spaces whose stated area is under half the floor area are dropped, e.g. floor
                // area 10 against a space of 4 (10 > 8); recording them in otherSpaces hands them
                // to the filter of later passes.
                if (floorArea > realArea * 2) {
                    iter.remove();
                    otherSpaces.add(space);
                    continue;
                }
                ImmutableArea spaceArea = getAreasAndFootprintsProxy().getArea(space);
                Area intersectionArea = new Area(aAreaShape);
                intersectionArea.intersect(spaceArea);

                // Share of the location's floor area covered by the space; 12 covered out of 40
                // gives 0.3, above the 0.2 threshold below.
                double areaIntersectionPercentage = AreaUtils.getArea(intersectionArea) / floorArea;

                if (areaIntersectionPercentage > highestOverlapRatio) {
                    highestOverlapSpace = space;
                    highestOverlapRatio = areaIntersectionPercentage;
                }
                // need at least 20% overlap
                if (areaIntersectionPercentage > 0.2) {
                    areaFound = true;
                    foundSpaces.add(space);
                    if (aArea == null) {
                        aArea = new ImmutableArea(aAreaShape);
                    }
                } else {
                    otherSpaces.add(space);
                }

                // Spaces with no floor overlap are scored by vertical overlap minus horizontal
                // gap, e.g. a 2500 tall location fully overlapped in z by a space 300 away scores
                // 2200; the guard stops this scoring once a score exceeds the location height by
                // at least one unit.
                if (areaIntersectionPercentage == 0 && maxOverlap - zLength < 1) {

                    getSceneModelProxy().getBounds(space, tmpMin, tmpMax);

                    double zOverlap = Math.min(aMax.z, tmpMax.z) - Math.max(aMin.z, tmpMin.z);

                    double newOffset = Double.MAX_VALUE;

                    Point[] spaceBoundary = getAreasAndFootprintsProxy().getFootprint(space);
                    for (Point[] poly : areaPolygons) {
                        newOffset =
                            Math.min(
                                GeomUtils2D.polygonPolygonDistance(spaceBoundary, poly),
                                newOffset);
                    }

                    double preliminaryOverlap = zOverlap - newOffset;

                    if (preliminaryOverlap > maxOverlap) {
                        smallestSpaceWithinBoundingBox = space;
                        placementOffset = newOffset;
                        maxOverlap = preliminaryOverlap;
                    }
                }

            }

            // Clearing lets the fallback below add highestOverlapSpace, but foundSpaces replaces
            // the whole set before ranking anyway.
            if (areaFound) {
                aFoundSpaces.clear();
                break;
            }
        }

        // Fallbacks run in order: the best partial floor overlap, then the nearest non-overlapping
        // space if it lies under 1000 away, then, unless skipFallback is set, a search widening
        // from 0 to 500 that only searches until a pass finds something.
        if (aFoundSpaces.isEmpty()) {
            if (highestOverlapSpace != null) {
                aFoundSpaces.add(highestOverlapSpace);
            } else if (smallestSpaceWithinBoundingBox != null && placementOffset < 1000) {
                aFoundSpaces.add(smallestSpaceWithinBoundingBox);
            } else if (!skipFallback) {
                for (int i = 0; i <= 5; i++) {
                    if (aFoundSpaces.isEmpty()) {
                        horizontalDistance = i * 100;
                        getSceneModelProxy().search(
                            aMin,
                            aMax,
                            new SpaceFilter(aPermittedSpaces, true),
                            horizontalDistance,
                            horizontalDistance,
                            aFoundSpaces);
                    }
                }
                removeRedundantSpaceGroups(aFoundSpaces);
            }
        }

        // Strong candidates are ranked by vertical overlap alone; otherwise the set is ranked by
        // distance against the given area and, if that yields nothing, against the bounding box
        // grown by the last search distance on every side, e.g. x from 0 to 1000 at distance 500
        // gives a rectangle starting at -500 and 2000 wide.
        SSpace bestOne = null;
        if (!foundSpaces.isEmpty()) {
            aFoundSpaces.clear();
            aFoundSpaces.addAll(foundSpaces);
            bestOne = findBestSpaceForRange(aFoundSpaces, aMin.z, aMax.z);
        } else if (!aFoundSpaces.isEmpty()) {
            if (aArea != null && !aArea.isEmpty()) {
                bestOne = findBestSpaceForArea(
                    aArea,
                    isPreferBoundary(),
                    aFoundSpaces,
                    aMin,
                    aMax);
            }
            if (bestOne == null) {
                bestOne = findBestSpaceForArea(
                    new Rectangle2D.Double(
                        aMin.x - horizontalDistance,
                        aMin.y - horizontalDistance,
                        Math.max(1, aMax.x - aMin.x + 2 * horizontalDistance),
                        Math.max(1, aMax.y - aMin.y + 2 * horizontalDistance)),
                    isPreferBoundary(),
                    aFoundSpaces,
                    aMin,
                    aMax);
            }
        }

        // The result reflects only foundSpaces, so when no best space is picked the method returns
        // false even if aFoundSpaces still holds unranked candidates.
        if (bestOne != null) {
            aFoundSpaces.clear();
            aFoundSpaces.add(bestOne);
            foundSpaces.add(bestOne);
        }
        return !foundSpaces.isEmpty();
    }

    /**
     * Search for space matching given data based either on boundary intersection or distance.
     * 
     * @param aArea area
     * @param aPreferBoundary prefer boundary overlapping over distance
     * @param aSpaces potential spaces
     * @param aMin minimum z value
     * @param aMax maximum z value
     * @return perfect space space or the most likely one
     */
    private SSpace findBestSpaceForArea(
        Shape aArea,
        boolean aPreferBoundary,
        HashSet<SSpace> aSpaces,
        Point3d aMin,
        Point3d aMax)
    {
        final double BOUNDARY_OVERLAP_LIMIT = 0.85;
        HashSet<SSpace> perfectSpaces = new HashSet<SSpace>();

        Area area = aArea instanceof Area ? (Area) aArea : new Area(aArea);
        Point[] areaPolygon = AreaUtils.getLargestPolygon(area, -0.1);

        SSpace closestSpace = null;
        double closestDistance = Double.MAX_VALUE;

        double areaValue = AreaUtils.getArea(area);

        double[] zIntersectionAndDistance = new double[2];

        SSpace bestSpace = null;
        if (!aPreferBoundary) {
            // find space with good enough overlap and shortest distance
            for (Iterator<SSpace> iter = aSpaces.iterator(); iter.hasNext();) {
                SSpace space = iter.next();
                // skip if definitely too large
                double realArea = space.getAreaProperty().getDoubleValue();
                // Too-large spaces are removed from the caller's set itself, so a second call from
                // findSpaces with the bounding rectangle sees the reduced set.
                if (areaValue > realArea * 2) {
                    iter.remove();
                    continue;
                }
                ImmutableArea spaceArea = getAreasAndFootprintsProxy().getArea(space);
                Area intersectionArea = new Area(area);
                intersectionArea.intersect(spaceArea);

                double overlapRatio = AreaUtils.getArea(intersectionArea) / areaValue;
                // More than 85% floor coverage makes a space perfect; perfect spaces skip the
                // distance test and are ranked only by vertical overlap below.
                if (overlapRatio > BOUNDARY_OVERLAP_LIMIT) {
                    perfectSpaces.add(space);
                    continue;
                }
                if (areaPolygon != null) {
                    Point[] spacePolygon = getAreasAndFootprintsProxy().getFootprint(space);

                    double offset = GeomUtils2D.polygonPolygonDistance(spacePolygon, areaPolygon);
                    // calculate location and vertical intersection and calculate the weight
                    getVerticalIntersectionAndDistance(space, aMin.z, aMax.z, zIntersectionAndDistance);
                    // The vertical term counts only when the space does not overlap the location
                    // in z, with slot 0 used as the intersection and slot 1 as the gap; horizontal
                    // 300 and vertical 400 give 250000, inside the 1000*1000 limit.
                    double zOffset = zIntersectionAndDistance[0] > 0 ? 0 : zIntersectionAndDistance[1];
                    // pythagoras for the final offset
                    double finalOffset = offset * offset + zOffset * zOffset;

                    if (finalOffset < closestDistance) {
                        closestSpace = space;
                        closestDistance = finalOffset;
                    }
                }
            }
        } else {
            // roughly find area overlap and distance and use distance only
            for (Iterator<SSpace> iter = aSpaces.iterator(); iter.hasNext();) {
                SSpace space = iter.next();
                // skip if definitely too large
                double realArea = space.getAreaProperty().getDoubleValue();
                if (areaValue > realArea * 2) {
                    iter.remove();
                } else if (areaPolygon != null) {
                    Point[] spacePolygon = getAreasAndFootprintsProxy().getFootprint(space);

                    double offset = GeomUtils2D.polygonPolygonDistance(spacePolygon, areaPolygon);
                    // check vertical tolerance
                    getVerticalIntersectionAndDistance(space, aMin.z, aMax.z, zIntersectionAndDistance);
                    // A space qualifies only if it shares more than half of the shorter of the two
                    // heights, e.g. a 3000 tall location and a 2400 tall space need over 1200 of z
                    // overlap.
                    double zCutOff =
                        0.5 * Math.min(aMax.z - aMin.z, space.getHeightProperty().getDoubleValue());
                    if (zIntersectionAndDistance[0] > zCutOff) {
                        // squared horizontal offset
                        double finalOffset = offset * offset;

                        if (finalOffset < closestDistance) {
                            closestSpace = space;
                            closestDistance = finalOffset;
                        }
                    }
                }
            }
            // In this mode perfectSpaces stays empty, so the closest space is returned even when
            // it lies beyond the 1m limit applied below.
            bestSpace = closestSpace;
        }

        // try to find best space within matching or nearby spaces
        if (!perfectSpaces.isEmpty()) {
            bestSpace = findBestSpaceForRange(perfectSpaces, aMin.z, aMax.z);
        } else {
            if (closestSpace != null && closestDistance < 1000 * 1000) { // max distance of 1m
                bestSpace = closestSpace;
            }
        }
        return bestSpace;
    }

    /**
     * Find best space for given vertical region.
     * 
     * @param aSpaces spaces
     * @param aMin min z
     * @param aMax max z
     * @return most likely space
     */
    private SSpace findBestSpaceForRange(
        HashSet<SSpace> aSpaces,
        double aMin,
        double aMax)
    {
        SSpace bestSpace = null;
        double spaceOverlap = -Double.MAX_VALUE;

        SSpace closestSpace = null;
        double distance = Double.MAX_VALUE;
        Point3d tmpMin = new Point3d();
        Point3d tmpMax = new Point3d();

        for (SSpace space : aSpaces) {

            getSceneModelProxy().getBounds(space, tmpMin, tmpMax);

            double spaceMax = tmpMax.z;
            double spaceMin = tmpMin.z;

            // Negative when the ranges are apart: 0..3000 against 1000..4000 gives 2000, against
            // 3500..5000 gives -500.
            double overlap = Math.min(aMax, spaceMax) - Math.max(aMin, spaceMin);
            if (overlap > 0 && overlap > spaceOverlap) {
                spaceOverlap = overlap;
                bestSpace = space;

                // An overlap equal to the whole location height cannot be beaten, so the loop
                // stops early.
                if (spaceOverlap == aMax - aMin) {
                    break;
                }
            } else {
                // Spaces that do not improve the overlap are tracked by their nearer vertical gap,
                // which only matters if no space overlaps at all; ties keep the first space in the
                // set's iteration order.
                double tmpDistance = Math.min(Math.abs(aMin - spaceMax), Math.abs(spaceMin - aMax));

                if (tmpDistance < distance) {
                    distance = tmpDistance;
                    closestSpace = space;
                }
            }
        }
        if (bestSpace != null) {
            return bestSpace;
        }
        return closestSpace;
    }

    /**
     * @return true if the space searcher prefers boundary overlap over distance when calculating
     *         location for space.
     */
    public boolean isPreferBoundary()
    {
        return preferBoundary;
    }

    /**
     * If set to true, the space searcher prefers boundary overlap over distance when calculating
     * location for space.
     * 
     * @param aPreferBoundary representing the setting.
     */
    public void setPreferBoundary(
        boolean aPreferBoundary)
    {
        preferBoundary = aPreferBoundary;
    }

    @Override
    protected boolean acceptSpaceHorizontally(
        SSpace aSpace,
        double aMaxDistance,
        Point[] aBoundaryIn2D)
    {
        // This searcher does not include spaces simply by horizontal distance
        return false;
    }

    @Override
    protected double getVerticalTolerance(
        Point3d aMax,
        Point3d aMin)
    {
        // Not really needed as overridden methods above do not consider vertical tolerance
        return 0.0;
    }
}
