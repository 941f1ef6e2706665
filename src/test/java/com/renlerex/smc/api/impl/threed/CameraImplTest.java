/*
 * Sets the camera location through CameraImpl, turns the camera toward a point, and checks that
 * the location stays put while the direction points at the target.
 */
package com.renlerex.smc.api.impl.threed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;

import org.junit.jupiter.api.Test;

/**
 * An extension turns the 3D view's camera through the API, which speaks metres while the camera
 * of the 3D view works in millimetres. No OpenGL here: the stub engine stands for the renderer.
 */
class CameraImplTest {

    @Test
    void lookAtTurnsTheCameraWhereItStands() throws Exception {
        // The property is set before the 3D view is created on the next lines.
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        // The 3D view is created first, and CameraImpl is built after it.
        Java3dPlugin.getInstance().getThreeDView();
        CameraImpl camera = new CameraImpl();
        camera.setLocation(Vector3d.create(10, 0, 2));

        camera.lookAt(Vector3d.create(0, 0, 2));

        // Looking from (10, 0, 2) at (0, 0, 2) leaves the location in place. The target lies 10
        // units along -X, and a direction X of -1 shows that the direction comes back normalised.
        assertEquals(10, camera.getLocation().getX(), 1e-6);
        assertEquals(2, camera.getLocation().getZ(), 1e-6);
        assertEquals(-1, camera.getDirection().getX(), 1e-6);
    }
}
