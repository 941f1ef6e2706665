/*
 * Keeps the scene-graph presentation of model components: one ComponentData per component in
 * componentDataMap, grouped under one ModelNode child per IModel. createPresentation and
 * removePresentation only change that map and mark the owning ModelNode dirty. build then purges
 * deleted data, replaces dirty ModelNodes, recomputes the sorted locations, the bounds and the
 * packed componentMeshes array, and reattaches the nodes. When the contribution renderer is
 * enabled and the queue holds a ScreenSizeRenderBucket for this node, draw feeds componentMeshes
 * into that bucket, refilling it only while the static needsRebuild flag is set; otherwise
 * ordinary child traversal draws. Queries look up the per-component data or ask each ModelNode.
 */
package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.renderer.Renderer;
import com.ardor3d.renderer.queue.RenderBucket;
import com.ardor3d.renderer.queue.RenderBucketType;
import com.ardor3d.scenegraph.Node;
import com.ardor3d.scenegraph.Spatial;
import com.ardor3d.scenegraph.hint.CullHint;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialZone;
import com.renlerex.sae.renlerex.construction.SVirtualElement;
import com.renlerex.saf.plugins.java3dplugin.Box;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.java3dplugin.ModelLocationData;
import com.renlerex.saf.plugins.java3dplugin.PointIterator;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.nodes.ModelTree;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
final class ModelTreeNode extends Node implements ModelTree
{
    /**
     * Logger object for this class.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ModelTreeNode.class);

    /**
     * Shared flag to indicate whether {@link #componentMeshes} need to be re-collected.
     */
    static boolean needsRebuild = true;

    /**
     * Map of IModel to ModelNode.
     */
    private final Map<IModel, ModelNode> modelNodeMap = new ConcurrentHashMap<>();

    /**
     * Snapshot of the ModelNodes in {@link #modelNodeMap}.
     */
    private ModelNode[] modelNodes = {};

    /**
     * Map of IComponent's to ComponentData objects.
     */
    private final Map<IComponent, ComponentData> componentDataMap = new ConcurrentHashMap<>();

    /**
     * All the ComponentMeshes in the ModelTree.
     */
    private ComponentMesh[] componentMeshes = {};

    /*
     * The top level Bounding Sphere containing all Components.
     */
    private final BoundingSphere bounds;

    /**
     * All model locations as sorted by ModelLocation.findSortedLocations.
     */
    private ModelLocation[] locations = {};

    /**
     * Tagging the node with the COMPONENT bucket type is what lets getComponentBucket find the
     * bucket that ModelRenderQueue registers under that type.
     */
    ModelTreeNode()
    {
        super("ModelTree");
        bounds = new BoundingSphere();
        getSceneHints().setCullHint(CullHint.Dynamic);
        getSceneHints().setRenderBucketType(RenderBuckets.COMPONENT);
    }

    /**
     * The flag is static, so a request made through any instance makes the next addVisibleMeshes
     * call refill its bucket, in whichever instance draws first.
     */
    public static void setNeedsRebuild(boolean rebuild)
    {
        needsRebuild = rebuild;
    }

    ScreenSizeRenderBucket getComponentBucket(Renderer renderer)
    {
        RenderBucketType type = getSceneHints().getRenderBucketType();

        // Returns null when the queue maps this type to some other bucket class, and draw then
        // falls back to ordinary traversal.
        RenderBucket bucket = renderer.getQueue().getRenderBucket(type);
        return bucket instanceof ScreenSizeRenderBucket ? (ScreenSizeRenderBucket)bucket : null;
    }

    @Override
    public void draw(Renderer r)
    {
        ScreenSizeRenderBucket componentBucket = getComponentBucket(r);
        // On this path the children are not traversed; the bucket is filled from componentMeshes
        // and marked dirty on every frame, even when its contents were kept.
        if (componentBucket != null && ContributionRenderer.getInstance().isEnabled()) {
            addVisibleMeshes(componentBucket, r);
            componentBucket.markDirty();
        } else {
            super.draw(r);
        }
    }

