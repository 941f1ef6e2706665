/*
 * Defines a door clearance requirement whose rectangle lies behind the door, on the side opposite
 * the door's global direction, with an optional extra strip below the door.
 * getRequirementFootPrint builds the area from the door corner points, either as one rectangle on
 * the opening or, with panel alignment, as a rectangle shifted toward the panel on each side that
 * needs clearance. check uses the same left and right rectangles for doors needing clearance on
 * both sides and otherwise defers to the inherited check. Settings round-trip through the map
 * methods; the dimension getter is transient and is set separately.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Vector3d;

/**
 * This class represents a door requirement which requires the existence of a certain size of object
 * free space behind a door Extends DoorRectangleRequirement
 */
@ExtensionInterface
public class BehindDoorRectangleRequirement extends DoorRectangleRequirement {

    private static final long serialVersionUID = 7461649128722713358L;

    /**
     * When true, the rectangle width is the dimension getter's clear width of the door instead of
     * the configured width.
     */
    private boolean useDoorWidth;

    private boolean alignWithDoorPanel;

    /**
     * Not serialized; it must be set before any footprint or check that uses the door width or a
     * positive depthSum, because those paths dereference it.
     */
    private transient AccessibleDoorDimensionGetter dimensionGetter;

    /** Depth sum from which the clear door width is subtracted to get the area below the door. */
    private double depthSum = 0;

    /**
     * Defaults to a 1000 by 1000 rectangle using the configured width, with no panel alignment and
     * no under-door strip.
     */
    public BehindDoorRectangleRequirement() {

        setDepth(1000.0);
        setWidth(1000.0);
        this.useDoorWidth = false;
    }

    /**
     * Copies every setting and shares the same dimension getter instance with the original.
     */
    public BehindDoorRectangleRequirement(final BehindDoorRectangleRequirement original) {
        super(original);
        this.useDoorWidth = original.useDoorWidth;
        this.alignWithDoorPanel = original.alignWithDoorPanel;
        this.depthSum = original.depthSum;
        this.dimensionGetter = original.dimensionGetter;
    }

    @Override
    public Map<String, Object> serializeToMap() {

        final Map<String, Object> map = new HashMap<String, Object>(super.serializeToMap());
        map.put("useDoorWidth", Boolean.valueOf(useDoorWidth));
        map.put("depthSum", Double.valueOf(depthSum));
        map.put("alignWithDoorPanel", Boolean.valueOf(alignWithDoorPanel));
        return map;
    }

    @Override
    public void deserializeFromMap(final Map<String, Object> map) {

        super.deserializeFromMap(map);
        // useDoorWidth and depthSum must be present with Boolean and Double values, otherwise the
        // cast or unboxing throws; alignWithDoorPanel falls back to false when the key is absent.
        this.useDoorWidth = ((Boolean) map.get("useDoorWidth")).booleanValue();
        this.depthSum = ((Double) map.get("depthSum")).doubleValue();
        this.alignWithDoorPanel = (Boolean)map.getOrDefault("alignWithDoorPanel", Boolean.FALSE);
    }

