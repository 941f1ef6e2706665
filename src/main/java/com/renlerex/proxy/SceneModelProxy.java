package com.renlerex.proxy;

import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.ClipState;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.SectionConfig;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

/**
 * Proxy to get information from the scene tree without accessing the scene tree directly.
 *
 * A proxy instance can be obtained for an entity by using {@link #get(Entity)}.
 *
 * Some methods are modifying methods, e.g., changing the visibility, selection, and colors of
 * scene model components.
 */
public interface SceneModelProxy
{
    /**
     * Static method to get proxy of the given entity
     * @param entity Entity to get proxy for
     * @return SceneModelProxy for given entity
     */
    static SceneModelProxy get(Entity entity)
    {
        // Delegates to the scene model proxy held by the Proxies found for this entity.
        return Proxies.get(entity).getSceneModelProxy();
    }

    /**
     * Gets the bounds of given component
     * @param component The target component
     * @param lower [out] The lower bound, must contain a {@link Tuple3d} instance
     * @param upper [out] The upper bound, must contain a {@link Tuple3d} instance
     * @return True if the bounds were found and lower and upper are populated
     */
    boolean getBounds(IComponent component, Tuple3d lower, Tuple3d upper);

    /**
     * Walks the points of the component's presentation one at a time, without building a list as
     * getPoints does.
     */
    PointIterator getPointIterator(IComponent component);

    /**
     * Walks the triangles of the component's presentation one at a time.
     */
    TriangleIterator getTriangleIterator(IComponent component);

    /**
     * Collects the component's points into a list using the given transformation; use
     * getPointIterator to avoid building the list.
     */
    List<Point> getPoints(IComponent component, Transform3D transformation);

    /**
     * Gets the {@link Transform3D} of the given component.
     */
    Transform3D getTransform(IComponent component);

    /**
     * Removes the presentation of the given component from the scene tree.
     */
    void removePresentation(IComponent component);

    /**
     * Searches the components to the given list of components that have bounding boxes within the
     * given bounds.
     *
     * @param lower Lower bound
     * @param upper Upper bound
     * @param filter Components matching the filter will be included to the result list
     * @param result Components found when searching will be added to this list
     */
    void search(Tuple3d lower, Tuple3d upper, ComponentFilter filter,
        Collection<? extends IComponent> result);

    /**
     * Creates presentation for the given element in the scene tree.
     *
     * @param element Element to create presentation for
     */
    void createPresentation(IComponent element);

    /**
     * Builds the model tree of this model.
     *
     * @param pm The progress monitor proxy to update while building
     */
    void buildModelTree(ProgressMonitorProxy pm);

    /**
     * Returns all entities of the given type within the bounds of the given component.
     */
    IComponent[] search(IComponent component, Class<?> type, double minVol, double maxVol);

    /**
     * Returns all entities of the given type within the bounds of the given component.
     */
    IComponent[] search(IComponent component, Class<?> type, double minVol);

    /**
     * Returns all entities within the bounds of the given component.
     */
    IComponent[] search(IComponent component, double minVol, double maxVol);

    /**
     * Returns all entities within the bounds of the given component.
     */
    IComponent[] search(IComponent component, double minVol);

    /**
     * Searches the components within the bounds of the given component that match the filter.
     *
     * @param component Component whose bounds are searched
     * @param filter Components matching the filter will be included to the result list
     * @param result Components found when searching will be added to this list
     */
    void search(IComponent component, ComponentFilter filter, double minVol, double maxVol,
        Collection<? extends IComponent> result);

    /**
     * Returns all entities of the given type within the given bounds.
     */
    IComponent[] search(Point3d low, Point3d high, Class<?> type, double minVol, double maxVol);

    /**
     * Searches for the components matching the given filter and adds them to the given result list.
     *
     * @param sphereCenter Search element center point
     * @param searchRadius Search element radius
     * @param filter Components matching the filter will be included to the result list
     * @param result Elements found when searching will be added to this list
     */
    void search(Point3d sphereCenter, Point3d searchRadius, ComponentFilter filter,
        double minDistance, double maxDistance, Collection<? extends IComponent> result);