    @Override
    public void clear()
    {
        detachAllChildren();
        modelNodes = new ModelNode[0];
        modelNodeMap.clear();
        componentDataMap.clear();
        locations = new ModelLocation[0];
        componentMeshes = new ComponentMesh[0];

        // After the reset, needsRebuild makes the next draw empty the component bucket, and
        // updateRenderState hands the now empty mesh array to the contribution renderer.
        setNeedsRebuild(true);
        updateRenderState();
    }

    private void markModelDirty(ModelLocationData locationData)
    {
        IModel model = locationData.getModel();

        // Data with no model, or whose model has no ModelNode yet, marks nothing; a dirty
        // ModelNode is detached and replaced by the next build.
        if (model == null) {
            return;
        }

        ModelNode modelNode = modelNodeMap.get(model);
        if (modelNode != null) {
            modelNode.markDirty();
        }
    }

    @Override
    public void createPresentation(IComponent iComponent)
    {
        // Only SEntity components get a presentation; any other component is ignored.
        if (iComponent instanceof SEntity) {
            SEntity entity = (SEntity)iComponent;

            ComponentData data = componentDataMap.get(iComponent);

            // A node exist but it has been marked for removal. Remove it; a new node will be
            // created.
            if (data != null && data.isDeleted()) {
                // The replaced entry's mesh is taken out of the scene graph before a new entry is
                // made, so the old mesh does not stay attached beside the new one.
                Spatial componentMesh = data.getComponentMesh();
                if (componentMesh != null) {
                    componentMesh.removeFromParent();
                }
                markModelDirty(data);

                data = null;
            }

            GEntity entityGeometry = entity.getGeometry();
            if (entityGeometry == null) {
                // Without geometry, an entity gets a CompositeComponent only when it has related
                // decomposing entities; otherwise no entry is made and any existing entry is left
                // as it is.
                if (entity.getRelated(SDecomposes.class, true, SEntity.class).isEmpty()) {
                    // Non-composite component without geometry: skip creating visual node
                    return;
                }

                data = new CompositeComponent(entity);
            }

            // An existing entry that is not deleted and has geometry is kept and only registered
            // again; only missing or replaced entries get a new ComponentMesh.
            if (data == null) {
                data = new ComponentMesh(entity, entityGeometry);
            }

            componentDataMap.put(data.getComponent(), data);

            // Nothing reaches the scene graph until the next build places the data under its
            // ModelNode.
            markModelDirty(data);
        }
    }

    @Override
    public void removePresentation(IComponent component)
    {
        if (component != null) {
            ComponentData data = componentDataMap.get(component);
            if (data != null) {
                // The entry stays in the map until the next build drops deleted data, so until
                // then contains still reports true and lookups still find it.
                data.delete();
                markModelDirty(data);
            }
        }
    }

