/*
 * Opens the sample building, announces it to the 3D plug-in with a MODEL_SET event, and points the
 * camera along +y. Running the TOP viewpoint action then starts the camera's animation. The test
 * polls the camera every 100 ms, for up to ten seconds, until it looks almost straight down from y
 * 2000. It then checks the camera's direction and position.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateChangedEvent;
import com.renlerex.saf.plugins.modelfactory.ModelFactoryStateEventTypes;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

/**
 * The 3D view's viewpoints move its camera around the model. No OpenGL here: the stub engine
 * stands for the renderer, and the view's own code runs up to it.
 */
class ThreeDViewTest {

    @Test
    void topViewpointLooksDownOnTheModel() throws Exception {
        // Set before the plug-in instance is obtained.
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        ThreeDView view = plugin.getThreeDView();
        SModel model = HeadlessModels.openBuilding();
        // As the model factory announces the opened model to the plug-ins.
        plugin.update(new ModelFactoryStateChangedEvent(this, SMCModelFactory.getInstance(), model,
            ModelFactoryStateEventTypes.MODEL_SET));
        Camera camera = view.getCanvasPanel().getCamera();
        // Starts from a side view along +y, so reaching the top view is a real change of
        // direction.
        camera.lookFromDirection(new Vector3d(0, -1, 0), 0);

        new SetViewPointAction(view, SetViewPointAction.ViewPoint.TOP).performAction(null);
        // The camera moves there in a one-second animation of its own.
        Vector3d direction = new Vector3d();
        Point3d position = new Point3d();
        // Stops early once direction z is below -0.99, nearly straight down, and y is within 1 of
        // 2000; the getters fill the two vectors in place.
        for (int i = 0; i < 100 && !(direction.z < -0.99 && Math.abs(position.y - 2000) < 1); i++) {
            Thread.sleep(100);
            camera.getDirection(direction);
            camera.getPosition(position);
        }
        // Messages come from suppliers, so the vectors are printed only on failure.
        assertTrue(direction.z < -0.99, direction::toString);
        // x 2500 and y 2000 are the plan position the camera must end over; its height only has to
        // exceed 3200.
        assertEquals(2500, position.x, 1);
        assertEquals(2000, position.y, 1);
        assertTrue(position.z > 3200, position::toString);
    }
}
