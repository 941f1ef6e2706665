package com.renlerex.saf.plugins.accessibilityplugin.requirements.furniture;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.annotation.Nullable;
import javax.vecmath.Vector3d;

/**
 * This requirement for furniture, places the objects in the proper distance from the accessible
 * object. The restrictions cover the distance from one wall and if the furniture is double sided
 * from two walls. Both maximum and minimum distances between the furniture and walls can be set.
 */
@ExtensionInterface
public class FurnitureDistanceRequirement
        implements LayoutRequirement, ClassificationRenameSupport {

    private static final long serialVersionUID = -3859359263274172723L;

    private static class WallDistance {

        /** Distance to the inside surface of the closest wall. */
        private double distance = Double.MAX_VALUE;

        /** Reference to the found wall. */
        private IComponent wall = null;

        /** Start point of the found wall segment. */
        private Point start = null;

        /** End point of the found wall segment. */
        private Point end = null;
    }

    /**
     * No walls are found close to the furniture.
     */
    public static final int NO_WALLS_CLOSE_TO = 0;

    /**
     * Violation happens when both walls are too close to furniture.
     */
    public static final int WALLS_TOO_CLOSE_BOTH_SIDES = 1;

    /**
     * Violation happens when both walls are too far from furniture.
     */
    public static final int WALLS_TOO_FAR_BOTH_SIDES = 2;

    /**
     * Violation happens when one wall is too close to furniture and the other too far.
     */
    public static final int ONE_WALL_TOO_CLOSE_OTHER_TOO_FAR = 3;

    /**
     * Violation happens when a single sided furniture is too close to a wall.
     */
    public static final int WALL_TOO_CLOSE_ONE_SIDE = 4;

    /**
     * Violation happens when a single sided furniture is too far from a wall.
     */
    public static final int WALL_TOO_FAR_ONE_SIDE = 5;

    /**
     * The double sided furniture is close enough to the wall and no wall on the other side.
     */
    public static final int WALL_OK_ONE_SIDE_NO_WALL_ON_OTHER_SIDE = 6;

    /**
     * Violation happens when a wall on one side of a double sided furniture is too close and there
     * is no wall on the other side.
     */
    public static final int WALL_TOO_CLOSE_ONE_SIDE_NO_WALL_ON_OTHER_SIDE = 7;

    /**
     * Violation happens when a wall on one side of a double sided furniture is too far and there is
     * no wall on the other side.
     */
    public static final int WALL_TOO_FAR_ONE_SIDE_NO_WALL_ON_OTHER_SIDE = 8;

    /** The maximum distance to the wall. */
    private double maxDistance = 455.0;

    /** The minimum distance to the wall. */
    private double minDistance = 405.0;

    /** The furnitureType information. */
    private String classification = "";

    /** Whether furniture is test from only one side or from both. */
    private boolean isDoubleSided = false;

    /** The furnitureType information. */
    private transient ClassificationParameter classificationParameter;

    // Creates a copy of the given requirement.
    public FurnitureDistanceRequirement(
            final FurnitureDistanceRequirement requirement) {
        setMaxDistance(requirement.getMaxDistance());
        setMinDistance(requirement.getMinDistance());
        setClassificationName(requirement.getClassificationName());
        setDoubleSided(requirement.isDoubleSided());
        // The parameter object is shared with the source, not copied.
        classificationParameter = requirement.classificationParameter;
    }

    public FurnitureDistanceRequirement() {
        super();
    }

    /**
     * Initializes a new side requirement.
     *
     * @param classificationParameter the furniture classification
     */
    public FurnitureDistanceRequirement(final ClassificationParameter classificationParameter) {
        this.classificationParameter = classificationParameter;
    }

    @Nullable
    public Classification getFurnitureClassification() {
        return classificationParameter != null ? classificationParameter.getClassification() : null;
    }

    public void setFurnitureClassificationParameter(final ClassificationParameter parameter) {
        classificationParameter = parameter;
    }

    @Override
    public RequirementViolation check(final IComponent component) {
        RequirementViolation violation = null;
        ResourceBundle accessibilityResources = getAccessibilityResources();

        // Finds the closest wall segments.
        WallDistance[] walls = findClosestWalls(
                component, true, Math.max(maxDistance, minDistance));

        // findClosestWalls returns either an empty array or exactly two entries, so walls[1] is
        // valid in the else branch.
        if (walls.length == 0) {
            violation = new RequirementViolation(component,
                    Collections.emptyList(),
                    MessageFormat.format(
                            accessibilityResources.getString(
                                    "FurnitureDistanceRequirement.Violation.NO_WALLS_CLOSE_TO"),
                            component.getDisplayNameForReport()));
            violation.setViolationType(NO_WALLS_CLOSE_TO);
        } else {
            String errorKey = null;
            int violationType = NO_WALLS_CLOSE_TO;
            LengthUnitType ut = UnitSettingProxy.get().getLengthFormat().getUnitType();
            // These locals shadow the fields and are rounded to the length unit's precision. The
            // measured distances are rounded the same way in findClosestWalls, so the comparisons
            // are like with like.
            double minDistance = ut.getRoundedInternalValue(getMinDistance());
            double maxDistance = ut.getRoundedInternalValue(getMaxDistance());
            double distance1 = walls[0].distance;
            double distance2 = walls[1].distance;
            // Exactly 1500.0 matches neither double-sided branch, so it falls through to the
            // single-sided checks below. A side where no wall edge was measured starts from
            // Double.MAX_VALUE, so it normally lands in the branch above 1500.
            if (isDoubleSided() && distance2 < 1500.0) {
                // walls is sorted ascending, so distance1 <= distance2 and the reverse case (first
                // too far, second too close) cannot arise. Combinations not listed here leave
                // errorKey null and produce no violation.
                if (distance1 < minDistance && distance2 > maxDistance) {
                    violationType = ONE_WALL_TOO_CLOSE_OTHER_TOO_FAR;
                    errorKey = accessibilityResources
                            .getString("FurnitureDistanceRequirement.Violation." +
                                       "ONE_WALL_TOO_CLOSE_OTHER_TOO_FAR");
                } else if (distance1 < minDistance && distance2 < minDistance) {
                    violationType = WALLS_TOO_CLOSE_BOTH_SIDES;
                    errorKey = accessibilityResources.getString(
                            "FurnitureDistanceRequirement.Violation.WALLS_TOO_CLOSE_BOTH_SIDES");
                } else if (distance1 > maxDistance && distance2 > maxDistance) {
                    violationType = WALLS_TOO_FAR_BOTH_SIDES;
                    errorKey = accessibilityResources.getString(
                            "FurnitureDistanceRequirement.Violation.WALLS_TOO_FAR_BOTH_SIDES");
                }

            } else if (isDoubleSided() && distance2 > 1500.0) {
                if (distance1 < minDistance) {
                    violationType = WALL_TOO_CLOSE_ONE_SIDE_NO_WALL_ON_OTHER_SIDE;
                    errorKey = accessibilityResources
                            .getString("FurnitureDistanceRequirement.Violation." +
                                       "WALL_TOO_CLOSE_ONE_SIDE_NO_WALL_ON_OTHER_SIDE");
                } else if (distance1 > maxDistance) {
                    violationType = WALL_TOO_FAR_ONE_SIDE_NO_WALL_ON_OTHER_SIDE;
                    errorKey = accessibilityResources
                            .getString("FurnitureDistanceRequirement.Violation."
                                       + "WALL_TOO_FAR_ONE_SIDE_NO_WALL_ON_OTHER_SIDE");
                } else {
                    // This outcome is still returned as a violation, with its own type and
                    // message, even though the near wall is within range.
                    violationType = WALL_OK_ONE_SIDE_NO_WALL_ON_OTHER_SIDE;
                    errorKey = accessibilityResources
                            .getString("FurnitureDistanceRequirement.Violation."
                                       + "WALL_OK_ONE_SIDE_NO_WALL_ON_OTHER_SIDE");
                }
            } else {
                if (distance1 < minDistance) {
                    violationType = WALL_TOO_CLOSE_ONE_SIDE;
                    errorKey = accessibilityResources.getString(
                            "FurnitureDistanceRequirement.Violation.WALL_TOO_CLOSE_ONE_SIDE");
                } else if (distance1 > maxDistance) {
                    violationType = WALL_TOO_FAR_ONE_SIDE;
                    errorKey = accessibilityResources.getString(
                            "FurnitureDistanceRequirement.Violation.WALL_TOO_FAR_ONE_SIDE");
                }
            }

            if (errorKey != null) {
                IComponent wall1 = walls[0].wall;
                IComponent wall2 = walls[1].wall;
                final Object[] messageArguments = new Object[] {
                    component.getDisplayNameForReport(),
                    wall1 != null ? wall1.getDisplayNameForReport() : "",
                    UnitSettingProxy.get().getLengthFormat().format(distance1),
                    wall2 != null ? wall2.getDisplayNameForReport() : "",
                    UnitSettingProxy.get().getLengthFormat().format(distance2)
                };
                // Capacity covers the furniture plus at most two walls.
                final List<IComponent> metaReferences = new ArrayList<>(3);
                final List<ViolatingComponent> components = new ArrayList<>(2);

                metaReferences.add(component);
                if (wall1 != null) {
                    metaReferences.add(wall1);
                    components.add(new ViolatingComponent(wall1));
                }
                // The second wall is only referenced for double-sided furniture, although its name
                // and distance are always passed to the message.
                if (isDoubleSided() && wall2 != null) {
                    metaReferences.add(wall2);
                    components.add(new ViolatingComponent(wall2));
                }
                violation = new RequirementViolation(
                        metaReferences, Collections.emptyList(),
                        components, MessageFormat.format(errorKey, messageArguments));
                violation.setViolationType(violationType);
            }
        }

        // Null means no violation.
        return violation;
    }

    /**
     * Returns start and end points of the segment, to which furniture's distance measurement is
     * applied. Start and end points are located on the segment from the midpoints of the
     * bounding box segments. The segment with point closer to wall's surface is returned first.
     *
     * @param component the furniture component
     * @return start and end points of the segment between midpoints of the bounding
     * box segments
     */
    public Point[] getCenterSegment(final Entity component) {

        final Proxies proxies = Proxies.get(component);
        final AreasAndFootprintsProxy areasAndFootprintsProxy = proxies
                .getAreasAndFootprintsProxy();

        Point[] boundingBox = AreaUtils.getMinimumAreaBoundingRectangle(
                areasAndFootprintsProxy.getArea(component));
        Point[][] boundingBoxShortSegments =
                RotatingCalipers.getShortSegmentsFromBoundingBox(boundingBox);

        Point[] centerSegment = new Point[] {
                new Point(), new Point()
        };

        // Get the mid-points between bounding box segments
        centerSegment[0].interpolate(
                boundingBoxShortSegments[0][0], boundingBoxShortSegments[0][1], 0.5);
        centerSegment[1].interpolate(
                boundingBoxShortSegments[1][0], boundingBoxShortSegments[1][1], 0.5);

        // Get closer point to the wall
        WallDistance[] closestWalls = findClosestWalls(
                component, false, Math.max(maxDistance, minDistance));
        // start stays null when no edge qualified; the midpoints are then returned in the order
        // the bounding box gave them.
        if (closestWalls.length > 0 && closestWalls[0].start != null) {
            double dist0 = GeomUtils2D.pointLineDistance(
                    closestWalls[0].start, closestWalls[0].end, centerSegment[0]);
            double dist1 = GeomUtils2D.pointLineDistance(
                    closestWalls[0].start, closestWalls[0].end, centerSegment[1]);
            // Swap so the midpoint nearer the closest wall edge comes first.
            if (dist1 < dist0) {
                Point temp = centerSegment[1];
                centerSegment[1] = centerSegment[0];
                centerSegment[0] = temp;
            }
        }

        return centerSegment;
    }

    /**
     * Returns line segments of the walls that are closest to furniture. Segments are defined so
     * that wall surface has desired distance to furniture bounding box.
     *
     * @param component                  the furniture component
     * @param maxDistanceToSurfaceSquare max distance from furniture bounding box to wall surface
     * @return wall line segments, found for furniture
     */
    public Point[][] getClosestWallSegments(
            final Entity component, final double maxDistanceToSurfaceSquare) {

        // The argument is passed straight through as the search limit. The result has length 0 or
        // 2. Its entries are never null, but their start and end are null when no edge qualified
        // on that side.
        WallDistance[] closestWalls = findClosestWalls(
                component, true, maxDistanceToSurfaceSquare);

        Point[][] closestWallSegments = new Point[closestWalls.length][];
        for (int i = 0; i < closestWalls.length; i++) {
            if (closestWalls[i] != null) {
                closestWallSegments[i] = new Point[2];
                closestWallSegments[i][0] = closestWalls[i].start;
                closestWallSegments[i][1] = closestWalls[i].end;
            } else {
                closestWallSegments[i] = null;
            }
        }
        return closestWallSegments;
    }

    private WallDistance[] findClosestWalls(
            final IComponent component, final boolean calculateToSurface,
            final double maxDistanceSquare) {

        final Proxies proxies = Proxies.get(component);
        final SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        final AreasAndFootprintsProxy areasAndFootprintsProxy = proxies
                .getAreasAndFootprintsProxy();

        final IComponent[] walls = sceneModelProxy.search(
                component, SWall.class, 1.5 * maxDistanceSquare, -50);

        WallDistance[] closestWalls = null;

        if (walls != null && walls.length != 0) {
            Point[] boundingBox = AreaUtils.getMinimumAreaBoundingRectangle(
                    areasAndFootprintsProxy.getArea(component));
            Point[][] boundingBoxSegments;
            if (calculateToSurface) {
                boundingBoxSegments =
                        RotatingCalipers.getLongSegmentsFromBoundingBox(boundingBox);
            } else {
                boundingBoxSegments =
                        RotatingCalipers.getShortSegmentsFromBoundingBox(boundingBox);
            }
            closestWalls = new WallDistance[] {
                    new WallDistance(), new WallDistance()
            };

            // Measure closest distances from footprint sides to walls
            for (int i = 0; i < boundingBoxSegments.length; i++) {
                measureSideDistances(
                        boundingBoxSegments[i], walls, areasAndFootprintsProxy, closestWalls[i]);
            }

            // Add half of the footprint width to the measured distances and round them
            // to the precision of the length unit.
            if (calculateToSurface) {
                Point[] shortBoundingBoxSegment =
                        RotatingCalipers.getShorterBoundingBoxSegment(boundingBox);
                double halfWidth = shortBoundingBoxSegment[0].distance(shortBoundingBoxSegment[1])
                                   / 2.0;
                closestWalls[0].distance += halfWidth;
                closestWalls[1].distance += halfWidth;
                LengthUnitType unitType = UnitSettingProxy.get().getLengthFormat().getUnitType();
                closestWalls[0].distance =
                        unitType.getRoundedInternalValue(closestWalls[0].distance);
                closestWalls[1].distance =
                        unitType.getRoundedInternalValue(closestWalls[1].distance);
            }

            // After sorting, index 0 always holds the nearer side.
            sortWallsByDistance(closestWalls);

        } else {

            closestWalls = new WallDistance[] {};
        }
        return closestWalls;
    }

    private static void measureSideDistances(
            final Point[] boundingBoxSegment, final IComponent[] walls,
            final AreasAndFootprintsProxy areasAndFootprintsProxy, final WallDistance totalDistance) {

        final Vector3d segment = new Vector3d();
        segment.sub(boundingBoxSegment[1], boundingBoxSegment[0]);
        // Sides shorter than 2 (squared length below 4) are skipped and keep Double.MAX_VALUE.
        // This also keeps normalize() away from a zero vector.
        if (segment.lengthSquared() < 4.0) {
            return;
        }
        segment.normalize();

        for (final IComponent wall : walls) {

            // Ignore all points to the right of segment. We calculate only the surfaces,
            // which are intended to be touching with furniture.
            final Point[] footPrint = areasAndFootprintsProxy.getFootprint(wall);

            measureToFootprint(boundingBoxSegment, totalDistance, wall, footPrint, segment);
        }
    }

    private static void measureToFootprint(
            final Point[] boundingBoxSegment, final WallDistance totalDistance,
            final IComponent wall, final Point[] footPrint, final Vector3d segment) {

        for (int i = 0; i < footPrint.length; i++) {

            final Vector3d sp = new Vector3d();
            sp.sub(footPrint[i], boundingBoxSegment[0]);

            final Vector3d cross = new Vector3d();
            cross.cross(segment, sp);
            // Only vertices with a negative z cross product start an edge to test. These lie on
            // the clockwise side of the segment's direction.
            if (cross.z < 0) {

                final Vector3d edge = new Vector3d();
                // The modulo wraps the last vertex to the first, so the footprint is treated as a
                // closed polygon.
                edge.sub(footPrint[(i + 1) % footPrint.length], footPrint[i]);

                if (edge.lengthSquared() > 4.0) {
                    edge.normalize();
                    cross.cross(segment, edge);
                    // Ignore parallel lines.
                    if (cross.lengthSquared() < 0.30) {

                        double distance = GeomUtils2D.segmentSegmentDistance(
                                boundingBoxSegment[0], boundingBoxSegment[1],
                                footPrint[(i + 1) % footPrint.length], footPrint[i]);

                        // totalDistance is shared across all walls for this side, so it ends as
                        // the minimum over every wall. With a strict comparison, the first of
                        // equal distances is kept.
                        if (distance < totalDistance.distance) {
                            totalDistance.distance = distance;
                            totalDistance.wall = wall;
                            totalDistance.start = footPrint[i];
                            totalDistance.end = footPrint[(i + 1) % footPrint.length];
                        }
                    }
                }
            }
        }
    }

    private static void sortWallsByDistance(final WallDistance[] walls) {
        // Expects exactly two entries. Equal distances keep their current order.
        if (walls[1].distance < walls[0].distance) {
            WallDistance temp = walls[0];
            walls[0] = walls[1];
            walls[1] = temp;
        }
    }

    @Override
    public String getName() {
        return getAccessibilityResources().getString("FurnitureDistanceRequirement.NAME");
    }

    @Override
    public double getGlobalBottomElevation(final IComponent component) {
        return 0.0;
    }

    @Override
    public Point[][] getMeasurementBaselines(final IComponent component) {
        // This requirement builds no area of its own: no baselines, no footprint and zero height.
        return new Point[0][];
    }

    @Override
    public ImmutableArea getRequirementFootPrint(final IComponent component) {
        return null;
    }

    @Override
    public double getRequirementHeight(final IComponent component) {
        return 0.0;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        final Map<String, Object> values = new HashMap<>();
        values.put("maxDistance", getMaxDistance());
        values.put("minDistance", getMinDistance());
        values.put("classification", getClassificationName());
        values.put("isDoubleSided", isDoubleSided());
        return values;
    }

    @Override
    public void deserializeFromMap(final Map<String, Object> values) {
        // All four keys must be present. A missing number or boolean throws NullPointerException
        // when unboxed, and a value of another boxed type throws ClassCastException.
        setMaxDistance((Double) values.get("maxDistance"));
        setMinDistance((Double) values.get("minDistance"));
        setClassificationName((String) values.get("classification"));
        setDoubleSided((Boolean) values.get("isDoubleSided"));
    }

    @Override
    public String toString() {
        ResourceBundle accessibilityResources = getAccessibilityResources();
        LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();
        return MessageFormat.format(accessibilityResources
                        .getString("FurnitureDistanceRequirement.toString"),
                lengthFormat.format(getMinDistance()),
                lengthFormat.format(getMaxDistance()));
    }

    @Override
    public boolean isViolatingComponent(final IComponent defect, final IComponent component) {
        return false;
    }

    @Override
    public double getHorizontalTolerance() {
        return 0.0;
    }

    @Override
    public Area getIntersectionArea(
            final IComponent component1, final IComponent component2, final Area a) {
        return null;
    }

    /**
     * Sets the maximum distance for this data.
     *
     * @param maxDistance the maximum distance
     */
    public void setMaxDistance(final double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public double getMaxDistance() {
        return maxDistance;
    }

    /**
     * Sets the minimum distance for this data.
     *
     * @param minDistance the minimum distance
     */
    public void setMinDistance(final double minDistance) {
        this.minDistance = minDistance;
    }

    public double getMinDistance() {
        return minDistance;
    }

    /**
     * Sets the furniture classification name for this data.
     *
     * @param classification the furnitureType classification
     */
    public void setClassificationName(final String classification) {
        this.classification = classification;
    }

    /**
     * Gets the classification name.
     *
     * @return the classification
     */
    public String getClassificationName() {
        return this.classification;
    }

    /**
     * Sets the furniture to be one or double sided.
     *
     * @param porting whether the furniture is double sided
     */
    public void setDoubleSided(final boolean porting) {
        isDoubleSided = porting;
    }

    public boolean isDoubleSided() {
        return this.isDoubleSided;
    }

    @Override
    public double getBottomTolerance() {
        return 0.0;
    }

    @Override
    public boolean classificationRenamed(final ClassificationRenameData data) {
        boolean refersToData = false;
        // The name is always registered as referred. It is only replaced during the rename phase,
        // and true is returned in both phases.
        if (data.addReferredClassificationNamesName(classification)) {
            if (data.isRenamePhase()) {
                classification = data.getNewClassificationNamesName(classification);
            }
            refersToData = true;
        }
        return refersToData;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // classificationParameter is left out of equality and of hashCode(), so two instances with
        // different parameters can be equal.
        final FurnitureDistanceRequirement that = (FurnitureDistanceRequirement) o;
        return Double.compare(that.maxDistance, maxDistance) == 0
               && Double.compare(that.minDistance, minDistance) == 0
               && isDoubleSided == that.isDoubleSided
               && Objects.equals(classification, that.classification);
    }

    @Override
    public int hashCode() {
        return Objects.hash(maxDistance, minDistance, classification, isDoubleSided);
    }
}
