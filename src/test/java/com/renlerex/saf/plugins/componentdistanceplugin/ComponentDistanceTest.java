/*
 * Opens a headless building, finds its floor and roof slabs by label and asks the
 * component-distance plugin for their shortest distances. Vertical is passed as the extra distance
 * type and Minimum3D as the main one. Both distances must equal 2800 within 1e-6.
 */
package com.renlerex.saf.plugins.componentdistanceplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.componentdistanceplugin.ComponentDistancePlugin.DistanceType;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The distances between the floor slab and the roof slab of an IFC building, 2800 apart.
 */
class ComponentDistanceTest {

    @Test
    void floorAndRoofAreMeasuredByEachDistanceType() throws Exception {
        BehindLicenceCheck.enter();
        SModel model = HeadlessModels.openBuilding();
        // orElseThrow makes the test fail at once if the building has no slab with this label.
        SSlab floor = Arrays.stream(model.findAll(SSlab.class)).filter(s -> "Floor".equals(s.getLabel())).findFirst().orElseThrow();
        SSlab roof = Arrays.stream(model.findAll(SSlab.class)).filter(s -> "Roof".equals(s.getLabel())).findFirst().orElseThrow();

        ComponentDistancePlugin.ShortestDistances distances = ComponentDistancePlugin.getInstance()
            .getShortestDistance(floor, roof, List.of(DistanceType.Vertical), DistanceType.Minimum3D, false);
        assertEquals(2800.0, distances.getDistanceObject(DistanceType.Minimum3D).getDistance(), 1e-6);
        assertEquals(2800.0, distances.getDistanceObject(DistanceType.Vertical).getDistance(), 1e-6);
    }
}
