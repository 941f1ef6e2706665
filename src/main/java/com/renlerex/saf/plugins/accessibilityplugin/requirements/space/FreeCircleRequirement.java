/*
 * Checks whether a space's accessible area leaves room for a free circle whose diameter is the
 * requirement's dimension. check fetches the space's accessible area through the proxies and asks
 * isViolatingArea whether the area computed for the dimension less 5.0 still holds any polygon. On
 * a violation it builds a RequirementViolation that names every obstacle and carries a localized
 * text giving the required and the largest available diameter. The footprint, tolerance,
 * per-component and baseline hooks return neutral values: null, 0, false and an empty array.
 */
package com.renlerex.saf.plugins.accessibilityplugin.requirements.space;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ViolatingComponent;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Set;

@ExtensionInterface
public class FreeCircleRequirement extends FreeSpaceRequirement
{
    private static final long serialVersionUID = -8_763_724_504_141_848_503L;

    public FreeCircleRequirement()
    {
        super();
    }

    public FreeCircleRequirement(double threshold)
    {
        super();
        // The threshold becomes the circle diameter that check and isViolatingArea read back
        // through getDimension.
        setDimension(threshold);
    }

    public FreeCircleRequirement(FreeCircleRequirement requirement)
    {
        super(requirement);
    }

    @Override
    public double getBottomTolerance()
    {
        return 0;
    }

    @Override
    protected String createViolationDescription(IComponent component)
    {
        return null;
    }

    @Override
    public ImmutableArea getRequirementFootPrint(IComponent spaceComponent)
    {
        return null;
    }

    @Override
    public boolean isViolatingComponent(IComponent spaceComponent, IComponent component)
    {
        return false;
    }

    @Override
    public RequirementViolation check(IComponent spaceComponent)
    {
        // Stays null when the area passes, so callers receive null for "no violation".
        RequirementViolation violation = null;
        AccessibleArea accessibleArea =
                Proxies.get(spaceComponent).getAccessibleAreasProxy()
                        .getAccessibleArea((SSpace)spaceComponent);
        // The cast is unconditional: spaceComponent must be an SSpace or a ClassCastException is
        // thrown.
        boolean violatingArea = isViolatingArea((SSpace)spaceComponent, accessibleArea);

        if (violatingArea)
        {
            // Every obstacle of the accessible area is reported, not only those near the spot that
            // fails.
            Set<? extends IComponent> obstacles = accessibleArea.getObstacles();
            ArrayList<ViolatingComponent> violatingComponents =
                    new ArrayList<ViolatingComponent>(obstacles.size());

            for (IComponent comp : obstacles)
            {
                violatingComponents.add(new ViolatingComponent(comp));
            }

            AccessibleArea.Circle largestCircle = accessibleArea.getLargestCircle((SSpace)spaceComponent);

            ResourceBundle accessibilityPluginResources = getAccessibilityResources();

            String msgFormat = accessibilityPluginResources.getString("FreeCircleRequirement.DESCRIPTION");
            LengthFormat lengthFormat = UnitSettingProxy.get().getLengthFormat();

            // Placeholders are {0} the space's report name, {1} the required diameter and {2} the
            // largest available diameter, both lengths in the current unit format.
            String description = MessageFormat.format(msgFormat,
                    spaceComponent.getDisplayNameForReport(),
                    lengthFormat.format(getDimension()),
                    lengthFormat.format(largestCircle.diameter));
            violation = new RequirementViolation(spaceComponent, violatingComponents, description);
            // The key is the negated diameter, so a larger free circle gives a smaller key; for
            // example, 120 gives -120 and 80 gives -80.
            violation.setSorterKey(-largestCircle.diameter);
        }
        return violation;
    }

    public boolean isViolatingArea(SSpace space, AccessibleArea accessibleArea)
    {
        // Queries the area for the dimension minus 5.0, the same margin canFitCircularArea uses; a
        // 150 requirement queries for 145.
        ImmutableArea accessibleAreaWithMobilityLines =
                accessibleArea.getAccessibleArea(space, this.getDimension() - 5.0);

        ArrayList accessibleAreaAsPolygons = new ArrayList<>();
        AreaUtils.areaToPolygons(accessibleAreaWithMobilityLines, accessibleAreaAsPolygons, null);
        // An empty polygon list means no region is left at that size, which is a violation; any
        // polygon at all means the circle fits.
        return accessibleAreaAsPolygons.isEmpty();
    }

    @Override
    public String getName()
    {
        return getAccessibilityResources().getString("FreeCircleRequirement.NAME");
    }

    @Override
    public String toString()
    {
        return MessageFormat
                .format(getAccessibilityResources().getString("FreeCircleRequirement.TO_STRING"),
                        UnitSettingProxy.get().getLengthFormat().format(getDimension()));
    }

    @Override
    public Point[][] getMeasurementBaselines(IComponent component)
    {
        return new Point[0][];
    }
}
