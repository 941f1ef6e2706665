/*
 * Turns drawing calls (areas, lines, outlines, text and ready-made entities) into temporary
 * visualization entities on a scene proxy, and manages the color, highlight, transparency and
 * visibility of model components. Visibility, transparency and color-reset requests for single
 * components are queued in four sets, which startRendering applies in one pass and then clears.
 * Direct color and material calls go to the proxy at once. Space boundaries are drawn from a cache
 * of per-boundary outline and fill entities, and drawings and point clouds have their own helpers.
 * visualize(Visualization, boolean) replays a whole stored visualization through these same paths
 * and then renders once.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.sae.renlerex.construction.structure.SAssembly;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PointArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.PolygonEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.TextEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Visualizer implementation. Collects components with the same color and transparency
 * into batches for material updates.
 */
@ExtensionInterface
public abstract class AbstractVisualizer
    implements VisualizationInterface, VisualizerInterface
{
    /**
     * Every scene change in this class, including those made by the inner helpers, goes through
     * this proxy via getProxy.
     */
    private final SceneModelProxy proxy;
    /**
     * Source of entities for replaying a visualization and for resetting defaults;
     * visualize(Visualization, boolean) returns early when it is null.
     */
    private final SModel model;
    /**
     * Visibility requests wait here and in hiddenComponents until startRendering. A component may
     * be in both sets; the visible pass runs after the hidden one.
     */
    private final HashSet<IComponent> visibleComponents = new HashSet<>(1001);
    private final HashSet<IComponent> hiddenComponents = new HashSet<>(1001);
    /**
     * Components whose material goes back to default at startRendering; an explicit setColor or
     * setColors takes a component out again, so a reset queued earlier cannot undo that color.
     */
    private final HashSet<IComponent> componentsForExecutingReset = new HashSet<>(1001);
    /**
     * Filled by setTransparent(IComponent); applied at startRendering before the queued resets.
     */
    private final HashSet<IComponent> componentsForSettingTransparent = new HashSet<>(1001);
    /**
     * Current drawing color, read by addArea(IComponent, ...) and by the vector form of addText;
     * addText with a font and an AWT color overwrites it.
     */
    private Color3f color = new Color3f();
    /**
     * Read only by addArea(IComponent, Area, double); other drawing calls take transparency as a
     * parameter.
     */
    private float transparency = 0;
    /**
     * Font used by the vector form of addText until setFont or the font form of addText replaces
     * it.
     */
    private Font font = new Font(Font.DIALOG, Font.PLAIN, 76);
    /**
     * The helpers are inner classes so they can reach getProxy and visualize on this instance.
     */
    private final BoundaryCache boundaries = new BoundaryCache();
    private final DrawingVisualizer drawings = new DrawingVisualizer();
    private final PointCloudVisualizer pointClouds = new PointCloudVisualizer();

    protected AbstractVisualizer(SceneModelProxy proxy, SModel model)
    {
        this.proxy = proxy;
        this.model = model;
    }

    @Override
    public void setColor(Color3f color)
    {
        // Copies the value so later changes to the caller's Color3f do not alter the drawing
        // color.
        this.color = new Color3f(color);
    }

    @Override
    public void setTransparency(float transparency)
    {
        this.transparency = transparency;
    }

    /**
     * Thickness is not stored; line methods take their thickness as an argument.
     */
    @Override
    public void setLineThickness(float thickness)
    {
        // no op
    }

    @Override
    public void setFont(Font font)
    {
        this.font = font;
    }

    @Override
    public void addArea(IComponent component, Area area, double z_position)
    {
        // Uses the shared color and transparency from setColor and setTransparency, and links the
        // entity to the component.
        addAreaEntities(component, area, z_position, color, transparency);
    }

    @Override
    public void addArea(Area area, double z_position, Color3f color, float transparency)
    {
        // Passes a null component, so the polygon entity gets no user data.
        addAreaEntities(null, area, z_position, color, transparency);
    }

    /**
     * Builds one PolygonEntity from an AWT Area at height z_position, pairing each outer ring with
     * the hole rings it contains.
     */
    private void addAreaEntities(IComponent component,
                                 Area area,
                                 double z_position,
                                 Color3f color,
                                 float transparency)
    {
        // An empty area yields no entity, and nothing reaches the proxy.
        if (area.isEmpty()) {
            return;
        }

        ArrayList<Point[]> polygons = new ArrayList<>();
        ArrayList<Point[]> holePolygons = new ArrayList<>();
        // Splits the area into outer rings and hole rings as point arrays.
        AreaUtils.areaToPolygons(area, polygons, holePolygons);
        // Hole rings get their height here, before the empty check, because later they are passed
        // on as they are.
        for (Point[] polygon : holePolygons) {
            for (int i = 0; i < polygon.length; i++) {
                polygon[i].z = z_position;
            }
        }

        // An area made only of holes yields no shell, so nothing is drawn.
        if (polygons.isEmpty()) {
            return;
        }

        ArrayList<Point[]> shellPolygons = new ArrayList<>();
        ArrayList<ArrayList<Point[]>> holePolygonsPerPolygon = new ArrayList<>();
        for (Point[] polygon : polygons) {
            ArrayList<Point[]> thisHoles = new ArrayList<>();
            // The ring is converted to an Area for the containment test below; the z values set
            // next do not affect it.
            Area polygonArea = AreaUtils.polygonToArea(polygon);
            for (int i = 0; i < polygon.length; i++) {
                polygon[i].z = z_position;
            }
            // With one shell every hole belongs to it, so the containment tests are skipped.
            if (polygons.size() == 1) {
                thisHoles = holePolygons;
            } else {
                // A hole belongs to a shell when nothing of it remains after subtracting the
                // shell. It is removed from the list so no later shell claims it. For example,
                // with shells S1 and S2 and a hole inside S2, the hole is left over when S1 is
                // tested and is taken when S2 is tested. A hole that lies in no shell is dropped.
                for (ListIterator<Point[]> it = holePolygons.listIterator(); it.hasNext(); ) {
                    Point[] holePoly = it.next();
                    Area holeArea = AreaUtils.polygonToArea(holePoly);
                    holeArea.subtract(polygonArea);
                    if (holeArea.isEmpty()) {
                        thisHoles.add(holePoly);
                        it.remove();
                    }
                }
            }

            // Shells have their point order reversed before use; holes keep the order given by
            // areaToPolygons.
            GeomUtils.reverse(polygon);
            shellPolygons.add(polygon);
            holePolygonsPerPolygon.add(thisHoles);
        }
        // Shells and hole lists stay parallel: index k of holes holds the holes of shell k.
        Point3d[][] shells = shellPolygons.toArray(new Point3d[shellPolygons.size()][0]);
        @SuppressWarnings("unchecked")
        ArrayList[] holes =
            holePolygonsPerPolygon.toArray(new ArrayList[holePolygonsPerPolygon.size()]);

        PolygonEntity entity = new PolygonEntity(shells, holes, color, transparency, 1);
        // Only SEntity components are attached as user data; any other component, or null, leaves
        // the entity unlinked.
        if (component instanceof SEntity) {
            entity.setUserData(component);
        }
        showPolygon(entity);
    }

    private void showPolygon(PolygonEntity entity)
    {
        // Entities without profiles are not sent to the proxy.
        if (entity.getProfiles().length == 0) {
            return;
        }
        getProxy().addTemporaryVisualization(entity);
    }

    private void showBrep(BrepEntity entity)
    {
        // A brep with no vertices is not sent to the proxy.
        if (entity.getVertices().length == 0) {
            return;
        }
        getProxy().addTemporaryVisualization(entity);
    }

    @Override
    public void addLine(Tuple3d p0, Tuple3d p1, Color3f color, float thickness, float transparency)
    {
        // Copies both end points so the entity does not share the caller's tuples.
        Point3d[] points = { new Point3d(p0), new Point3d(p1) };
        LineArrayEntity entity = new LineArrayEntity(points, color, thickness, transparency);
        showLines(entity);
    }

    @Override
    public void addPolygon(Tuple3d[] corners, Color3f color, float thickness, float transparency)
    {
        // Builds a closed outline as separate segments, two points per corner. For 3 corners the
        // pairs are (0,1), (1,2) and (2,0), which gives 6 points. The modulo wraps the last corner
        // back to the first. No corners gives an empty array, which showLines drops.
        Point3d[] points = new Point3d[corners.length * 2];
        int index = 0;
        for (int i = 0; i < corners.length; i++) {
            int j = (i + 1) % corners.length;
            // From corner to corner.
            points[index++] = new Point3d(corners[i]);
            points[index++] = new Point3d(corners[j]);
        }

        LineArrayEntity entity = new LineArrayEntity(points,
                                                     color,
                                                     thickness,
                                                     transparency);
        showLines(entity);
    }

    @Override
    public void addLines(Tuple3d[][] lines, Color3f color, float thickness, float transparency)
    {
        // Each inner array gives one segment from its first two points, so every entry needs at
        // least two points.
        Point3d[] points = new Point3d[lines.length * 2];
        int index = 0;
        for (int i = 0; i < lines.length; i++) {
            points[index++] = new Point3d(lines[i][0]);
            points[index++] = new Point3d(lines[i][1]);
        }

        LineArrayEntity entity = new LineArrayEntity(points, color, thickness, transparency);
        showLines(entity);
    }

    private void showLines(LineArrayEntity entity)
    {
        // Only a non-null empty point array is dropped; an entity with null points is still passed
        // to the proxy.
        if (entity.getPoints() != null && entity.getPoints().length == 0) {
            return;
        }
        getProxy().addTemporaryVisualization(entity);
    }

    private void showPoints(PointArrayEntity entity)
    {
        if (entity.getPoints().length == 0) {
            return;
        }
        getProxy().addTemporaryVisualization(entity);
    }

    @Override
    public void addText(String text, Font font, Color color, Tuple3d position, double rotationRadiansZ)
    {
        // Changes the shared font and color through the setters, so later addText and addArea
        // calls also use them.
        setFont(font);
        setColor(new Color3f(color));
        // Uses a fixed up vector along +Z and a line vector along +Y; rotationRadiansZ is passed
        // through.
        addText(text,
                position,
                new Vector3d(0, 0, 1),
                new Vector3d(0, 1, 0),
                rotationRadiansZ);
    }

    @Override
    public void addText(String text, Tuple3d position, Tuple3d upVector, Tuple3d lineVector,
                        double rotationRadiansZ)
    {
        // Takes font and color from the shared state at call time; the 0 argument is passed as it
        // stands.
        TextEntity entity =
            new TextEntity(text,
                           font,
                           color,
                           rotationRadiansZ,
                           0,
                           new Vector3d(upVector),
                           new Vector3d(lineVector),
                           new Vector3d(position));
        showText(entity);
    }

    private void showText(TextEntity entity)
    {
        getProxy().addTemporaryVisualization(entity);
    }

    @Override
    public void clearVisualizations()
    {
        // Removing all temporary entities also removes boundary visuals from the scene, which is
        // why unmarkBoundaries follows.
        getProxy().clearTemporaryVisualization();
        final FootprintNode floorNode = getProxy().getFootPrintNode();
        if (floorNode != null && !floorNode.isVisible()) {
            floorNode.setVisible(false);
        }
        // Clears each cached boundary's visualized flag, so the next show request adds its
        // entities again.
        boundaries.unmarkBoundaries();
    }

    /**
     * Sets a color for the component without transparency.
     */
    @Override
    public void setColor(IComponent component, Color3f color)
    {
        setColor(component, color, 0);
    }

    @Override
    public void setColors(Collection components, Color3f color)
    {
        setColors(components, color, 0);
    }

    @Override
    public void setColor(IComponent component, Color3f color, float transparency)
    {
        // Drawing entities only toggle visibility on the drawing node, and boundaries go to the
        // cache. All other components get their material set on the proxy right away, not at
        // startRendering.
        if (PdfUtils.isPdfEntity(component)) {
            drawings.setEntityVisible((SEntity)component, color, transparency, true);
        } else if (component instanceof SSpaceBoundary) {
            boundaries.setBoundaryVisible((SSpaceBoundary)component, color, transparency, true);
        } else {
            getProxy().setMaterialInfo(component, new MaterialInfo(color, transparency));
        }
        // Drops a pending reset so startRendering does not restore the default material over this
        // color; the empty check only skips the lookup.
        if (!componentsForExecutingReset.isEmpty()) {
            componentsForExecutingReset.remove(component);
        }
        // Visibility is only queued and takes effect at startRendering.
        setVisible(component, true);
    }

    @Override
    public void setColors(Collection components, Color3f color, float transparency)
    {
        // The whole collection gets its material directly on the proxy, without the drawing or
        // boundary routing used for a single component.
        getProxy().setMaterialInfo(components, new MaterialInfo(color, transparency));
        if (!componentsForExecutingReset.isEmpty()) {
            componentsForExecutingReset.removeAll(components);
        }
        setVisible(components, true);
    }

    /**
     * Enables or disables the specified footprints.
     *
     * @param footPrint     The footprint to set.
     * @param isVisible     Whether the footprint is visible or not.
     */
    @Override
    public void setFootprintsVisible(IComponent footPrint, boolean isVisible)
    {
        // Unlike clearVisualizations, these footprint calls do not check the footprint node for
        // null.
        getProxy().getFootPrintNode().setVisible(footPrint, isVisible);
    }

    /**
     * Enables or disables the footprints between the specified range.
     *
     * @param low           The low footprint to set.
     * @param high          The high footprint to set.
     * @param isVisible     Whether the footprints are visible or not.
     */
    @Override
    public void setFootprintsVisible(double low, double high, boolean isVisible)
    {
        getProxy().getFootPrintNode().setVisible(low, high, isVisible);
    }

    /**
     * Enables or disables the specified footprints.
     *
     * @param footPrints    The collection of the footprints to set.
     * @param isVisible     Whether the footprints are visible or not.
     */
    @Override
    public void setFootprintsVisible(Collection footPrints, boolean isVisible)
    {
        getProxy().getFootPrintNode().setVisible(footPrints, isVisible);
    }

    /**
     * Enables or disables all footprints.
     *
     * @param isVisible     Whether the footprints are visible or not.
     */
    @Override
    public void setFootprintsVisible(boolean isVisible)
    {
        getProxy().getFootPrintNode().setVisible(isVisible);
    }

    /**
     * Enables the specified footprint.
     *
     * @param component     The footprint to set.
     */
    @Override
    public void setFootprintsVisible(IComponent component)
    {
        getProxy().getFootPrintNode().setVisible(component);
    }

    /**
     * Enables the footprints between the specified range.
     *
     * @param floor1        The low footprint to set.
     * @param floor2        The high footprint to set.
     */
    @Override
    public void setFootprintsVisible(double floor1, double floor2)
    {
        getProxy().getFootPrintNode().setVisible(floor1, floor2);
    }

    /**
     * Enables the specified footprints.
     *
     * @param components    The collection of the footprints to set.
     */
    @Override
    public void setFootprintsVisible(Collection components)
    {
        getProxy().getFootPrintNode().setVisible(components);
    }

    /**
     * @param isVisible Whether all components are visible or not.
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        // Applies at once to every component on the proxy, without touching the queued sets.
        // Hiding also hides boundary visuals and the drawing node and resets point clouds.
        getProxy().setAllVisible(isVisible);
        if (!isVisible) {
            boundaries.hideBoundaries();
            drawings.hideDrawing();
            pointClouds.reset();
        }
    }

    @Override
    public void setVisible(IComponent component, boolean visible)
    {
        // Only queues the request; nothing changes in the scene until startRendering.
        if (visible) {
            visibleComponents.add(component);
        } else {
            hiddenComponents.add(component);
        }
    }

    @Override
    public void setVisible(Collection components, boolean visible)
    {
        if (visible) {
            visibleComponents.addAll(components);
        } else {
            hiddenComponents.addAll(components);
        }
    }

    @Override
    public void startRendering()
    {
        // Hidden components are applied before visible ones, so a component queued both ways gets
        // the visible call last. Then transparency is set, then resets run, so a queued reset wins
        // over a queued transparency. All four sets are cleared, so each request is applied once.
        applyVisibility(hiddenComponents, false);
        applyVisibility(visibleComponents, true);
        updateTransparencyMaterials(componentsForSettingTransparent, true);
        updateTransparencyMaterials(componentsForExecutingReset, false);
        componentsForExecutingReset.clear();
        componentsForSettingTransparent.clear();
        hiddenComponents.clear();
        visibleComponents.clear();
    }

    /**
     * The same collection goes to all four handlers. The proxy gets every component, while the
     * boundary, drawing and point cloud helpers each pick out their own kind.
     */
    private void applyVisibility(Collection components, boolean visible)
    {
        if (!components.isEmpty()) {
            getProxy().setVisibleNoRender(components, visible);
            boundaries.setBoundariesVisible(components, visible);
            drawings.setVisibleEntities(components, visible);
            pointClouds.setPointCloudsVisible(components, visible);
        }
    }

    /**
     * Only these three visualize overloads lock this instance, for the duration of the callback
     * into this visualizer.
     */
    @Override
    public synchronized void visualize(Visualizable visualizable)
    {
        visualizable.visualize(this);
    }

    @Override
    public synchronized void visualize(Visualizable visualizable, boolean closeDoors)
    {
        visualizable.visualize(this, closeDoors);
    }

    @Override
    public synchronized void visualize(VisualizationTask task)
    {
        // The cast needs the task to also be a Visualizable; otherwise it throws
        // ClassCastException.
        this.visualize((Visualizable) task);
    }

    /**
     * @param entity {@link com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity}
     *               to visualize.
     */
    @Override
    public void visualize(VisualizationEntity entity)
    {
        // Add visualization depending on entity type.
        if (entity instanceof LineArrayEntity) {
            // Dispatches on the entity's runtime type; a type not matched here is ignored.
            showLines((LineArrayEntity)entity);
        } else if (entity instanceof PointArrayEntity) {
            showPoints((PointArrayEntity)entity);
        } else if (entity instanceof PolygonEntity) {
            showPolygon((PolygonEntity)entity);
        } else if (entity instanceof TextEntity) {
            showText((TextEntity)entity);
        } else if (entity instanceof BrepEntity) {
            showBrep((BrepEntity)entity);
        }
    }

    /**
     * Highlights the specified components.
     *
     * @param components    Components to highlight.
     * @param color         Color of the highlighting.
     */
    @Override
    public void setHighlighted(Collection components, Color3f color)
    {
        SceneModelProxy sceneModel = getProxy();
        // All existing highlights are cleared first, so afterwards only the given components are
        // highlighted; an empty collection just clears them.
        sceneModel.resetHighlighted();
        if (!components.isEmpty()) {
            sceneModel.highlight(components, color);
            setVisible(components, true);
            // Space boundaries among the components also get their cached visual recolored with
            // the highlight color at transparency 0, and are created if missing.
            Collection<SSpaceBoundary> boundaryComponents = boundaries.filterBoundaries(components);
            boundaries.setBoundariesColor(boundaryComponents, color, 0.0f, true);
        }
    }

    /**
     * Removes the highlight colors from all components.
     */
    @Override
    public void resetHighlighted()
    {
        getProxy().resetHighlighted();
        // Recolors every boundary that is currently shown back to the default color at 0.7
        // transparency.
        boundaries.refreshBoundaries();
    }

    /**
     * Resets the highlight color of the component.
     *
     * @param component The component to reset.
     */
    @Override
    public void resetHighlighted(IComponent component)
    {
        getProxy().resetHighlighted(component);
    }

    /**
     * Marks the component for color reset, but only if the component belongs to the
     * {@link #getProxy() scene model}.
     */
    @Override
    public void resetColor(IComponent component)
    {
        // Components unknown to the proxy are ignored; the reset itself happens at startRendering,
        // and only for SEntity components.
        if (getProxy().contains(component)) {
            componentsForExecutingReset.add(component);
        }
    }

    @Override
    public void resetColors(Collection components)
    {
        for (IComponent component : (Collection<IComponent>) components) {
            resetColor(component);
        }
    }

    /**
     * {@inheritDoc} The component is also marked visible.
     */
    @Override
    public void setTransparent(IComponent component)
    {
        // Queued both as transparent and as visible; components the proxy does not contain are
        // ignored.
        if (getProxy().contains(component)) {
            componentsForSettingTransparent.add(component);
            visibleComponents.add(component);
        }
    }

    @Override
    public void setTransparent(Collection components)
    {
        for (IComponent component : (Collection<IComponent>) components) {
            setTransparent(component);
        }
    }

    /**
     * Sets the components' materials to {@link MaterialInfo#DEFAULT_TRANSPARENCY} or resets
     * their materials.
     *
     * @param components Components to change as transparency.
     * @param toSetTransparent true for setting components transparency Or false for removing
     * components transparency.
     */
    private void updateTransparencyMaterials(Collection<?> components, boolean toSetTransparent)
    {
        // Both branches skip components that are not SEntity and use the no-render proxy calls, so
        // the caller triggers the render.
        if (components.isEmpty()) {
            return;
        }
        SceneModelProxy sceneModel = getProxy();
        if (toSetTransparent) {
            for (IComponent component : (Collection<IComponent>) components) {
                if (component instanceof SEntity) {
                    SEntity entity = (SEntity)component;
                    // Each entity supplies its own material at the default transparency.
                    sceneModel.setMaterialInfoNoRender(component,
                                                  entity.getMaterialInfo(MaterialInfo.DEFAULT_TRANSPARENCY));
                }
            }
        } else {
            for (IComponent component : (Collection<IComponent>) components) {
                if (component instanceof SEntity) {
                    sceneModel.resetMaterialInfoNoRender(component);
                }
            }
        }
    }

    /**
     * {@inheritDoc} Visibility is set to true.
     */
    @Override
    public void setTransparent(IComponent component, float opacity)
    {
        // Applies at once rather than at startRendering. If the entity returns no material for
        // this opacity, nothing changes, and visibility is not queued either.
        if (component instanceof SEntity) {
            SEntity entity = (SEntity)component;
            MaterialInfo materialInfo = entity.getMaterialInfo(opacity);
            if (materialInfo != null) {
                getProxy().setMaterialInfo(component, materialInfo);
                setVisible(component, true);
            }
        }
    }

    @Override
    public void setTransparent(Collection components, float opacity)
    {
        for (IComponent component : (Collection<IComponent>) components) {
            setTransparent(component, opacity);
        }
    }

    private SceneModelProxy getProxy()
    {
        return proxy;
    }

    @Override
    public void visualize(Visualization visualization, boolean clearExistingVisualization)
    {
        // Replays a stored visualization. With clearExistingVisualization false the scene is reset
        // first: section config, clip planes, highlights, temporary entities and footprints, and
        // every component is hidden. With true only the clip planes are hidden.
        if (model == null) {
            return;
        }
        SceneModelProxy sceneModel = getProxy();
        if (clearExistingVisualization) {
            sceneModel.getModelClipNode().setPlanesVisible(false);
        } else {
            visualization.getSectionConfig().ifPresent(sceneModel::setSectionConfig);
            sceneModel.getModelClipNode().setPlanes(this, visualization.getClipPlanes());
            sceneModel.getModelClipNode().setPlanesVisible(!visualization.isHideClipPlanes());
            sceneModel.resetHighlighted();
            sceneModel.clearTemporaryVisualization();
            sceneModel.getFootPrintNode().setVisible(false);

            setVisible(false);
        }

        Collection<Double> levels = visualization.getFootprintLevels();
        Collection<VisualizationEntity> temporaryVisualizationEntities =
            visualization.getVisualizationEntities();
        // Footprint levels are shown and the time this takes is reported to analytics in
        // milliseconds.
        if (!levels.isEmpty()) {
            long start = System.currentTimeMillis();
            sceneModel.getFootPrintNode().setLevelsVisible(levels, true);
            long duration = System.currentTimeMillis() - start;
            AnalyticsPlugin.getInstance()
                .trackDuration("FOOTPRINT_VISUALIZE_DURATION", duration);
        }
        for (VisualizationEntity entity : temporaryVisualizationEntities) {
            visualize(entity);
        }

        Collection<SEntity> visibleModelComponents = new HashSet<>();
        // The visualization fills this set with the model entities it wants shown; each is queued
        // visible and has its transparency material reset at once.
        visualization.getVisibleComponents(visibleModelComponents, model);
        setVisible(visibleModelComponents, true);
        updateTransparencyMaterials(visibleModelComponents, false);

        Collection<VisualizationComponent> components =
            visualization.getVisualizationComponents();
        // Assemblies are colored in the first pass and all other components in the second. Each
        // pass removes the entities it handles from visibleModelComponents.
        applyComponentColors(sceneModel, components, model, visibleModelComponents, true);
        applyComponentColors(sceneModel, components, model, visibleModelComponents, false);

        // Entities that were visible but not named by any visualization component are queued for a
        // reset to their default material.
        for (SEntity entity : visibleModelComponents) {
            resetColor(entity);
        }

        // Draws the immediate changes; queued visibility and resets still wait for startRendering.
        sceneModel.renderOnce();
    }

    /**
     * Groups runs of consecutive components with the same color and transparency into one
     * setColors call. For colors A, A, B, A the calls are setColors([1,2], A), setColors([3], B)
     * and setColors([4], A). Highlighted components are handled one by one and do not break a run.
     * Only assemblies or only non-assemblies are handled, as handleAssemblies selects.
     */
    private void applyComponentColors(SceneModelProxy sceneModel,
                                 Collection<VisualizationComponent> visualizationComponents,
                                 SModel model,
                                 Collection<SEntity> visibleModelComponents,
                                 boolean handleAssemblies) {
        ArrayList<IComponent> sameColor = new ArrayList<>(256);
        Color3f color = null;
        float transparency = 0;

        // The id lookup is rebuilt on each call, so a replay scans the model once per pass.
        HashMap<Integer, Entity> componentEntities =
            mapComponentEntities(visualizationComponents, model);
        for (VisualizationComponent visualizationComponent : visualizationComponents) {
            Entity entity = componentEntities.get(visualizationComponent.getComponentId());
            // Skips ids with no geometry-bearing entity in the model, and entities of the kind
            // this pass does not handle.
            if (entity == null || handleAssemblies != (entity instanceof SAssembly)) {
                continue;
            }
            visibleModelComponents.remove(entity);
            if (visualizationComponent.isVisible()) {
                // Handle color.
                Color3f vcColor = visualizationComponent.getColor();
                if (vcColor != null) {
                    if (visualizationComponent.isHighlighted()) {
                        sceneModel.highlight(entity, vcColor);
                        setVisible(entity, true);
                    } else {
                        float vcTransparency = visualizationComponent.getTransparency();
                        // A null color means no run is open yet, so this entity starts the first
                        // run.
                        if (color == null) {
                            color = vcColor;
                            transparency = vcTransparency;
                            sameColor.add(entity);
                        } else if (vcColor.equals(color) && vcTransparency == transparency) {
                            sameColor.add(entity);
                        } else {
                            // A different color or transparency closes the current run before a
                            // new one starts with this entity.
                            setColors(sameColor, color, transparency);
                            sameColor.clear();
                            sameColor.add(entity);
                            color = vcColor;
                            transparency = vcTransparency;
                        }
                    }
                } else {
                    // Visible if no color is set.
                    setVisible(entity, true);
                }
            } else {
                // Components marked invisible are queued hidden whatever their color.
                setVisible(entity, false);
            }
        }
        // Flushes the last open run, which the loop never closes itself.
        if (!sameColor.isEmpty()) {
            setColors(sameColor, color, transparency);
        }
    }

    /**
     * Maps visualization component ids to model entities that have geometry. The ids are sorted so
     * each model entity needs one binary search instead of a scan of all ids.
     */
    private HashMap<Integer, Entity> mapComponentEntities(
        Collection<VisualizationComponent> visualizationComponents,
        SModel model)
    {
        HashMap<Integer, Entity> componentEntities =
            new HashMap<>(visualizationComponents.size());
        int[] componentIds = new int[visualizationComponents.size()];
        int i = 0;
        for (VisualizationComponent visualizationComponent : visualizationComponents) {
            int componentId = visualizationComponent.getComponentId();
            componentIds[i++] = componentId;
        }
        Arrays.sort(componentIds);

        // Get the entities to visualize.
        Enumeration en = model.getEntities(SEntity.class);
        while (en.hasMoreElements()) {
            SEntity entity = (SEntity)en.nextElement();
            if (entity.getGeometry() == null) {
                // Do not show components without geometry.
                continue;
            }
            int id = entity.getId();
            // A non-negative index means the entity's id was requested; duplicate requested ids
            // still map to one entity.
            int index = Arrays.binarySearch(componentIds, id);
            if (index >= 0) {
                componentEntities.put(id, entity);
            }
        }
        return componentEntities;
    }


    /**
     * Resets all visualizations and restores the default colors and visibility.
     */
    @Override
    public void resetDefaultColorsAndVisibility()
    {
        // Immediate clears come first; the color resets and visibility below are only queued for
        // startRendering.
        clearVisualizations();
        resetHighlighted();
        setFootprintsVisible(false);
        boolean containsElements = false;
        Enumeration entities = model.getEntities(SEntity.class);
        while (entities.hasMoreElements()) {
            SEntity entity = (SEntity)entities.nextElement();
            resetColor(entity);
            // Spaces, virtual elements, space boundaries and drawing entities are not queued
            // visible here; all other entities are.
            if (!(entity instanceof SSpace)
                    && !(entity instanceof SVirtualElement)
                    && !(entity instanceof SSpaceBoundary)
                    && !PdfUtils.isPdfEntity(entity)) {
                setVisible(entity, true);
                // Records whether any visible entity is a building element, which decides space
                // visibility below.
                containsElements |= entity instanceof SElement;
            }
        }
        // Spaces are visible by default only if there are no building elements in the model.
        Enumeration spaces = model.getEntities(SSpace.class);
        // Example: a model with only spaces queues them visible, and with any SElement present
        // they are queued hidden.
        while (spaces.hasMoreElements()) {
            setVisible((IComponent)spaces.nextElement(), !containsElements);
        }
    }

    /**
     * Shows and hides drawing entities on the proxy's drawing node; every call does nothing while
     * the proxy has no drawing node.
     */
    private final class DrawingVisualizer
    {
        public void setEntityVisible(
            SEntity entity,
            Color3f color,
            float transparency,
            boolean visible)
        {
            // Only visibility is changed here; color and transparency play no part.
            getDrawingNode().ifPresent(node -> node.setVisible(entity, visible));
        }

        private Optional<DrawingNode> getDrawingNode()
        {
            return Optional.ofNullable(getProxy().getDrawingNode());
        }

        public void hideDrawing()
        {
            getDrawingNode().ifPresent(node -> node.setVisible(false));
        }

        public void setVisibleEntities(Collection<?> objects, boolean visible)
        {
            Collection<IComponent> components = filterPdfEntities(objects);

            // When showing, at most 10 drawing entities are passed on. They are taken in HashSet
            // order, so which 10 is not fixed. Hiding has no limit.
            if (visible && components.size() > 10) {
                components = new ArrayList<>(components).subList(0, 10);
            }
            // The reassigned local is not effectively final, so the lambda needs this final copy.
            Collection<IComponent> limitedComponents = components;
            getDrawingNode().ifPresent(node -> node.setVisible(limitedComponents, visible));
        }

        private Collection<IComponent> filterPdfEntities(Collection<?> components)
        {
            Collection<IComponent> limitedComponents = new HashSet<>();
            for (Object component : components) {
                if (PdfUtils.isPdfEntity(component)) {
                    limitedComponents.add((IComponent)component);
                }
            }
            return limitedComponents;
        }
    }

    private final class PointCloudVisualizer
    {
        /**
         * Only components that are point cloud entities and also SEntity are switched; all others
         * are skipped.
         */
        public void setPointCloudsVisible(Collection<?> components, boolean visible)
        {
            for (Object component : components) {
                if (PointCloudUtils.isPointCloudEntity(component) && component instanceof SEntity) {
                    SEntity entity = (SEntity)component;
                    getProxy().setPointCloudVisible(entity, visible);
                }
            }
        }

        public void reset()
        {
            // no op
        }
    }

    /**
     * Keeps one BoundaryVisual per space boundary. The WeakHashMap lets entries go once nothing
     * else references the boundary. Deleted boundaries are skipped or pruned whenever they are
     * met.
     */
    private final class BoundaryCache
    {
        private WeakHashMap<SSpaceBoundary, BoundaryVisual> boundariesMap = new WeakHashMap<>();

        private synchronized void setBoundaryVisible(SSpaceBoundary boundary,
                                                     Color3f color,
                                                     float transparency,
                                                     boolean visible)
        {
            if (boundary.isDeleted()) {
                return;
            }
            BoundaryVisual visual = boundariesMap.get(boundary);
            // A visual is created only on a show request for a boundary whose profile property has
            // a value; hiding an uncached boundary does nothing.
            if (visual == null && visible && boundary.getProfileProperty().isValue()) {
                // Creating a new visual for this boundary.
                visual = new BoundaryVisual(boundary, color, transparency);
                boundariesMap.put(boundary, visual);
            }
            if (visual != null) {
                updateBoundary(boundary, visual, color, transparency, visible);
            }
        }


        private synchronized void setBoundariesVisible(Collection<?> components, boolean visible)
        {
            Collection<SSpaceBoundary> boundaryComponents = filterBoundaries(components);
            // Null color and -1 mean keep the existing look: updateBoundary skips recoloring for a
            // null color, and a new visual falls back to the default color and 0.7.
            setBoundariesColor(boundaryComponents, null, -1.0f, visible);
        }

        private Collection<SSpaceBoundary> filterBoundaries(Collection<?> components)
        {
            Collection<SSpaceBoundary> boundaryComponents = new HashSet<>();
            for (Object component : components) {
                if (component instanceof SSpaceBoundary) {
                    boundaryComponents.add((SSpaceBoundary)component);
                }
            }
            return boundaryComponents;
        }

        private synchronized void setBoundariesColor(Collection<SSpaceBoundary> boundaryComponents,
                                                     Color3f color, float alpha, boolean create)
        {
            for (SSpaceBoundary boundary : boundaryComponents) {
                setBoundaryVisible(boundary, color, alpha, create);
            }
        }

        private synchronized void refreshBoundaries()
        {
            // The map only changes through this key set's iterator, which is allowed during
            // iteration.
            Set<SSpaceBoundary> boundaries = boundariesMap.keySet();
            ArrayList<SSpaceBoundary> alreadyVisualizedBoundaries = new ArrayList<>();
            for (Iterator<SSpaceBoundary> it = boundaries.iterator(); it.hasNext(); ) {
                SSpaceBoundary boundary = it.next();
                if (boundary.isDeleted()) {
                    it.remove();
                } else {
                    if (boundariesMap.get(boundary).visualized) {
                        alreadyVisualizedBoundaries.add(boundary);
                    }
                }
            }
            // Set color visible for visualized boundaries.
            setBoundariesColor(alreadyVisualizedBoundaries, BoundaryVisual.defaultColor, 0.7f, true);
        }

        /**
         * Shows, recolors or hides one cached boundary visual and keeps its visualized flag in
         * step with the scene.
         */
        private synchronized void updateBoundary(SSpaceBoundary boundary,
                                                 BoundaryVisual visual,
                                                 Color3f color,
                                                 float transparency,
                                                 boolean setVisible)
        {
            if (setVisible) {
                PolygonEntity polygon = visual.polygonEntity;
                // A new color that differs in color or transparency replaces the visual. The old
                // one is hidden, its entry is dropped, and setBoundaryVisible builds and shows a
                // fresh visual with the new values.
                if (color != null && (!polygon.getColor().equals(color) ||
                    polygon.getTransparency() != transparency)) {
                    updateBoundary(boundary, visual, color, transparency, false);
                    boundariesMap.remove(boundary);
                    setBoundaryVisible(boundary, color, transparency, setVisible);
                } else if (!visual.visualized) {

                    // If adding fails, the error is printed and the flag stays false, so a later
                    // show request tries again.
                    try {
                        visualize(visual.lineEntity);
                        visualize(polygon);
                        visual.visualized = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!setVisible && visual.visualized) {
                // Removal is requested by the boundary itself, which is the user data on both of
                // its entities.
                getProxy().removeTemporaryVisualization(boundary);
                visual.visualized = false;
            }
        }

        /**
         * Marks all boundaries unvisualized.
         */
        private void unmarkBoundaries()
        {
            // Only the flags change; entries stay cached so their entities can be shown again
            // without being rebuilt.
            for (Iterator<SSpaceBoundary> it = boundariesMap.keySet().iterator(); it.hasNext(); ) {
                SSpaceBoundary boundary = it.next();
                if (boundary.isDeleted()) {
                    it.remove();
                } else {
                    boundariesMap.get(boundary).visualized = false;
                }
            }
        }

        /**
         * Hides all boundaries.
         */
        private void hideBoundaries()
        {
            for (Iterator<SSpaceBoundary> it = boundariesMap.keySet().iterator(); it.hasNext(); ) {
                SSpaceBoundary boundary = it.next();
                if (boundary.isDeleted()) {
                    it.remove();
                } else {
                    // Hiding only removes temporary entities and clears the flag, never changing
                    // the map, so it can run inside this iteration.
                    setBoundaryVisible(boundary, null, -1.0f, false);
                }
            }
        }
    }

    /**
     * Contains the boundary visualization entities.
     */
    private static class BoundaryVisual
    {
        /**
         * Default boundary color, pure blue, used when no color is given and by refreshBoundaries.
         */
        private static final Color3f defaultColor = new Color3f(0.0f, 0.0f, 1.0f);

        private final LineArrayEntity lineEntity;
        private final PolygonEntity polygonEntity;
        /**
         * True while the line and polygon entities are in the scene; set and cleared by
         * updateBoundary and cleared by unmarkBoundaries.
         */
        boolean visualized = false;

        public BoundaryVisual(SSpaceBoundary boundary, Color3f color, float transparency)
        {
            // A null color or a negative transparency falls back to the default color and 0.7,
            // which is how the -1 from setBoundariesVisible is resolved.
            if (color == null) {
                color = defaultColor;
            }
            if (transparency < 0) {
                transparency = 0.7f;
            }

            Profile profile = boundary.getProfileProperty().getProfile();
            // Both rings are taken in global coordinates through the boundary's transformation.
            // Without a profile both entities stay null.
            if (profile != null) {
                TransformationMatrix matrix = boundary.getGlobalTransformation();
                Point[] outerPoly = profile.getOuterCurve(matrix);
                Point[][] innerPolys = profile.getInnerCurves(matrix);
                lineEntity = new LineArrayEntity(outerPoly, innerPolys, color, 0, 2);
                polygonEntity = new PolygonEntity(outerPoly,
                                                  innerPolys,
                                                  color,
                                                  transparency,
                                                  1,
                                                  null,
                                                  null);
                // Both entities carry the boundary as user data, which
                // removeTemporaryVisualization(boundary) relies on.
                polygonEntity.setUserData(boundary);
                lineEntity.setUserData(boundary);
            } else {
                lineEntity = null;
                polygonEntity = null;
            }
        }
    }
}
