package com.renlerex.constraints.construction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.constraints.construction.ComponentDistanceRule.ComponentSurfaces;
import com.renlerex.constraints.construction.ComponentDistanceRule.DistanceCalculationMethodType;
import com.renlerex.sae.geometry.Point;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.csetfactoryplugin.CsetFactoryPlugin;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The vertical distances of the component distance rule in the small IFC building, whose roof slab
 * rests on the top of its wall.
 */
class ComponentDistanceRuleTest
{
    @Test
    void aComponentRestingOnTopTouchesAndIsNotMeasured() throws Exception
    {
        BehindLicenceCheck.enter();
        SModel project = HeadlessModels.openAsCurrentProject("building.ifc");
        ConstraintModel ruleSet = new CsetFactoryPlugin().createModel();
        project.add(ruleSet);
        ComponentDistanceRule rule = new ComponentDistanceRule();
        ruleSet.add(rule);
        SWall wall = project.findAll(SWall.class)[0];
        SSlab roof = Arrays.stream(project.findAll(SSlab.class)).filter(s -> "Roof".equals(s.getLabel())).findFirst().orElseThrow();

        rule.rpComponentSurfaces.getEnumValue().setSelectedItem(ComponentSurfaces.TopToBottom.name());
        assertEquals(-1.0, rule.getVerticalTriangleDistance(Proxies.get(rule).getSceneModelProxy(),
            wall, roof, DistanceCalculationMethodType.Above, new Point(), new Point()));
        rule.rpComponentSurfaces.getEnumValue().setSelectedItem(ComponentSurfaces.BottomToTop.name());
        assertEquals(-1.0, rule.getVerticalTriangleDistance(Proxies.get(rule).getSceneModelProxy(),
            roof, wall, DistanceCalculationMethodType.Below, new Point(), new Point()));
    }
}
