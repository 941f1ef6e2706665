/*
 * Opens the sample building behind the licence check and reads its Locations through the model's
 * proxies, which must hold spaces. The first wall must bound only the room labelled Room 1. A 100
 * mm box at 3000, 3000, 1000, searched in the space tree, must also find only that room. Both
 * checks compare sets of labels, so order and repeats don't count.
 */
package com.renlerex.saf.plugins.locationsplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

/**
 * The locations of an IFC building: the spaces next to a wall, and the spaces inside a box.
 */
class LocationsTest {

    @Test
    void wallFindsTheRoomItBoundsAndTheSpaceTreeFindsSpacesInABox() throws Exception {
        BehindLicenceCheck.enter();
        SModel model = HeadlessModels.openBuilding();
        // The cast expects the model's locations proxy to be this plug-in's Locations.
        Locations locations = (Locations) model.getProxies().getLocationsProxy();
        assertTrue(locations.isSpaces());

        SWall wall = model.findAll(SWall.class)[0];
        assertEquals(Set.of("Room 1"), names(locations.getNearSpaces(wall)));

        List<SpaceNode> found = new ArrayList<>();
        // searchBox adds its hits to the list passed in.
        locations.searchBox(new Point3d(3000, 3000, 1000), new Point3d(3100, 3100, 1100), found);
        assertEquals(Set.of("Room 1"), found.stream().map(node -> node.getSpace().getLabel()).collect(Collectors.toSet()));
    }

    private static Set<String> names(java.util.Collection<SSpace> spaces) {
        return spaces.stream().map(SSpace::getLabel).collect(Collectors.toSet());
    }
}
