/*
 * A Swing panel that owns a Java3dCanvas and its camera, and adds the camera's branch group to the
 * scene locale. It picks one GraphicsConfiguration per screen device, with the deepest depth
 * buffer that works, and caches it in a weak map. It replaces the canvas when the panel moves to a
 * window on a different device, or when a rendering error reaches the shared recovery listener.
 * Rendering starts in addNotify and stops in removeNotify.
 */
package com.renlerex.saf.plugins.java3dplugin.java3d;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Canvas;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfigTemplate;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.WeakHashMap;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.RenderingError;
import javax.media.j3d.RenderingErrorListener;
import javax.media.j3d.View;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel hosting the Java3D rendering canvas.
 */
@ExtensionInterface
public final class Java3dCanvasPanel extends CanvasPanel implements HierarchyListener
{
    private static final Logger log = LoggerFactory.getLogger(Java3dCanvasPanel.class);
    private static final long serialVersionUID = 1L;
    /**
     * One listener instance is shared by every panel and window.
     */
    private final static CanvasRecoveryListener recoveryListener = new CanvasRecoveryListener();
    private Java3dCanvas canvas;
    private Java3dCanvasCamera camera;
    /**
     * Static and shared: holds the depth chosen by the most recent successful configuration
     * lookup, or 16 if none has succeeded.
     */
    private static int zBufferBits = 16;
    private final Java3dSceneModel sceneModel;

    /**
     * Keys are held weakly, so an entry can disappear once its device is no longer referenced
     * elsewhere.
     */
    private static final WeakHashMap<GraphicsDevice, GraphicsConfiguration> preferredConfigs =
        new WeakHashMap<GraphicsDevice, GraphicsConfiguration>();

    public Java3dCanvasPanel(Java3dSceneModel sceneModel)
    {
        this.sceneModel = sceneModel;
        this.addHierarchyListener(this);

        canvas = createCanvas();
        camera = new Java3dCanvasCamera(canvas);
        try {
            add(canvas, BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adding the camera's branch group to the locale makes the camera part of the live scene.
        sceneModel.getLocale().addBranchGraph(camera.getBranchGroup());
    }

    /**
     * Uses the window that holds the view panel, or the application frame if there is none, so the
     * configuration matches the screen the canvas will appear on.
     */
    private Java3dCanvas createCanvas()
    {
        Window window = null;
        ViewPanel panel = Java3dPlugin.getInstance().getThreeDView().getViewPanel();
        if (panel != null) {
            window = SwingUtilities.getWindowAncestor(panel);
        }

        if (window == null) {
            window = Application.getApplication().getFrame();
        }

        return new Java3dCanvas(getPreferredConfiguration(window), sceneModel);
    }

    @Override
    public Canvas getCanvas()
    {
        return canvas;
    }

    @Override
    public Camera getCamera()
    {
        return camera;
    }

    public static int getZBufferBits()
    {
        return zBufferBits;
    }

    /**
     * When the view is stopped, one frame is rendered before continuous rendering starts.
     */
    @Override
    public void startRenderer()
    {
        if (canvas != null) {
            final View view = canvas.getView();
            if (view != null && !view.isViewRunning()) {
                view.renderOnce();
            }
            canvas.startRenderer();
        }
    }

    @Override
    public void stopRenderer()
    {
        if (canvas != null) {
            canvas.stopRenderer();
        }
    }

    @Override
    public void renderOnce()
    {
        if (canvas != null) {
            canvas.renderOnce();
        }
    }

    @Override
    public boolean isRendererRunning()
    {
        return canvas != null && canvas.isRendererRunning();
    }

    /**
     * Destroys the camera and then the canvas. Afterwards getCanvas returns null and the renderer
     * methods do nothing.
     */
    public void destroy()
    {
        if (camera != null) {
            camera.destroy();
            camera = null;
        }

        if (canvas != null) {
            canvas.destroy();
            canvas = null;
        }

        removeAll();
    }

    /**
     * Returns the cached configuration for the window's device, or builds one. Depths 32, 24 and
     * 16 are tried in turn, and the first that yields a configuration sets zBufferBits. For
     * example, a device that supports only 24 bits fails at 32 and succeeds at 24. If none works,
     * it returns null, caches nothing and leaves zBufferBits unchanged.
     */
    public static GraphicsConfiguration getPreferredConfiguration(Window window)
    {
        final GraphicsDevice device = window.getGraphicsConfiguration().getDevice();
        GraphicsConfiguration gconfig = preferredConfigs.get(device);

        if (gconfig == null) {
            String stereo = (String) AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run()
                {
                    return System.getProperty("j3d.stereo");
                }
            });

            // Stereo is requested only when the j3d.stereo property asks for it
            GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
            // Any value other than REQUIRED or PREFERRED leaves the template's stereo setting at
            // its default.
            if (stereo != null) {
                if (StringUtils.equals(stereo, "REQUIRED")) {
                    template.setStereo(GraphicsConfigTemplate.REQUIRED);
                } else if (StringUtils.equals(stereo, "PREFERRED")) {
                    template.setStereo(GraphicsConfigTemplate.PREFERRED);
                }
            }

            // Use the deepest depth buffer the device supports, from 32 down to 16 bits
            for (int depthSize = 32; depthSize >= 16; depthSize -= 8) {
                template.setDepthSize(depthSize);
                gconfig = device.getBestConfiguration(template);
                if (gconfig != null) {
                    zBufferBits = depthSize;
                    break;
                }
            }

            // Cache the configuration per device
            if (gconfig != null) {
                preferredConfigs.put(device, gconfig);
                // The recovery listener is attached to the window whose lookup filled the cache.
                window.addComponentListener(recoveryListener);
            }
        }

        return gconfig;
    }

