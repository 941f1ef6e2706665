/*
 * Draws a list of vector elements (lines, polylines and centred text) through one affine view that
 * maps output units to screen pixels, and lets the mouse change that view. Wheel and drag handlers
 * put screen-space zoom and pan in front of the current view. zoomExtents replaces the view so
 * that all points fit, and paintComponent sends every shape through it. In crop mode the same drag
 * builds a rectangle in output units through the inverse view, which getCropRect hands back.
 * Hidden categories and the crop are plain fields read on each repaint.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Preview of the vector elements: the mouse wheel zooms, dragging pans, and in crop mode dragging
 * draws the area to export.
 */
public class VectorPreviewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the list passed in, and read on every repaint and by zoomExtents, so later changes
     * to the list show on the next repaint.
     */
    private final List<VectorElement> elements;

    /**
     * Starts empty, so every category is drawn until setCategoryEnabled turns one off.
     */
    private final Set<VectorElement.Category> disabledCategories = EnumSet.noneOf(VectorElement.Category.class);

    /** Output units to screen pixels. */
    private AffineTransform view = new AffineTransform();

    private boolean cropMode = false;

    /** The crop in output units, or null for none. */
    private Rectangle2D.Double cropRect = null;

    /**
     * Screen point of the last press or of the last pan step. It is null between a release and the
     * next press, so a stray drag event does nothing.
     */
    private Point2D dragStart = null;

    public VectorPreviewPanel(List<VectorElement> elements) {
        this.elements = elements;
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                dragStart = e.getPoint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (dragStart == null) {
                    return;
                }
                // In crop mode dragStart stays at the press point, so the rectangle always spans
                // from where the drag began to the pointer. Both corners go through the inverse
                // view, so the crop is stored in output units and stays put under later zoom and
                // pan.
                if (cropMode) {
                    Point2D a = toOutput(dragStart);
                    Point2D b = toOutput(e.getPoint());
                    // min and abs put the corners in order, so width and height are never negative
                    // whichever way the drag goes. For example, corners (50,40) and (20,10) give x
                    // 20, y 10, width 30, height 30.
                    cropRect = new Rectangle2D.Double(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
                        Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY()));
                } else {
                    // The shift goes in front of the current view, so it is measured in screen
                    // pixels and the content follows the pointer exactly at any zoom.
                    AffineTransform pan = AffineTransform.getTranslateInstance(e.getX() - dragStart.getX(),
                        e.getY() - dragStart.getY());
                    pan.concatenate(view);
                    view = pan;
                    // Moving dragStart forward makes each event add only the movement since the
                    // previous one.
                    dragStart = e.getPoint();
                }
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dragStart = null;
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                // One notch with rotation -1 gives 1.1 and zooms in. Rotation 1 gives about 0.909
                // and zooms out. Fractional rotations scale smoothly.
                double factor = Math.pow(1.1, -e.getPreciseWheelRotation());
                // Translating to the pointer, scaling and translating back keeps the screen point
                // under the cursor fixed, so the zoom centres on the pointer.
                AffineTransform zoom = AffineTransform.getTranslateInstance(e.getX(), e.getY());
                zoom.scale(factor, factor);
                zoom.translate(-e.getX(), -e.getY());
                zoom.concatenate(view);
                view = zoom;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
        addMouseWheelListener(mouse);
    }

    /**
     * A text color that stays readable on the background: black or white where the two are too
     * close in brightness, otherwise the color itself.
     */
    public static Color adjustForBackground(Color color, Color background) {
        // Worked case: yellow (255,255,0) has luminance 0.886 and white has 1.0. The difference,
        // 0.114, is below 0.3, and white is brighter than 0.5, so black is returned.
        double difference = Math.abs(luminance(color) - luminance(background));
        if (difference >= 0.3) {
            return color;
        }
        return luminance(background) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    private static double luminance(Color c) {
        // Weighted brightness from 0 for black to 1 for white, with green weighted most and blue
        // least.
        return (0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue()) / 255.0;
    }

    public void setCategoryEnabled(VectorElement.Category category, boolean enabled) {
        if (enabled) {
            disabledCategories.remove(category);
        } else {
            disabledCategories.add(category);
        }
        repaint();
    }

    /**
     * Only switches the gesture and the cursor; an existing crop is kept and nothing is repainted.
     */
    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
        setCursor(Cursor.getPredefinedCursor(cropMode ? Cursor.CROSSHAIR_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public void clearCrop() {
        cropRect = null;
        repaint();
    }

    /**
     * @return the crop in output units, or null when none is drawn
     */
    public Rectangle2D.Double getCropRect() {
        // A rectangle with zero width or height, as from a drag along one axis, counts as no crop
        // here, although paintComponent still draws it.
        return cropRect == null || cropRect.isEmpty() ? null : cropRect;
    }

    /**
     * Fits the bounds of the elements into the panel.
     */
    public void zoomExtents() {
        // Stays null until the first point, which seeds a zero-size rectangle that later points
        // grow; seeding at 0,0 would pull the origin into the bounds.
        Rectangle2D.Double bounds = null;
        for (VectorElement element : elements) {
            double[] xs = switch (element) {
                case VectorElement.Line line -> new double[] { line.x1(), line.x2() };
                case VectorElement.Polyline poly -> poly.xs();
                case VectorElement.Text text -> new double[] { text.x() };
            };
            double[] ys = switch (element) {
                case VectorElement.Line line -> new double[] { line.y1(), line.y2() };
                case VectorElement.Polyline poly -> poly.ys();
                case VectorElement.Text text -> new double[] { text.y() };
            };
            // ys is read by the index of xs, so each element needs at least as many y values as x
            // values.
            for (int i = 0; i < xs.length; i++) {
                if (bounds == null) {
                    bounds = new Rectangle2D.Double(xs[i], ys[i], 0, 0);
                } else {
                    bounds.add(xs[i], ys[i]);
                }
            }
        }
        if (bounds == null) {
            // With no elements, the view fits a 1000 by 1000 area at the origin.
            bounds = new Rectangle2D.Double(0, 0, 1000, 1000);
        }
        // Clamped to 1 so that a panel that has not been laid out yet still gives a finite scale.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        // Extents below 1 count as 1, so a single point does not divide by zero. Example: an
        // 800x600 panel and 400x100 bounds give min(2, 6) = 2, fitting the width.
        double scale = Math.min(width / Math.max(1, bounds.getWidth()), height / Math.max(1, bounds.getHeight()));
        view = new AffineTransform();
        // Applied to a point from the bottom up: move the bounds centre to the origin, scale, then
        // move it to the panel centre.
        view.translate(width / 2.0, height / 2.0);
        view.scale(scale, scale);
        view.translate(-bounds.getCenterX(), -bounds.getCenterY());
        repaint();
    }

    private Point2D toOutput(Point2D screen) {
        try {
            return view.inverseTransform(screen, null);
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            // Falls back to the origin when the view cannot be inverted.
            return new Point2D.Double();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Works on a copy so that the hint, stroke, font and colour set below do not leak into the
        // Graphics that Swing passes on.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (VectorElement element : elements) {
            if (disabledCategories.contains(element.category())) {
                continue;
            }
            // Only text is adjusted for contrast; lines and polylines keep their own colour.
            Color color = element instanceof VectorElement.Text ? adjustForBackground(element.color(), getBackground())
                : element.color();
            g2.setColor(color);
            switch (element) {
                case VectorElement.Line line -> {
                    g2.setStroke(new BasicStroke(line.thickness()));
                    // Shapes are transformed before drawing instead of transforming g2, so stroke
                    // thickness stays in screen pixels at any zoom.
                    g2.draw(view.createTransformedShape(new Line2D.Double(line.x1(), line.y1(), line.x2(), line.y2())));
                }
                case VectorElement.Polyline poly -> {
                    Path2D.Double path = new Path2D.Double();
                    // Needs at least one point, and ys must be at least as long as xs.
                    path.moveTo(poly.xs()[0], poly.ys()[0]);
                    for (int i = 1; i < poly.xs().length; i++) {
                        path.lineTo(poly.xs()[i], poly.ys()[i]);
                    }
                    g2.setStroke(new BasicStroke(poly.thickness()));
                    g2.draw(view.createTransformedShape(path));
                }
                case VectorElement.Text text -> {
                    // The view only combines uniform scaling with translation, so getScaleX is the
                    // zoom and text grows with it. Text that would be under 1 pixel, or that is
                    // null, is skipped.
                    float size = (float) (text.size() * view.getScaleX());
                    if (size >= 1 && text.text() != null) {
                        g2.setFont(text.font().deriveFont(size));
                        Point2D at = view.transform(new Point2D.Double(text.x(), text.y()), null);
                        int width = g2.getFontMetrics().stringWidth(text.text());
                        // Centred horizontally on the anchor, with the anchor on the baseline.
                        g2.drawString(text.text(), (float) (at.getX() - width / 2.0), (float) at.getY());
                    }
                }
            }
        }
        if (cropRect != null) {
            g2.setColor(Color.RED);
            // A one-pixel red line, dashed 4 on and 4 off, drawn after the elements so that it
            // stays on top.
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] { 4f }, 0f));
            g2.draw(view.createTransformedShape(cropRect));
        }
        g2.dispose();
    }
}
