/*
 * Opens the sample building and measures the footprint areas the layout plug-in gives a slab, a
 * wall and every space. It then opens a door file and checks that every point of the door's
 * footprint polygon lies within its opening in x. Space areas are rounded and gathered in a set,
 * so their order doesn't matter and equal areas collapse into one.
 */
package com.renlerex.saf.plugins.layoutplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SDoor;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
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
            // Rounds to a thousandth of a square metre, e.g. 18.9999997 becomes 19.0, so floating
            // noise doesn't break the set comparison.
            spaces.add(Math.rint(LayoutPlugin.getArea(LayoutPlugin.getAreaCopy(space)) * 1000) / 1000);
        }
        assertEquals(Set.of(19.0, 1.0), spaces);
    }

    @Test
    void theSwingingPanelOfASwingFixedDoorStaysInTheOpening() throws Exception {
        BehindLicenceCheck.enter();
        // Opened as the current project after the licence check, not as a plain model.
        SModel model = HeadlessModels.openAsCurrentProject("/com/renlerex/saf/plugins/layoutplugin/swing-fixed-door.ifc");
        // The opening runs from x 1000 to 1900; the swinging panel takes 0.6 of it at one end.
        for (Point point : FootprintFactory.createDoorPolygon(model.findAll(SDoor.class)[0])) {
            // A tolerance of 1e-6 lets points exactly on the opening's ends pass.
            assertTrue(point.x > 1000 - 1e-6 && point.x < 1900 + 1e-6, "x " + point.x);
        }
    }
}
