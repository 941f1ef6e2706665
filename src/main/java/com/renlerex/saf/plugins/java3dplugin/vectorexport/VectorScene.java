/*
 * Builds a flat, two-dimensional list of lines, polylines and text from the current 3D scene by
 * projecting world points onto the camera's right and down directions. The constructor captures
 * those directions once. collect() then appends elements in a fixed order: footprints and grids
 * (only while the footprint node is visible and has visible levels), then markups, section lines
 * and edge lines. getBounds() sizes a drawing area around whatever has been collected. The
 * elements list is never cleared, so each call to collect() appends to earlier results.
 */
package com.renlerex.saf.plugins.java3dplugin.vectorexport;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.ComponentEdges;
import com.renlerex.saf.plugins.java3dplugin.EdgeLineConfig;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.RenderingSettings;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.SectionLineAndFillBuffers;
import com.renlerex.saf.plugins.java3dplugin.ui.SpaceInfoUtils;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

public class VectorScene {
    /**
     * Shared by the space-info and grid labels. The height recorded for each text element is
     * computed separately in addText and passed along with this font.
     */
    private static final Font labelFont = new Font("Dialog", Font.PLAIN, 76);

    /**
     * Filled in call order by the add methods. getElements returns this live list rather than a
     * copy.
     */
    private final List<VectorElement> elements = new ArrayList<>();
    /**
     * A point's x is its dot product with rightVector and its y is its dot product with
     * downVector, so y grows downward as in image coordinates. upVector is used only by addText to
     * measure text height.
     */
    private final Vector3d rightVector;
    private final Vector3d downVector;
    private final Vector3d upVector;

    /**
     * Reads the camera once at construction, so later camera moves do not affect this scene.
     * Create a new instance to export a different view.
     */
    public VectorScene() {
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        Camera camera = plugin.getCamera();

        Vector3d left = new Vector3d();
        camera.getLeftVector(left);
        // Negating the camera's left vector gives the right vector, so projected x increases
        // toward the right of the view.
        left.negate(); // left -> right

        Vector3d up = new Vector3d();
        camera.getUpVector(up);

        // Kept as its own copy because the down vector below is derived from a further copy, which
        // leaves up unchanged.
        this.upVector = new Vector3d(up);

        Vector3d down = new Vector3d(up);
        down.negate(); // up -> down

        this.rightVector = left;
        this.downVector = down;
    }

    public List<VectorElement> getElements() {
        return elements;
    }

    /**
     * Projected coordinates are emitted in world units without scaling.
     */
    public double getWorldMmPerOutputMm() {
        return 1.0;
    }

    /**
     * With no elements, this returns a fixed 1000 x 1000 box at the origin. Otherwise it unions
     * padded per-element extents and then adds a margin on every side.
     */
    public Rectangle2D.Double getBounds() {
        if (elements.isEmpty()) {
            return new Rectangle2D.Double(0, 0, 1000, 1000);
        }

        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (VectorElement element : elements) {
            switch (element) {
                case VectorElement.Line line -> {
                    // Pads by half the stroke width, with a minimum of 0.5, so wide strokes stay
                    // inside the box. Thickness 4 gives a pad of 2, and thickness 0 gives 0.5.
                    double pad = Math.max(0.5, line.thickness() * 0.5);
                    minX = Math.min(minX, Math.min(line.x1(), line.x2()) - pad);
                    minY = Math.min(minY, Math.min(line.y1(), line.y2()) - pad);
                    maxX = Math.max(maxX, Math.max(line.x1(), line.x2()) + pad);
                    maxY = Math.max(maxY, Math.max(line.y1(), line.y2()) + pad);
                }
                case VectorElement.Polyline poly -> {
                    double pad = Math.max(0.5, poly.thickness() * 0.5);
                    for (double x : poly.xs()) {
                        minX = Math.min(minX, x - pad);
                        maxX = Math.max(maxX, x + pad);
                    }
                    for (double y : poly.ys()) {
                        minY = Math.min(minY, y - pad);
                        maxY = Math.max(maxY, y + pad);
                    }
                }
                // Text width is estimated at 0.6 x size per character, centred on x. Height
                // reaches size above the baseline y and 0.2 x size below it. For "A12" at size 10:
                // w = 18, so x spans x-9..x+9 and y spans y-10..y+2.
                case VectorElement.Text text -> {
                    String s = text.text() == null ? "" : text.text();
                    double size = Math.max(1.0, text.size());
                    double w = Math.max(1.0, s.length() * size * 0.60);
                    double h = size;
                    minX = Math.min(minX, text.x() - (w * 0.5));
                    minY = Math.min(minY, text.y() - h);
                    maxX = Math.max(maxX, text.x() + (w * 0.5));
                    maxY = Math.max(maxY, text.y() + (h * 0.20));
                }
            }
        }

        // The margin is 1% of the larger extent, but never below 5. An extent of 2000 gives 20,
        // and an extent of 300 gives 5.
        double margin = Math.max(5.0, Math.max(maxX - minX, maxY - minY) * 0.01);
        return new Rectangle2D.Double(minX - margin, minY - margin, (maxX - minX) + (2.0 * margin), (maxY - minY) + 2.0 * margin);
    }