    /**
     * Rebuilds the tree from the current component data, reporting progress to the given monitor and closing it when
     * done.
     *
     * @param progressMonitor the ProgressMonitor used to follow the status of the build process
     */
    @Override
    public void build(ProgressMonitorProxy progressMonitor)
    {
        // Set at the start, so the next draw refills the component bucket from the new
        // componentMeshes.
        setNeedsRebuild(true);

        // This is a live view of the map, so iterator.remove below removes entries from
        // componentDataMap itself.
        Collection<ComponentData> nodes = componentDataMap.values();

        // Delete the data of components that have been deleted.
        for (ComponentData node : nodes) {
            // Components that report themselves deleted are handled as removePresentation handles
            // them: their data is deleted and their model is marked dirty.
            if (node.getComponent().isDeleted()) {
                node.delete();
                markModelDirty(node);
            }
        }

        // Remove dirty ModelNodes
        for (ModelNode modelNode : modelNodes) {
            if (modelNode.isDirty()) {
                detachChild(modelNode);
                modelNodeMap.remove(modelNode.getModel());
            }
        }

        List<ComponentData> validNodes = new ArrayList<>(nodes.size());
        List<CompositeComponent> compositeNodes = new ArrayList<>(128);
        List<ComponentData> openings = new ArrayList<>(512);
        List<IComponent> spacesAndSpatialZones = new ArrayList<>(512);
        int count = 0;
        Iterator<ComponentData> iterator = nodes.iterator();
        while (iterator.hasNext()) {
            // Progress is reported before each entry is examined, measured against the map's
            // current size, which shrinks as deleted entries are removed.
            progressMonitor.setProgress(count++, nodes.size());

            ComponentData nodeData = iterator.next();

            if (nodeData != null) {
                if (nodeData.isDeleted()) {
                    iterator.remove();
                    continue;
                }

                validNodes.add(nodeData);

                // Composites are never classified as spaces or openings. Spaces, spatial zones and
                // virtual elements are collected as components for the later setVisible call.
                if (nodeData instanceof CompositeComponent) {
                    compositeNodes.add((CompositeComponent)nodeData);
                } else {
                    IComponent component = nodeData.getComponent();
                    if (component instanceof SSpace || component instanceof SSpatialZone ||
                        component instanceof SVirtualElement) {
                        spacesAndSpatialZones.add(component);
                    } else if (component instanceof SOpening) {
                        openings.add(nodeData);
                    }
                }
            } else {
                iterator.remove();
                LOGGER.error("Java3dNodeData is null in model tree build phase");
            }
        }
        // Refresh the composite components
        for (CompositeComponent compositeNode : compositeNodes) {
            // Composites are refreshed only after the loop, once deleted entries are gone from the
            // map they read.
            compositeNode.refresh(componentDataMap);
        }
        // Oversized openings take the box of the element they void
        TreeSet<SEntity> voidedElements = new TreeSet<>();
        // An opening whose box sizeLinf exceeds 100 000 takes the box of the first voided entity
        // in TreeSet order, provided that entity has data; smaller openings keep their own box.
        double minLengthLinf = 100_000;
        for (ComponentData nodeData : openings) {
            if (nodeData.getBox().sizeLinf() > minLengthLinf) {
                SOpening opening = (SOpening)nodeData.getComponent();
                opening.getRelated(SVoids.class, true, SEntity.class, 1, voidedElements);

                if (!voidedElements.isEmpty()) {
                    SEntity voidedelement = voidedElements.first();

                    ComponentData voidedElementData = componentDataMap.get(voidedelement);
                    if (voidedElementData != null) {
                        nodeData.getBox().set(voidedElementData.getBox());
                    }

                    // Cleared so the set starts empty for the next oversized opening.
                    voidedElements.clear();
                }
            }
        }

        // Actually update the model node
        locations = ModelLocation.findSortedLocations(validNodes);
        // bounds is overwritten from the box of the first sorted location, not grown.
        locations[0].getBox().get(bounds);

        for (ComponentData nodeData : validNodes) {
            IModel model = nodeData.getModel();

            // Models that are new, or whose ModelNode was dropped as dirty, get a fresh ModelNode
            // here.
            ModelNode modelNode = modelNodeMap.get(nodeData.getModel());

            if (modelNode == null) {
                modelNode = new ModelNode(model);
                modelNodeMap.put(model, modelNode);
            }

            // Data with a mesh contributes that mesh, a composite without one contributes itself,
            // and any other data is not added.
            ComponentMesh componentMesh = nodeData.getComponentMesh();
            if (componentMesh != null) {
                modelNode.addItem(componentMesh);
            } else if (nodeData instanceof CompositeComponent) {
                modelNode.addItem(nodeData);
            }
        }

        // Update the scene graph
        modelNodes = modelNodeMap.values().toArray(new ModelNode[0]);

        for (ModelNode modelNode : modelNodes) {
            // A node whose flushItems returns false is taken out of the scene graph but stays in
            // modelNodeMap and in the snapshot.
            if (modelNode.flushItems()) {
                attachChild(modelNode);
            } else {
                modelNode.removeFromParent();
            }
        }

        // Spaces, Spatial Zones and virtual elements are set to hide by default.
        if (!spacesAndSpatialZones.isEmpty() && spacesAndSpatialZones.size() < validNodes.size()) {
            setVisible(spacesAndSpatialZones, false);
        }

        // Build tightly packed list of component meshes
        List<ComponentMesh> meshes = new ArrayList<>(validNodes.size());
        for (ComponentData nodeData : validNodes) {
            if (nodeData.getComponentMesh() != null) {
                meshes.add(nodeData.getComponentMesh());
            }
        }

        componentMeshes = meshes.toArray(new ComponentMesh[0]);

        // build does not call updateRenderState, so the contribution renderer keeps its previous
        // mesh array until that method is called.
        progressMonitor.close();
    }

