/*
 * Wraps a SceneModel so that it can be used as a SceneModelProxy, passing nearly every call on to
 * the one model held in a final field. Most of the added logic is in the box searches. Overloads
 * that take a component first read its bounds into new points, while overloads that take corner
 * points copy them. Both then widen the box through expandBounds before the model's own search
 * runs, using a single class filter, a multi-class filter, a given filter or accept-all. The clip
 * state is returned inside an Optional, and rendering onto an Ardor3D renderer is passed on only
 * when the model is an Ardor3dSceneModel.
 */
package com.renlerex.proxy;

import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.state.ClipState;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.util.filters.ClassFilter;
import com.renlerex.saf.core.util.filters.ClassesFilter;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.SectionConfig;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.ardor3d.Ardor3dSceneModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelClipNode;
import com.renlerex.saf.plugins.java3dplugin.nodes.PointCloudNode;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

/**
 * The type parameter lets a subclass fix the concrete scene model type, which getSceneModel then
 * returns without a cast.
 */
public abstract class AbstractSceneModelProxy<T extends SceneModel> implements SceneModelProxy
{
    /**
     * This is set once in the constructor and is the target of every delegating method below.
     */
    private final T sceneModel;

    /**
     * The model must be non-null: no check is made here, and each delegate dereferences it.
     */
    protected AbstractSceneModelProxy(T sceneModel)
    {
        this.sceneModel = sceneModel;
    }

    /**
     * Fills min and max with the component's box and returns the model's flag. The component-based
     * search overloads call this to get the box they search in.
     */
    @Override
    public boolean getBounds(IComponent entity, Tuple3d min, Tuple3d max)
    {
        return sceneModel.getBounds(entity, min, max);
    }

    @Override
    public PointIterator getPointIterator(IComponent component)
    {
        return sceneModel.getPointIterator(component);
    }

    @Override
    public TriangleIterator getTriangleIterator(IComponent component)
    {
        return sceneModel.getTriangleIterator(component);
    }

    @Override
    public List<Point> getPoints(IComponent entity, Transform3D toEntity)
    {
        return sceneModel.getPoints(entity, toEntity);
    }

    @Override
    public Transform3D getTransform(IComponent component)
    {
        return sceneModel.getTransform(component);
    }

    public T getSceneModel()
    {
        return sceneModel;
    }

    @Override
    public void removePresentation(IComponent sEntity)
    {
        sceneModel.removePresentation(sEntity);
    }

    @Override
    public void search(Tuple3d min, Tuple3d max, ComponentFilter filter,
                       Collection<? extends IComponent> results)
    {
        sceneModel.search(min, max, filter, results);
    }

    @Override
    public void createPresentation(IComponent sEntity)
    {
        sceneModel.createPresentation(sEntity);
    }

    @Override
    public void buildModelTree(ProgressMonitorProxy progressMonitor)
    {
        sceneModel.buildModelTree(progressMonitor);
    }

    /**
     * Searches the bounds of comp, widened horizontally by leeway and vertically by
     * verticalLeeway, and keeps only instances of type through ClassFilter.
     */
    @Override
    public IComponent[] search(IComponent comp, Class<?> type, double leeway, double verticalLeeway)
    {
        return search(comp, leeway, verticalLeeway, new ClassFilter(type));
    }

    /**
     * The same leeway is used on all three axes. The caller's min and max stay unchanged because
     * searchExpanded works on copies.
     */
    @Override
    public IComponent[] search(Point3d min, Point3d max, Class<?> type, double leeway)
    {
        return searchExpanded(min, max, leeway, leeway, new ClassFilter(type));
    }

    /**
     * Collects the hits into a new list through the six-argument overload, which copies the
     * corners before widening them by leeway on every axis.
     */
    @Override
    public Collection<? extends IComponent> search(Point3d min, Point3d max, double leeway,
                                                   ComponentFilter filter)
    {
        Collection<IComponent> results = new ArrayList<>();
        search(min, max, filter, leeway, leeway, results);
        return results;
    }

    /**
     * Reads comp's box into two new points and passes them on. For example, bounds (0,0,0)-(4,4,3)
     * with leeway 1 and verticalLeeway 0 lead to a search of (-1,-1,0)-(5,5,3).
     */
    public IComponent[] search(IComponent comp, double leeway, double verticalLeeway,
                               ComponentFilter filter)
    {
        Point3d min = new Point3d();
        Point3d max = new Point3d();
        getBounds(comp, min, max);
        return searchExpanded(min, max, leeway, verticalLeeway, filter);
    }

    /**
     * This is the shared path for the array-returning overloads. It copies the corners, widens
     * them, runs the model search into a list, and returns an array sized to the hits, which is
     * empty when nothing is found.
     */
    private IComponent[] searchExpanded(Point3d min, Point3d max, double leeway,
                                        double verticalLeeway, ComponentFilter filter)
    {
        // The parameters are reassigned to copies because expandBounds edits its points in place;
        // without the copies the caller's points would be widened too.
        min = new Point3d(min);
        max = new Point3d(max);
        expandBounds(min, max, leeway, verticalLeeway);
        List<IComponent> results = new ArrayList<>();
        sceneModel.search(min, max, filter, results);
        // The zero-length array only supplies the element type; toArray allocates one of the right
        // size.
        return results.toArray(new IComponent[0]);
    }

