/*
 * A Java 3D canvas that supports picking, single-frame rendering, frame capture and a 2D overlay.
 * The constructor binds a PickCanvas to the scene locale. renderOnce stops the renderer, renders
 * one frame through the view if the view is not running, and then restarts the renderer. A resize
 * of the hosting CanvasPanel schedules one delayed render on a worker. postRender draws a
 * frames-per-second counter when the system property fps is "true", and it paints the navigation
 * map when that map is visible.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.plugins.java3dplugin.Canvas;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.NavigationMap;
import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.pickfast.PickCanvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Toolkit;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.J3DGraphics2D;
import javax.media.j3d.Raster;
import javax.media.j3d.Transform3D;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3f;

/**
 * Java3d canvas.
 */
@ExtensionInterface
public final class Java3dCanvas extends Canvas3D implements Canvas, HierarchyBoundsListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Set to null by destroy, after which getPickCanvas returns null.
     */
    private PickCanvas pickCanvas;

    /**
     * Scratch matrix passed to Canvas3D's two-argument getInverseVworldProjection.
     */
    private final Transform3D tmpTransform = new Transform3D();

    /**
     * Non-null while a delayed resize render is pending; further resize events are ignored until
     * the worker clears it.
     */
    private SwingWorker resizeWorker = null;

    private static final Font labelFont = new Font("Dialog", Font.BOLD, 30);

    /**
     * Ring buffer holding the nanoTime of the last ten postRender calls that drew the counter.
     */
    private final long[] frameTimes = new long[10];

    private int frameNumber = 0;

    /**
     * Read once per canvas, so changing the property later has no effect on an existing canvas.
     */
    private boolean showFPS = "true".equals(System.getProperty("fps"));

    public Java3dCanvas(GraphicsConfiguration graphicsConfiguration, Java3dSceneModel sceneModel)
    {
        super(graphicsConfiguration);

        // PickCanvas is a helper class for picking
        pickCanvas = new PickCanvas(this, sceneModel.getLocale());
        pickCanvas.setMode(2);
        pickCanvas.setFlags(78);
        pickCanvas.setTolerance(2f);
        // Registers for ancestor resize events, which drive ancestorResized.
        addHierarchyBoundsListener(this);
        setDoubleBufferEnable(true);
    }

    @Override
    public Component getComponent()
    {
        return this;
    }

    @Override
    public void destroy()
    {
        pickCanvas = null;
    }

    public PickCanvas getPickCanvas()
    {
        return pickCanvas;
    }

    public void getInverseVworldProjection(Transform3D transform)
    {
        getInverseVworldProjection(transform, tmpTransform);
    }

    /**
     * Renders the current scene once.
     */
    @Override
    public void renderOnce()
    {
        // Stops the renderer first so the view is not running when renderOnce is called, and
        // restarts it afterwards. As a result, this method always leaves the renderer started.
        stopRenderer();

        // If render once is called while the renderer is running, an exception will be thrown.
        if (this.getView() != null && !this.getView().isViewRunning()) {
            this.getView().renderOnce();
        }

        startRenderer();
    }

    /**
     * Renders the current scene once on the event dispatch thread.
     */
    @Override
    public void renderOnceLater()
    {
        // Defers to the event dispatch thread; the caller returns before the frame is rendered.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run()
            {
                renderOnce();
            }
        });
    }

    @Override
    public void ancestorMoved(HierarchyEvent evt)
    {
    }

    /**
     * Re-renders the canvas shortly after its panel has been resized.
     */
    @Override
    public void ancestorResized(HierarchyEvent event)
    {
        // Only resizes of a CanvasPanel ancestor matter; sync flushes pending toolkit drawing
        // first.
        if (event.getChanged() instanceof CanvasPanel) {
            Toolkit.getDefaultToolkit().sync();

            // At most one worker exists at a time, so a burst of resize events within the delay
            // produces one render after the last of them.
            if (this.getView() != null && resizeWorker == null) {
                resizeWorker = new SwingWorker("Java3D canvas resize") {
                    @Override
                    public Object construct()
                    {
                        // Render only after a short delay following the resize
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException ex) {
                        }

                        // Renders even when the sleep is interrupted.
                        renderOnce();
                        // Cleared only after rendering, so the next resize starts a new worker.
                        resizeWorker = null;
                        return null;
                    }
                };

                resizeWorker.start();
            }
        }
    }

    @Override
    public BufferedImage getCapturedImage()
    {
        // The capture uses the canvas's current pixel size.
        final int frameWidth = getWidth();
        final int frameHeight = getHeight();
        final ImageComponent2D imageComponent =
            new ImageComponent2D(1, frameWidth, frameHeight);
        final Raster raster =
            new Raster(new Point3f(0.0f, 0.0f, 0.0f), Raster.RASTER_COLOR, 0, 0, frameWidth,
                       frameHeight, imageComponent, null);
        getGraphicsContext3D().readRaster(raster);
        return raster.getImage().getImage();
    }

    private void drawFps()
    {
        // Stores the current time in slot frameNumber % 10, then increments frameNumber.
        frameTimes[frameNumber++ % frameTimes.length] = System.nanoTime();

        long cnt = 0, acc = 0;

        // Compares neighbouring slots, including the wrap from last to first, but not the newest
        // slot with the oldest. Empty slots (delta 0) and gaps of one second or more are left out.
        for (int i = 0; i < frameTimes.length; ++i) {
            // Skips the slot just written, because the slot after it holds the oldest time and
            // that pair is not a single frame interval.
            if (i == (frameNumber - 1) % frameTimes.length) {
                continue;
            }
            long delta =
                Math.abs(frameTimes[((i + 1) % frameTimes.length)] - frameTimes[(i % frameTimes.length)]);
            if (delta > 0 && delta < 1000000000L) {
                acc += delta;
                ++cnt;
            }
        }

        // Frames per second is one second divided by the mean interval; for example, a mean of
        // 20,000,000 ns gives 50. With no usable interval, the result is 0.
        long fps = (cnt > 0) ? (1000000000L / (acc / cnt)) : 0;

        getGraphics2D().setFont(labelFont);
        getGraphics2D().setColor(Color.GREEN);
        // Drawn at baseline 30, the font size, so the text sits in the top-left corner.
        getGraphics2D().drawString(Long.toString(fps), 0, labelFont.getSize());
        getGraphics2D().flush(false);
    }

    @Override
    public void postRender()
    {
        if (showFPS) {
            drawFps();
        }

        if (NavigationMap.isVisible()) {
            final J3DGraphics2D g2d = getGraphics2D();
            final NavigationMap map =
                Java3dPlugin.getInstance().getSceneModel().getNavigationMap();
            // The map is told the current canvas size before every paint, so it follows resizes.
            map.setCanvasSize(getWidth(), getHeight());
            map.paint(g2d, true, false);
            g2d.flush(false);
        }
    }
}