    @Override
    public void removeNotify()
    {
        // Rendering stops before the component leaves the hierarchy.
        stopRenderer();
        super.removeNotify();
    }

    @Override
    public void addNotify()
    {
        // super.addNotify runs first so the canvas is displayable before rendering starts.
        super.addNotify();
        startRenderer();
    }

    /**
     * Recreates the canvas, reattaching camera binding in the process.
     */
    private void recreateCanvas()
    {
        if (canvas != null) {
            this.remove(canvas);
            if (camera != null) {
                camera.detach(canvas);
            }
        }

        canvas = createCanvas();
        this.add(canvas, BorderLayout.CENTER);

        if (camera != null) {
            camera.attach(canvas);
        }

        canvas.startRenderer();
    }

    /**
     * Makes sure that if the canvas is moved to another screen with different GraphicsDevice id, it
     * will be recreated.
     */
    @Override
    public void hierarchyChanged(HierarchyEvent e)
    {
        // Reacts only to parent changes. With no window ancestor, the canvas is taken out of the
        // panel. Otherwise the canvas and window device ID strings are compared, and two null IDs
        // count as unchanged. For example, a canvas whose device ID differs from the window's
        // device ID is recreated, while an unchanged device simply has the canvas added back.
        if (canvas == null) {
            return;
        }

        boolean changed = (e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0;
        if (changed) {
            final Window parentWindow = SwingUtilities.getWindowAncestor(this);
            if (parentWindow == null) {
                this.remove(canvas);
            } else {
                GraphicsConfiguration graphicsConfiguration = this.canvas.getGraphicsConfiguration();
                String deviceId = (graphicsConfiguration != null)
                                    ? graphicsConfiguration.getDevice().getIDstring()
                                    : null;
                GraphicsConfiguration windowConfiguration =
                    parentWindow.getGraphicsConfiguration();
                String windowDeviceId = (windowConfiguration != null)
                                          ? windowConfiguration.getDevice().getIDstring()
                                          : null;

                boolean configurationChanged = (windowDeviceId == null)
                                                 ? deviceId != null
                                                 : !windowDeviceId.equals(deviceId);
                if (configurationChanged) {
                    recreateCanvas();
                } else {
                    this.add(canvas, BorderLayout.CENTER);
                }
            }
        }
    }

    /**
     * Recreates the canvas after a rendering error and drops cached configurations when a window
     * moves.
     */
    private static class CanvasRecoveryListener implements ComponentListener, Runnable,
        RenderingErrorListener
    {
        /**
         * A single slot: a second error arriving before run executes replaces the first.
         */
        private RenderingError lastError = null;

        @Override
        public void run()
        {
            // Recreates the canvas only if its parent is a Java3dCanvasPanel; run then clears the
            // slot.
            Canvas3D canvas = lastError.getCanvas3D();
            if (canvas instanceof Java3dCanvas) {
                final Container parent = canvas.getParent();
                if (parent instanceof Java3dCanvasPanel) {
                    ((Java3dCanvasPanel) parent).recreateCanvas();
                    log.error("New canvas created after rendering error: {}",
                              lastError.getErrorMessage());
                }
            }

            lastError = null;
        }

        @Override
        public void errorOccurred(RenderingError renderError)
        {
            if (renderError != null) {
                log.error("Rendering error occured: {}", renderError.getErrorMessage());
                lastError = renderError;
                // Recovery is deferred to the event dispatch thread, where the canvas can be
                // rebuilt.
                SwingUtilities.invokeLater(this);
            }
        }

        @Override
        public void componentMoved(ComponentEvent e)
        {
            if (e.getComponent() instanceof Window) {
                final Window source = (Window) e.getComponent();
                preferredConfigs.remove(source);
                // The listener detaches from the window after its first move, and is attached
                // again only by a later cache miss for that window.
                source.removeComponentListener(this);
            }
        }

        @Override
        public void componentHidden(ComponentEvent e)
        {
        }

        @Override
        public void componentResized(ComponentEvent e)
        {
        }

        @Override
        public void componentShown(ComponentEvent e)
        {
        }
    }
}
