/*
 * Builds a 2D drawing of the current plan content in a dialog and renders it as a transparent ARGB
 * image. The constructor sets up the dialog, relabels OK as "Save As", sets an 800x600 size and
 * then fills graphicsPanel in addContent. Footprints, grid axes and space labels are added for the
 * footprint node's levels, but only when that node is visible and has levels; the scene's
 * visualization entities are always added. getBufferedImage later paints the same panel into an
 * image of the panel's current size.
 */
package com.renlerex.saf.plugins.java3dplugin.ui;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SGrid;
import com.renlerex.sae.renlerex.construction.SGridAxis;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.ui.GraphicsPanel2D;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class ExportImageDialog
    extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * One shared font passed to grid and space labels, always together with an explicit text size.
     */
    private static final Font labelFont = new Font("Dialog", Font.PLAIN, 76);

    /**
     * Created with the dialog object, so it already exists when initialize() in the constructor
     * asks getCustomComponent to place it.
     */
    private final GraphicsPanel2D graphicsPanel = new GraphicsPanel2D();

    public ExportImageDialog()
    {
        super(Java3dPlugin.getInstance().getString("ExportImageDialog.TITLE"));
        initialize();
        JButton okButton = getOkButton();
        okButton.setText(Java3dPlugin.getInstance().getString("ExportImageDialog.SaveAs.NAME"));
        okButton.setToolTipText(
            Java3dPlugin.getInstance().getString("ExportImageDialog.SaveAs.TOOLTIP"));
        // The size is set before addContent adds shapes to the panel.
        setSize(800, 600);
        addContent();
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEtchedBorder());

        // The on-screen preview uses the plugin's background color; getBufferedImage replaces it
        // with a transparent one.
        Color color = Java3dPlugin.getInstance().getBackgroundTopColor();
        graphicsPanel.setBackground(color);
        panel.add(graphicsPanel, BorderLayout.CENTER);

        return panel;
    }

    public BufferedImage getBufferedImage()
    {
        // The transparent background stays on the panel after this call, so every later paint also
        // has no background fill.
        graphicsPanel.setBackground(new Color(0, 0 , 0, 0)); // alpha = 0 to use transparent background
        // The image has the panel's laid-out size. A width or height of zero would make the
        // BufferedImage constructor throw IllegalArgumentException, so the dialog must have been
        // shown first, as ExportImageAction does.
        int w = graphicsPanel.getWidth();
        int h = graphicsPanel.getHeight();
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bi.createGraphics();
        g2d.setComposite(AlphaComposite.Clear); // Set composition to clear the region
        g2d.fillRect(0, 0, w, h); // Clear the region to be transparent
        g2d.setComposite(AlphaComposite.SrcOver); // Reset composition to default (SrcOver)
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Anti-alias the edges
        graphicsPanel.paint(g2d);
        return bi;
    }

    private void addFootprints(Vector<Double> levels)
    {
        Model model = ProductModelFactory.getInstance().getModel();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        SceneModel sceneModel = plugin.getSceneModel();
        int thickness = plugin.footprintLineThickness.getValue().intValue();
        Color baseColor = plugin.getRenderingSettings().getFootprintLineColor(false);
        // The transparency setting is a percentage mapped to alpha. 0 gives 255 (opaque), and 50
        // gives 255 - (int)127.5 = 128.
        int alpha = 255 - (int)(2.55 * plugin.footprintLineTransparency.getValue().intValue());
        @SuppressWarnings("MagicConstant")
        Color color = new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(),
            alpha);

        for (Enumeration<SElement> e = model.getEntities(SElement.class); e.hasMoreElements();) {
            SElement element = e.nextElement();
            // Walls and doors are drawn as closed footprint polygons when their elevation is one
            // of the chosen levels. The match uses Vector.contains, so it compares Double values
            // exactly.
            if (element instanceof SWall || element instanceof SDoor) {
                if (levels.contains(FootprintNode.getElevation(element))) {
                    Point3d[] footprint = FootprintNode.getFootprint(element);
                    graphicsPanel.addPolygon(footprint, color, thickness);
                }
            } else if (element instanceof SStair && levels.contains(FootprintNode.getElevation(
                element))) {
                // Get element outer boundary.
                Point3d[] outerBoundary =
                    GeometryFactory.findOutlines(sceneModel.getTriangleIterator(element),
                        new Vector3d(0, 0, 1));
                // Stair outlines are derived from the stair's triangles viewed along +Z and drawn
                // as line segments; a null outline is skipped. Element types other than walls,
                // doors and stairs are ignored.
                if (outerBoundary != null) {
                    graphicsPanel.addLines(outerBoundary, color, thickness);
                }
            }
        }
    }

    private void addGrids()
    {
        Model model = ProductModelFactory.getInstance().getModel();
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        ArrayList<SGridAxis> axes = new ArrayList<>();
        int thickness = plugin.gridLineThickness.getValue().intValue();
        Color baseColor = plugin.getRenderingSettings().getGridLineColor(false);
        // The same percentage-to-alpha mapping as for footprints, here taken from the grid
        // transparency setting.
        int alpha = 255 - (int)(2.55 * plugin.gridLineTransparency.getValue().intValue());
        @SuppressWarnings({"MagicConstant", "UnnecessaryLocalVariable"})
        Color color = new Color(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(),
            alpha);
        Color textColor = plugin.getRenderingSettings().getGridTextColor(false);
        double textSize = plugin.gridTextSize.getValue().doubleValue();

        for (Enumeration<SGrid> e = model.getEntities(SGrid.class); e.hasMoreElements();) {
            SGrid grid = e.nextElement();
            // The list is reused for each grid, so it is cleared first to keep axes of earlier
            // grids from being drawn again.
            axes.clear();
            grid.getAllAxes(axes);
            TransformationMatrix gTransform = grid.getGlobalTransformation();
            for (SGridAxis axis : axes) {
                Point[] profile = axis.getCurveProperty().getOuterCurve();
                // Axes whose outer curve is null or has fewer than two points are skipped.
                if (profile != null && profile.length > 1) {
                    // The copy is moved into global coordinates, so the axis's own curve points
                    // are left in grid coordinates.
                    Point[] points = GeomUtils.deepCopy(profile);
                    GeomUtils.transform(points, gTransform); // that's ok - we use deep copies
                    graphicsPanel.addPolyLine(points, color, thickness);
                    String label = axis.getLabelProperty().getStringValue();
                    // The label is drawn at both ends of the axis. It is skipped when it is null,
                    // when it is empty after trimming, or when the text size is not positive.
                    if (label != null && textSize > 0) {
                        String labelText = label.trim();
                        if (labelText.length() > 0) {
                            graphicsPanel.addString(points[0], labelText, textColor, labelFont,
                                textSize, true);
                            graphicsPanel.addString(points[points.length - 1], labelText, textColor,
                                labelFont, textSize, true);
                        }
                    }
                }
            }
        }
    }

    private void addSpaceInfos(Vector<Double> levels)
    {
        Java3dPlugin plugin = Java3dPlugin.getInstance();
        // Row references come from the three configured row settings; an empty result means no
        // rows are set up, so no space text is added at all.
        List rows = SpaceInfoUtils.getPropertyReferences(
            plugin.spaceRow1, plugin.spaceRow2, plugin.spaceRow3);
        if (rows.isEmpty()) {
            return;
        }

        Model model = ProductModelFactory.getInstance().getModel();
        Color textColor = plugin.getRenderingSettings().getTextColor();
        double minSize = plugin.spaceInfoTextSizeMin.getValue().doubleValue();
        double maxSize = plugin.spaceInfoTextSizeMax.getValue().doubleValue();

        Vector3d currentLocation = new Vector3d();
        Point3d boundingRectangleP1 = new Point3d();
        Point3d boundingRectangleP2 = new Point3d();
        Vector3d offSet = new Vector3d();

        for (Enumeration<SSpace> e = model.getEntities(SSpace.class); e.hasMoreElements();) {
            SSpace space = e.nextElement();
            if (!levels.contains(FootprintNode.getElevation(space))) {
                continue;
            }
            // Collect row content.
            List<String> texts = SpaceInfoUtils.getRows(space, rows);
            // Spaces for which no row yields any text are skipped.
            if (texts.isEmpty()) {
                continue;
            }

            // Get location & size
            Point[] footprint = Proxies.get(space).getAreasAndFootprintsProxy().getFootprint(space);
            GeomUtils2D.polygonCentroid(footprint, currentLocation);
            GeomUtils2D.getBoundingRectangle(footprint, boundingRectangleP1, boundingRectangleP2);
            // The text size is 5% of the footprint's bounding-box height, clamped to the range
            // from min to max. With a height of 8000, min 100 and max 300, the value 400 is cut to
            // 300.
            double size = Math.min(maxSize, Math.max(minSize,
                0.05 * (boundingRectangleP2.y - boundingRectangleP1.y)));

            // The negated test also skips a NaN size, which a plain size <= 0 check would let
            // through.
            if (!(size > 0)) {
                continue;
            }

            // Rows start at the footprint centroid, and each following row moves down by one text
            // size in y, so the rows stack beneath one another.
            offSet.set(0, -size, 0);
            for (String content : texts) {
                // A copy is passed because currentLocation is moved right after for the next row.
                graphicsPanel.addString(new Vector3d(currentLocation), content, textColor, labelFont,
                    size, true);
                currentLocation.add(offSet);
            }
        }
    }

    private void addContent()
    {
        HashSet refs = new HashSet<>();
        Vector<Double> levels = new Vector<>();
        Vector<VisualizationEntity> visualizationEntities = new Vector<>();

        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();

        FootprintNode footPrintNode = sceneModel.getFootPrintNode();
        // Levels are gathered first. The three optional layers are added only if the node is
        // visible and at least one level exists, and each layer has its own visibility flag.
        footPrintNode.getLevels(true, levels);
        if (footPrintNode.isVisible() && !levels.isEmpty()) {
            if (footPrintNode.isFootprintsVisible()) {
                addFootprints(levels);
            }

            if (footPrintNode.isGridsVisible()) {
                addGrids();
            }

            if (footPrintNode.isSpaceInfosVisible()) {
                addSpaceInfos(levels);
            }
        }

        // Add all currently visible elements.
        sceneModel.getVisible(refs, true);

        sceneModel.getVisualizationEntities(visualizationEntities);
        for (VisualizationEntity visualizationEntity : visualizationEntities) {
            Color color = visualizationEntity.getColor().get();
            // The entity's line thickness is used as the stroke width for polygons and lines.
            double locationSize = visualizationEntity.getLineThickness();

            // Transparency runs from 0 to 1. For example, 0.25 gives (int)(255 * 0.75) = 191. A
            // transparency of 0 keeps the color's own alpha.
            if (visualizationEntity.getTransparency() > 0) {
                // getTransparency() is in the range [0,1] but Color requires the alpha value in the
                // range [0,255]...
                int alpha = (int)(255 * (1 - visualizationEntity.getTransparency()));
                color = new Color(
                    color.getRed(),
                    color.getGreen(),
                    color.getBlue(),
                    alpha);
            }

            // Each profile becomes its own polygon, line arrays become segments, and text keeps
            // the entity's own font and size; any other entity type is not drawn.
            if (visualizationEntity instanceof PolygonEntity) {
                for (Point3d[] profile : ((PolygonEntity)visualizationEntity).getProfiles()) {
                    graphicsPanel.addPolygon(profile, color, locationSize, true);
                }
            } else if (visualizationEntity instanceof LineArrayEntity) {
                LineArrayEntity entity = (LineArrayEntity)visualizationEntity;
                graphicsPanel.addLines(entity.getPoints(), color, locationSize);
            } else if (visualizationEntity instanceof TextEntity) {
                TextEntity entity = (TextEntity)visualizationEntity;
                graphicsPanel.addString(entity.getLocation(),
                    entity.getText(), color, entity.getFont(), entity.getSize());
            }
        }
    }
}
