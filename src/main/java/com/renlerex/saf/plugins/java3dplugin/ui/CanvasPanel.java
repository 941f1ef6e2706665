/*
 * Hosts a 3D canvas in Swing, keeps the scene's background gradient in step with the application's
 * perspective backdrop, and calls renderOnce on every ancestor, component and container event. The
 * constructor attaches one inner listener to all of these event kinds. That listener calls
 * updateBackgroundColors when the panel gains an ancestor, and also on a resize while the panel is
 * showing, because the colors depend on where the panel sits and how tall it is. A mouse press
 * pulls keyboard focus to the panel.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.plugins.java3dplugin.Canvas;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Swing panel that hosts a canvas.
 */
@ExtensionInterface
public abstract class CanvasPanel extends JPanel implements Canvas {

    private static final long serialVersionUID = 1;

    /**
     * Constructs a CanvasPanel.
     */
    public CanvasPanel() {
        super(new BorderLayout());
        setOpaque(false);
        // Focusable, so the requestFocusInWindow call in mousePressed can actually move keyboard
        // focus here.
        setFocusable(true);
        setRequestFocusEnabled(true);

        // A single listener object serves all four event kinds, and each registration below is
        // needed for its matching callbacks to fire.
        final CanvasEventListener listener = new CanvasEventListener();
        addAncestorListener(listener);
        addComponentListener(listener);
        addContainerListener(listener);
        addMouseListener(listener);
    }

    /**
     * The panel itself is the AWT component that the Canvas exposes for embedding.
     */
    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Invalidates the rendered image.
     */
    public abstract void invalidateRenderedImage();

    /**
     * Samples the colors at the top and bottom of this CanvasPanel from the perspective panel's
     * background gradient and sets them as the scene background gradient. If this CanvasPanel is
     * not in the main window, the plugin's configured background colors are used instead.
     */
    public void updateBackgroundColors() {
        // Inside the main ApplicationFrame the gradient is sampled. Any other window, or no window
        // at all (w is null, so instanceof fails), falls back to the plugin's configured colors.
        final Window w = SwingUtilities.getWindowAncestor(this);
        final Java3dPlugin plugin = Java3dPlugin.getInstance();
        final Color top, bottom;
        if (w instanceof ApplicationFrame) {
            final PerspectivePanel perspective =
                Application.getApplication().getPerspective().getPerspectivePanel();
            final GradientPaint gp = perspective.getBackgoundGradientPaint();
            // Vertical offset of this panel inside the perspective panel, in pixels.
            // getLocationOnScreen needs both components showing, or AWT throws
            // IllegalComponentStateException. Example: a top edge 40 px below the perspective top
            // and a height of 300 give sample rows 40 and 340.
            final int topY = CanvasPanel.getRelativeLocation(perspective, this).y;
            final int bottomY = topY + getHeight();
            // The identity transform keeps the gradient in perspective-panel coordinates, so
            // raster row y is the panel offset y.
            final PaintContext pc =
                gp.createContext(ColorModel.getRGBdefault(), null, null, new AffineTransform(),
                    null);

            // Each one-pixel raster yields RGBA in the default color model. Only the first three
            // components are used, so alpha is dropped.
            final int[] topRGB = pc.getRaster(0, topY, 1, 1).getPixel(0, 0, new int[4]);
            final int[] bottomRGB = pc.getRaster(0, bottomY, 1, 1).getPixel(0, 0, new int[4]);

            top = new Color(topRGB[0], topRGB[1], topRGB[2]);
            bottom = new Color(bottomRGB[0], bottomRGB[1], bottomRGB[2]);
        } else {
            top = plugin.getBackgroundTopColor();
            bottom = plugin.getBackgroundBottomColor();
        }

        plugin.getSceneModel().setBackgroundGradient(top, bottom);
    }

    private class CanvasEventListener extends MouseAdapter implements ComponentListener,
                                                                      ContainerListener,
                                                                      AncestorListener {

        @Override
        public void ancestorAdded(AncestorEvent event) {
            // Colors are sampled before rendering so the render that follows already uses the new
            // background.
            updateBackgroundColors();
            renderOnce();
        }

        @Override
        public void ancestorRemoved(AncestorEvent event) {
            renderOnce();
        }

        @Override
        public void ancestorMoved(AncestorEvent event) {
            renderOnce();
        }

        /**
         * A new height moves the bottom sample point, so the colors are sampled again. A panel
         * that is not showing yet is sampled when it is shown (ancestorAdded).
         */
        @Override
        public void componentResized(ComponentEvent event) {
            if (isShowing()) {
                updateBackgroundColors();
            }
            renderOnce();
        }

        @Override
        public void componentMoved(ComponentEvent event) {
            renderOnce();
        }

        @Override
        public void componentShown(ComponentEvent event) {
            renderOnce();
        }

        @Override
        public void componentHidden(ComponentEvent event) {
            renderOnce();
        }

        @Override
        public void componentAdded(ContainerEvent event) {
            renderOnce();
        }

        @Override
        public void componentRemoved(ContainerEvent event) {
            renderOnce();
        }

        @Override
        public void mousePressed(MouseEvent event) {
            requestFocusInWindow();
        }

    }

    /**
     * Subtracts the two screen locations, adjusting the Point returned for component in place.
     * Both components must be showing.
     */
    private static Point getRelativeLocation(Component reference, Component component) {
        final Point refPoint = reference.getLocationOnScreen();
        final Point complPoint = component.getLocationOnScreen();
        complPoint.x -= refPoint.x;
        complPoint.y -= refPoint.y;
        return complPoint;
    }
}
