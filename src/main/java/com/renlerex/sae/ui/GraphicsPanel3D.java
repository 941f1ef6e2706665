/*
 * Provides a Swing panel that shows a Java 3D scene of lines, polygons and shapes, with orbit
 * navigation and a light that follows the viewer. The constructor builds a fixed scene graph once:
 * a background, two lights and an empty shapesBG group, compiled and made live. Each add method
 * turns its input into a Shape3D, attaches it under shapesBG through addShapeWithCapabities, then
 * calls resetCamera to refit the view, clip distances, light and navigation to everything added so
 * far. The panel can be shown in its own frame or in a dialog.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dCanvasPanel;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.sun.j3d.utils.behaviors.vp.OrbitBehavior;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Area;
import java.util.ArrayList;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.Background;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Material;
import javax.media.j3d.PointLight;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

@ExtensionInterface
public class GraphicsPanel3D extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected SimpleUniverse su = null;
    protected Canvas3D canvas = null;
    /**
     * Holds the background, lights and shapesBG; it is compiled and attached once in the
     * constructor, so later content goes only into shapesBG.
     */
    protected BranchGroup rootBG = new BranchGroup();
    /**
     * Parent of every added shape; its bounds drive resetCamera, and removeShapes clears it.
     */
    protected BranchGroup shapesBG = new BranchGroup();

    protected OrbitBehavior navigation = null;
    /**
     * Moved to the eye position by resetCamera and after every mouse event by the navigation
     * behavior, so it acts as a headlight.
     */
    protected PointLight pointLight = new PointLight();
    protected AmbientLight ambientLight = new AmbientLight();

    /**
     * One instance is shared by every Appearance from getAppearance, so the menu actions switch
     * fill or line mode for all shapes at once.
     */
    protected PolygonAttributes polyAttr = new PolygonAttributes();

    protected Color3f ambientColor = new Color3f(0.3f, 0.3f, 0.3f);
    protected Color3f lightColor = new Color3f(1.0f, 1.0f, 1.0f);

    /**
     * Spans the whole double range so the background, both lights and the navigation behavior act
     * wherever the view is.
     */
    protected Bounds bounds = new BoundingBox(new Point3d(-Double.MAX_VALUE, -Double.MAX_VALUE,
        -Double.MAX_VALUE), new Point3d(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));

    /**
     * Supplies the graphics configuration for the canvas; in the title constructor it is also the
     * window that shows the panel.
     */
    private final JFrame frame;

    /**
     * Creates a new graphics panel.
     */
    public GraphicsPanel3D()
    {
        this(Application.getApplication().getFrame());
    }

    public GraphicsPanel3D(JFrame frame)
    {
        this.frame = frame;

        // Any exception during setup is printed and not rethrown, so the caller still gets a
        // panel, possibly without a canvas or universe.
        try {
            // The canvas is built before the universe because SimpleUniverse is created around it.
            canvas = new Canvas3D(Java3dCanvasPanel.getPreferredConfiguration(frame));
            su = new SimpleUniverse(canvas);

            // --- add a view platform & behavior
            navigation = new LightFollowingOrbitBehavior(canvas);
            navigation.setSchedulingBounds(bounds);
            navigation.setReverseRotate(true);
            navigation.setReverseTranslate(true);
            su.getViewingPlatform().setViewPlatformBehavior(navigation);

            // --- add a background
            Color3f background = new Color3f(1.0f, 1.0f, 1.0f);
            Background bgNode = new Background(background);
            bgNode.setApplicationBounds(bounds);
            rootBG.addChild(bgNode);

            // --- add light
            pointLight.setCapability(19);
            pointLight.setColor(lightColor);
            pointLight.setInfluencingBounds(bounds);
            rootBG.addChild(pointLight);
            ambientLight.setColor(ambientColor);
            ambientLight.setInfluencingBounds(bounds);
            rootBG.addChild(ambientLight);

            // --- add shapes branchgroup
            rootBG.setCapability(3);
            rootBG.setCapability(14);
            shapesBG.setCapability(3);
            shapesBG.setCapability(14);
            shapesBG.setCapability(17);
            shapesBG.setCapability(13);
            rootBG.addChild(shapesBG);

            // --- polygon attributes
            polyAttr.setCapability(3);
            polyAttr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
            // Back faces are drawn as well, and their normals are not flipped.
            polyAttr.setCullFace(PolygonAttributes.CULL_NONE);
            polyAttr.setBackFaceNormalFlip(false);

            // --- compile & add
            rootBG.compile();
            su.addBranchGraph(rootBG);

            // --- add canvas
            setLayout(new BorderLayout());
            add(canvas, BorderLayout.CENTER);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Canvas3D getCanvas()
    {
        return canvas;
    }

    /**
     * Creates a 3D graphics panel in its own frame with the given title.
     * 
     * @param title the title of the frame
     */
    public GraphicsPanel3D(String title)
    {
        // --- create a frame
        this(new JFrame(title));
        // The listener handles closing so the universe is cleaned up before the frame is disposed.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event)
            {
                su.cleanup();
                frame.dispose();
            }
        });
        // This constructor shows the frame at once, 250 by 250 at (100, 100), with the polygon
        // menu bar.
        frame.getContentPane().add(this);
        frame.setSize(250, 250);
        frame.setLocation(100, 100);
        frame.setJMenuBar(getMenuBar());
        frame.setVisible(true);
    }

    public void showDialog(final String title, boolean modal)
    {
        // Owned by the shared root frame of JOptionPane; adding the panel to the dialog removes it
        // from any container it was in, since a Swing component has a single parent.
        JDialog dialog = new JDialog(JOptionPane.getRootFrame(), title, modal);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e)
            {
                su.cleanup();
                dialog.dispose();
            }
        });
        dialog.getContentPane().add(this);
        dialog.setSize(250, 250);
        dialog.setLocation(100, 100);
        dialog.setJMenuBar(getMenuBar());
        dialog.setVisible(true);
    }

    public void addShape(Shape3D shape, Color color)
    {
        Geometry geometry = shape.getGeometry();
        // Only the geometry is reused, in a fresh Shape3D, so the caller's shape is not attached
        // itself and its appearance is replaced by one built from color.
        Shape3D shape2 = new Shape3D(geometry);
        addShapeWithCapabities(shape2, color);
        resetCamera();
    }

    public void addPolygonBrep(PolygonBrep brep, Color color)
    {
        // A brep with no polygons adds nothing and leaves the camera as it was.
        if (brep.getNumberOfPolygons() > 0) {
            GeometryArray geometry =
                GeometryFactory.getInstance().createGeometryArray(brep.getPoints(),
                    brep.getStrips(), null);
            Shape3D shape = new Shape3D(geometry);
            addShapeWithCapabities(shape, color);
            resetCamera();
        }
    }

    protected void addShapeWithCapabities(Shape3D shape, Color color)
    {
        addShapeWithCapabities(shape, null, color);
    }

    protected void addShapeWithCapabities(Shape3D shape, Transform3D transform, Color color)
    {
        // Each shape gets its own BranchGroup because only BranchGroups can be attached to the
        // live shapesBG; the capabilities are set before compile for the same reason as in the
        // constructor.
        BranchGroup bg = new BranchGroup();
        bg.setCapability(3);
        bg.setCapability(17);
        shape.setCapability(3);
        // A null color leaves the shape without an appearance; the line methods pass null and rely
        // on their per-vertex colors instead.
        if (color != null) {
            shape.setAppearance(getAppearance(color));
        }
        if (transform != null) {
            TransformGroup tg = new TransformGroup(transform);
            tg.addChild(shape);
            bg.addChild(tg);
        }
        else {
            bg.addChild(shape);
        }
        bg.compile();
        shapesBG.addChild(bg);
    }

    public void removeShapes()
    {
        // Does not move the camera; the next add refits it.
        shapesBG.removeAllChildren();
    }

    public void addBoundingBox(Point3d min, Point3d max, Color color)
    {
        Point3d[] coordinates = GeomUtils.getBoundingBoxSegments(min, max);
        Color3f[] colors = new Color3f[coordinates.length];
        Color3f c = new Color3f(color);
        // Every segment endpoint gets the same color.
        for (int i = 0; i < coordinates.length; i++) {
            colors[i] = c;
        }
        LineArray geometry = new LineArray(coordinates.length, GeometryArray.COORDINATES
            | GeometryArray.COLOR_3);
        geometry.setCoordinates(0, coordinates);
        geometry.setColors(0, colors);
        Shape3D shape = new Shape3D(geometry);
        addShapeWithCapabities(shape, null);
        resetCamera();
    }

    public void addLine(Point3d start, Point3d end, Color color)
    {
        Point3d[] coordinates = new Point3d[] { start, end };
        Color3f c = new Color3f(color);
        Color3f[] colors = new Color3f[] { c, c };
        LineArray geometry = new LineArray(coordinates.length, GeometryArray.COORDINATES
            | GeometryArray.COLOR_3);
        geometry.setCoordinates(0, coordinates);
        geometry.setColors(0, colors);
        Shape3D shape = new Shape3D(geometry);
        addShapeWithCapabities(shape, null);
        resetCamera();
    }

    public void addArea(Area area, double z, Color color)
    {
        ArrayList<Point[]> polygons = new ArrayList<>();
        // Converts the area outlines into point rings, one per polygon.
        LayoutPlugin.areaToPolygons(area, polygons, null);
        for (Point[] polyPoints : polygons) {
            for (int i = 0; i < polyPoints.length; i++) {
                // Overwrites z on each point in place, so every ring lies in the plane at height
                // z.
                polyPoints[i].z = z;
            }
            addPolygon(polyPoints, color);
        }
    }

    public void addPolygon(Point3d[] polyCoords, Color color)
    {
        addPolygon(polyCoords, color, color);
    }

    public void addPolygon(Point3d[] polyCoords, Color color1, Color color2)
    {

        // Fewer than three points draws nothing.
        if (polyCoords == null || polyCoords.length < 3) {
            return;
        }
        int count = polyCoords.length;
        // A closing point equal to the first is dropped so the last edge is not doubled; A,B,C,D,A
        // gives count 4.
        if (polyCoords[0].equals(polyCoords[polyCoords.length - 1])) {
            count--;
        }
        // Two vertices per edge, since LineArray draws separate segments: A,B,C,D becomes AB, BC,
        // CD, DA in 8 vertices.
        Point3d[] coordinates = new Point3d[2 * count];
        int idx = 0;
        for (int i = 0; i < count - 1; i++) {
            coordinates[idx++] = polyCoords[i];
            coordinates[idx++] = polyCoords[i + 1];
        }
        coordinates[idx++] = polyCoords[count - 1];
        coordinates[idx++] = polyCoords[0];

        Color3f[] colors = new Color3f[coordinates.length];
        Color3f c1 = new Color3f(color1);
        Color3f c2 = new Color3f(color2);
        // Compares references, so only the same Color object, as the two-argument overload passes,
        // gives one color; otherwise vertex i gets fraction i/n, so with 8 vertices the first is
        // color1 and the last is 7/8 of the way to color2.
        if (color1 != color2) {
            for (int i = 0; i < coordinates.length; i++) {
                Color3f color = new Color3f();
                color.interpolate(c1, c2, (float) i / coordinates.length);
                colors[i] = color;
            }
        }
        else {
            for (int i = 0; i < coordinates.length; i++) {
                colors[i] = c1;
            }
        }

        LineArray geometry = new LineArray(coordinates.length, GeometryArray.COORDINATES
            | GeometryArray.COLOR_3);
        geometry.setCoordinates(0, coordinates);
        geometry.setColors(0, colors);
        Shape3D shape = new Shape3D(geometry);
        addShapeWithCapabities(shape, null);
        resetCamera();
    }

    public void addPolygon(Point3f[] polyCoords, Color color)
    {

        if (polyCoords == null || polyCoords.length < 3) {
            return;
        }
        int count = polyCoords.length;
        // As in the Point3d version, a repeated closing point is dropped and each edge becomes a
        // vertex pair, here all in one color.
        if (polyCoords[0].equals(polyCoords[polyCoords.length - 1])) {
            count--;
        }
        Point3f[] coordinates = new Point3f[2 * count];
        int idx = 0;
        for (int i = 0; i < count - 1; i++) {
            coordinates[idx++] = polyCoords[i];
            coordinates[idx++] = polyCoords[i + 1];
        }
        coordinates[idx++] = polyCoords[count - 1];
        coordinates[idx++] = polyCoords[0];

        Color3f[] colors = new Color3f[coordinates.length];
        Color3f c = new Color3f(color);
        for (int i = 0; i < coordinates.length; i++) {
            colors[i] = c;
        }

        LineArray geometry = new LineArray(coordinates.length, GeometryArray.COORDINATES
            | GeometryArray.COLOR_3);
        geometry.setCoordinates(0, coordinates);
        geometry.setColors(0, colors);
        Shape3D shape = new Shape3D(geometry);
        addShapeWithCapabities(shape, null);
        resetCamera();
    }

    protected Appearance getAppearance(Color color)
    {
        Appearance appearance = new Appearance();
        // --- material
        Color3f diffuse = new Color3f(color);
        // Red (255, 0, 0) becomes (0.8, 0, 0), used for both ambient and diffuse, with black
        // emissive, white specular and shininess 64.
        diffuse.scale(0.8f); // dim diffuse component
        Color3f emissive = new Color3f(0.0f, 0.0f, 0.0f);
        Color3f specular = new Color3f(1.0f, 1.0f, 1.0f);
        Material material = new Material(diffuse, emissive, diffuse, specular, 64.0f);
        appearance.setMaterial(material);
        // -- polygonattributes
        appearance.setPolygonAttributes(polyAttr);
        return appearance;
    }

    protected void resetCamera()
    {
        // A sphere enclosing every shape added so far.
        BoundingSphere boundSphere = new BoundingSphere(shapesBG.getBounds());
        double radius = boundSphere.getRadius();
        // An empty or single-point scene has radius 0; 1000 is used instead so the clip distances
        // and navigation factors stay nonzero.
        if (radius == 0) {
            radius = 1000;
        }
        Point3d origin = new Point3d();
        boundSphere.getCenter(origin);

        Point3d eye = new Point3d(origin);
        // The eye sits five radii along +z from the center, looking at it with y up; center (0, 0,
        // 0) and radius 10 give eye (0, 0, 50).
        eye.z += 5.0 * radius;
        Vector3d up = new Vector3d(0.0, 1.0, 0.0);

        TransformGroup vpGroup = su.getViewingPlatform().getViewPlatformTransform();

        // --- correct clip distances
        su.getViewer().getView().setFrontClipDistance(radius * 3.0 / 3000.0);
        su.getViewer().getView().setBackClipDistance(radius * 3.0);

        // --- set camera transform
        Transform3D transform = new Transform3D();
        vpGroup.getTransform(transform);
        transform.lookAt(eye, origin, up);
        // lookAt builds the world-to-eye transform; inverting it gives the placement the view
        // platform transform expects.
        transform.invert();
        vpGroup.setTransform(transform);

        // --- point light
        pointLight.setPosition((float) eye.x, (float) eye.y, (float) eye.z);

        // --- navigation
        navigation.setRotationCenter(origin);
        navigation.setZoomFactor(radius);
        navigation.setTransFactors(radius, radius);
    }

    protected JMenuBar getMenuBar()
    {
        // Heavyweight popups draw over the heavyweight Canvas3D instead of behind it.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        JMenuBar menuBar = new JMenuBar();
        JMenu polyMenu = new JMenu("Polygon Attributes");
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        menuBar.add(polyMenu);
        polyMenu.add(new PolygonFillAction());
        polyMenu.add(new PolygonLineAction());
        return menuBar;
    }

    private class PolygonFillAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private PolygonFillAction()
        {
            super("Polygon Fill");
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            polyAttr.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        }
    }

    private class PolygonLineAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private PolygonLineAction()
        {
            super("Polygon Line");
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            polyAttr.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        }
    }

    /**
     * Moves the point light to the viewer's position after each mouse event the orbit behavior
     * handles, so the light stays at the eye while the user rotates, zooms or pans.
     */
    private class LightFollowingOrbitBehavior extends OrbitBehavior
    {
        /**
         * Reused on every event rather than allocated per mouse event.
         */
        private Transform3D viewTransform = new Transform3D();
        private Vector3f viewPosition = new Vector3f();

        private LightFollowingOrbitBehavior(Canvas3D canvas)
        {
            super(canvas);
        }

        @Override
        protected void processMouseEvent(MouseEvent event)
        {
            super.processMouseEvent(event);
            su.getViewingPlatform().getViewPlatformTransform().getTransform(viewTransform);
            // Extracts the translation part of the view platform transform, which is the viewer
            // position.
            viewTransform.get(viewPosition);
            pointLight.setPosition(viewPosition.x, viewPosition.y, viewPosition.z);
        }
    }
}
