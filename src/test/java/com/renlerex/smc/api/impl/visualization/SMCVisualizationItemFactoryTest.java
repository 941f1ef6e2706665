/*
 * Checks that createAngle, given a center and two directions, returns a first Lines item holding
 * the two arms and a second holding the arc, and compares their points with fixed coordinates to
 * within 1e-9. The property, the licence check and the Java3dPlugin instance are all set up before
 * the factory is called.
 */
package com.renlerex.smc.api.impl.visualization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.smc.api.visualization.Lines;
import com.renlerex.smc.api.visualization.VisualizationItem;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * An extension draws an angle measurement in the 3D view with the measurement settings of the
 * 3D plug-in.
 */
class SMCVisualizationItemFactoryTest {

    @Test
    void angleIsDrawnAroundItsCenter() throws Exception {
        // Set before Java3dPlugin.getInstance() below, so the property is already in place
        // whenever the plug-in starts.
        System.setProperty("3D.BlockRendering", "true");
        BehindLicenceCheck.enter();
        Java3dPlugin.getInstance();
        Vector3d center = Vector3d.create(5, 5, 0);

        List<VisualizationItem> items = new SMCVisualizationItemFactory()
            .createAngle(center, Vector3d.create(1, 0, 0), Vector3d.create(0, 1, 0));

        // With center (5,5,0), the first arm runs from (7,5,0), which is 2 along the x direction,
        // in to the center, and the second arm ends at (5,7,0), which is 2 along y, so each arm is
        // 2 long.
        List<Segment3d> arms = ((Lines) items.get(0)).getSegments();
        assertEquals(0, arms.get(0).getStartPoint().distance(Vector3d.create(7, 5, 0)), 1e-9);
        assertEquals(0, arms.get(0).getEndPoint().distance(center), 1e-9);
        assertEquals(0, arms.get(1).getEndPoint().distance(Vector3d.create(5, 7, 0)), 1e-9);
        // Every arc segment starts 1 from the center, so the arc has radius 1, half the arm length
        // of 2.
        for (Segment3d arc : ((Lines) items.get(1)).getSegments()) {
            assertEquals(1, arc.getStartPoint().distance(center), 1e-9);
        }
    }
}