    /**
     * Returns all entities within the given bounds.
     *
     * @return Components within the given bounds
     */
    IComponent[] search(Point3d lower, Point3d upper, double minVol);

    /**
     * Returns all entities of the given type within the given bounds.
     */
    IComponent[] search(Point3d low, Point3d high, Class<?> type, double minVol);

    /**
     * Searches the components to the given list of components that match the filter.
     *
     * @param point Search point
     * @param radius Search radius
     * @param filter Components matching the filter will be included to the result list
     * @return Components found
     */
    public Collection<? extends IComponent> search(
        Point3d point,
        Point3d fromLower,
        double radius,
        ComponentFilter filter);

    /**
     * Returns all entities of any of the given types within the given bounds.
     */
    IComponent[] search(Point3d low, Point3d high, Class<?>[] types, double minVol);

    /**
     * Gets the bounding sphere radius of the scene. See
     * {@link #search(Tuple3d, Tuple3d, ComponentFilter, Collection)} and its variants for
     * searching the scene.
     *
     * @return Bounding sphere radius
     */
    double getBoundsRadius();

    /**
     * Gets the {@link Transform3D} that transforms the scene from its local coordinates to the global
     * coordinates.
     *
     * @return a {@link Transform3D}
     */
    Transform3D getSceneToGlobal();

    /**
     * Gets the {@link Transform3D} that transforms the scene from its global coordinates to the local
     * coordinates.
     *
     * @return a {@link Transform3D}
     */
    Transform3D getGlobalToScene();

    /**
     * The result includes components found along the given {@link Ray3d}
     *
     * @param ray Search ray
     * @param filter Filter for entities
     * @param result Component matches from the result
     */
    public void searchRay(Ray3d ray, ComponentFilter filter, Collection<IComponent> result);

    /**
     * The result includes components found along the given {@link Line3d}
     *
     * @param line Search line
     * @param filter Filter for entities
     * @param result Component matches from the result
     */
    public void searchLine(Line3d line, ComponentFilter filter, Collection<IComponent> result);

    /**
     * Gets the bounds of given components.
     * @param elements Elements to get bounds for
     * @param lower [out] The lower bound, must contain a {@link Point3d} instance
     * @param upper [out] The upper bound, must contain a {@link Point3d} instance
     * @return True if bounds were found and lower and upper are populated
     */
    boolean getBounds(Collection<? extends IComponent> elements, Point3d lower,
        Point3d upper);

    /**
     * Gets the volume of the scene model.
     * @return The volume
     */
    double getVolume();

    ModelLocation[] getModelLocations();

    /**
     * Returns the camera object used to visualize the scene.
     * @return The {@link BasicCamera}
     */
    public BasicCamera getCamera();

    /**
     * Notifies the scene that the given camera has moved.
     */
    void cameraMoved(BasicCamera camera);

    boolean renderUnto(Renderer renderer);

    /**
     * Renders a single frame; after batching changes with the NoRender setters, a call like this
     * is needed for them to show.
     */
    void renderOnce();

    /**
     * Gets the material info of the element stored in the scene tree. To reset visual look of the
     * element use {@link #resetMaterialInfoNoRender(IComponent)}.
     *
     * @param target Target component in the scene tree
     * @return Material info
     */
    MaterialInfo getMaterialInfo(IComponent target);

    /**
     * Highlights the given entity.
     * @param element Entity to highlight
     * @param highlightColor Color to highlight with
     */
    void highlight(Entity element, Color3f highlightColor);
    /**
     * Highlights the given set of components with the given color.
     * @param elements Elements to highlight
     * @param highlightColor Color to highlight with
     */
    void highlight(Collection elements, Color3f highlightColor);

