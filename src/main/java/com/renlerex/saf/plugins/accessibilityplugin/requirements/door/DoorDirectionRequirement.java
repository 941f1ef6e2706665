package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.vecmath.Vector3d;

/**
 * This class represents the a room connectivity requirement which requires that a door has one
 * specific room as its destination. Implements LayoutRequirement
 */
@ExtensionInterface
public class DoorDirectionRequirement implements LayoutRequirement {

    // Constants

    private static final long serialVersionUID = 5668938771532012926L;

    public static final String DIR_1TO2 = "DIR_1TO2";

    public static final String DIR_2TO1 = "DIR_2TO1";

    public static final String DIR_1TOOUT = "DIR_1TOOUT";

    /**
     * The order matters: the editor panel maps combo box indices straight onto this array.
     */
    final static String[] directionValues = new String[] { DIR_1TO2, DIR_2TO1, DIR_1TOOUT };

    private String direction;

    public DoorDirectionRequirement() {

        direction = DIR_1TO2;
    }

    public DoorDirectionRequirement(DoorDirectionRequirement original) {

        this.direction = original.direction;
    }

    /**
     * Accepts a stream whose class has a boolean directionFrom1to2 field, mapping true to DIR_1TO2
     * and false to DIR_2TO1. Otherwise it reads "direction", defaulting to DIR_1TO2.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {

        ObjectInputStream.GetField fields = stream.readFields();

        if (fields.getObjectStreamClass().getField("directionFrom1to2") != null) {

            // If there is a field named directionFrom1to2, it contains the value as a boolean.
            this.direction = fields.get("directionFrom1to2", true) ? DIR_1TO2 : DIR_2TO1;
        }
        else {
            // Otherwise the field must be named "direction".
            this.direction = (String) fields.get("direction", DIR_1TO2);
        }
    }

    /**
     * Always reports no violation. The checking is done by the three-argument overload, which
     * needs the adjacent spaces.
     */
    @Override
    public RequirementViolation check(IComponent component) {

        return null;

    }

    /**
     * space1 and space2 may each be null. Returns null when there is no violation or the case
     * cannot be decided.
     */
    public RequirementViolation check(SDoor door, SSpace space1, SSpace space2) {

        RequirementViolation violation = null;

        // The space checking is disabled when one of the following is true
        // -there are no spaces adjacent to a door
        // -direction requirement is "1 -> outside" and there are two spaces adjacent or only the
        // second one adjacent to a door.
        if (!isUnresolved(space1, space2)) {
            DoorOperationType operationType =
                door.getOperationProperty().getValue();

            // This requirement makes only sense when there's exactly one door leaf
            if (operationType != null && operationType.isSwingPanelSingleSide()) {
                // The tested space is space1 when present, otherwise space2. facesCheck is whether
                // the door is expected to open into it.
                SSpace check = (space1 != null) ? space1 : space2;
                boolean facesCheck = isFacingSpace(space1, check);

                // Construction utils doesn't take the swing direction into account. The direction
                // is perpendicular to the door.
                Vector3d direction = ConstructionUtils.getDoorGlobalDirection(door);
                AreasAndFootprintsProxy areasAndFootprintsProxy =
                    Proxies.get(door).getAreasAndFootprintsProxy();

                // Take the centroid of the door's footprint
                Point[] polygon = areasAndFootprintsProxy.getFootprint(door);
                Point center = new Point();
                GeomUtils2D.polygonCentroid(polygon, center);

                // Move the center along the door direction, so we find a test point outside
                // the door.
                center.scaleAdd(700.0, direction, center);
                Area area = areasAndFootprintsProxy.getArea(check);
                boolean containsCheck = area.intersects(center.x, center.y, 5.0, 5.0);

                // A violation occurs when the probe's actual position disagrees with the expected
                // facing. The message says which of the two expectations failed.
                if (containsCheck != facesCheck) {
                    ArrayList<IComponent> affectedEntities = new ArrayList<IComponent>(2);
                    addSpace(space1, affectedEntities);
                    addSpace(space2, affectedEntities);

                    String descriptionKey = facesCheck
                        ? "DoorDirectionRequirement.DESCRIPTION" : "DoorDirectionRequirement.DESCRIPTION_NOT";
                    String description = MessageFormat.format(getAccessibilityResources()
                        .getString(descriptionKey), check.getDisplayNameForReport());

                    violation = new RequirementViolation(door, affectedEntities,
                        Collections.emptyList(), description);
                }
            }
        }

        return violation;
    }

    private static void addSpace(SSpace space, ArrayList<IComponent> affectedEntities) {

        if (space != null) {
            affectedEntities.add(space);
        }
    }

    /**
     * Returns <code>true</code> if the requirement is too ambiguous to be checked with just these
     * two spaces. (E.g. do we check spaceOne or spaceTwo?)
     *
     * @param spaceOne
     *            the first of the door adjacent spaces, or <code>null</code> if none.
     * @param spaceTwo
     *            the second of the door adjacent spaces, or <code>null</code> if none.
     */
    private boolean isUnresolved(SSpace spaceOne, SSpace spaceTwo) {

        boolean isUnresolved = false;
        if (spaceOne == null && spaceTwo == null) {
            isUnresolved = true;
        }
        else if ((spaceOne == null || spaceTwo != null) && DIR_1TOOUT.equals(direction)) {
            isUnresolved = true;
        }
        return isUnresolved;
    }

    /**
     * Called with the tested space as the second argument. For DIR_1TO2 the door should face it
     * only when it is not space1, i.e. only space2 exists. For DIR_2TO1 only when it is space1.
     * For DIR_1TOOUT never.
     */
    private boolean isFacingSpace(SSpace spaceOne, SSpace spaceTwo) {

        boolean facesSpace = true;

        if (DIR_1TO2.equals(direction)) {
            facesSpace = (spaceTwo != spaceOne);
        }
        else if (DIR_2TO1.equals(direction)) {
            facesSpace = (spaceTwo == spaceOne);
        }
        else if (DIR_1TOOUT.equals(direction)) {
            facesSpace = false;
        }

        return facesSpace;
    }

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent component) {

        return null;
    }

    @Override
    public double getGlobalBottomElevation(IComponent component) {

        return 0;
    }

    @Override
    public double getRequirementHeight(IComponent component) {

        return 0;
    }

    @Override
    public boolean isViolatingComponent(IComponent violatingComponent, IComponent entity) {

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
                    IComponent component,
                    IComponent violatingComponent,
                    Area intersectionArea) {

        return ImmutableArea.EMPTY_AREA;
    }

    @Override
    public String getName() {

        return getAccessibilityResources().getString("DoorDirectionRequirement.NAME");
    }

    @Override
    public Map<String, Object> serializeToMap() {

        // The returned map cannot be modified.
        return Collections.singletonMap("direction", (Object) this.direction);
    }

    @Override
    public void deserializeFromMap(Map<String, Object> map) {

        // A map without "direction" leaves the direction null, which matches none of the
        // constants.
        this.direction = (String) map.get("direction");
    }

    @Override
    public String toString() {

        return direction;
    }

    public void setDirection(String direction) {

        this.direction = direction;
    }

    public String getDirection() {

        return this.direction;
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent component) {

        return new Point[0][];
    }

}