    /**
     * Passes the component meshes to the contribution renderer when it is enabled.
     */
    void updateRenderState()
    {
        ContributionRenderer renderer = ContributionRenderer.getInstance();
        if (renderer.isEnabled()) {
            renderer.updateMeshes(componentMeshes);
        }
    }

    @Override
    public ModelLocation[] getLocations()
    {
        return locations;
    }

    @Override
    public BoundingSphere getModelTreeBounds()
    {
        return bounds;
    }

    @Override
    public void search(Tuple3d lowerBounds, Tuple3d upperBounds, ComponentFilter filter,
                       Collection<? extends IComponent> components)
    {
        // The Box is built from the two corners. Each ModelNode adds its matching components to
        // the caller's collection, which is not cleared first.
        Box bounds = new Box();
        bounds.set(lowerBounds, upperBounds);

        for (ModelNode modelNode : modelNodes) {
            modelNode.collectIntersecting(bounds, filter, components);
        }
    }

    @Override
    public void searchRay(Ray3d ray, ComponentFilter filter, Collection<IComponent> components)
    {
        for (ModelNode modelNode : modelNodes) {
            // Hits are appended model by model, with no sorting or removal of duplicates here.
            modelNode.collectRayHits(ray, filter, components);
        }
    }

    @Override
    public void searchLine(Line3d line, ComponentFilter filter, Collection<IComponent> intersectedComponents)
    {
        for (ModelNode modelNode : modelNodes) {
            modelNode.collectLineHits(line, filter, intersectedComponents);
        }
    }

    @Override
    public boolean getBounds(IComponent component, Tuple3d lowerCorner, Tuple3d upperCorner)
    {
        ComponentData data = componentDataMap.get(component);

        if (data != null) {
            // Returns false when a copied corner still holds the Double.MAX_VALUE or
            // -Double.MAX_VALUE sentinel in x. A null corner skips its half of the test, and
            // unknown components also give false.
            data.getBox().get(lowerCorner, upperCorner);
            return (lowerCorner == null || lowerCorner.x != Double.MAX_VALUE)
                && (upperCorner == null || upperCorner.x != -Double.MAX_VALUE);
        }
        return false;
    }

    @Override
    public boolean addBounds(IComponent component, Tuple3d lowerCorner, Tuple3d upperCorner)
    {
        ComponentData data = componentDataMap.get(component);
        if (data != null) {
            Box b = data.getBox();

            // Looking at the case where
            // (1) lower == null; upper == null; then nothing to do.
            // (2) lower == null; upper != null; then former works for lower and latter works for upper.
            // (3) lower != null; upper == null; analogous to (2).
            // (4) lower != null; upper != null; covered.
            if (lowerCorner != null) {
                // Grows the caller's corners, which must already hold a starting value: a lower
                // corner of (0,0,0) and a box lower corner of (-1,2,3) give (-1,0,0).
                lowerCorner.x = Math.min(lowerCorner.x, b.lower_x);
                lowerCorner.y = Math.min(lowerCorner.y, b.lower_y);
                lowerCorner.z = Math.min(lowerCorner.z, b.lower_z);
            }

            if (upperCorner != null) {
                upperCorner.x = Math.max(upperCorner.x, b.upper_x);
                upperCorner.y = Math.max(upperCorner.y, b.upper_y);
                upperCorner.z = Math.max(upperCorner.z, b.upper_z);
            }

            // Returns true for any known component, even when its box widens nothing.
            return true;
        }

        return false;
    }

    @Override
    public void setVisible(IComponent component, boolean visible)
    {
        ComponentData componentData = componentDataMap.get(component);
        if (componentData != null) {
            componentData.setVisible(visible);
        }
    }

    @Override
    public void setVisible(Collection<? extends IComponent> components, boolean visible)
    {
        for (IComponent component : components) {
            // Components without data are skipped silently.
            ComponentData componentData = componentDataMap.get(component);
            if (componentData != null) {
                componentData.setVisible(visible);
            }
        }
    }