    /**
     * Make all elements in the scene model either visible or hidden.
     * @param visible Desired visibility state
     */
    void setAllVisible(boolean visible);

    /**
     * Gets the elements currently visible in the scene model.
     * @param out Out parameter to add the visible elements to
     * @param layersIncluded Include elements in layers
     */
    void getVisible(Collection<? super SEntity> out, boolean layersIncluded);

    /**
     * @return true if the given component has presentation in the scene
     **/
    boolean contains(IComponent component);

    /**
     * Gets the definition of cut plane used to cut through the model in 3D visualization.
     *
     * @return the {@link SectionConfig}
     */
    SectionConfig getSectionConfig();

    /**
     * @return the node containing geometry drawn to the scene
     */
    DrawingNode getDrawingNode();

    /**
     * Replaces the cut-plane definition that getSectionConfig returns.
     */
    void setSectionConfig(SectionConfig cfg);

    /**
     * Gets the {@link Optional} clip state of the scene.
     */
    Optional<ClipState> getClipState();

    /**
     * Adds visualization denoted by the given visualization entity to the scene.
     *
     * @param visualization Visualization to add
     */
    void addTemporaryVisualization(VisualizationEntity visualization);

    /**
     * Removes visualization denoted by the given visualization entity from the scene.
     *
     * @param visualizationEntity Visualization to remove
     */
    void removeTemporaryVisualization(Object visualizationEntity);

    /**
     * Removes the visualization added with {@link #addTemporaryVisualization(VisualizationEntity)}.
     */
    void clearTemporaryVisualization();

    /**
     * Applies one material info to every given component; unlike setMaterialInfoNoRender, this
     * form triggers a re-render.
     */
    public void setMaterialInfo(Collection<? extends IComponent> elements, MaterialInfo info);

    /**
     * Triggers a re-render per call, so when updating many components one at a time,
     * setMaterialInfoNoRender followed by one render avoids repeated redraws.
     */
    public void setMaterialInfo(IComponent element, MaterialInfo info);

    /**
     * Visibility-setter without triggering a re-rendering.
     *
     * @param elements Entities to set visible/hidden state for
     * @param visible is the visible/hidden state
     */
    public void setVisibleNoRender(Collection elements, boolean visible);

    /**
     * Resets the highlighting color for all entities.
     */
    void resetHighlighted();

    /**
     * Resets the highlighting of this one component only; the no-argument form resets it for all
     * entities.
     */
    public void resetHighlighted(IComponent element);

    /**
     * Similar with {@link #setMaterialInfo(IComponent, MaterialInfo)} but not triggering a
     * re-rendering.
     */
    void setMaterialInfoNoRender(IComponent element, MaterialInfo info);

    /**
     * Resets the material info used for given component. See
     * {@link SceneModelProxy#getMaterialInfo(IComponent)}.
     */
    void resetMaterialInfoNoRender(IComponent element);

    /**
     * Returns the bounding sphere of the whole scene, not of a component; the component overloads
     * of getBounds instead fill out-parameters and return whether bounds were found.
     */
    BoundingSphere getBounds();

    /**
     * @return the model clip node
     */
    public ModelClipNode getModelClipNode();

    /**
     * @return the {@link PointCloudNode} of the scene
     */
    public PointCloudNode getPointCloudNode();

    /**
     * @return The {@link FootprintNode} of the scene
     */
    public FootprintNode getFootPrintNode();

    /**
     * Adds all visualization entities that are currently being visualized for this model to the
     * given list.
     */
    void getVisualizationEntities(List<VisualizationEntity> storeTo);

    /**
     * Returns the edge lines of the given component.
     * @param component in the form of an IComponent
     * @return the edge lines in the form of array of {@link Point3d}
     */
    public Point3d[] getEdgeLines(IComponent component);

    /**
     * Sets the visibility of the given point cloud entity. Does nothing by default.
     */
    public default void setPointCloudVisible(SEntity pc, boolean visible)
    {
    }
}
