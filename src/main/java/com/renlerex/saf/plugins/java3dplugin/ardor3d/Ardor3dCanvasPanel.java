/*
 * Swing panel that shows frames from an OffscreenRenderThread and paints overlays, the navigation
 * map and debug text over them. Each finished frame reaches the panel through a listener, which
 * counts it for the FPS display and requests a repaint. paintComponent then draws the latest
 * image, scaled when its size differs from the panel. Enabling or disabling the panel starts or
 * stops both the input dispatcher and the renderer. getCapturedImage builds a separate composite
 * of frame and overlays.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.DisplayInfo;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.overlay.Overlay;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.NavigationMap;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Optional;

@ExtensionInterface
public final class Ardor3dCanvasPanel extends CanvasPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 500 by 500. renderOnce asks the render thread to resize to the panel's actual
     * size.
     */
    private final Ardor3dCamera camera = new Ardor3dCamera(500, 500);
    /**
     * The render thread uses the same camera instance that getCamera returns.
     */
    private final OffscreenRenderThread headlessCanvas = new OffscreenRenderThread(camera);
    private final InputEventDispatcher eventHandler = new InputEventDispatcher();
    private final FpsCounter fpsCalculator = new FpsCounter();

    public Ardor3dCanvasPanel()
    {
        super.setBackground(Color.WHITE);
        super.setFocusable(true);
        super.setRequestFocusEnabled(true);
        eventHandler.attachTo(this);
        eventHandler.addBehaviorEventListener(new IdleRenderBehavior(this));

        // Runs for each rendered frame. Component.repaint may be called from any thread; it only
        // schedules painting on the Swing event thread.
        headlessCanvas.addListener(() -> onRenderFrame());
    }

    /**
     * Stops the renderer and cancels the event handler's timer.
     */
    void disposeRenderer()
    {
        // Stops the render thread and cancels the event handler's timer.
        headlessCanvas.stop();
        getEventHandler().getTimer().cancel();
    }

    /**
     * @return the event handler for the canvas
     */
    public InputEventDispatcher getEventHandler()
    {
        return eventHandler;
    }

    @Override
    public Camera getCamera()
    {
        return camera;
    }

    @Override
    public void startRenderer()
    {
        eventHandler.resume();
        headlessCanvas.enableRendering();
        // Requests one frame right away so the view updates without waiting for input.
        renderOnce();
    }

    @Override
    public void stopRenderer()
    {
        eventHandler.pause();
        headlessCanvas.disableRendering();
    }

    @Override
    public boolean isRenderering()
    {
        return headlessCanvas.isRendering();
    }

    @Override
    public void renderOnce()
    {
        // The resize is requested before the render so the next frame matches the current panel
        // size.
        headlessCanvas.requestResize(getWidth(), getHeight());
        headlessCanvas.requestRender();
    }

    @Override
    public void waitForRender(long timeoutMillis)
    {
        headlessCanvas.waitForFrame(timeoutMillis);
    }

    @Override
    public BufferedImage getCapturedImage()
    {
        // When the render thread is not running, the result is a blank, fully transparent image of
        // the panel's size.
        if (!headlessCanvas.isRunning()) {
            return new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
        }
        BufferedImage capturedImage = headlessCanvas.getImage();

        // The copy has the frame's size and type. A new BufferedImage starts with all pixels zero,
        // so a disabled panel returns an empty image.
        BufferedImage bImage = new BufferedImage(
            capturedImage.getWidth(), capturedImage.getHeight(), capturedImage.getType());

        if (!isEnabled()) {
            return bImage;
        }

        Graphics2D g2d = bImage.createGraphics();

        g2d.drawImage(capturedImage, 0, 0, null);

        paintOverlays(g2d);

        if (NavigationMap.isVisible()) {
            Java3dPlugin plugin = Java3dPlugin.getInstance();
            NavigationMap navigationMap = plugin.getSceneModel().getNavigationMap();
            // Unlike paintComponent, passes the east and south component sizes to paint instead of
            // setting the canvas size.
            navigationMap.paint(g2d, getLayoutSize(BorderLayout.EAST), getLayoutSize(BorderLayout.SOUTH));
        }
        g2d.dispose();

        return bImage;
    }

    private void onRenderFrame()
    {
        fpsCalculator.countFrame();
        repaint();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        if (enabled) {
            startRenderer();
        } else {
            stopRenderer();
        }
        // The renderer is switched before the enabled state changes. paintComponent checks
        // isEnabled before drawing.
        super.setEnabled(enabled);
    }

    /**
     * Returns the width of the EAST or WEST component and the height of any other slot. Returns 0
     * when the layout is not a BorderLayout or the slot is empty.
     */
    private int getLayoutSize(String location)
    {
        int size = 0;
        if (getLayout() instanceof BorderLayout) {
            BorderLayout layout = (BorderLayout) getLayout();
            Component component = layout.getLayoutComponent(location);
            if (component != null) {
                size = BorderLayout.EAST.equals(location) || BorderLayout.WEST.equals(location)
                        ? component.getWidth()
                        : component.getHeight();
            }
        }

        return size;
    }

    @Override
    public void paintComponent(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g;

        ProductModelHandlingPlugin productModelPlugin = ProductModelHandlingPlugin.getInstance();
        // All four conditions must hold. Otherwise nothing, including overlays and debug text, is
        // painted.
        if (!isEnabled()
                || !headlessCanvas.isRunning()
                || !headlessCanvas.isFrameReady()
                || !productModelPlugin.isModel()) {
            // Nothing to draw until a frame is ready and a model is loaded
            return;
        }

        BufferedImage image = headlessCanvas.getImage();
        int h = getHeight();
        int w = getWidth();

        int iw = image.getWidth();
        int ih = image.getHeight();

        if (w == iw && h == ih) {
            g2d.drawImage(image, 0, 0, this);
        } else {
            // Scales by height ratio and centres horizontally. For a 1000x600 panel and an 800x600
            // image: scale 1, sw 800, sh 600, x = (800-800)/2 + (1000-800)/2 = 100.
            double scale = (double) h / (double) ih;
            int sw = (int) (scale * iw);
            int sh = (int) (scale * ih);
            int x = (iw - sw) / 2 + (w - iw) / 2;
            g2d.drawImage(image, x, 0, sw, sh, this);
        }

        // Paint the NavigationMap
        if (NavigationMap.isVisible()) {
            int east = getLayoutSize(BorderLayout.EAST);
            int south = getLayoutSize(BorderLayout.SOUTH);
            Java3dPlugin plugin = Java3dPlugin.getInstance();
            NavigationMap map = plugin.getSceneModel().getNavigationMap();
            // The map's canvas excludes the space taken by the east and south layout components.
            map.setCanvasSize(getWidth() - east, getHeight() - south);
            map.paint(g2d, 0, 0);
        }

        // Anti-aliasing is enabled only after the frame and map are drawn, so it affects the
        // overlays and debug text.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(
                RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        paintOverlays(g2d);

        int fps = fpsCalculator.getFramesPerSecond();
        // FPS is shown only after the counter reports a positive value.
        if (DebugOverlay.isFpsEnabled() && fps > 0) {
            DebugOverlay.drawFps(g2d, this, fps);
        }

        if (DebugOverlay.isDisplayInfoEnabled()) {
            getDisplayInfo().ifPresent(info ->
                DebugOverlay.drawDisplayInfo(g2d, this, info));
        }
    }

    /**
     * Two passes: unselected overlays first, then selected ones, so selected overlays are painted
     * on top.
     */
    private void paintOverlays(Graphics2D g2d)
    {
        Camera c = getCamera();
        RenderingSettings r = Java3dPlugin.getInstance().getRenderingSettings();

        Collection<Overlay> overlays = Java3dPlugin.getInstance().getSceneModel().getOverlays();
        for (Overlay overlay : overlays) {
            if (!overlay.isSelected()) {
                overlay.paint(g2d, c, r);
            }
        }
        for (Overlay overlay : overlays) {
            if (overlay.isSelected()) {
                overlay.paint(g2d, c, r);
            }
        }
    }

    /**
     * @return the display info from the renderer, if any
     */
    @Override
    public Optional<DisplayInfo> getDisplayInfo()
    {
        return headlessCanvas.getDisplayInfo();
    }

    /**
     * Marks the rendered image as no longer valid.
     */
    @Override
    public void invalidateRenderedImage()
    {
        // Until the render thread marks a new frame ready, paintComponent returns without drawing.
        headlessCanvas.clearFrameReady();
    }

}