    /**
     * This is a dot product with the right axis. Because the result is not normalised, it equals
     * the true screen distance only if rightVector has unit length.
     */
    private double projectRight(Tuple3d p) {
        return p.x * rightVector.x + p.y * rightVector.y + p.z * rightVector.z;
    }

    private double projectDown(Tuple3d p) {
        return p.x * downVector.x + p.y * downVector.y + p.z * downVector.z;
    }

    public void collect() {
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();

        FootprintNode footprintNode = sceneModel.getFootPrintNode();
        Vector<Double> visibleElevations = new Vector<>();
        // Fills the list with the elevations of the visible levels. Footprints and grids are added
        // only when at least one visible level exists.
        footprintNode.getLevels(true, visibleElevations);

        if (footprintNode.isVisible() && !visibleElevations.isEmpty()) {
            if (footprintNode.isFootprintsVisible()) {
                addFootprints(visibleElevations);
            }
            if (footprintNode.isGridsVisible()) {
                addGrids();
            }
        }

        addMarkups(sceneModel);
        addSectionLines(sceneModel);
        addEdgeLines(sceneModel);
    }

    /**
     * Walls and doors become polylines from their stored footprints. Stairs become outline
     * segments flattened to z = 0. Optional space labels are placed at each space's footprint
     * centroid.
     */
    private void addFootprints(Vector<Double> elevations) {
        Model model = ProductModelFactory.getInstance().getModel();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        SceneModel sceneModel = plugin.getSceneModel();

        // intValue() truncates the setting to a whole number before it is used as a float
        // thickness.
        float thickness = plugin.footprintLineThickness.getValue().intValue();

        Color base = plugin.getRenderingSettings().getFootprintLineColor(false);
        // Maps a 0..100 transparency percentage to alpha: 0 gives 255, 100 gives 0, and 50 gives
        // 255 - 127 = 128. Values outside 0..100 yield an alpha that java.awt.Color rejects with
        // an IllegalArgumentException.
        int alpha = 255 - (int) (2.55 * plugin.footprintLineTransparency.getValue().intValue());
        Color color = new Color(base.getRed(), base.getGreen(), base.getBlue(), alpha);

        Enumeration elements = model.getEntities(SWall.class);
        while (elements.hasMoreElements()) {
            addElementFootprint((SElement) elements.nextElement(), elevations, color, thickness);
        }

        elements = model.getEntities(SDoor.class);
        while (elements.hasMoreElements()) {
            addElementFootprint((SElement) elements.nextElement(), elevations, color, thickness);
        }

        elements = model.getEntities(SStair.class);
        while (elements.hasMoreElements()) {
            SStair stair = (SStair) elements.nextElement();
            // Vector.contains uses Double.equals, so an element's elevation must match a visible
            // level exactly.
            if (elevations.contains(FootprintNode.getElevation(stair))) {
                // The outline comes back as an array that addLineSegments reads as consecutive
                // start/end pairs.
                Point3d[] points = GeometryFactory.findOutlines(sceneModel.getTriangleIterator(stair), new Vector3d(0.0, 0.0, 1.0));
                if (points != null) {
                    for (Point3d p : points) {
                        // This overwrites z on the returned points, so every stair outline is
                        // projected from the z = 0 plane regardless of the stair's height.
                        p.z = 0;
                    }
                    addLineSegments(points, color, thickness, VectorElement.Category.FOOTPRINT);
                }
            }
        }

        // Space text (optional per rendering settings)
        if (plugin.getRenderingSettings().isShowSpaceText()) {
            // If none of the three configured rows resolves to a property reference, no space text
            // is produced.
            List rowReferences = SpaceInfoUtils.getPropertyReferences(plugin.spaceRow1, plugin.spaceRow2, plugin.spaceRow3);
            if (!rowReferences.isEmpty()) {
                Color textColor = plugin.getRenderingSettings().getTextColor();
                double textSizeMin = plugin.spaceInfoTextSizeMin.getValue().doubleValue();
                double textSizeMax = plugin.spaceInfoTextSizeMax.getValue().doubleValue();

                // These holders are reused for every space and are overwritten by polygonCentroid
                // and getBoundingRectangle on each pass.
                Vector3d centroid = new Vector3d();
                Point3d min = new Point3d();
                Point3d max = new Point3d();
                elements = model.getEntities(SSpace.class);
                while (elements.hasMoreElements()) {
                    SSpace space = (SSpace) elements.nextElement();
                    if (elevations.contains(FootprintNode.getElevation(space))) {
                        List<String> rows = SpaceInfoUtils.getRows(space, rowReferences);
                        if (rows.isEmpty()) {
                            continue;
                        }
                        Point[] boundary = Proxies.get(space).getAreasAndFootprintsProxy().getFootprint(space);
                        GeomUtils2D.polygonCentroid(boundary, centroid);
                        GeomUtils2D.getBoundingRectangle(boundary, min, max);
                        // The size is 5% of the footprint's Y extent, clamped to the configured
                        // min/max. For example, an extent of 6000 with limits 100..250 gives 300,
                        // which is clamped to 250.
                        double size = Math.min(textSizeMax, Math.max(textSizeMin, 0.05 * (max.y - min.y)));
                        // The negated comparison also skips a NaN size, not just zero or negative
                        // ones.
                        if (!(size > 0.0)) {
                            continue;
                        }
                        Point3d pos = new Point3d(centroid);
                        for (String row : rows) {
                            addText(pos, row, labelFont, size, textColor, VectorElement.Category.SPACE_INFO);
                            // Each following row is moved down by size along world -Y, not along
                            // the screen axis, which stacks the rows below the centroid in plan.
                            pos = new Point3d(pos.x, pos.y - size, pos.z);
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips elements whose elevation is not among the visible levels and elements that have no
     * footprint.
     */
    private void addElementFootprint(SElement element, Vector<Double> elevations, Color color, float thickness) {
        if (elevations.contains(FootprintNode.getElevation(element))) {
            Point3d[] points = FootprintNode.getFootprint(element);
            if (points != null) {
                addPolyline(points, color, thickness, VectorElement.Category.FOOTPRINT);
            }
        }
    }

    /**
     * Each grid axis curve is moved into global coordinates and drawn as one polyline. Its trimmed
     * label is placed at both the first and the last curve point.
     */
    private void addGrids() {
        Model model = ProductModelFactory.getInstance().getModel();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        ArrayList<SGridAxis> axes = new ArrayList<>();

        float thickness = plugin.gridLineThickness.getValue().intValue();
        Color base = plugin.getRenderingSettings().getGridLineColor(false);
        int alpha = 255 - (int) (2.55 * plugin.gridLineTransparency.getValue().intValue());
        Color color = new Color(base.getRed(), base.getGreen(), base.getBlue(), alpha);
        Color textColor = plugin.getRenderingSettings().getGridTextColor(false);
        double textSize = plugin.gridTextSize.getValue().doubleValue();

        Enumeration grids = model.getEntities(SGrid.class);
        while (grids.hasMoreElements()) {
            SGrid grid = (SGrid) grids.nextElement();
            // The list is reused across grids and cleared here so it holds only the current grid's
            // axes.
            axes.clear();
            grid.getAllAxes(axes);

            TransformationMatrix transform = grid.getGlobalTransformation();
            for (SGridAxis axis : axes) {
                Point[] curve = axis.getCurveProperty().getOuterCurve();
                // A curve with fewer than two points cannot form a line and is skipped.
                if (curve == null || curve.length <= 1) {
                    continue;
                }
                // The global transformation is applied to this copy rather than to the curve
                // obtained from the axis.
                Point[] copy = GeomUtils.deepCopy(curve);
                GeomUtils.transform(copy, transform);

                addPolylineFromPoints(copy, color, thickness, VectorElement.Category.GRID);

                String label = axis.getLabelProperty().getStringValue();
                // The axis line has already been added at this point; only its labels are skipped
                // when the label is null or the text size is not positive.
                if (label == null || !(textSize > 0.0)) {
                    continue;
                }
                label = label.trim();
                if (!label.isEmpty()) {
                    addText(new Point3d(copy[0]), label, labelFont, textSize, textColor, VectorElement.Category.GRID);
                    addText(new Point3d(copy[copy.length - 1]), label, labelFont, textSize, textColor, VectorElement.Category.GRID);
                }
            }
        }
    }

    /**
     * Converts each visualization entity in the scene into vector elements with that entity's own
     * colour and thickness. Entity types other than polygon, line array and text add nothing.
     */
    private void addMarkups(SceneModel sceneModel) {
        Vector<VisualizationEntity> v = new Vector<>();
        sceneModel.getVisualizationEntities(v);

        for (VisualizationEntity entity : v) {
            Color color = entity.getColor().get();
            float thickness = entity.getLineThickness();
            if (entity.getTransparency() > 0.0f) {
                // Alpha is 255 x (1 - transparency). Transparency 0.25 gives (int) 191.25 = 191.
                int alpha = (int) (255.0f * (1.0f - entity.getTransparency()));
                color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
            }

            // Entities whose user data is a String starting with "Dimension" are classed as
            // measurements. All other entities are classed as markup.
            VectorElement.Category category = (entity.getUserData() instanceof String s && s.startsWith("Dimension"))
                    ? VectorElement.Category.MEASUREMENT
                    : VectorElement.Category.MARKUP;

            if (entity instanceof PolygonEntity polygonEntity) {
                for (Point3d[] point3ds : polygonEntity.getProfiles()) {
                    addPolyline(point3ds, color, thickness, category);
                }
            } else if (entity instanceof LineArrayEntity lineArrayEntity) {
                addLineSegments(lineArrayEntity.getPoints(), color, thickness, category);
            } else if (entity instanceof TextEntity textEntity) {
                addText(new Point3d(textEntity.getLocation()), textEntity.getText(), textEntity.getFont(), textEntity.getSize(), color, category);
            }
        }
    }

    /**
     * Runs only while at least one clip plane is enabled. For each visible entity it converts the
     * section-line segments to global coordinates and projects them.
     */
    private void addSectionLines(SceneModel sceneModel) {
        ModelClipNode modelClipNode = sceneModel.getModelClipNode();

        if (modelClipNode.isAnyPlaneEnabled()) {
            RenderingSettings rs = Java3dPlugin.getInstance().getRenderingSettings();
            Color color = rs.getSectioningLineColor(false);
            float thickness = rs.getSectioningLineThickness(false);

            Collection<IComponent> visibleComponents = new HashSet<>(1024);
            sceneModel.getVisible(visibleComponents, true);

            for (IComponent entity : visibleComponents) {
                if (entity instanceof SEntity sentity) {
                    // Components for which isClippedComponent returns true get no section lines.
                    if (modelClipNode.isClippedComponent(entity)) {
                        continue;
                    }

                    SectionLineAndFillBuffers sectionLineBuffers = modelClipNode.calculateClipLines(entity);
                    if (!sectionLineBuffers.hasSegments()) {
                        continue;
                    }

                    TransformationMatrix tm = sentity.getGlobalTransformation();
                    if (tm == null) {
                        continue;
                    }

                    // The buffer holds six floats per segment (start xyz, then end xyz) in the
                    // entity's local coordinates. It is rewound so reading starts at the first
                    // float. A trailing group of fewer than six floats is ignored.
                    FloatBuffer segments = sectionLineBuffers.copySegmentsBuffer(null);
                    segments.rewind();
                    while (segments.remaining() >= 6) {
                        Point3d start = new Point3d(segments.get(), segments.get(), segments.get());
                        Point3d end = new Point3d(segments.get(), segments.get(), segments.get());

                        // Points are transformed to global coordinates before projection, because
                        // the camera axes are in world space.
                        tm.transform(start);
                        tm.transform(end);

                        double x1 = projectRight(start);
                        double y1 = projectDown(start);
                        double x2 = projectRight(end);
                        double y2 = projectDown(end);

                        elements.add(new VectorElement.Line(x1, y1, x2, y2, color, thickness, VectorElement.Category.SECTION_LINE));
                    }
                }
            }
        }
    }

    /**
     * Draws the computed edges of every visible entity as separate segments. All of them share the
     * edge-line colour, transparency and width.
     */
    private void addEdgeLines(SceneModel sceneModel) {
        EdgeLineConfig edgeLineConfig = sceneModel.getEdgeLineConfig();
        Color color = edgeLineConfig.getColor();
        float transparency = edgeLineConfig.getTransparency();
        if (transparency > 0.0f) {
            // Math.max clamps the result to 0 when transparency exceeds 1, so the Color
            // constructor never receives a negative alpha.
            int alpha = Math.max(0, (int) (255.0f * (1.0f - transparency)));
            color = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
        }
        float thickness = edgeLineConfig.getLineWidth();

        Collection<IComponent> components = new HashSet<>(1024);
        sceneModel.getVisible(components, true);

        for (IComponent component : components) {
            if (!(component instanceof SEntity entity)) {
                continue;
            }
            Point3d[] points = ComponentEdges.findEdgeCoordinates(sceneModel.getTriangleIterator(entity));
            // The result is read as start/end pairs by addLineSegments.
            if (points.length > 0) {
                addLineSegments(points, color, thickness, VectorElement.Category.EDGE_LINE);
            }
        }
    }

    /**
     * Emits one open polyline; the last point is not joined back to the first. Null input or fewer
     * than two points adds nothing.
     */
    private void addPolyline(Point3d[] points, Color color, float thickness, VectorElement.Category category) {
        if (points == null || points.length < 2) {
            return;
        }
        int n = points.length;
        double[] xs = new double[n];
        double[] ys = new double[n];
        for (int i = 0; i < n; i++) {
            xs[i] = projectRight(points[i]);
            ys[i] = projectDown(points[i]);
        }
        elements.add(new VectorElement.Polyline(xs, ys, color, thickness, category));
    }

    /**
     * Produces the same result as addPolyline for the same points. It is used for transformed grid
     * axis curves.
     */
    private void addPolylineFromPoints(Point3d[] points, Color color, float thickness, VectorElement.Category category) {
        if (points == null || points.length < 2) {
            return;
        }
        double[] xs = new double[points.length];
        double[] ys = new double[points.length];
        for (int i = 0; i < points.length; i++) {
            xs[i] = projectRight(points[i]);
            ys[i] = projectDown(points[i]);
        }
        elements.add(new VectorElement.Polyline(xs, ys, color, thickness, category));
    }

    /**
     * Points are read in pairs: [0,1], [2,3], and so on, with each pair becoming one line. A
     * trailing odd point is dropped, so 5 points give 2 lines.
     */
    private void addLineSegments(Point3d[] points, Color color, float thickness, VectorElement.Category category) {
        if (points == null || points.length < 2) {
            return;
        }
        for (int i = 0; i < points.length - 1; i += 2) {
            double x1 = projectRight(points[i]);
            double y1 = projectDown(points[i]);
            double x2 = projectRight(points[i + 1]);
            double y2 = projectDown(points[i + 1]);
            elements.add(new VectorElement.Line(x1, y1, x2, y2, color, thickness, category));
        }
    }

    /**
     * Text height is found by projecting a second point worldHeight along upVector and measuring
     * the screen distance between the two projections. If upVector has unit length and is
     * perpendicular to rightVector, heightMm equals worldHeight.
     */
    private void addText(Point3d model, String label, Font font, double worldHeight, Color color, VectorElement.Category category) {
        double x = projectRight(model);
        double y = projectDown(model);

        // Compute height direction in screen space
        Point3d up = new Point3d(model.x + (upVector.x * worldHeight), model.y + (upVector.y * worldHeight), model.z + (upVector.z * worldHeight));
        double ux = projectRight(up);
        double uy = projectDown(up);
        double dx = ux - x;
        double dy = uy - y;
        double heightMm = Math.hypot(dx, dy);
        // Drops labels whose projected height is 0.01 or less, or NaN, such as text viewed
        // edge-on.
        if (!(heightMm > 0.01)) {
            return;
        }

        elements.add(new VectorElement.Text(x, y, label, font, heightMm, color, category));
    }
}
