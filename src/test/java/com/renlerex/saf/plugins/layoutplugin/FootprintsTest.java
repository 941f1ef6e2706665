package com.renlerex.saf.plugins.layoutplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The layout plug-in gives each component its footprint on the floor plan.
 */
class FootprintsTest {

    @Test
    void componentsHaveTheirFootprintAreas() throws Exception {
        SModel model = HeadlessModels.openBuilding();
        SSlab floor = model.findAll(SSlab.class)[0];
        SWall wall = model.findAll(SWall.class)[0];
        // Areas in square metres: the floor slab, the wall, the room and the closet in it.
        assertEquals(20, LayoutPlugin.getArea(LayoutPlugin.getAreaCopy(floor)), 1e-6);
        assertEquals(1, LayoutPlugin.getArea(LayoutPlugin.getAreaCopy(wall)), 1e-6);
        Set<Double> spaces = new HashSet<>();
        for (SSpace space : model.findAll(SSpace.class)) {
            spaces.add(Math.rint(LayoutPlugin.getArea(LayoutPlugin.getAreaCopy(space)) * 1000) / 1000);
        }
        assertEquals(Set.of(19.0, 1.0), spaces);
    }
}
