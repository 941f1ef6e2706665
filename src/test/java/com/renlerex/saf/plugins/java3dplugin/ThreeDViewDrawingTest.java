/*
 * Renders a real model through the 3D plug-in and checks the captured frame. The test points the
 * preferences at a temporary folder and skips itself where the LWJGL natives fail to load. It then
 * enters past the licence check, sets antialiasing, hides the navigation map and registers the
 * plug-in for model factory events, all before the IFC file is opened. The view panel is shown in
 * a 400 by 300 frame and rendering starts. The canvas is then rendered and captured up to 50
 * times, until pixels other than the background appear.
 */
package com.renlerex.saf.plugins.java3dplugin;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.renlerex.modelchecker.plugins.modelfactory.SMCModelFactory;
import com.renlerex.saf.plugins.batchplugin.BehindLicenceCheck;
import com.renlerex.saf.plugins.batchplugin.HeadlessModels;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.Sys;

/**
 * The 3D view draws an opened IFC model with OpenGL (LWJGL 2 and Mesa's software renderer under
 * Xvfb): its image holds the model's pixels, not only the background.
 */
class ThreeDViewDrawingTest {

    @Test
    void drawsTheOpenedModel(@TempDir File home) throws Exception {
        // the settings of this run stay in a folder of its own
        System.setProperty("java.util.prefs.userRoot", new File(home, "prefs").getPath());
        // assumeTrue marks the test as skipped, not failed, when the natives are missing.
        assumeTrue(lwjglLoads(), () -> "LWJGL 2 can't load its natives on " + System.getProperty("os.arch")
            + " (they are built for x86 only, none for Arm): the 3D view can't start here");
        BehindLicenceCheck.enter();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        // Mesa's software renderer takes at most 4 samples: the user picks that in the 3D settings
        plugin.antialiasing.setValue(Java3dPlugin.Antialiasing.X4);
        ThreeDView view = plugin.getThreeDView();
        // the map would draw over the view's image
        plugin.getSceneModel().getNavigationMap().setVisible(false);
        // As the program hands the model factory's events to the plug-ins: the opened model gets its scene.
        SMCModelFactory.getInstance().addPlugInStateChangedListener(plugin::update);
        HeadlessModels.openAsCurrentProject("building.ifc");
        // the isometric view the program sets on a model opened into an empty scene
        view.getCanvasPanel().getCamera().lookFromDirection(new Vector3d(2, -3, 1), 0);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(view.getViewPanel());
            frame.setSize(400, 300);
            frame.setVisible(true);
        });
        try {
            plugin.startRendering();
            Canvas canvas = plugin.getCanvas();
            int modelPixels = 0;
            // At most 50 rounds of a 200 ms pause plus a render wait of up to a second each; the
            // loop stops at the first capture with any model pixel, and the assertion then asks
            // for more than 1000.
            for (int i = 0; i < 50 && modelPixels == 0; i++) {
                Thread.sleep(200);
                canvas.renderOnce();
                // Waits at most 1000 ms for the requested frame before it is captured.
                canvas.waitForRender(1000);
                modelPixels = countModelPixels(canvas.getCapturedImage());
            }
            assertTrue(modelPixels > 1000, "pixels of the model: " + modelPixels);
        } finally {
            // Disposes the frame on the event thread even when the assertion fails.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Any LWJGL call loads its native library; a LinkageError, such as UnsatisfiedLinkError, means
     * it can't load here.
     */
    private static boolean lwjglLoads() {
        try {
            return Sys.getTimerResolution() > 0;
        } catch (LinkageError e) {
            return false;
        }
    }

    /** The pixels that differ from the background at the left end of their row. */
    private static int countModelPixels(BufferedImage image) {
        // Each row's first pixel serves as that row's background colour. In a row whose left end
        // the model covers, the background pixels are counted as well.
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) != image.getRGB(0, y)) {
                    count++;
                }
            }
        }
        return count;
    }
}
