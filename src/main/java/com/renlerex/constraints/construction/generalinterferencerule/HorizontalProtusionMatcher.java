package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks whether the first entity's footprint lies partially outside the second entity's footprint.
 */
@ExtensionInterface
public class HorizontalProtusionMatcher extends SpecialCaseGeometryMatcher
{
    /**
     * Defaults to 1. The sign is ignored because the value is used through Math.abs.
     */
    private double insideTolerance = 1;

    public HorizontalProtusionMatcher(SEntity component1, SEntity component2)
    {
        super(component1, component2);
    }

    @Override
    public boolean matches()
    {
        SEntity protrudingComponent = component1;
        SEntity isBehindComponent = component2;

        // check if partially protruding outside second entity
        Area boundaryAreaInward = LayoutPlugin.getAreaCopy(isBehindComponent);
        // Shrinking the second footprint inward makes anything outside it count as protruding. If
        // nothing remains outside, there is no match.
        LayoutPlugin.resizeArea(boundaryAreaInward, -Math.abs(getInsideTolerance()));

        Area areaDifference = LayoutPlugin.getAreaCopy(protrudingComponent);
        areaDifference.subtract(boundaryAreaInward);

        if (areaDifference.isEmpty())
        {
            return false;
        }

        // check if is fully inside second entity
        Area areaOutside = LayoutPlugin.getAreaCopy(isBehindComponent);
        // This step uses the inherited tolerance, set from the case's tolerance parameter, not
        // insideTolerance. If everything lies within this outward band, the result is a match.
        LayoutPlugin.resizeArea(areaOutside, Math.abs(tolerance));

        Area insideDiffArea = LayoutPlugin.getAreaCopy(protrudingComponent);
        insideDiffArea.subtract(areaOutside);

        if (insideDiffArea.isEmpty())
        {
            return true;
        }

        // Check if the area would split after punching it out of the second component
        List<Point[]> polygonsAfter = new ArrayList<>();
        AreaUtils.areaToPolygons(insideDiffArea, polygonsAfter, null);
        // Exactly two pieces left beyond the grown area means component1 crosses right through.
        if (polygonsAfter.size() == 2)
        {
            // It is a slicing
            return false;
        }

        // Matches if the area punched out with the inward tolerance splits in two parts
        polygonsAfter.clear();
        AreaUtils.areaToPolygons(areaDifference, polygonsAfter, null);
        return polygonsAfter.size() == 2;
    }

    public void setInsideTolerance(double value)
    {
        insideTolerance  = value;
    }

    public double getInsideTolerance()
    {
        return insideTolerance;
    }
}
