package com.renlerex.saf.plugins.java3dplugin;

import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.Measurement;
import com.renlerex.saf.plugins.java3dplugin.dimensioning.MeasurementListener;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelTree;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.java3dplugin.overlay.Overlay;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.java3dplugin.ui.NavigationMap;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Shared scene state for the 3D view: coordinate transforms, highlights, overlays, display configs
 * and measurement listeners. Subclasses supply the scene nodes.
 */
@ExtensionInterface
public abstract class SceneModel implements PickingInterface {
    private BasicCamera camera;
    /**
     * These are the live objects handed out by the getters, so a caller who mutates a returned
     * transform changes the scene mapping.
     */
    protected final Transform3D globalToScene;
    /**
     * This is a concurrent set because highlights may be read and changed from several threads. It
     * is cleared on buildModelTree and removePresentation.
     */
    protected final Set<IComponent> highlighted;
    protected final Transform3D sceneToGlobal;

    /**
     * Timestamp of when scene model was last modified.
     * If a different component set is loaded, or e.g locations or components are added/hidden/removed
     */
    private long modificationTime = System.currentTimeMillis();

    private EdgeLineConfig edgeLineConfig = null;
    private SectionConfig sectionConfig = null;
    private AnnotationConfig annotationConfig = null;

    /**
     * Overlays are keyed by id, so adding with an existing id replaces the previous overlay.
     */
    private final Map<String, Overlay> overlays;
    private final List<MeasurementListener> measurementListeners;

    public abstract FootprintNode getFootPrintNode();

    public abstract ModelClipNode getModelClipNode();

    public abstract ModelTree getModelTree();

    public abstract NavigationMap getNavigationMap();

    public abstract DrawingNode getDrawingNode();

    /**
     * This returns a shared empty node rather than null, so callers can use it without a null
     * check.
     */
    public PointCloudNode getPointCloudNode() {
        return PointCloudNode.EMPTY;
    }

    private boolean renderTransparentInOrder;

    /**
     * Constructs a new SceneModel.
     */
    public SceneModel() {
        globalToScene = new Transform3D();
        highlighted = ConcurrentHashMap.newKeySet();
        overlays = new ConcurrentHashMap<>();
        measurementListeners = new ArrayList<>();
        renderTransparentInOrder = true;

        sceneToGlobal = new Transform3D();
    }

    public boolean isRenderTransparentInOrder() {
        return renderTransparentInOrder;
    }

    public void setRenderTransparentInOrder(boolean renderTransparentInOrder) {
        this.renderTransparentInOrder = renderTransparentInOrder;
        // A render is triggered so the new ordering setting shows immediately.
        renderOnce();
    }

    public long getModificationTime() {
        return modificationTime;
    }

    /**
     * to tell the scene model that it has been visibly modified
     */
    public void setModified() {
        modificationTime = System.currentTimeMillis();
    }

    public abstract void addTemporaryVisualization(VisualizationEntity visualization);

    /**
     * This does nothing until the plugin has a canvas panel.
     */
    public void renderOnce() {
        CanvasPanel canvas = Java3dPlugin.getInstance().getCanvasPanel();
        if (canvas != null) {
            canvas.renderOnce();
        }
    }

