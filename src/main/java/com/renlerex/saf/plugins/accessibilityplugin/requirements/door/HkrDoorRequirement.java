/*
 * Door requirement that adds a depth sum to DoorRectangleRequirement. The required area in front
 * of the door is as wide as the door's clear opening and as deep as the larger of (depthSum minus
 * clear width) and the minimum depth. The clear width comes from an AccessibleDoorDimensionGetter,
 * which has to be set with setDimensionGetter before getRequirementFootPrint runs; it is transient
 * and is not carried over by the copy constructor. depthSum takes part in map serialization,
 * equals and hashCode alongside the parent's state.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.door;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.vecmath.Vector3d;

/**
 * Door requirement checking a rectangular space at the door whose width and depth
 * together reach at least the required depth sum.
 */
@ExtensionInterface
public class HkrDoorRequirement extends DoorRectangleRequirement
{

    private static final long serialVersionUID = -6731718299317207472L;

    // For obtaining door frame clear opening for calculations.
    private transient AccessibleDoorDimensionGetter dimensionGetter;

    /**
     * Minimum sum of width and depth of the required area.
     */
    private double depthSum = 0;

    /**
     * Constructs a new requirement with default values.
     */
    public HkrDoorRequirement()
    {
        // Set normal values
        setWidth(900);
        // depthSum keeps its 0 default, so with a positive clear width the footprint depth is just
        // getDepth() (900 here).
        setDepth(900);
        setHorizontalTolerance(20);
        setRequirementHeight(1_500);
    }

    @Override
    public Map<String, Object> serializeToMap()
    {
        // The parent's entries are copied into a new HashMap before depthSum is added, so the
        // parent's map itself is not changed.
        Map<String, Object> configurationMap = new HashMap<>(super.serializeToMap());
        configurationMap.put("depthSum", depthSum);
        return configurationMap;
    }

    @Override
    public void deserializeFromMap(Map<String, Object> configurationMap)
    {
        super.deserializeFromMap(configurationMap);
        // The (double) cast on an Object unboxes a Double: a missing key gives a
        // NullPointerException, and a value of another Number type, such as Integer, gives a
        // ClassCastException.
        this.depthSum = (double)configurationMap.get("depthSum");
    }

    /**
     * Copy constructor.
     *
     * @param requirement The original requirement to copy.
     */
    public HkrDoorRequirement(HkrDoorRequirement requirement)
    {
        // The parent state is copied first, then depthSum. dimensionGetter is not copied, so a
        // copy needs setDimensionGetter before its footprint is computed.
        super(requirement);
        setDepthSum(requirement.getDepthSum());
    }

    /**
     * Sets the Dimension Getter to be used in requirement computations.
     */
    public void setDimensionGetter(AccessibleDoorDimensionGetter dimensionGetter)
    {
        this.dimensionGetter = dimensionGetter;
    }

    @Override
    public double getGlobalBottomElevation(IComponent door)
    {
        // The door's own bottom elevation, raised by the bottom tolerance.
        return QtoUtils.getBottomElevation((SEntity) door, false) + getBottomTolerance();
    }

    /**
     * The footprint is the depth sum rectangle.
     */
    @Override
    public ImmutableArea getRequirementFootPrint(IComponent doorObj)
    {
        SEntity door = (SEntity) doorObj;
        Vector3d globalDoorDirection = ConstructionUtils.getDoorGlobalDirection(door);
        Point[] cornerPoints = ConstructionUtils.getDoorCornerPoints(door, globalDoorDirection);
        double clearWidth = dimensionGetter.getClearWidth(door);
        // Depth of the footprint. For example, with depthSum 2100, clear width 800 and depth 900,
        // max(1300, 900) gives 1300; with a clear width of 1300, max(800, 900) gives 900.
        double depth = Math.max(getDepthSum() - clearWidth, getDepth());
        // The rectangle starts from the first two door corner points and runs along the door's
        // global direction.
        Point[] footprint =
            getRectangleFootprint(cornerPoints[0], cornerPoints[1], clearWidth, depth, 0, globalDoorDirection);
        return new ImmutableArea(AreaUtils.polygonToArea(footprint));
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent doorObj)
    {
        SEntity door = (SEntity) doorObj;
        Vector3d doorDir = ConstructionUtils.getDoorGlobalDirection(door);
        Point[] cornerPoints = ConstructionUtils.getDoorCornerPoints(door, doorDir);
        // Returns one baseline, made of the door's corner points along the same direction the
        // footprint uses.
        return new Point[][] { cornerPoints };
    }

    @Override
    protected String createViolationDescription(IComponent door)
    {
        // Puts the door's report display name into the localized NOT_ENOUGH_SPACE template.
        return MessageFormat.format(getAccessibilityResources().getString("HkrDoorRequirement.NOT_ENOUGH_SPACE"),
            door.getDisplayNameForReport());
    }

    /**
     * Gets the minimum sum of width and depth of the required area for this requirement.
     *
     * @return Minimum width and depth sum.
     */
    public double getDepthSum()
    {
        return depthSum;
    }

    public void setDepthSum(double depthSum)
    {
        this.depthSum = depthSum;
    }

    @Override
    public String getName()
    {
        return getAccessibilityResources().getString("HkrDoorRequirement.NAME");
    }

    @Override
    public String toString()
    {
        // Shows the depth sum in the current length unit format.
        return MessageFormat.format(getAccessibilityResources().getString("HkrDoorRequirement.TO_STRING"),
            UnitSettingProxy.get().getLengthFormat().format(getDepthSum()));
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = super.hashCode();
        long temp;
        // Hashing the raw double bits matches equals, which also compares doubleToLongBits: NaN
        // equals NaN, but 0.0 and -0.0 differ.
        temp = Double.doubleToLongBits(depthSum);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        // The exact class check means a subclass instance is never equal to an HkrDoorRequirement,
        // even when every field matches.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        HkrDoorRequirement other = (HkrDoorRequirement) obj;
        if (Double.doubleToLongBits(depthSum) != Double.doubleToLongBits(other.depthSum))
        {
            return false;
        }
        return true;
    }
}
