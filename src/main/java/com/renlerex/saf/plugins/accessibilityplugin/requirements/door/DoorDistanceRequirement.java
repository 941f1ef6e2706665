/*
 * Checks that a door whose panel swings to a single side keeps at least a configured clear
 * distance, 1200 by default, from the doors it faces in the same space. check(SDoor, SSpace) calls
 * findNearestDoorDistance, which searches the scene model around the door and keeps only doors
 * that fill openings of the space. getFacingDoorPolygon then narrows these to doors roughly
 * parallel to the door and lying along its direction, and the polygon-to-polygon gap is measured
 * for each. Every door closer than the limit goes through recordViolation into two index-matched
 * lists, which check turns into one RequirementViolation each.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javax.vecmath.Vector3d;

/**
 * Requirement for measuring distance between door panel and the opposite side swinging door.
 */
@ExtensionInterface
public class DoorDistanceRequirement implements LayoutRequirement {

    private static final long serialVersionUID = 7901986750411441630L;

    /**
     * Minimum allowed gap; it is also the base of the search radius in findNearestDoorDistance and
     * the only value serialized.
     */
    private double distance = 1200.0;

    public DoorDistanceRequirement() {}

    /**
     * Only the distance limit is copied.
     */
    public DoorDistanceRequirement(DoorDistanceRequirement originalRequirement) {
        this.distance = originalRequirement.distance;
    }

    /**
     * Returns null; violations for this requirement come from the check(SDoor, SSpace) overload.
     */
    @Override
    public RequirementViolation check(IComponent instance) {
        return null;
    }

    /**
     * Returns the smallest measured gap below the limit, or Double.MAX_VALUE when no facing door
     * is closer. The two output lists are appended in step, one entry each per offending door.
     */
    private double findNearestDoorDistance(
        SDoor initialDoor,
        SSpace targetSpace,
        List<SDoor> requirementViolatingDoors,
        List<Point[]> measurementBaselines)
    {
        double minDistance = Double.MAX_VALUE;
        SceneModelProxy model = Proxies.get(initialDoor).getSceneModelProxy();

        // The search radius reaches 3000 beyond the limit, e.g. 4200 for the default 1200; with
        // one result or none the method returns MAX_VALUE at once.
        IComponent[] doors = model.search(initialDoor, SDoor.class, distance + 3000, 0);
        if (doors.length > 1) {
            HashSet<SOpening> openings = new HashSet<>();
            ConstructionUtils.getSpaceOpenings(targetSpace, openings);

            HashSet<SDoor> opposingDoors = new HashSet<>();
            ConstructionUtils.getFillsFromOpenings(openings, SDoor.class, opposingDoors);
            // Removing the door itself keeps it from being measured against its own polygon.
            opposingDoors.remove(initialDoor);

            Vector3d direction = ConstructionUtils.getDoorGlobalDirection(initialDoor);
            Vector3d normal = ConstructionUtils.getDoorGlobalOrigin(initialDoor);
            // Scratch vector reused by getFacingDoorPolygon on every iteration to avoid new
            // allocations.
            Vector3d buffer = new Vector3d();

            Point[] initialDoorRectangle = FootprintFactory.createDoorPolygon(initialDoor);
            // p1 and p2 are overwritten with the closest points of each measurement, so
            // recordViolation must copy them before the next door reuses them.
            Point p1 = new Point();
            Point p2 = new Point();

            Point spaceMeasurementPoint = new Point();
            // Only the first point filled by getBounds is used; its z sets the height of the
            // measurement baselines.
            model.getBounds(targetSpace, spaceMeasurementPoint, null);

            // Without a footprint for the initial door nothing is measured and MAX_VALUE is
            // returned.
            if (initialDoorRectangle != null) {
                // Only doors found near the initial door that also belong to the same space.
                for (IComponent nearbyDoor : doors) {
                    SDoor opposingDoor = (SDoor) nearbyDoor;
                    if (!opposingDoors.contains(opposingDoor)) {
                        continue;
                    }
                    Optional<Point[]> facingDoor = getFacingDoorPolygon(opposingDoor, buffer, direction, normal);
                    // Returning null from the mapper makes the Optional empty, so only gaps under
                    // the limit reach minDistance. With the default 1200, a 900 gap is recorded
                    // and counted, while 1300 is ignored.
                    Optional<Double> distance = facingDoor.map(door -> {
                        double distanceSq = GeomUtils2D.polygonPolygonDistanceSqr(initialDoorRectangle, door, p1, p2);
                        double dist = Math.sqrt(distanceSq);
                        // this.distance selects the configured limit rather than the local
                        // Optional of the same name.
                        if (dist < this.distance) {
                            recordViolation(requirementViolatingDoors, measurementBaselines, opposingDoor, dist,
                                p1, spaceMeasurementPoint, p2);
                            return dist;
                        }
                        return null;
                    });

                    if (distance.isPresent()) {
                        minDistance = Math.min(minDistance, distance.get());
                    }
                }
            }
        }
        return minDistance;
    }

