/*
 * Opens a headless building and uses CompartmentationUtils, built from the model's proxies, to
 * find the walls around a space. The results are compared with the model's first wall. Each call
 * adds its results to a set the caller supplies, so the set is cleared between calls. The room
 * gets that wall both as a surrounding wall and as an external wall, and the closet gets none.
 */
package com.renlerex.saf.plugins.compartmentationplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The walls that bound the spaces of an IFC building: the room is bounded by the wall along it,
 * the closet in the middle of the room by no wall.
 */
class CompartmentationTest {

    @Test
    void roomIsBoundedByItsWallAndTheClosetByNone() throws Exception {
        BehindLicenceCheck.enter();
        SModel model = HeadlessModels.openBuilding();
        CompartmentationUtils compartmentation = new CompartmentationUtils(model.getProxies());
        SWall wall = model.findAll(SWall.class)[0];

        Set<SEntity> walls = new HashSet<>();
        compartmentation.getSurroundingWalls(List.of(space(model, "Room 1")), walls);
        assertEquals(Set.of(wall), walls);
        walls.clear();
        compartmentation.getExternalWalls(List.of(space(model, "Room 1")), walls);
        assertEquals(Set.of(wall), walls);

        walls.clear();
        compartmentation.getSurroundingWalls(List.of(space(model, "Closet")), walls);
        assertTrue(walls.isEmpty());
    }

    /**
     * Finds the first space whose label equals the name; orElseThrow fails the test with
     * NoSuchElementException if the building has no such space.
     */
    private static SSpace space(SModel model, String name) {
        return Arrays.stream(model.findAll(SSpace.class)).filter(s -> name.equals(s.getLabel())).findFirst().orElseThrow();
    }
}