    @Override
    public IComponent[] search(Point3d min, Point3d max, Class<?> type, double leeway,
                               double verticalLeeway)
    {
        return searchExpanded(min, max, leeway, verticalLeeway, new ClassFilter(type));
    }

    /**
     * Here the points are local, so they are widened in place with no copy. The caller's
     * collection is handed straight to the model search.
     */
    @Override
    public void search(IComponent compFilter, ComponentFilter filter, double leeway,
                       double verticalLeeway, Collection<? extends IComponent> results)
    {
        Point3d min = new Point3d();
        Point3d max = new Point3d();
        getBounds(compFilter, min, max);
        expandBounds(min, max, leeway, verticalLeeway);
        sceneModel.search(min, max, filter, results);
    }

    /**
     * Uses a single leeway for both the horizontal and the vertical widening.
     */
    @Override
    public IComponent[] search(IComponent comp, Class<?> type, double leeway)
    {
        return search(comp, leeway, leeway, new ClassFilter(type));
    }

    /**
     * ComponentFilter.ACCEPT_ALL places no type restriction on the results.
     */
    @Override
    public IComponent[] search(IComponent comp, double leeway)
    {
        return search(comp, leeway, leeway, ComponentFilter.ACCEPT_ALL);
    }

    @Override
    public ModelLocation[] getModelLocations()
    {
        return sceneModel.getModelLocations();
    }

    @Override
    public double getVolume()
    {
        return sceneModel.getVolume();
    }

    @Override
    public void setMaterialInfo(Collection<? extends IComponent> components, MaterialInfo materialInfo)
    {
        sceneModel.setMaterialInfo(components, materialInfo);
    }

    @Override
    public void setMaterialInfo(IComponent sEntity, MaterialInfo materialInfo)
    {
        sceneModel.setMaterialInfo(sEntity, materialInfo);
    }

    /**
     * Copies the corners because min and max belong to the caller. Unlike searchExpanded, it fills
     * the supplied collection instead of building an array.
     */
    @Override
    public void search(Point3d min, Point3d max, ComponentFilter filter, double leeway,
                       double verticalLeeway, Collection<? extends IComponent> results)
    {
        min = new Point3d(min);
        max = new Point3d(max);
        expandBounds(min, max, leeway, verticalLeeway);
        sceneModel.search(min, max, filter, results);
    }

    /**
     * Uses an accept-all filter and one leeway for every axis.
     */
    @Override
    public IComponent[] search(Point3d min, Point3d max, double leeway)
    {
        return searchExpanded(min, max, leeway, leeway, EntityFilterInterface.ACCEPT_ALL);
    }

    @Override
    public IComponent[] search(IComponent comp, double leeway, double verticalLeeway)
    {
        return search(comp, leeway, verticalLeeway, EntityFilterInterface.ACCEPT_ALL);
    }

    /**
     * The whole type array goes into one ClassesFilter, rather than one search per type.
     */
    @Override
    public IComponent[] search(Point3d min, Point3d max, Class<?>[] typesArray, double leeway)
    {
        return searchExpanded(min, max, leeway, leeway, new ClassesFilter(typesArray));
    }

    /**
     * Ray and line searches are passed straight through, with no leeway and no copying.
     */
    @Override
    public void searchRay(Ray3d ray, ComponentFilter filter, Collection<IComponent> results)
    {
        sceneModel.searchRay(ray, filter, results);
    }

    @Override
    public void searchLine(Line3d line, ComponentFilter filter, Collection<IComponent> results)
    {
        sceneModel.searchLine(line, filter, results);
    }

    /**
     * Widens the box in place: x and y by leeway, z by verticalLeeway. For example, min (0,0,0),
     * max (10,10,3), leeway 0.5 and verticalLeeway 1 give (-0.5,-0.5,-1) to (10.5,10.5,4). A
     * negative value shrinks the box, and one larger than half an extent leaves min above max on
     * that axis.
     */
    private static void expandBounds(Point3d min, Point3d max, double leeway, double verticalLeeway)
    {
        min.x -= leeway;
        min.y -= leeway;
        min.z -= verticalLeeway;
        max.x += leeway;
        max.y += leeway;
        max.z += verticalLeeway;
    }

    /**
     * Returns empty when the model has no clip node. Otherwise it wraps the node's clip state,
     * which Optional.of requires to be non-null.
     */
    @Override
    public Optional<ClipState> getClipState() {
        final ModelClipNode modelClipNode = sceneModel.getModelClipNode();
        if (modelClipNode == null)
        {
            return Optional.empty();
        }

        return Optional.of(modelClipNode.getClipState());
    }