    @Override
    public boolean isVisible(IComponent component)
    {
        // Unknown components count as not visible.
        boolean visible = false;

        ComponentData data = componentDataMap.get(component);
        if (data != null) {
            visible = data.isVisible();
        }

        return visible;
    }

    @Override
    public void resetAppearance(IComponent component)
    {
        ComponentData componentData = componentDataMap.get(component);
        if (componentData != null) {
            componentData.resetMaterialInfo();
        }
    }

    @Override
    public boolean contains(IComponent component)
    {
        return componentDataMap.containsKey(component);
    }

    @Override
    public Transform3D getTransform(IComponent component)
    {
        Transform3D transform = null;

        ComponentData data = componentDataMap.get(component);
        if (data != null) {
            transform = data.getGlobalTransformation();
        }
        return transform;
    }

    @Override
    public void setAllVisible(boolean visible)
    {
        for (ComponentData componentData : componentDataMap.values()) {
            componentData.setVisible(visible);
        }
    }

    @Override
    public void getVisible(Collection<? super SEntity> visibleEntities, boolean visible)
    {
        for (ComponentData componentData : componentDataMap.values()) {
            // Collects the components whose visibility equals the flag, so false gathers the
            // hidden ones; deleted entries still in the map are checked too until build removes
            // them.
            if (componentData.isVisible() == visible) {
                visibleEntities.add((SEntity)componentData.getComponent());
            }
        }
    }

    @Override
    public PointIterator getPointIterator(IComponent component)
    {
        ComponentData data = componentDataMap.get(component);
        // Only ComponentMesh data has points, so composites and unknown components get the shared
        // empty iterator. The returned iterator applies the component's global transform to each
        // point.
        if (data instanceof ComponentMesh) {
            return new MeshPointIterator(data.getComponentMesh(), data.getGlobalTransformation());
        }
        return PointIterator.EMPTY_ITERATOR;
    }

    @Override
    public TriangleIterator getTriangleIterator(IComponent component)
    {
        // A null component returns the empty iterator before any lookup.
        if (component == null) {
            return TriangleIterator.EMPTY_ITERATOR;
        }
        ComponentData data = componentDataMap.get(component);
        if (data instanceof ComponentMesh) {
            return new MeshTriangleIterator(data.getComponentMesh(), data.getGlobalTransformation());
        }
        return TriangleIterator.EMPTY_ITERATOR;
    }

    @Override
    public void setMaterialInfo(Collection<? extends IComponent> components, MaterialInfo materialInfo)
    {
        for (IComponent component : components) {
            ComponentData componentData = componentDataMap.get(component);
            if (componentData != null) {
                componentData.setMaterialInfo(materialInfo);
            }
        }
    }

    @Override
    public void setMaterialInfo(IComponent component, MaterialInfo materialInfo)
    {
        ComponentData componentData = componentDataMap.get(component);
        if (componentData != null) {
            componentData.setMaterialInfo(materialInfo);
        }
    }

    @Override
    public MaterialInfo getMaterialInfo(IComponent component)
    {
        // Unknown components report DEFAULT_MATERIAL.
        MaterialInfo materialInfo = MaterialInfo.DEFAULT_MATERIAL;
        ComponentData componentData = componentDataMap.get(component);
        if (componentData != null) {
            materialInfo = componentData.getMaterialInfo();
        }
        return materialInfo;
    }

    private void addVisibleMeshes(ScreenSizeRenderBucket bucket, Renderer renderer)
    {
        // With no pending rebuild the bucket keeps the meshes from its last refill, so visibility
        // changes show only after needsRebuild is set again. Clearing the static flag here also
        // ends the pending rebuild for every other instance.
        if (needsRebuild) {
            bucket.clearUnconditionally();
            for (ComponentMesh mesh : componentMeshes) {
                if (mesh.isVisible()) {
                    bucket.add(mesh);
                }
            }
            setNeedsRebuild(false);
        }
    }

    @Override
    public Point3d[] getEdgeLines(IComponent component)
    {
        ComponentData data = componentDataMap.get(component);
        if (data != null) {
            return data.getEdgeLines();
        } else {
            // Unknown components get an empty array, not null.
            return new Point3d[0];
        }
    }
}
