/*
 * Defines a clearance rectangle on the front side of a door. It has a configured width and depth,
 * or uses the door's clear width, can be aligned beside the door panel, and can be extended by a
 * depth sum. check and getRequirementFootPrint build their geometry from the door's corner points
 * and direction, and buildClearanceArea shifts the rectangle toward one panel side. The transient
 * dimension getter must be set through setDimensionGetter before any door-width or depth-sum path
 * runs, because those paths call it directly. serializeToMap and deserializeFromMap persist the
 * settings, and the copy constructor carries them over.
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

import java.awt.Dimension;
import java.awt.geom.Area;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Vector3d;

@ExtensionInterface
public class FrontDoorRectangleRequirement extends DoorRectangleRequirement
{
    private static final long serialVersionUID = -3704923624449715685L;
    private boolean useDoorWidth;
    private boolean alignWithDoorPanel;

    /**
     * Not serialized, so a deserialized instance has no getter until setDimensionGetter is called.
     */
    private transient AccessibleDoorDimensionGetter dimensionGetter;

    /**
     * Zero or less means no extra depth-sum rectangle is added to the footprint.
     */
    private double depthSum = 0.0;

    /**
     * Defaults both width and depth to 1000.0.
     */
    public FrontDoorRectangleRequirement()
    {
        setDepth(1000.0);
        setWidth(1000.0);
    }

    @Override
    public Map<String, Object> serializeToMap()
    {
        Map<String, Object> values = new HashMap<>(super.serializeToMap());
        values.put("useDoorWidth", useDoorWidth);
        values.put("depthSum", depthSum);
        values.put("alignWithDoorPanel", alignWithDoorPanel);

        return values;
    }

    /**
     * useDoorWidth and depthSum must be present in the map, since unboxing a missing entry throws
     * NullPointerException. alignWithDoorPanel falls back to false, so maps without that key still
     * load.
     */
    @Override
    public void deserializeFromMap(Map<String, Object> values)
    {
        super.deserializeFromMap(values);
        useDoorWidth = ((Boolean)values.get("useDoorWidth")).booleanValue();
        depthSum = ((Double)values.get("depthSum")).doubleValue();
        alignWithDoorPanel = ((Boolean)values.getOrDefault("alignWithDoorPanel", false));
    }

    /**
     * The copy shares the same dimension getter instance rather than creating a new one.
     */
    public FrontDoorRectangleRequirement(FrontDoorRectangleRequirement requirement)
    {
        super(requirement);
        useDoorWidth = requirement.useDoorWidth;
        alignWithDoorPanel = requirement.alignWithDoorPanel;
        depthSum = requirement.depthSum;
        dimensionGetter = requirement.dimensionGetter;
    }

    /**
     * With panel alignment on a door that opens to both sides, the check passes if a clearance
     * rectangle fits on either the left or the right of the panel. Only when both fail does it
     * fall back to the superclass check of the plain front rectangle. Other sides, unaligned
     * settings and non-door components go straight to the superclass.
     */
    @Override
    public RequirementViolation check(IComponent component)
    {
        if (alignWithDoorPanel && component instanceof SDoor)
        {
            SDoor door = (SDoor)component;
            DoorOperationType type = door.getOperationProperty().getValue();

            ClearanceSide clearanceSide = getClearanceSide(type);
            if (clearanceSide == ClearanceSide.BOTH)
            {
                Vector3d doorDirection = ConstructionUtils.getDoorGlobalDirection(door);
                Point[] baseline = ConstructionUtils.getDoorCornerPoints(door, doorDirection);

                // Uses the door's clear width from the dimension getter when useDoorWidth is set,
                // and the configured width otherwise.
                double doorWidth =
                    useDoorWidth ? dimensionGetter.getClearWidth(door) : getWidth();

                // Check left
                Area clearanceArea = buildClearanceArea(door, baseline, doorWidth, getDepth(),
                    ClearanceSide.LEFT, doorDirection);
                RequirementViolation violation = check(component, clearanceArea);
                if (violation == null)
                    return null;

                // Check right
                clearanceArea = buildClearanceArea(door, baseline, doorWidth, getDepth(),
                    ClearanceSide.RIGHT, doorDirection);
                violation = check(component, clearanceArea);
                if (violation == null)
                    return null;

                // Check area in front of door
                return super.check(component);
            }

            return super.check(component);
        }
        else
        {
            return super.check(component);
        }
    }

    /**
     * Returns null for anything but a door. A zero depth is drawn as 850.0, so the footprint never
     * collapses to a line.
     */
    @Override
    public ImmutableArea getRequirementFootPrint(IComponent component)
    {
        if (component instanceof SDoor)
        {
            SDoor door = (SDoor)component;
            Vector3d doorDirection = ConstructionUtils.getDoorGlobalDirection(door);

            Point[] baseline = ConstructionUtils.getDoorCornerPoints(door, doorDirection);
            double depth = isZeroDepth() ? 850.0 : getDepth();
            double width = 0.0;
            if (useDoorWidth)
            {
                width = dimensionGetter.getClearWidth(door);
            }
            else
            {
                width = getWidth();
            }

            Area footprintArea;

            // With alignment on a two-sided door, the footprint is the union of the left and right
            // rectangles. A single side gives one rectangle. Without alignment the rectangle has
            // no offset along the baseline.
            if (alignWithDoorPanel)
            {
                DoorOperationType type =
                    door.getOperationProperty().getValue();
                ClearanceSide clearanceSide = getClearanceSide(type);

                if (clearanceSide == ClearanceSide.BOTH)
                {
                    footprintArea = buildClearanceArea(door, baseline, width, depth,
                        ClearanceSide.LEFT, doorDirection);
                    footprintArea.add(buildClearanceArea(door, baseline, width, depth,
                        ClearanceSide.RIGHT, doorDirection));
                }
                else
                {
                    footprintArea = buildClearanceArea(door, baseline, width, depth, clearanceSide,
                        doorDirection);
                }
            }
            else
            {
                footprintArea = AreaUtils.polygonToArea(getRectangleFootprint(baseline[0],
                    baseline[1], width, depth, 0.0, doorDirection));
            }

            // Adds a strip as wide as the door's clear width and as deep as the amount by which
            // the sum exceeds that width. For example, depthSum 2000 and a clear width of 900 give
            // a 900 by 1100 strip. A sum below the clear width gives depth 0.
            if (depthSum > 0.0)
            {
                double doorClearWidth = dimensionGetter.getClearWidth(door);
                double leftoverDepth = Math.max(0.0, getDepthSum() - doorClearWidth);
                footprintArea.add(AreaUtils.polygonToArea(getRectangleFootprint(baseline[0],
                    baseline[1], doorClearWidth, leftoverDepth, 0.0, doorDirection)));
            }

            return new ImmutableArea(footprintArea);
        }
        else
        {
            return null;
        }
    }

    /**
     * Shifts the rectangle along the baseline by a centre offset computed from the panel depth on
     * the given side, the baseline length and the door width, so the clearance lines up with that
     * side of the panel.
     */
    private Area buildClearanceArea(SDoor door, Point[] baseline, double doorWidth, double depth,
        ClearanceSide clearanceSide, Vector3d doorDirection)
    {
        double panelDepth = getPanelDepth(door, clearanceSide);
        double baselineLength = baseline[0].distance(baseline[1]);
        double centerPointOffset =
            getPanelCenterOffset(clearanceSide, panelDepth, baselineLength, doorWidth);
        return AreaUtils.polygonToArea(getRectangleFootprint(baseline[0], baseline[1], doorWidth,
            depth, centerPointOffset, doorDirection));
    }

    /**
     * Returns the door's two corner points as the only measurement baseline. The component is cast
     * to SEntity, so it must be one.
     */
    @Override
    public Point[][] getMeasurementBaselines(IComponent component)
    {
        final SEntity door = (SEntity)component;
        final Vector3d doorDirection = ConstructionUtils.getDoorGlobalDirection(door);

        final Point[] doorControlPoints = ConstructionUtils.getDoorCornerPoints(door, doorDirection);

        return new Point[][] {doorControlPoints};
    }

    @Override
    public String getName()
    {
        return getAccessibilityResources().getString("FrontDoorRectangleRequirement.NAME");
    }

    @Override
    public String toString()
    {
        LengthFormat format = UnitSettingProxy.get().getLengthFormat();

        return MessageFormat.format(getAccessibilityResources().getString(
            "FrontDoorRectangleRequirement.TO_STRING"), format.format(getWidth()), format.format(
                getDepth()));
    }

    @Override
    protected String createViolationDescription(IComponent component)
    {
        return MessageFormat.format(getAccessibilityResources().getString(
            "FrontDoorRectangleRequirement.VIOLATION_DESCRIPTION"), component
                .getDisplayNameForReport());
    }

    public void setDimensionGetter(AccessibleDoorDimensionGetter dimensionGetter)
    {
        this.dimensionGetter = dimensionGetter;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(300, 150);
    }

    @Override
    public double getDepth()
    {
        return super.getDepth();
    }

    @Override
    public double getWidth()
    {
        return super.getWidth();
    }

    public void setUseDoorWidth(boolean useDoorWidth)
    {
        this.useDoorWidth = useDoorWidth;
    }

    public boolean getUseDoorWidth()
    {
        return useDoorWidth;
    }

    public void setDepthSum(double depthSum)
    {
        this.depthSum = depthSum;
    }

    public double getDepthSum()
    {
        return depthSum;
    }

    public void setAlignWithDoorPanel(boolean align)
    {
        this.alignWithDoorPanel = align;
    }

    public boolean getAlignWithDoorPanel()
    {
        return alignWithDoorPanel;
    }
}