    /**
     * Overlay changes call this rather than renderOnce.
     */
    public void repaint() {
        CanvasPanel canvas = Java3dPlugin.getInstance().getCanvasPanel();
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /**
     * Builds the model tree and initializes the scene/global coordinate transforms.
     *
     * @param monitor The progress monitor for the operation.
     */
    public void buildModelTree(ProgressMonitorProxy monitor) {
        // This stays at zero when the tree has no locations, so both transforms end up as
        // identity.
        Vector3d translate = new Vector3d();

        // Build the tree before reading the location centers.
        getModelTree().build(monitor);

        ModelLocation[] locations = getModelTree().getLocations();
        if (locations.length > 0) {
            locations[0].getCenter(translate);
        }

        sceneToGlobal.setTranslation(translate);
        // The inverse must be taken after the translation is set. For example, a first location
        // centred at (100, 50, 0) makes sceneToGlobal add that offset and globalToScene subtract
        // it.
        globalToScene.invert(sceneToGlobal);
        // The old highlight set refers to the previous tree, so it is dropped without resetting
        // appearances.
        highlighted.clear();

        resetSceneNodes();
        renderOnce();
    }

    private void resetSceneNodes() {
        // Footprint and drawing nodes may be null and are skipped; the navigation map is expected
        // to exist.
        Optional.ofNullable(getFootPrintNode()).ifPresent(FootprintNode::reset);
        getNavigationMap().reset();
        Optional.ofNullable(getDrawingNode()).ifPresent(DrawingNode::reset);
    }

    public abstract void cameraMoved(BasicCamera camera);

    public abstract void clearTemporaryVisualization();

    /**
     * @param component Component to check whether it exists in current tree.
     * @return True if the component has a 3d representation in the model.
     */
    public final boolean contains(IComponent component) {
        return getModelTree().contains(component);
    }

    /**
     * Creates a geometry representation of the given entity.
     *
     * @param component The component to find.
     */
    public final void createPresentation(IComponent component) {
        getModelTree().createPresentation(component);
    }

    /**
     * Get the model bounds
     */
    public final BoundingSphere getBounds() {
        return getModelTree().getModelTreeBounds();
    }

    /**
     * Calculates the combined axis-aligned bounding box of the specified components.
     * The bounding box coordinates are returned in model coordinate system.
     *
     * @param components A list of SEntity objects used to define the objects whose
     * boundaries are to be returned.
     * @param min Output parameter for minimum coordinates of bounding box.
     * @param max Output parameter for maximum coordinates of bounding box.
     * @return True if at least some bounds were successfully found for the requested entities.
     */
    public final boolean getBounds(Collection<? extends IComponent> components, Tuple3d min, Tuple3d max) {
        boolean success = false;

        // An empty collection leaves min and max untouched and returns false.
        if (!components.isEmpty()) {
            // Starting at the extreme values lets the first added box replace both corners. If
            // nothing succeeds, min and max keep these sentinels, so callers must check the return
            // value.
            min.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
            max.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

            for (IComponent component : components) {
                boolean entitySuccess = getModelTree().addBounds(component, min, max);
                // A space boundary with no geometry in the tree falls back to its profile outline
                // in global coordinates.
                if (!entitySuccess && component instanceof SSpaceBoundary boundary) {
                    Profile profile = (Profile) boundary.getProfileProperty().getValue();
                    if (profile != null) {
                        GeomUtils.addToBoundingBox(profile.getOuterCurve(boundary.getGlobalTransformation()), min,
                                max);
                        entitySuccess = true;
                    }
                }
                // The result is true if any single component contributed bounds.
                success |= entitySuccess;
            }
        }
        return success;
    }

    /**
     * Get the model bounds according to the specified component
     * The coordinates returned by this method will be in the model coordinate system.
     *
     * @param component of the model whose bounds are required.
     * @param min     contains the retured min point of the box.
     * @param max     contains the retured max point of the box.
     * @return True if bounds were successfully found.
     */
    public final boolean getBounds(IComponent component, Tuple3d min, Tuple3d max) {
        return getModelTree().getBounds(component, min, max);
    }

    /**
     * Returns the location that is closest to the given 3d point in the model.
     *
     * @param point3d the 3d point.
     * @return the location
     */
    public final ModelLocation getClosestLocation(Point3d point3d) {
        Point center = new Point();
        ModelLocation[] locations = getModelTree().getLocations();

        // This needs at least one location; an empty model makes this index throw
        // ArrayIndexOutOfBoundsException.
        ModelLocation closest = locations[0];
        double min = Double.MAX_VALUE;

        for (ModelLocation location : locations) {
            location.getCenter(center);
            // Squared distances give the same ordering without a square root. The strict
            // comparison keeps the earlier location on ties.
            double distanceSquared = center.distanceSquared(point3d);
            if (distanceSquared < min) {
                min = distanceSquared;
                closest = location;
            }
        }

        return closest;
    }

    /**
     * Gets the transformation from global to scene coordinates.
     *
     * @return The global to scene coordinate transform.
     */
    public final Transform3D getGlobalToScene() {
        return globalToScene;
    }

    /**
     * Get all highlighted entities
     *
     * @param output Output collection for the IComponents
     */
    public final void getHighlighted(Collection<IComponent> output) {
        output.addAll(highlighted);
    }

    /**
     * Get the material info for specified component
     *
     * @param component IComponent to get the material from.
     * @return the material info for the component
     */
    public final MaterialInfo getMaterialInfo(IComponent component) {
        return getModelTree().getMaterialInfo(component);
    }

    /**
     * Gets the ModelLocations of this model.
     *
     * @return the model locations
     */
    public final ModelLocation[] getModelLocations() {
        return getModelTree().getLocations();
    }

    /**
     * Gets the volume of this model.
     *
     * @return the volume of this model, or zero if there are no locations
     */
    public final double getVolume() {
        double abs_value = 0.0;
        final ModelLocation[] modelLocations = getModelLocations();
        if (modelLocations.length > 0) {
            // Only the first location's box is measured.
            abs_value = modelLocations[0].getBox().getVolume();
        }
        // The raw box volume is scaled down; for example, 2e9 becomes 2.0.
        return abs_value * 1e-9;
    }

    /**
     * Creates and returns a point iterator instance for the given component.
     *
     * @param component The component to find.
     * @return The corresponding point iterator.
     */
    public final PointIterator getPointIterator(IComponent component) {
        return getModelTree().getPointIterator(component);
    }

    /**
     * Creates and returns a list in which all points of the given component are.
     *
     * @param component The component to find.
     * @return The corresponding point list, possibly transformed to global coordinates.
     */
    public List<Point> getPoints(IComponent component, Transform3D useGlobal) {
        PointIterator it = getPointIterator(component);

        List<Point> points = new ArrayList<>(it.size());
        while (it.hasNext()) {
            Point p = new Point();
            it.next(p);
            points.add(p);

            if (useGlobal != null) {
                // The point is transformed after it is added, but it is the same object, so the
                // list holds the transformed value. A null transform leaves points in scene
                // coordinates.
                useGlobal.transform(p);
            }
        }

        return points;
    }

    /**
     * Gets the transformation from scene to global coordinates.
     *
     * @return The scene to global coordinate transform.
     */
    public final Transform3D getSceneToGlobal() {
        return sceneToGlobal;
    }

    /**
     * Gets the transformation associated with component.
     *
     * @param component The component to query.
     * @return The accumulated transformation for the component
     */
    public final Transform3D getTransform(IComponent component) {
        return getModelTree().getTransform(component);
    }

    /**
     * Creates and returns a triangle iterator instance for the given component.
     *
     * @param component The component to find.
     * @return The corresponding triangle iterator.
     */
    public final TriangleIterator getTriangleIterator(IComponent component) {
        return getModelTree().getTriangleIterator(component);
    }

    /**
     * Gets the visible entities of this model.
     *
     * @param output the output collection
     * @param fullLocationOnly true if only fully visible locations should be included
     */
    public final void getVisible(Collection<? super SEntity> output, boolean fullLocationOnly) {
        getModelTree().getVisible(output, fullLocationOnly);
        Optional.ofNullable(getDrawingNode()).ifPresent(node -> node.getVisible(output, fullLocationOnly));
        getPointCloudNode().getVisible(output, fullLocationOnly);
    }

    /**
     * Collects all the visualization entities in this scene into the output collection.
     */
    public abstract void getVisualizationEntities(Collection<VisualizationEntity> output);

    /**
     * Highlights a component by overriding it's material info.
     *
     * @param components The components to highlight.
     * @param diffuseColor The highlight color as RGB.
     */
    public final void highlight(Collection<? extends IComponent> components, Color3f diffuseColor) {
        MaterialInfo highlightMaterial = new MaterialInfo(diffuseColor.x, diffuseColor.y, diffuseColor.z,
                0.0F,
                MaterialInfo.DEFAULT_HIGHLIGHT_EMISSION);
        getModelTree().setMaterialInfo(components, highlightMaterial);
        // The components are recorded so that resetHighlighted can restore their appearance later.
        highlighted.addAll(components);
        renderOnce();
    }

    /**
     * Highlights a component by overriding it's material info.
     *
     * @param component The component to highlight.
     * @param color The highlight color as RGB.
     */
    public final void highlight(IComponent component, Color3f color) {
        // A null component is ignored.
        if (component == null) {
            return;
        }

        MaterialInfo highlightMaterial = new MaterialInfo(color.x, color.y, color.z,
                0.0F, MaterialInfo.DEFAULT_HIGHLIGHT_EMISSION);

        getModelTree().setMaterialInfo(component, highlightMaterial);
        highlighted.add(component);
        renderOnce();
    }

    /**
     * Checks if a component is visible or not.
     *
     * @param component Component to check if it is visible.
     */
    public final boolean isVisible(IComponent component) {
        return getModelTree().isVisible(component);
    }

    /**
     * Checks if the scene model is empty.
     */
    public boolean isEmpty() {
        return getModelTree().getLocations().length == 0;
    }

    /**
     * Removes geometry representation of the given entity.
     *
     * @param component the component to remove.
     */
    public final void removePresentation(IComponent component) {
        getModelTree().removePresentation(component);
        // Only the removed component leaves the highlight set; the others stay for resetHighlighted.
        highlighted.remove(component);
    }

    /**
     * Removes all geometries from the model.
     */
    public void removePresentations() {
        getModelTree().clear();
        clearTemporaryVisualization();
        Optional.ofNullable(getFootPrintNode()).ifPresent(FootprintNode::reset);
        getNavigationMap().reset();
        getPointCloudNode().reset();
        getModelClipNode().disableAllClips();
        renderOnce();
        // Only the section config is dropped, so the next getSectionConfig returns a fresh
        // default. Edge line and annotation configs are kept.
        sectionConfig = null;
    }

    /**
     * By default there are no temporary visualizations, so an empty immutable list is returned.
     */
    public Collection<VisualizationEntity> getTemporaryVisualizations(@SuppressWarnings("unused") String idPattern) {
        return List.of();
    }

    public abstract void removeTemporaryVisualization(@SuppressWarnings("unused") Object idObject);

    public abstract void removeTemporaryVisualizationWithPattern(String idPattern);

    public abstract void setTemporaryVisualizationVisible(@SuppressWarnings("unused") Object idObject,
            boolean visible);

    /**
     * Reset the appearance of all highlighted components.
     */
    public final void resetHighlighted() {
        // The concurrent set can be iterated while other threads modify it. Appearances are reset
        // before the set is emptied.
        for (IComponent component : highlighted) {
            getModelTree().resetAppearance(component);
        }
        highlighted.clear();
        renderOnce();
    }

    /**
     * Reset the highlight color.
     */
    public final void resetHighlighted(IComponent component) {
        if (component == null) {
            return;
        }

        // A component that was never highlighted here is left as it is and causes no render.
        if (highlighted.remove(component)) {
            getModelTree().resetAppearance(component);
            renderOnce();
        }
    }

    /**
     * Finds the specified components within the specified bounds.
     *
     * @param lowerLeft A Point3d object representing the lower left limits of the
     * search bounding box.
     * @param upperRight A Point3d object representing the upper right limits of the
     * search bounding box.
     * @param criteria The filter the found components must pass.
     * @param entities The collection that receives the found components.
     */
    public final void search(Tuple3d lowerLeft, Tuple3d upperRight, ComponentFilter criteria,
            Collection<? extends IComponent> entities) {
        getModelTree().search(lowerLeft, upperRight, criteria, entities);
    }

    public final void searchRay(Ray3d ray, ComponentFilter criteria, Collection<IComponent> foundEntities) {
        getModelTree().searchRay(ray, criteria, foundEntities);
    }

    public final void searchLine(Line3d line, ComponentFilter criteria, Collection<IComponent> foundEntities) {
        getModelTree().searchLine(line, criteria, foundEntities);
    }

    /**
     * Sets all model locations visible or invisible according to argument.
     *
     * @param visible True if locations should be set visible, false otherwise
     */
    public final void setAllVisible(boolean visible) {
        getModelTree().setAllVisible(visible);
        getPointCloudNode().setAllVisible(visible);
        renderOnce();
    }

    public abstract void setAppearanceMode(Java3dPlugin.PolygonMode appearanceMode);

    /**
     * Sets the back face culling of the model.
     *
     * @param backfaces The back face culling flag.
     */
    public abstract void setBackFaceCulling(boolean backfaces);

    /**
     * Sets the option to flip normal vectors in polygon back faces before performing back face culling.
     *
     * @param backfaceNormalFlip The flag for turning on/off the flip back face normals rendering option.
     */
    public abstract void setBackFaceNormalFlip(boolean backfaceNormalFlip);

    /**
     * Sets the background color as gradient from top to bottom.
     *
     * @param colTop The top color.
     * @param colBottom The bottom color.
     */
    public abstract void setBackgroundGradient(Color colTop, Color colBottom);

    /**
     * Sets the 3D scene directional light mode.
     *
     * @param lightMode the 3D scene directional light mode
     */
    public abstract void setDirectionalLight(Java3dPlugin.LightMode lightMode);

    /**
     * Sets the directional light intensity.
     *
     * @param intensity the light intensity.
     */
    public abstract void setLightIntensity(float intensity);

    /**
     * Sets the edge line appearance.
     *
     * @param edgeLineConfig the config to set.
     */
    public final void setEdgeLineConfig(EdgeLineConfig edgeLineConfig) {
        this.edgeLineConfig = edgeLineConfig;
        renderOnce();
    }

    /**
     * Returns the edge line config.
     *
     * @return config
     */
    public final EdgeLineConfig getEdgeLineConfig() {
        // The default is created lazily. Setting null makes the next call create a new default.
        if (edgeLineConfig == null) {
            edgeLineConfig = EdgeLineConfig.create(false);
        }
        return edgeLineConfig;
    }

    public final AnnotationConfig getAnnotationConfig() {
        // This is created lazily with a default, like the edge line config.
        if (annotationConfig == null) {
            annotationConfig = AnnotationConfig.create(false);
        }
        return annotationConfig;
    }

    public void setAnnotationConfig(AnnotationConfig config) {
        annotationConfig = config;
        renderOnce();
    }

    /**
     * Sets the section configuration.
     *
     * @param sectionConfig sectionConfig configuration
     */
    public final void setSectionConfig(SectionConfig sectionConfig) {
        this.sectionConfig = sectionConfig;
        renderOnce();
    }

    /**
     * Returns the sectionConfig configuration.
     *
     * @return config
     */
    public final SectionConfig getSectionConfig() {
        // This is created lazily with a default. removePresentations nulls it, so a fresh default
        // follows.
        if (sectionConfig == null) {
            sectionConfig = SectionConfig.create(false);
        }

        return sectionConfig;
    }

    /**
     * Sets material info for the specified components.
     *
     * @param components The components whose material is set.
     * @param materialInfo The material info.
     */
    public final void setMaterialInfo(Collection<? extends IComponent> components, MaterialInfo materialInfo) {
        getModelTree().setMaterialInfo(components, materialInfo);
        renderOnce();
    }

    /**
     * Sets material info for the specified component.
     *
     * @param component The component whose material is set.
     * @param materialInfo The material info.
     */
    public final void setMaterialInfo(IComponent component, MaterialInfo materialInfo) {
        getModelTree().setMaterialInfo(component, materialInfo);
        renderOnce();
    }

    /**
     * Sets material info for the specified component, without rendering it.
     *
     * @param component The component whose material is set.
     * @param materialInfo The material info.
     */
    public final void setMaterialInfoNoRender(IComponent component, MaterialInfo materialInfo) {
        // The caller must trigger a render afterwards for the change to show.
        getModelTree().setMaterialInfo(component, materialInfo);
    }

    /**
     * Reset the appearance of the component.
     *
     * @param component IComponent to reset.
     */
    public final void resetMaterialInfo(IComponent component) {
        getModelTree().resetAppearance(component);
        renderOnce();
    }

    /**
     * Reset the appearance of the component.
     *
     * @param component IComponent/SProxy to reset.
     */
    public final void resetMaterialInfoNoRender(IComponent component) {
        getModelTree().resetAppearance(component);
    }

    /**
     * Sets the specularity of materials.
     *
     * @param specularity If true, specular reflections are set on.
     */
    public abstract void setSpecularEnabled(boolean specularity);

    /**
     * Sets the visibility of the given components.
     *
     * @param components The components to show/hide.
     * @param visible If true, them the components will be shown.
     */
    public final void setVisible(Collection<? extends IComponent> components, boolean visible) {
        getModelTree().setVisible(components, visible);
        getPointCloudNode().setVisible(components, visible);
        renderOnce();
    }

    /**
     * Sets the visibility of the given components, without rendering it.
     *
     * @param components The components to show/hide.
     * @param visible If true, them the components will be shown.
     */
    public final void setVisibleNoRender(Collection<? extends IComponent> components, boolean visible) {
        // This also updates point cloud visibility; the caller must render afterwards.
        getModelTree().setVisible(components, visible);
        getPointCloudNode().setVisible(components, visible);
    }

    /**
     * Sets the visibility of the given component.
     *
     * @param entity The entity to show/hide.
     * @param visibility If true, them the entity will be shown.
     */
    public final void setVisible(IComponent entity, boolean visibility) {
        getModelTree().setVisible(entity, visibility);
        renderOnce();
    }

    /**
     * Sets the visibility of the given component, without rendering it.
     *
     * @param entity The entity to show/hide.
     * @param visibility If true, them the entity will be shown.
     */
    public final void setVisibleNoRender(IComponent entity, boolean visibility) {
        getModelTree().setVisible(entity, visibility);
    }

    @Override
    public void getPickedComponents(int minX, int minY, int maxX, int maxY,
            boolean partialAllowed, Collection<IComponent> componentsToFill) {

        ClipPlane[] pickingPlanes = createPickingPlanes(minX, minY, maxX, maxY);

        List<IComponent> visibleComponents = new ArrayList<>(512);
        // Only components in fully visible locations are candidates.
        getVisible(visibleComponents, true);

        for (IComponent component : visibleComponents) {
            // Components cut away by the active clip planes cannot be picked.
            if (!getModelClipNode().isClippedComponent(component)) {
                // With partial selection allowed, a component that is only partly inside the
                // rectangle still counts.
                if (partialAllowed) {
                    ClipPlane.Side insideSide = ClipUtils.getClipState(component, pickingPlanes);
                    if (insideSide == ClipPlane.Side.Inside || insideSide == ClipPlane.Side.PartiallyInside) {
                        componentsToFill.add(component);
                    }
                } else if (ClipUtils.isInside(component, pickingPlanes)) {
                    componentsToFill.add(component);
                }
            }
        }
    }

    /**
     * Builds four planes from the screen rectangle and the current camera, so setCamera must have
     * been called first. In orthographic mode each plane passes through a rectangle corner. In
     * perspective mode each plane passes through the camera position and contains a pick ray.
     */
    private ClipPlane[] createPickingPlanes(int minX, int minY, int maxX, int maxY) {
        Vector3d up = new Vector3d();
        Vector3d left = new Vector3d();

        camera.getUpVector(up);
        camera.getLeftVector(left);
        ClipPlane[] clipPlanes = new ClipPlane[4];

        for (int i = 0; i < clipPlanes.length; ++i) {
            clipPlanes[i] = new ClipPlane("", new Point());
            clipPlanes[i].setEnabled(true);
        }

        if (camera.isOrthogonalMode()) {
            Point3d planePoint = new Point3d();
            Point3d anotherPoint = new Point3d();

            camera.convertScreenCoordinates(minX, minY, planePoint);
            camera.convertScreenCoordinates(maxX, maxY, anotherPoint);

            clipPlanes[0].set(planePoint, left);

            // The vector is negated in place, so plane 1 faces the opposite way from plane 0.
            // Moving this negate would give two planes with the same normal.
            left.negate();
            clipPlanes[1].set(anotherPoint, left);

            clipPlanes[2].set(planePoint, up);

            up.negate();
            clipPlanes[3].set(anotherPoint, up);
        } else {
            Vector3d planeNormal = new Vector3d();
            Vector3d lowerToCamera = new Vector3d();
            Vector3d upperToCamera = new Vector3d();
            Point3d cameraPos = new Point3d();

            camera.getPosition(cameraPos);

            camera.getPickDirection(lowerToCamera, minX, minY);
            camera.getPickDirection(upperToCamera, maxX, maxY);

            // The normal is the cross product of the camera up vector and the ray through the min
            // corner. It is normalized so the plane distance is in scene units.
            planeNormal.cross(up, lowerToCamera);
            planeNormal.normalize();
            clipPlanes[0].set(cameraPos, planeNormal);

            // Negating up in place flips this plane to face the opposite side from plane 0. The
            // later planes do not read up again.
            up.negate();
            planeNormal.cross(up, upperToCamera);
            planeNormal.normalize();
            clipPlanes[1].set(cameraPos, planeNormal);

            planeNormal.cross(left, upperToCamera);
            planeNormal.normalize();
            clipPlanes[2].set(cameraPos, planeNormal);

            // The left vector is flipped only after plane 2 has used it, so planes 2 and 3 face
            // opposite sides.
            left.negate();
            planeNormal.cross(left, lowerToCamera);
            planeNormal.normalize();
            clipPlanes[3].set(cameraPos, planeNormal);
        }

        return clipPlanes;
    }

    public void setCamera(BasicCamera camera) {
        this.camera = camera;
    }

    public BasicCamera getCamera() {
        return this.camera;
    }

    public void setOverlayVisible(String id, boolean visible) {
        Overlay overlay = overlays.get(id);
        if (overlay != null) {
            overlay.setVisible(visible);
            repaint();
        }
    }

    public final void removeAllOverlays() {
        if (!overlays.isEmpty()) {
            overlays.clear();
            repaint();
        }
    }

    public final void removeOverlay(String id) {
        if (overlays.remove(id) != null) {
            repaint();
        }
    }

    public final void removeOverlaysWithPattern(String idPattern) {
        // Only keys matching the pattern are removed, and a repaint happens only if at least one
        // overlay was removed.
        if (overlays.entrySet().removeIf(entry -> Operators.MATCHES.accept(entry.getKey(), idPattern))) {
            repaint();
        }
    }

    public final void addOverlay(Overlay overlay, String id) {
        // The put returns the previous value for this id. A repaint happens only when the id is
        // new or now maps to an unequal overlay. ConcurrentHashMap rejects a null id or overlay.
        if (!Objects.equals(overlays.put(id, overlay), overlay)) {
            repaint();
        }
    }

    public final Collection<Overlay> getOverlays() {
        // This is the map's live values view, so it reflects later additions and removals.
        return overlays.values();
    }

    public void addMeasurementListener(MeasurementListener listener) {
        // The list is guarded by its own monitor, so every access must synchronize on it. A
        // listener must not add listeners from within a callback, because the list would change
        // during iteration.
        synchronized (measurementListeners) {
            // Adding the same listener twice has no effect.
            if (!measurementListeners.contains(listener)) {
                measurementListeners.add(listener);
            }
        }
    }

    public void fireMeasurementsAdded(Measurement measurement) {
        synchronized (measurementListeners) {
            // Listeners run on the firing thread while the lock is held.
            for (MeasurementListener listener : measurementListeners) {
                listener.measurementAdded(measurement);
            }
        }
    }

    public void fireMeasurementsRemoved() {
        synchronized (measurementListeners) {
            for (MeasurementListener listener : measurementListeners) {
                listener.measurementsRemoved();
            }
        }
    }

    public void fireMeasurementsRemoved(Set<String> materialRegistryIds) {
        synchronized (measurementListeners) {
            for (MeasurementListener listener : measurementListeners) {
                listener.measurementRemoved(materialRegistryIds);
            }
        }
    }

    public Point3d[] getEdgeLines(IComponent component) {
        return getModelTree().getEdgeLines(component);
    }

    public abstract Collection<Measurement> getMeasurements();
}