    /**
     * Always records the door, but adds a baseline only for distances above 10. Shorter gaps get
     * a null entry so baselines stay matched to doors by index.
     */
    private static void recordViolation(
        List<SDoor> requirementViolatingDoors,
        List<Point[]> measurementBaselines,
        SDoor opposingDoor,
        double distance,
        Point p1,
        Point spaceMeasurementPoint,
        Point p2)
    {
        requirementViolatingDoors.add(opposingDoor);
        if (distance > 10) {
            // Both closest points are lifted to 10 above the space's bound point so the baseline
            // is drawn at one common height.
            p1.z = spaceMeasurementPoint.z + 10;
            p2.z = spaceMeasurementPoint.z + 10;
            measurementBaselines.add(new Point[] { new Point(p1), new Point(p2)});
        } else {
            measurementBaselines.add(null);
        }
    }

    private static Optional<Point[]> getFacingDoorPolygon(SDoor opposingDoor, Vector3d buffer, Vector3d direction, Vector3d normal) {
        Vector3d opposingDoorGlobalDirection = ConstructionUtils.getDoorGlobalDirection(opposingDoor);
        Vector3d opposingDoorGlobalOrigin = ConstructionUtils.getDoorGlobalOrigin(opposingDoor);

        // For unit direction vectors the squared cross length is the squared sine of their angle;
        // perpendicular doors give 1, above 0.2, and are rejected, while parallel or opposite
        // doors give 0 and pass.
        buffer.cross(opposingDoorGlobalDirection, direction);
        double threshold = 0.2;
        if (buffer.lengthSquared() > threshold) {
            return Optional.empty();
        }

        // Unit vector from the initial door's origin to the opposing door's origin; crossing it
        // with the direction tests whether the other door lies along the initial door's direction
        // line, within the 0.4 limit.
        buffer.sub(opposingDoorGlobalOrigin, normal);
        buffer.normalize();

        buffer.cross(buffer, direction);
        if (buffer.lengthSquared() > 0.4) {
            return Optional.empty();
        }
        // A door with no polygon gives an empty result and is skipped like a non-facing one.
        return Optional.ofNullable(FootprintFactory.createDoorPolygon(opposingDoor));
    }

    /**
     * Returns no violations when there is no space or the door's operation is missing or not a
     * single-side swing.
     */
    public RequirementViolation[] check(SDoor door, SSpace space) {
        if (space == null) {
            return new RequirementViolation[0];
        }
        DoorOperationType operation = door.getOperationProperty().getValue();
        if (operation != null && operation.isSwingPanelSingleSide()) {
            List<SDoor> conflictingDoors = new ArrayList<>();
            List<Point[]> measurementBaselines = new ArrayList<>();
            // Every violation message reports this one smallest gap together with the limit, while
            // each violation names its own conflicting door.
            double minDistance = findNearestDoorDistance(door, space, conflictingDoors, measurementBaselines);
            RequirementViolation[] violations = new RequirementViolation[conflictingDoors.size()];
            for (int i = 0; i < conflictingDoors.size(); i++) {
                List<SSpace> affectedSpaces = List.of(space);
                List<SDoor> violatingDoors = List.of(door, conflictingDoors.get(i));
                LengthFormat unit = UnitSettingProxy.get().getLengthFormat();
                ResourceBundle resources = getAccessibilityResources();
                String violationDescription = MessageFormat.format(
                    resources.getString("DoorDistanceRequirement.VIOLATION_DESCRIPTION"),
                    unit.format(minDistance),
                    unit.format(distance)
                );
                RequirementViolation violation = new RequirementViolation(
                    violatingDoors,
                    affectedSpaces,
                    Collections.emptyList(),
                    violationDescription
                );
                // Gaps of 10 or less have a null baseline, so those violations carry no
                // measurement data.
                if (measurementBaselines.get(i) != null) {
                    violation.setData(measurementBaselines.get(i));
                }
                violations[i] = violation;
            }
            return violations;
        } else {
            return new RequirementViolation[0];
        }
    }

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent instance) {
        return null;
    }

    @Override
    public double getGlobalBottomElevation(IComponent instance) {
        return 0;
    }

    @Override
    public double getRequirementHeight(IComponent instance) {
        return 0;
    }

    @Override
    public boolean isViolatingComponent(IComponent candidate, IComponent instance) {
        return false;
    }

    @Override
    public double getBottomTolerance() {
        return 0;
    }

    @Override
    public double getHorizontalTolerance() {
        return 0;
    }

    @Override
    public Area getIntersectionArea(
        IComponent instance,
        IComponent candidate,
        Area footprint)
    {
        return ImmutableArea.EMPTY_AREA;
    }

    @Override
    public String getName() {
        return getAccessibilityResources().getString("DoorDistanceRequirement.NAME");
    }

    @Override
    public Map<String, Object> serializeToMap() {
        // The limit is stored as a boxed Double; deserializeFromMap casts it back, and a missing
        // key would fail when unboxing null.
        return Map.of("distance", getDistance());
    }

    @Override
    public void deserializeFromMap(Map<String, Object> state) {
        setDistance((Double) state.get("distance"));
    }

    @Override
    public String toString() {
        LengthFormat unit = UnitSettingProxy.get().getLengthFormat();
        return MessageFormat.format(getAccessibilityResources().getString("DoorDistanceRequirement.TO_STRING"),
            unit.format(getDistance())
        );
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent object) {
        return new Point[0][];
    }
}
