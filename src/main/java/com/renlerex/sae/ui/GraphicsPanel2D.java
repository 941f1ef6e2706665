/*
 * Collects shapes and text labels given in world coordinates and paints them on a Swing panel with
 * the y axis pointing up, fitting the view to the union of all shape bounds. Each add method
 * builds a Java 2D shape, wraps it with a color, stroke width and fill flag, and widens the
 * bounding rectangle, which flags a refit for the next paint. On paint the shapes are drawn
 * through a transform built from a view center and a scale. The labels are then drawn through a
 * second transform, so their anchors follow the world while their size follows the zoom. Dragging
 * pans, modifier-dragging and the wheel zoom about the view center, and a right click refits.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.util.Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.vecmath.Color3f;
import javax.vecmath.Tuple3d;
import javax.vecmath.Tuple3f;

/**
 * Painting holds each Vector's lock while iterating, so adds, which take the same lock, cannot
 * interleave with an iteration in progress. The stroke, composite, font and font-metrics caches
 * are static and therefore shared by every panel instance.
 */
@ExtensionInterface
public class GraphicsPanel2D
        extends JPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Caches metrics per sized font during one label pass; drawShapes empties it after every pass,
     * so entries live for a single paint only.
     */
    private final static HashMap<Font, FontMetrics> fontMetricsCache = new HashMap<Font, FontMetrics>();

    /**
     * Shapes are painted in insertion order, so later items cover earlier ones.
     */
    private final Vector<ShapeItem> shapes;

    /**
     * Labels are not part of boundingRectangle and clear() does not remove them, so they survive
     * clearing and never affect fitting.
     */
    private final Vector<TextItem> strings;

    /**
     * Integer union of the bounds of every shape added since the last clear(true); null means
     * there is nothing to fit to.
     */
    private Rectangle boundingRectangle = null;

    /**
     * World point shown at the panel's center; panning moves it, zooming leaves it alone, so
     * zooming happens about the center.
     */
    private double centerX = 0;
    private double centerY = 0;
    /**
     * Pixels per world unit; zoom keeps it at or above 1e-9, so the divisions by scale in painting
     * and panning stay finite.
     */
    private double scale = 1;
    /**
     * Set by every shape add and cleared by the next paint, so adding a shape discards any pan or
     * zoom the user made.
     */
    private boolean resetingNeeded = false;

    /**
     * Registry for getPanel keyed by name; entries are never removed, so a name keeps mapping to
     * the same panel.
     */
    private final static HashMap<String, GraphicsPanel2D> panels = new HashMap<String, GraphicsPanel2D>();

    /**
     * The dialog is returned without being shown, so the caller must make it visible.
     */
    public static JDialog getTestDialog(String title, boolean modal, final GraphicsPanel2D canvas2D)
    {
        Frame owner = JOptionPane.getRootFrame();
        JDialog dialog = new JDialog(owner, title, modal);
        dialog.getContentPane().add(canvas2D);
        dialog.setSize(250, 250);
        dialog.setLocation(100, 100);
        return dialog;
    }

    public GraphicsPanel2D()
    {
        super();
        shapes = new Vector<ShapeItem>();
        strings = new Vector<TextItem>();
        setBackground(Color.WHITE);

        // One handler serves click, motion and wheel events, so lastX and lastY are shared across
        // them.
        final MouseHandler mouseHandler = new MouseHandler();
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addMouseWheelListener(mouseHandler);
    }

    public GraphicsPanel2D(String title)
    {
        this();
        // This constructor opens a visible frame at once; it paints no shapes until some are
        // added.
        JFrame frame = new JFrame(title);
        frame.getContentPane().add(this);
        frame.setSize(250, 250);
        frame.setLocation(100, 100);
        frame.setVisible(true);
    }

    public static GraphicsPanel2D getPanel(String name)
    {
        GraphicsPanel2D result = panels.get(name);
        if (result == null)
        {
            result = new GraphicsPanel2D(name);
            panels.put(name, result);
        }
        return result;
    }

    /**
     * Overrides the paint method to draw the added shapes.
     */
    @Override
    public void paint(Graphics g)
    {
        // The superclass paints the background first, so shapes land on top of it.
        super.paint(g);
        drawShapes((Graphics2D) g);
    }

    public void clear()
    {
        clear(true);
    }

    public void clear(boolean clearBoundingRectangle)
    {
        // Passing false keeps the old rectangle, so shapes added later are fitted together with
        // the extent of the cleared ones.
        if (clearBoundingRectangle)
        {
            boundingRectangle = null;
        }
        shapes.clear();
    }

    public void drawShapes(Graphics2D g2d)
    {
        // With no shapes the method returns before the label pass too, so labels only appear once
        // at least one shape exists.
        if (shapes.isEmpty() || (g2d == null) || (this.getWidth() == 0) || (this.getHeight() == 0))
        {
            return;
        }

        if (resetingNeeded)
        {
            // fitToBounds returns false only for a zero-sized panel, which the check above already
            // excluded, so the flag is cleared here.
            resetingNeeded = ! fitToBounds();
        }

        // The combined mapping is x' = 0.5*W + scale*(x - centerX) and y' = 0.5*H - scale*(y -
        // centerY); for W=200, H=100, scale 2 and center (10, 5), world (11, 6) lands on pixel
        // (102, 48).
        AffineTransform transform = new AffineTransform();
        transform.scale(scale, - scale);
        transform.translate(0.5 * this.getWidth() / scale - centerX, - 0.5 * this.getHeight() / scale - centerY);

        g2d.setTransform(transform);

        synchronized (shapes)
        {
            for (ShapeItem shape : shapes)
            {
                // Each item divides its stroke width by scale, so lines keep the same pixel width
                // at any zoom.
                shape.draw(g2d, scale);
            }
        }

        // Labels are drawn under a plain scale without the y flip, so glyphs stay upright while
        // their size still follows the zoom.
        AffineTransform defaultTransform = new AffineTransform();
        defaultTransform.setToScale(scale, scale);
        g2d.setTransform(defaultTransform);

        final Point2D.Double pointHelper = new Point2D.Double();
        synchronized (strings)
        {
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            for (TextItem string : strings)
            {
                // Each anchor is mapped to pixels by the shape transform, then divided by scale
                // because the scale transform multiplies it back, placing the text at the pixel of
                // its world point.
                pointHelper.setLocation(string.position.x, string.position.y);
                transform.transform(pointHelper, pointHelper);
                pointHelper.x /= scale;
                pointHelper.y /= scale;

                string.draw(g2d, scale, pointHelper);
            }
            fontMetricsCache.clear();
        }
    }

    public void addArea(Area area, Color c, double width)
    {
        addArea(area, c, width, false);
    }
    
    /**
     * The area is stored by reference, so later changes to it alter what is drawn but not the
     * recorded bounds.
     */
    public void addArea(Area area, Color c, double width, boolean fill)
    {
        shapes.add(new ShapeItem(area, c, width, fill));
        extendBounds(area);
    }

    public void addShape(Shape shape, Color c, double width, boolean fill)
    {
        shapes.add(new ShapeItem(shape, c, width, fill));
        extendBounds(shape);
    }

    public void addArrow(Tuple3d from, Tuple3d to, Color c, double width)
    {

        // Like addLine, this method leaves the y flip to the paint transform. Each barb is the shaft direction scaled to
        // 10% and rotated by plus or minus 45 degrees, pointing back from the tip, so it is about
        // 14% of the shaft length.
        final double dx = 0.1 * (to.x - from.x);
        final double dy = 0.1 * (to.y - from.y);
        addShape(new Line2D.Double(from.x, from.y, to.x, to.y), c, width, false);
        // For a shaft from (0,0) to (10,0), dx=1 and dy=0, so the barbs run from the tip to (9, 1)
        // and (9, -1).
        addShape(new Line2D.Double(to.x, to.y, to.x - dy - dx, to.y + dx - dy), c, width, false);
        addShape(new Line2D.Double(to.x, to.y, to.x + dy - dx, to.y - dx - dy), c, width, false);
    }

    /**
     * Only x and y are used; the z component of the tuples is ignored here and in the other add
     * methods.
     */
    public void addLine(Tuple3d from, Tuple3d to, Color c, double width)
    {
        addShape(new Line2D.Double(from.x, from.y, to.x, to.y), c, width, false);
    }

    public void addLine(Tuple3f from, Tuple3f to, Color c, double width)
    {
        addShape(new Line2D.Float(from.x, from.y, to.x, to.y), c, width, false);
    }

    public void addEllipse(Tuple3d center, double ellipseWidth, double ellipseHeight, Color c, double width)
    {
        // The tuple is the ellipse's center, so the bounding corner is offset by half the width
        // and height.
        addShape(
                new Ellipse2D.Double(center.x - ellipseWidth / 2, center.y - ellipseHeight / 2, ellipseWidth, ellipseHeight),
                c, width, false);
    }

    /**
     * Reads the array as consecutive pairs of segment endpoints; with an odd length the last
     * element is skipped.
     */
    public void addLines(Tuple3d[] line, Color c, double width)
    {
        final GeneralPath p = new GeneralPath();

        // Starting at Double.MAX_VALUE makes the first segment open a new subpath.
        double px = Double.MAX_VALUE;
        double py = Double.MAX_VALUE;

        for (int i = 0; i < line.length - 1; i++)
        {
            double x = line[i].x;
            double y = line[i].y;
            // A segment whose start equals the previous end continues the subpath, so the round
            // join applies; (0,0),(1,0),(1,0),(1,1) gives moveTo(0,0), lineTo(1,0), lineTo(1,1).
            if (x != px || y != py)
            {
                p.moveTo(x, y);
            }
            // Together with the loop's own increment, i advances by two per segment.
            i++;
            px = line[i].x;
            py = line[i].y;
            p.lineTo(px, py);
        }
        addShape(p, c, width, false);

    }

    /**
     * Each row is one segment built from its first two tuples, with the same joining of touching
     * segments as the array form.
     */
    public void addLines(Tuple3d[][] lines, Color c, double width)
    {
        final GeneralPath p = new GeneralPath();

        double px = Double.MAX_VALUE;
        double py = Double.MAX_VALUE;

        for (int i = 0; i < lines.length; i++)
        {
            double x = lines[i][0].x;
            double y = lines[i][0].y;
            if (x != px || y != py)
            {
                p.moveTo(x, y);
            }
            px = lines[i][1].x;
            py = lines[i][1].y;
            p.lineTo(px, py);
        }
        addShape(p, c, width, false);

    }

    public void addLines(Tuple3f[][] lines, Color c, double width)
    {
        final GeneralPath p = new GeneralPath();

        float px = Float.MAX_VALUE;
        float py = Float.MAX_VALUE;

        for (int i = 0; i < lines.length; i++)
        {
            float x = lines[i][0].x;
            float y = lines[i][0].y;
            if (x != px || y != py)
            {
                p.moveTo(x, y);
            }
            px = lines[i][1].x;
            py = lines[i][1].y;
            p.lineTo(px, py);
        }
        addShape(p, c, width, false);

    }

    /**
     * Unlike addPolygon the path stays open; a single point yields only a moveTo.
     */
    public void addPolyLine(Tuple3d[] line, Color c, double width)
    {
        final GeneralPath shape = new GeneralPath();
        for (int i = 0; i < line.length; i++)
        {
            if (i == 0)
            {
                shape.moveTo(line[i].x, line[i].y);
            }
            else
            {
                shape.lineTo(line[i].x, line[i].y);
            }
        }
        addShape(shape, c, width, false);

    }

    public void addPolygon(Tuple3d[] polygon, Color c, double width)
    {
        addPolygon(polygon, c, width, false);
    }
    
    /**
     * @param polygon the polygon's points
     * @param c the color of the shape
     * @param width the stroke width
     * @param fill whether the polygon is filled
     */
    public void addPolygon(Tuple3d[] polygon, Color c, double width, boolean fill)
    {
        // Fewer than two points add nothing and leave the bounds unchanged.
        if (polygon.length < 2)
        {
            return;
        }
        // closePath below adds the edge from the last point back to the first.
        Path2D path = new Path2D.Double(Path2D.WIND_NON_ZERO, polygon.length);
        
        //move to the first point of the polygon
        path.moveTo(polygon[0].x, polygon[0].y);
        
        //create the polygons lines
        for (int i = 1; i < polygon.length; i++)
        {
            path.lineTo(polygon[i].x, polygon[i].y);
        }
        
        //close the polygon
        path.closePath();
        
        //add the polygon to the canvas
        addShape(path, c, width, fill);
    }

    public void addPolygon(Tuple3f[] nodes, Color c, double width)
    {
        if (nodes.length < 2)
        {
            return;
        }
        // Closedness is decided by exact coordinate equality of the first and last tuple.
        final boolean closed = nodes[0].equals(nodes[nodes.length - 1]);
        final int size = closed ? nodes.length : nodes.length + 1;
        final int[] xpoints = new int[size];
        final int[] ypoints = new int[size];
        for (int i = 0; i < nodes.length; i++)
        {
            // Polygon stores ints, so coordinates are rounded: nodes (0.4,0), (2.6,0), (2,2)
            // become x points 0, 3, 2, plus a repeated 0 to close.
            xpoints[i] = Math.round(nodes[i].x);
            ypoints[i] = Math.round(nodes[i].y);
        }
        if (! closed)
        {
            xpoints[size - 1] = Math.round(nodes[0].x);
            ypoints[size - 1] = Math.round(nodes[0].y);
        }
        addShape(new Polygon(xpoints, ypoints, size), c, width, false);
    }

    /**
     * Each segment gets its own color, i/count of the way from c0 to c1; with 3 nodes the two
     * segments use fractions 0 and 1/3. Color3f has no alpha, so the colors drawn are opaque.
     */
    public void addPolyline(Tuple3d[] nodes, Color c0, Color c1, double width)
    {
        if (nodes.length < 2)
        {
            return;
        }
        final Color3f color0 = new Color3f(c0);
        final Color3f color1 = new Color3f(c1);
        final Color3f color = new Color3f();

        final int count = nodes.length;

        for (int i = 0; i < count - 1; i++)
        {
            color.interpolate(color0, color1, i / (float) count);
            addLine(nodes[i], nodes[i + 1], color.get(), width);
        }
    }

    public void addPolygon(Point[] nodes, Color c0, Color c1, int width)
    {
        if (nodes.length < 2)
        {
            return;
        }
        final Color3f color0 = new Color3f(c0);
        final Color3f color1 = new Color3f(c1);
        final Color3f color = new Color3f();

        // An open ring gets one extra step so the modulo indexing adds the edge from the last node
        // to node 0; three open nodes give segments 0-1, 1-2, 2-0 at fractions 0, 1/4, 2/4.
        final int count = nodes[0].equals(nodes[nodes.length - 1]) ? nodes.length : nodes.length + 1;

        for (int i = 0; i < count - 1; i++)
        {
            color.interpolate(color0, color1, i / (float) count);
            addLine(nodes[i % nodes.length], nodes[(i + 1) % nodes.length], color.get(), width);
        }
    }

    public void addPolygon(Tuple3f[] nodes, Color c0, Color c1, double width)
    {
        if (nodes.length < 2)
        {
            return;
        }
        final Color3f color0 = new Color3f(c0);
        final Color3f color1 = new Color3f(c1);
        final Color3f color = new Color3f();

        // Same ring logic as the Point version, with exact tuple equality deciding closedness.
        final int count = nodes[0].equals(nodes[nodes.length - 1]) ? nodes.length : nodes.length + 1;

        for (int i = 0; i < count - 1; i++)
        {
            color.interpolate(color0, color1, i / (float) count);
            addLine(nodes[i % nodes.length], nodes[(i + 1) % nodes.length], color.get(), width);
        }
    }

    public void addString(Tuple3d start, String s, Color color, Font font, double size)
    {
        addString(start, s, color, font, size, false);
    }

    public void addString(Tuple3d start, String s, Color color, Font font, double size, boolean center)
    {
        // The label keeps the caller's tuple itself, so moving that tuple later moves the text at
        // the next paint.
        strings.add(new TextItem(start, s, color, font, size, center));
    }

    /**
     * Reset the view.
     */
    public void reset()
    {
        // With no bounds nothing is refitted, yet a repaint still happens.
        if (fitToBounds())
        {
            repaint();
        }
    }

    /**
     * Centers the view on the bounding rectangle and scales it to 95 percent of the tighter panel
     * dimension; a 200 by 100 panel with 40 by 10 bounds gets min(5, 10) * 0.95 = 4.75.
     */
    private boolean fitToBounds()
    {
        if (boundingRectangle != null)
        {
            if ((this.getWidth() == 0) || (this.getHeight() == 0))
            {
                // Returning false makes reset skip its repaint while the view stays as it was.
                return false;
            }
            Rectangle bounds = boundingRectangle;
            if (bounds != null)
            {
                synchronized (bounds)
                {
                    centerX = bounds.getCenterX();
                    centerY = bounds.getCenterY();
                    double width = bounds.getWidth();
                    double height = bounds.getHeight();
                    // Clamping to one unit avoids dividing by zero for a point or an axis-aligned
                    // line, whose bounds have zero width or height.
                    if (width < 1)
                    {
                        width = 1.;
                    }
                    if (height < 1)
                    {
                        height = 1.;
                    }
                    scale = Math.min(this.getWidth() / width, this.getHeight() / height) * 0.95;
                }
            }
        }
        return true;
    }

    private void extendBounds(Shape shape)
    {
        if (boundingRectangle == null)
        {
            // The first bounds are copied, so later adds widen this copy and not an object
            // returned by the shape.
            boundingRectangle = new Rectangle(shape.getBounds());
        }
        else
        {
            boundingRectangle.add(shape.getBounds());
        }
        resetingNeeded = true;
    }

    /**
     * Zooms by the vertical drag distance relative to the panel height.
     */
    private void zoomByDrag(int newY, int oldY)
    {
        // Dragging down the full panel height gives 0.9^10, about 0.35, and zooms out; dragging up
        // the same distance gives about 2.87.
        final double factor = 0.9;
        final double power = newY - oldY;
        zoom(Math.pow(factor, 10 * (power / getHeight())));
    }

    /**
     * Zoom.
     */
    private void zoom(double factor)
    {
        scale *= factor;
        if (scale < 1e-9)
        {
            scale = 1e-9;
        }
        repaint();
    }

    private void panBy(int x, int y, int lastX, int lastY)
    {
        // Pixel deltas become world units by dividing by scale; at scale 2, dragging 10 pixels
        // right lowers centerX by 5 and dragging 10 down raises centerY by 5, so the drawing
        // follows the cursor.
        centerX += (lastX - x) / scale;
        centerY -= (lastY - y) / scale; 
        repaint();
    }

    private static final class ShapeItem
    {
        /**
         * Rebuilt only when the requested width changes, so consecutive items with equal pixel
         * widths at the same zoom reuse one stroke.
         */
        private static BasicStroke cachedStroke = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
        /**
         * Same reuse for translucent colors; it is replaced whenever a color's alpha differs from
         * the cached one.
         */
        private static AlphaComposite cachedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);

        private final Color color;
        private final double width;
        private final Shape shape;
        private final boolean filled;
        
        private ShapeItem(Shape shape, Color color, double width, boolean filled)
        {
            this.color = color;
            this.shape = shape;
            this.width = width;
            this.filled = filled;
        }

        private void draw(Graphics2D g2d, double scale)
        {
            final BasicStroke stroke = strokeFor(width, scale);
            final Color col = color;
            g2d.setStroke(stroke);
            g2d.setColor(col);
            // Translucent colors install an alpha composite for this shape only and restore the
            // previous composite afterwards, so later items are unaffected.
            if (col.getAlpha() < 255)
            {
                final Composite composite = g2d.getComposite();
                // Alphas are compared by their float bit patterns, an exact comparison.
                if (Float.floatToIntBits(cachedComposite.getAlpha()) != Float.floatToIntBits(col.getAlpha() / 255f))
                {
                    cachedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, col.getAlpha() / 255f);
                }
                g2d.setComposite(cachedComposite);
                if (filled)
                {
                    g2d.fill(this.shape);
                }
                else
                {
                    g2d.draw(this.shape);
                }
                g2d.setComposite(composite);
            }
            else
            {
                if (filled)
                {
                    g2d.fill(this.shape);
                }
                else
                {
                    g2d.draw(this.shape);
                }
            }
        }

        private static BasicStroke strokeFor(double width, double scale)
        {
            // Dividing by scale turns the pixel width into world units that the paint transform
            // multiplies back: width 2 at scale 4 becomes 0.5 units, drawn 2 pixels wide.
            final float newWidth = (float) (width / scale);
            if (cachedStroke.getLineWidth() != newWidth)
            {
                cachedStroke = new BasicStroke(newWidth, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND);
            }
            return cachedStroke;
        }
    }

    private final static class TextItem
    {
        /**
         * Default for labels without a font; sizedFont also stores its result here, so this
         * template takes the name and style of the last font used.
         */
        private static Font cachedFont = new Font(null, Font.PLAIN, 12);

        private final Tuple3d position;
        private final String text;
        private final Font font;
        private final Color color;
        private final double size;
        private final boolean centered;

        private TextItem(Tuple3d start, String s, Color col, Font f, double sz, boolean center)
        {
            color = col;
            position = start;
            text = s;
            font = f;
            size = sz;
            centered = center;
        }

        private void draw(Graphics2D g2d, double scale, Point2D.Double pointHelper)
        {
            final Color col = color;
            final Font f;
            if (font != null)
            {
                f = font;
            }
            else
            {
                f = cachedFont;
            }
            g2d.setColor(col);
            final Font setFont = sizedFont(f, size);
            g2d.setFont(setFont);

            if (centered)
            {
                // Metrics come from the shared cache so repeated labels in one paint reuse them.
                FontMetrics fontMetrics = fontMetricsCache.get(setFont);
                if (fontMetrics == null)
                {
                    fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(setFont);
                    fontMetricsCache.put(setFont, fontMetrics);
                }

                final int strWidth = fontMetrics.stringWidth(text);
                // Adding half the size lowers the baseline so the anchor sits near the glyphs'
                // middle; under the scale transform that is 0.5 * size * scale pixels.
                g2d.drawString(text, (float) (pointHelper.x - 0.5 * strWidth), (float) (pointHelper.y + 0.5 * size));
            }
            else
            {
                g2d.drawString(text, (float) pointHelper.x, (float) (pointHelper.y + size * 0.5));
            }
        }

        private static Font sizedFont(final Font f, double size)
        {
            // Size is truncated to an int, so 12.7 becomes 12 and anything below 1 becomes 0.
            final int sz = (int) size;
            if (cachedFont.getSize() != sz || cachedFont.getStyle() != f.getStyle() || ! cachedFont.getName().equals(f.getName()))
            {
                cachedFont = new Font(f.getName(), f.getStyle(), sz);
            }
            return cachedFont;
        }

    }

    private final class MouseHandler
            extends MouseInputAdapter
            implements MouseWheelListener
    {
        /**
         * Last press or drag position; updating it after each drag step makes pan and zoom
         * incremental.
         */
        private int lastX = 0;
        private int lastY = 0;

        @Override
        public void mouseClicked(final MouseEvent event)
        {
            // A right click refits the view to all shapes.
            if (SwingUtilities.isRightMouseButton(event))
            {
                reset();
            }
        }

        @Override
        public void mousePressed(MouseEvent event)
        {
            lastX = event.getX();
            lastY = event.getY();
        }

        @Override
        public void mouseExited(MouseEvent event)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        @Override
        public void mouseDragged(MouseEvent event)
        {
            if (SwingUtilities.isLeftMouseButton(event) || SwingUtilities.isMiddleMouseButton(event))
            {
                // With the multi-select modifier a drag zooms by vertical movement only instead of
                // panning.
                if (Utils.isMultiSelectEvent(event))
                {
                    zoomByDrag(event.getY(), lastY);
                     setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    panBy(event.getX(), event.getY(), lastX, lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
            }
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent event)
        {
            int numberOfClickRotations = event.getWheelRotation();
            final double factor = 0.9;
            // A notch toward the user gives positive rotation and zooms out by 0.9; a notch away
            // zooms in by about 1.11.
            zoom(Math.pow(factor, numberOfClickRotations));
        }

        @Override
        public void mouseEntered(MouseEvent event)
        {
            /* noop */
        }

        @Override
        public void mouseMoved(MouseEvent event)
        {
            /* noop */
        }

        @Override
        public void mouseReleased(MouseEvent event)
        {
            // Restores the cursor that panning set to the move shape.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