    @Override
    public boolean getBounds(Collection<? extends IComponent> components, Point3d min, Point3d max)
    {
        return sceneModel.getBounds(components, min, max);
    }

    @Override
    public MaterialInfo getMaterialInfo(IComponent sEntity)
    {
        return sceneModel.getMaterialInfo(sEntity);
    }

    /**
     * This is the radius of the same bounding sphere that getBounds() returns.
     */
    @Override
    public double getBoundsRadius()
    {
        return sceneModel.getBounds().getRadius();
    }

    @Override
    public BasicCamera getCamera()
    {
        return sceneModel.getCamera();
    }

    @Override
    public Transform3D getSceneToGlobal()
    {
        return sceneModel.getSceneToGlobal();
    }
    @Override
    public Transform3D getGlobalToScene()
    {
        return sceneModel.getGlobalToScene();
    }

    @Override
    public void cameraMoved(BasicCamera camera)
    {
        sceneModel.cameraMoved(camera);
    }

    /**
     * A false result covers both a model that is not Ardor3D-based, where nothing is rendered, and
     * a false returned by the Ardor3D model itself.
     */
    @Override
    public boolean renderUnto(Renderer renderer)
    {
        // Only Ardor3D scene models can be rendered onto a renderer.
        if (sceneModel instanceof Ardor3dSceneModel)
        {
            return ((Ardor3dSceneModel) sceneModel).renderUnto(renderer);
        }
        return false;
    }

    /**
     * From here on, calls go through getSceneModel(). Because that method is public and not final,
     * a subclass overriding it would redirect these calls but not the earlier ones that use the
     * field directly.
     */
    @Override
    public void renderOnce()
    {
        getSceneModel().renderOnce();
    }

    @Override
    public void addTemporaryVisualization(VisualizationEntity visualizationEntity)
    {
        getSceneModel().addTemporaryVisualization(visualizationEntity);
    }

    @Override
    public void removeTemporaryVisualization(Object identifier)
    {
        getSceneModel().removeTemporaryVisualization(identifier);
    }

    @Override
    public void clearTemporaryVisualization()
    {
        getSceneModel().clearTemporaryVisualization();
    }

    @Override
    public void setAllVisible(boolean visible)
    {
        getSceneModel().setAllVisible(visible);
    }

    @Override
    public void setVisibleNoRender(Collection collection, boolean visible)
    {
        getSceneModel().setVisibleNoRender(collection, visible);
    }

    @Override
    public void resetHighlighted()
    {
        getSceneModel().resetHighlighted();
    }

    @Override
    public void resetHighlighted(IComponent component)
    {
        getSceneModel().resetHighlighted(component);
    }

    @Override
    public void highlight(Collection highlightCollection, Color3f color)
    {
        getSceneModel().highlight(highlightCollection, color);
    }

    @Override
    public void highlight(Entity object3D, Color3f color)
    {
        getSceneModel().highlight(object3D, color);
    }

    @Override
    public void setMaterialInfoNoRender(IComponent entity, MaterialInfo materialInfo)
    {
        getSceneModel().setMaterialInfoNoRender(entity, materialInfo);
    }

    @Override
    public void resetMaterialInfoNoRender(IComponent entity)
    {
        getSceneModel().resetMaterialInfoNoRender(entity);
    }

    @Override
    public void setSectionConfig(SectionConfig config)
    {
        getSceneModel().setSectionConfig(config);
    }

    @Override
    public DrawingNode getDrawingNode()
    {
        return getSceneModel().getDrawingNode();
    }

    /**
     * Sets visibility on the model's point cloud node, not on the model itself, so this needs
     * getPointCloudNode to return a node.
     */
    @Override
    public void setPointCloudVisible(SEntity sEntity, boolean visible)
    {
        getSceneModel().getPointCloudNode().setVisible(sEntity, visible);
    }

    @Override
    public FootprintNode getFootPrintNode()
    {
        return getSceneModel().getFootPrintNode();
    }

    @Override
    public ModelClipNode getModelClipNode()
    {
        return getSceneModel().getModelClipNode();
    }

    @Override
    public PointCloudNode getPointCloudNode()
    {
        return getSceneModel().getPointCloudNode();
    }

    @Override
    public boolean contains(IComponent entity)
    {
        return getSceneModel().contains(entity);
    }

    @Override
    public void getVisible(Collection<? super SEntity> visible, boolean invisible)
    {
        getSceneModel().getVisible(visible, invisible);
    }

    @Override
    public void getVisualizationEntities(List<VisualizationEntity> visualizationEntities)
    {
        getSceneModel().getVisualizationEntities(visualizationEntities);
    }

    @Override
    public SectionConfig getSectionConfig()
    {
        return getSceneModel().getSectionConfig();
    }

    @Override
    public BoundingSphere getBounds()
    {
        return getSceneModel().getBounds();
    }

    @Override
    public Point3d[] getEdgeLines(IComponent entity)
    {
        return getSceneModel().getEdgeLines(entity);
    }
}
