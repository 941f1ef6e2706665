/*
 * Sets 3D.BlockRendering, creates the 3D view, opens the sample building and announces it to the
 * 3D plug-in with a MODEL_SET event, so the model is in the view that the region search uses. It
 * then runs three searches. Spaces within 100 of the first wall must give only Room 1. A small box
 * inside Room 1, with margin 0, must also give only Room 1. A box away from the building, with a
 * margin of 500, must give nothing.
 */
package com.renlerex.saf.plugins.modelsearchtreeplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;

import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

/**
 * The model search finds the components of a class near a component, or within a region of the
 * model shown in the 3D view.
 */
class ModelSearchTest {

    @Test
    void findsComponentsNearAComponentAndInARegion() throws Exception {
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        // Only creates the 3D view; the returned view isn't needed.
        Java3dPlugin.getInstance().getThreeDView();
        SModel model = HeadlessModels.openBuilding();
        // As the model factory announces the opened model to the plug-ins.
        Java3dPlugin.getInstance().update(new ModelFactoryStateChangedEvent(this, SMCModelFactory.getInstance(), model,
            ModelFactoryStateEventTypes.MODEL_SET));
        SWall wall = model.findAll(SWall.class)[0];
        // Room 1 is picked by its label property; orElseThrow fails the test if the file has no
        // such room.
        SSpace room = Arrays.stream(model.findAll(SSpace.class))
            .filter(space -> "Room 1".equals(space.getLabelProperty().getStringValue())).findFirst().orElseThrow();

        ModelSearchTreePlugin search = ModelSearchTreePlugin.getInstance();
        // Wrapping the arrays in lists compares them element by element and in order.
        assertEquals(List.of(room), List.of(search.search(wall, SSpace.class, 100)));
        assertEquals(List.of(room), List.of(search.search(new Point3d(2000, 2000, 1000), new Point3d(2100, 2100, 1100), 0)));
        assertEquals(0, search.search(new Point3d(-3000, -3000, 0), new Point3d(-2000, -2000, 1000), 500).length);
    }
}