    @Override
    public RequirementViolation check(IComponent component) {

        // If alignWithDoorPanel is selected and there is a gap in the middle of the door, instead
        // of checking the full door width behind the door, check the left side and the right side
        // separately.
        if (this.alignWithDoorPanel && component instanceof SDoor) {
            final SDoor door = (SDoor) component;

            if (getClearanceSide(door.getOperationProperty().getValue())
                            == ClearanceSide.BOTH) {
                final Vector3d direction = ConstructionUtils.getDoorGlobalDirection(door);
                direction.negate();
                final Point[] cornerPoints = ConstructionUtils.getDoorCornerPoints(door, direction);
                final double width = this.useDoorWidth ?
                        this.dimensionGetter.getClearWidth(door) : getWidth();
                final Area leftArea = createClearanceArea(
                                door,
                                cornerPoints,
                                width,
                                getDepth(),
                                ClearanceSide.LEFT,
                                direction);
                // A null result from the area check counts as passing, so a clear left rectangle
                // is enough and the right one is never built.
                if (check(component, leftArea) == null) {
                    return null;
                }

                final Area rightArea = createClearanceArea(
                                door,
                                cornerPoints,
                                width,
                                getDepth(),
                                ClearanceSide.RIGHT,
                                direction);
                // Only when both side rectangles fail does the inherited check run, and its result
                // is what gets returned.
                return check(component, rightArea) != null ? super.check(component) : null;

            }
            else { // If the door clearance side isn't BOTH, use the default check.
                return super.check(component);
            }
        }

        return super.check(component);
    }

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent component) {

        if (component instanceof SDoor) {
            final SDoor door = (SDoor) component;

            final Vector3d requirementDir = ConstructionUtils.getDoorGlobalDirection(door);
            // Reversing the global direction makes the corner points and every rectangle built
            // from them extend behind the door.
            requirementDir.negate();

            // Get door corners to determine at which side the door clearance area is
            final Point[] cornerPoints = ConstructionUtils.getDoorCornerPoints(door, requirementDir);

            final double depth = getDepth();
            final double width = this.useDoorWidth?
                    this.dimensionGetter.getClearWidth(door) : this.getWidth();

            final Area clearanceArea;
            if (this.alignWithDoorPanel) {
                final ClearanceSide side =
                        getClearanceSide(door.getOperationProperty().getValue());

                // If clearance is needed on both sides of the door, the area is built from a left
                // and a right part.
                if (side == ClearanceSide.BOTH) {
                    clearanceArea = createClearanceArea(
                        door,
                        cornerPoints,
                        width,
                        depth,
                        ClearanceSide.LEFT,
                        requirementDir);
                    final Area rightPartArea = createClearanceArea(
                        door,
                        cornerPoints,
                        width,
                        depth,
                        ClearanceSide.RIGHT,
                        requirementDir);
                    clearanceArea.add(rightPartArea);
                }
                // Otherwise only the one clearance side is used.
                else {
                    clearanceArea = createClearanceArea(
                        door,
                        cornerPoints,
                        width,
                        depth,
                        side,
                        requirementDir);
                }
            }

            else {

                // Without panel alignment the rectangle sits on the opening between the first two
                // corner points with no sideways offset.
                final Point[] footprint = getRectangleFootprint(
                                cornerPoints[0],
                                cornerPoints[1],
                                width,
                                depth,
                                0,
                                requirementDir);

                clearanceArea = AreaUtils.polygonToArea(footprint);
            }

            // Create accessible area below the door
            if (this.depthSum > 0) {

                // This always uses the clear width, whatever useDoorWidth says, so the dimension
                // getter is needed whenever depthSum is positive.
                final double doorWidth = this.dimensionGetter.getClearWidth(door);
                // The strip depth is what remains of depthSum after the clear width, floored at
                // zero: depthSum 1500 with clear width 900 gives 600, while a clear width of 1600
                // gives 0.
                final double depth2 = Math.max(0, this.getDepthSum() - doorWidth);

                final Point[] underDoorAreaPoly = getRectangleFootprint(
                                cornerPoints[0],
                                cornerPoints[1],
                                doorWidth,
                                depth2,
                                0,
                                requirementDir);
                final Area underDoorArea = AreaUtils.polygonToArea(underDoorAreaPoly);

                clearanceArea.add(underDoorArea);
            }

            return new ImmutableArea(clearanceArea);
        }

        // Components that are not doors have no footprint here.
        return null;
    }

    /**
     * Creates a rectangle area with a given measurement of which the center is moved by a offset.
     * The offset value is calculated as the distance between the middle of the door opening and the
     * middle of the door panel.
     */
    private Area createClearanceArea(
                    SDoor door,
                    Point[] cornerPoints,
                    double width,
                    double depth,
                    ClearanceSide side,
                    Vector3d direction) {
        final double panelDepth = this.getPanelDepth(door, side);
        final double openingWidth =
                        cornerPoints[0].distance(cornerPoints[1]);
        // The panel offset comes from this side's panel depth, the opening width measured between
        // the first two corner points and the rectangle width, and is negated before it shifts the
        // rectangle sideways.
        final double offset = - this.getPanelCenterOffset(side, panelDepth, openingWidth, width);

        final Point[] polyPoints = this.getRectangleFootprint(
                cornerPoints[0],
                cornerPoints[1],
                width,
                depth,
                offset,
                direction);
        return AreaUtils.polygonToArea(polyPoints);
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent component) {

        // The cast requires an entity, so any other component throws ClassCastException; the
        // single baseline is the door's corner points along the reversed direction, matching the
        // footprint.
        final SEntity door = (SEntity) component;
        final Vector3d dir = ConstructionUtils.getDoorGlobalDirection(door);
        dir.negate();
        final Point[] corners = ConstructionUtils.getDoorCornerPoints(door, dir);
        return new Point[][] { corners };

    }

    @Override
    public String getName() {

        return getAccessibilityResources().getString("BehindDoorRectangleRequirement.NAME");
    }

    @Override
    public String toString() {

        // Width and depth are shown in the current unit setting's length format.
        final LengthFormat format = UnitSettingProxy.get().getLengthFormat();
        final Object[] formattedValues =
                { format.format(getWidth()), format.format(getDepth()) };

        return MessageFormat.format(
            getAccessibilityResources().getString("BehindDoorRectangleRequirement.TO_STRING"),
            formattedValues);
    }

    @Override
    protected String createViolationDescription(IComponent violatingComponent) {

        return MessageFormat.format(
            getAccessibilityResources().getString(
                "BehindDoorRectangleRequirement.VIOLATION_DESCRIPTION"),
            violatingComponent.getDisplayNameForReport());
    }

    public void setDimensionGetter(AccessibleDoorDimensionGetter dimensionGetterCustom) {
        this.dimensionGetter = dimensionGetterCustom;

    }

    public void setUseDoorWidth(boolean useDoorWidth) {

        this.useDoorWidth = useDoorWidth;
    }

    public boolean getUseDoorWidth() {

        return useDoorWidth;
    }

    /**
     * A value of zero or less disables the under-door strip in getRequirementFootPrint.
     */
    public void setDepthSum(double depthSum) {

        this.depthSum = depthSum;
    }

    public double getDepthSum() {

        return depthSum;
    }


    /**
     * Makes the footprint follow the door panel on its clearance side or sides, and lets check
     * test the left and right sides separately for doors needing clearance on both sides.
     */
    public void setAlignWithDoorPanel(boolean alignWithDoorPanel) {
        this.alignWithDoorPanel = alignWithDoorPanel;
    }

    public boolean getAlignWithDoorPanel() {
        return this.alignWithDoorPanel;
    }
}
