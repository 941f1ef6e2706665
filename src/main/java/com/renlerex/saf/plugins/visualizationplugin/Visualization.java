/*
 * Stores a saved 3D view: footprint levels, overlay entities, clip planes, a section
 * configuration, colored components, and visibility held as visible and invisible entity filters
 * plus an optional bounding region. addComponentsInternal groups the given entities into models,
 * sites, buildings, storeys, systems, classes and layers, turns the groups into filters, and
 * patches rejected components with explicit component filters. getVisibleComponents and
 * getColoredComponents later evaluate the filters and the component vector against a model. The
 * component vector is filled lazily from a Visualizes relation when first needed. Custom
 * writeObject and readObject bring that data and the filters up to stream version 2 and read only
 * the fields a stream actually carries.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.proxy.DeserializationContextProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.Extrusion;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Layer;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.AndFilter;
import com.renlerex.sae.redox.CompositeFilter;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.OrFilter;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCovering;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SectionConfig;
import com.renlerex.saf.plugins.java3dplugin.nodes.FootprintNode;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.visualizationplugin.entities.VisualizationEntity;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.HeadlessSafe;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.media.j3d.BoundingBox;
import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Visualization Data class, which only contains the 3D scene management related stuff like visualization and 
 * highlighting. Parts of this class implement the public visualization API.
 */
@ExtensionInterface
public class Visualization extends Entity implements Visualizable, com.renlerex.smc.api.visualization.Visualization
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Fixed so that serialized visualizations stay readable; changing it makes existing streams
     * fail to deserialize.
     */
    private static final long serialVersionUID = 3690197633423847734L;
    private static long idCounter = -1;
    /**
     * Null until the first non-empty add; getFootprintLevels returns an empty list while it is
     * null.
     */
    private Vector<Double> footprintLevels = null;
    private Vector<VisualizationEntity> visualizationEntities = null;
    private Vector<ClipPlane> clipPlanes = null;
    private boolean hideClipPlanes = false;

    /**
     * Stream layout of the filters: 2 is current, and readObject overwrites it when the stream has
     * the field. Values below 2 make getVisibleComponents, getColoredComponents and writeObject
     * call upgradeFilters before using the filters.
     */
    private int versionOnStream = 2;
    /**
     * Colored or highlighted entries keyed by component id. Null means not loaded yet, and
     * getVisualizationComponents then runs loadVisualizedComponents.
     */
    private Vector<VisualizationComponent> components = null;

    /**
     * Replaced wholesale by addComponentsInternal; an entity is shown when it is not accepted by
     * the OR of invisibleFilters and is accepted by the filter buildVisibleFilter combines from
     * these.
     */
    private Collection<EntityFilterInterface> visibleFilters = new ArrayList<>();
    private Collection<EntityFilterInterface> invisibleFilters = new ArrayList<>();

    /**
     * The default region runs from -MAX to +MAX on every axis, i.e. all of space;
     * addComponentsInternal narrows it only for visible sets with a small extent.
     */
    private Point upper = new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
    private Point lower = new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

    //deprecated
    @Deprecated
    private boolean additiveVisualization = false;
    /**
     * Null when no section setup was captured; getSectionConfig wraps it in an Optional.
     */
    private SectionConfig sectionConfig = null;
    /**
     * The invisible components last given to {@link #addComponentsInternal}; not written to the
     * stream, so a visualization read back has none.
     */
    private transient InvisibleComponents<Set<SEntity>> customInvisibleComponents = null;

    /**
     * Leaves every collection empty or null, so the filter lists are empty until components are
     * added.
     */
    public Visualization()
    {
    }

    /**
     * Captures the live scene: the footprint node's levels, the visible and invisible sets,
     * overlay entities and clip planes. Visibility is converted into filters with 3D coloring
     * captured. When neither set holds an SEntity, findProxies finds nothing and the filters stay
     * empty.
     */
    public Visualization(SceneModelProxy scene)
    {
        HashSet visible = new HashSet<>();
        HashSet invisible = new HashSet<>();
        Vector<Double> footprintLevels = new Vector<>();
        Vector<ClipPlane> planes = new Vector<>();
        Vector<VisualizationEntity> visualizationEntities = new Vector<>();

        scene.getFootPrintNode().getLevels(true, footprintLevels);
        scene.getVisible(visible, true);
        scene.getVisible(invisible, false);
        scene.getVisualizationEntities(visualizationEntities);
        scene.getModelClipNode().getPlanes(planes);

        addFootprintLevels(footprintLevels);
        addVisualizationEntities(visualizationEntities);
        addComponentsCaptureColoringFrom3D(visible, invisible);
        addClipPlanes(planes);
        // hideClipPlanes is stored as the inverse of the clip node's planes-visible flag.
        setHideClipPlanes(!scene.getModelClipNode().isPlanesVisible());
        setSectionConfig(scene.getSectionConfig());
    }

    /**
     * Vectors are rebuilt through the add methods, so the new object does not share them with
     * other. The filter objects, sectionConfig and customInvisibleComponents are shared by
     * reference. Reading other's components may itself trigger its lazy load.
     */
    public Visualization(Visualization other)
    {
        addFootprintLevels(other.getFootprintLevels());
        addVisualizationEntities(other.getVisualizationEntities());
        addVisualizationComponents(other.getVisualizationComponents());
        addClipPlanes(other.getClipPlanes());

        visibleFilters.addAll(other.visibleFilters);
        invisibleFilters.addAll(other.invisibleFilters);

        // set copies coordinates, so the two instances keep separate Point objects.
        lower.set(other.lower);
        upper.set(other.upper);

        hideClipPlanes = other.hideClipPlanes;
        sectionConfig = other.sectionConfig;
        customInvisibleComponents = other.customInvisibleComponents;
    }

    @Deprecated
    public void setAdditiveVisualization(boolean additiveVisualization)
    {
        this.additiveVisualization = additiveVisualization;
    }

     /**
      * Converts a Visualizes relation into filters and colored components, once. It does nothing
      * when components is already set, and nothing when the relation is absent or deleted.
      */
     private void loadVisualizedComponents()
     {
         if(components!=null) return;

         Visualizes vis = null;
         // The relation classes are scanned first, so findRelation runs only when Visualizes is
         // among them.
         Class<?>[] relations = getRelationClasses();
         for(int i=0;i<relations.length;i++)
         {
             if(relations[i]==Visualizes.class)
             {
                 vis = findRelation(Visualizes.class);
                 break;
             }
         }

         if(vis!=null && !vis.isDeleted())
         {
             Set<SEntity> visible = vis.getVisibleComponents();
             // An empty visible set in the relation stands for every element and space of the
             // current root model, minus the relation's invisible ones. With no root model the set
             // stays empty.
             if(visible.isEmpty())
             {
                 SModel model = DeserializationContextProxy.getCurrentRootModel();
                 if (model != null)
                 {
                     visible = new HashSet< >(1001);
                     model.findAll(SElement.class, (Collection) visible);
                     model.findAll(SSpace.class, (Collection) visible);
                     visible.removeAll(vis.getInvisibleComponents());
                 }
             }
             else
             {
                 Set<SEntity> invisible = vis.getInvisibleComponents();
                 if(!invisible.isEmpty())
                 {
                     // The visible set is copied before removeAll, so the relation's own set is
                     // left unchanged.
                     visible = new HashSet<> (visible);
                     visible.removeAll(invisible);
                 }
             }

             // Invisible is passed as null, so no invisible filters are built. This call also
             // resets components to a new, possibly color-filled, vector before the highlights are
             // appended.
             addComponentsCaptureColoringFrom3D(visible, null);

             Set<SEntity> selected = vis.getHighlightedComponents();
             if(!selected.isEmpty())
             {
                 if(components==null) components = new Vector<> (selected.size());
                 for(SEntity entity : selected)
                 {
                     // Each highlighted entity is appended with the highlight material; it is not
                     // merged with any entry captured above.
                     components.add(VisualizationComponent.create(entity, MaterialInfo.HIGHLIGHT_MATERIAL));
                 }
             }
             // Sorting gives the vector the natural order of VisualizationComponent, the same
             // order readObject produces.
             if(components!=null) Collections.sort(components);

             // Remove the legacy relation once its content is converted
             unrelate(Visualizes.class, getRelated(Visualizes.class));
         }
     }

    /**
     * Returns true when the filters are of the current stream version.
     */
    public boolean isFiltersUptodate()
    {
        // This is false only after reading a stream with a lower version, until one of the getters
        // or writeObject runs the upgrade.
        return versionOnStream == 2;
    }

    /**
     * Returns the field itself rather than a copy, so changes made by callers change this
     * visualization. It returns an empty list only when loading produced nothing.
     */
    public Collection<VisualizationComponent> getVisualizationComponents()
    {
        if(components==null) loadVisualizedComponents();
        if(components!=null) return components;
        return Collections.emptyList();
    }

    public Collection<Double> getFootprintLevels()
    {
        // The live vector is returned when present, otherwise an immutable empty list; the same
        // pattern holds for the next two getters.
        if (footprintLevels != null) return footprintLevels;
        return Collections.emptyList();
    }

    public Collection<VisualizationEntity> getVisualizationEntities()
    {
        if (visualizationEntities != null) return visualizationEntities;
        return Collections.emptyList();
    }

    public Collection<ClipPlane> getClipPlanes()
    {
        if (clipPlanes != null) return clipPlanes;
        return Collections.emptyList();
    }

    public boolean isHideClipPlanes()
    {
        return hideClipPlanes;
    }

    public void setHideClipPlanes(boolean value)
    {
        hideClipPlanes = value;
    }

    /**
     * Converts each clip plane to an API plane. Points go from millimetres to metres, while
     * normals are passed through unscaled.
     */
    public Collection<com.renlerex.geometry.primitive3d.Plane> getSections()
    {
        return getClipPlanes().stream()
                .map(Visualization::toPlane)
                .collect(Collectors.toList());
    }

    private static com.renlerex.geometry.primitive3d.Plane toPlane(ClipPlane plane)
    {
        Point3d point = new Point3d();
        Point3d normal = new Point3d();
        // plane.get fills point and normal in place; they are then wrapped as API vectors.
        plane.get(point, normal);
        return com.renlerex.geometry.primitive3d.Plane.create(
                Converter.MM_TO_M.convert(GeomUtils.toApiVector(point)),
                GeomUtils.toApiVector(normal));
    }

    /**
     * Each Component is cast to IComponent, so a component that is not one throws
     * ClassCastException. Everything displayable in the current model that is outside the given
     * set becomes invisible, and the filters are rebuilt without capturing colors.
     */
    public void setVisibleComponents(Collection<Component> components)
    {
        Set<IComponent> visible = components.stream()
            .map(IComponent.class::cast)
            .collect(Collectors.toSet());
        addComponents(visible, findUnassignedEntities(visible));
    }

    /**
     * Returns an empty set when no model is loaded, which leaves the invisible side of the filters
     * empty.
     */
    private static Set<IComponent> findUnassignedEntities(Set<IComponent> visible)
    {
        Set<IComponent> invisible = new HashSet<>();
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null)
        {
            Enumeration<SEntity> allEntities = model.getEntities(SEntity.class);
            while (allEntities.hasMoreElements())
            {
                SEntity entity = allEntities.nextElement();
                if (isDisplayable(entity) && !visible.contains(entity))
                {
                    invisible.add(entity);
                }
            }
        }
        return invisible;
    }

    public Collection<VisualizationItem> getVisualizationItems()
    {
        return VisualizationItemConverter.convertVisualizationEntities(getVisualizationEntities());
    }

    /**
     * The entities are gathered in a list and then deduplicated into a set. It throws in headless
     * mode, like the overload it calls.
     */
    public Set<Component> getVisibleComponents()
    {
        List<SEntity> visible = new ArrayList<>();
        getVisibleComponents(visible);
        return new HashSet<>(visible);
    }

    public void getVisibleComponents(Collection<SEntity> componentsList)
    {
        if (Proxies.isHeadless())
        {
            throw new UnsupportedOperationException(
                "This method is not supported in headless mode.");
        }
        getVisibleComponents(componentsList,
            ProductModelHandlingPlugin.getInstance().getCurrentModel());
    }

    /**
     * An upgrade runs first even when model is null. Each displayable entity is kept if its id
     * belongs to a visible colored component. Otherwise it is kept only when it escapes the
     * invisible filter and the visible filter accepts it. Example: id 7 listed as visible is kept
     * even if a storey filter marks it invisible. Nothing is added for a null model.
     */
    public void getVisibleComponents(Collection<SEntity> componentsList, SModel model)
    {
        if (versionOnStream < 2)
        {
            upgradeFilters();
            versionOnStream = 2;
        }

        // Both filters are built once per call, before the loop over the model's entities.
        com.renlerex.smc.api.filter.ComponentFilter filter = buildVisibleFilter();
        com.renlerex.smc.api.filter.ComponentFilter invisibleFilter = buildInvisibleFilter();

        if (model != null)
        {
            // if we can not find the component with a known id, then we will check if the filters
            // accept the component
            boolean filteringNeeded = !invisibleFilters.isEmpty();

            // we build a hash set for quick look up.
            Collection<VisualizationComponent> vcs = getVisualizationComponents();
            // Only visible colored components count, so entries marked invisible fall through to
            // the filters.
            Set<Integer> ids = new HashSet<> (); 
            for (VisualizationComponent vc : vcs)
            { 
                if (vc.isVisible())
                    ids.add(vc.getComponentId());
            }
                
            Enumeration<SEntity> allEntities = model.getEntities(SEntity.class);
            while (allEntities.hasMoreElements())
            {
                SEntity entity = allEntities.nextElement();
                if (isDisplayable(entity))
                {
                    if (ids.contains(entity.getId()))
                    {
                        componentsList.add(entity);
                    }
                    else if (!filteringNeeded || !invisibleFilter.accept(entity))
                    {
                        if (filter.accept(entity))
                        {
                            componentsList.add(entity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups the colored entities by the ARGB color of their material. Entities with equal colors
     * share one list, in no particular order.
     */
    public Map<ARGBColor, List<Component>> getComponentsWithColor()
    {
        HashMap<SEntity, MaterialInfo> componentsWithColor = new HashMap<>();
        getColoredComponents(componentsWithColor);
        return componentsWithColor
            .keySet()
            .stream()
            .map(Component.class::cast)
            .collect(Collectors.groupingBy(
                    c -> componentsWithColor.get(c).toARGBColor()));
    }

    public void getColoredComponents(HashMap<SEntity, MaterialInfo> result)
    {
        getColoredComponents(result,
            ProductModelHandlingPlugin.getInstance().getCurrentModel());
    }

    /**
     * Each visible colored component is resolved by id to at most one entity, searched in model
     * and then in each submodel. Components whose id is not found are skipped. When two components
     * resolve to the same entity, the later one overwrites the earlier in result.
     */
    public void getColoredComponents(HashMap<SEntity, MaterialInfo> result, SModel model)
    {
        if (versionOnStream < 2)
        {
            upgradeFilters();
            versionOnStream = 2;
        }

        if (model == null)
        {
            return;
        }

        // Submodels are looked up once here and reused for every component.
        SModel[] models = model.findAll(SModel.class);
        ArrayList<SEntity> list = new ArrayList<>();
        Collection<VisualizationComponent> vcs = getVisualizationComponents();
        for (VisualizationComponent vc : vcs)
        {
            if (vc.isVisible())
            {
                list.clear();
                findEntitiesForComponent(model, models, vc, list);
                if (!list.isEmpty())
                {
                    MaterialInfo markerColor = vc.convertToMatrialInfo();
                    result.put(list.get(0), markerColor);
                }
            }
        }
    }

    /**
     * The top model is searched first, then the submodels in array order, stopping at the first
     * hit. Hits that are not SEntity are ignored.
     */
    private static void findEntitiesForComponent(SModel model,
                                                 SModel[] models,
                                                 VisualizationComponent vc,
                                                 Collection<SEntity> list)
    {
        Integer compId = vc.getComponentId();
        Entity eObj = model.find(compId.intValue(), false);
        for (int i = 0; i < models.length && eObj == null; i++)
        {
            eObj = models[i].find(compId.intValue(), false);
        }
        if (eObj instanceof SEntity)
        {
            list.add((SEntity)eObj);
        }
    }

    /**
     * A single filter is returned as is, cast to the API filter type. Otherwise the result is:
     * (model or component filters, ORed) AND the region filter when one is returned AND (all other
     * filters, ORed). The unqualified ComponentFilter here is this package's class, not the API
     * type.
     */
    private com.renlerex.smc.api.filter.ComponentFilter buildVisibleFilter()
    {
        if (visibleFilters.size() == 1)
        {
            return (com.renlerex.smc.api.filter.ComponentFilter) visibleFilters.iterator().next();
        }
        OrFilter idFilter = new OrFilter();
        OrFilter visibleFilter = new OrFilter();

        for (EntityFilterInterface f : visibleFilters)
        {
            if (f instanceof ModelFilter || f instanceof ComponentFilter)
                idFilter.addFilter(f);
            else
                visibleFilter.addFilter(f);
        }

        AndFilter andFilter = new AndFilter();
        andFilter.addFilter(idFilter);

        // getBoundingBoxFilter may return null; the region test is then left out of the AND.
        BoundingBoxFilter bbFilter = BoundingBoxFilter.getBoundingBoxFilter(lower, upper);
        if (bbFilter != null)
            andFilter.addFilter(bbFilter);

        andFilter.addFilter(visibleFilter);
        return FilterOptimizer.optimize((CompositeFilter) andFilter);
    }

    /**
     * ORs every invisible filter, so an entity is hidden if any one of them accepts it.
     */
    private com.renlerex.smc.api.filter.ComponentFilter buildInvisibleFilter()
    {
        OrFilter invisibleFilter = new OrFilter();
        for (EntityFilterInterface f : invisibleFilters)
        {
            invisibleFilter.addFilter(f);
        }
        return FilterOptimizer.optimize(invisibleFilter);
    }

    /**
     * Replaces the filters with ones built from the given visible and invisible components.
     */
    public void addComponents(Collection<? extends IComponent> visible, Collection<? extends IComponent> invisible)
    {
        // CaptureColoringFrom3D.NO leaves components empty after the rebuild, because
        // collectFilterSets then records no colors.
        addComponentsInternal(visible, invisible, CaptureColoringFrom3D.NO);
    }

    /**
     * Same as {@link #addComponents(Collection, Collection)} but also captures coloring from 3D.
     */
    public void addComponentsCaptureColoringFrom3D(Collection<? extends IComponent> visible, Collection<? extends IComponent> invisible)
    {
        addComponentsInternal(visible, invisible, CaptureColoringFrom3D.YES);
    }

    /**
     * Kept for callers only; it does nothing.
     */
    @Deprecated
    public void addSelectedComponents(Collection<? extends IComponent> components)
    {
    }

    /**
     * For each model that holds containers of containerType, looks up each component's container
     * through containerIdType. It adds the containers that have the right type and stops scanning
     * that model once every container of that type has been seen. Example: a model with 2 storeys
     * stops after the first components that reach both of them.
     */
    private static <T extends Entity> void collectEntitiesByType(HashMap<SModel, ArrayList<IComponent>> modelsAndComponents,
                                                                 Class<T> containerType,
                                                                 IdentificationType containerIdType,
                                                                 HashSet<T> containerSet)
    {
        for (SModel model : modelsAndComponents.keySet())
        {
            // Models without any container of this type are skipped, so their components are not
            // inspected.
            T[] containerArray = model.findAll(containerType);
            if (containerArray.length > 0)
            {
                HashSet<T> containerSubSet = new HashSet<>();
                for (IComponent component : modelsAndComponents.get(model))
                {
                    Object containerObject = containerIdType.getValue((Entity) component);
                    if (containerType.isInstance(containerObject))
                    {
                        // add returns false for containers already seen, so only a newly added
                        // container can complete the set and stop the scan.
                        if (containerSubSet.add((T) containerObject) &&
                            (containerSubSet.size() == containerArray.length))
                        {
                            break;
                        }
                    }
                }
                containerSet.addAll(containerSubSet);
            }
        }
    }

    /**
     * Groups the given components by their model, skipping space boundaries.
     */
    private static HashMap<SModel, ArrayList<IComponent>> groupComponentsByModel(Collection<? extends IComponent> components)
    {
        // Components whose model is not an SModel are dropped, and so are space boundaries;
        // neither kind feeds container or model filters.
        HashMap<SModel, ArrayList<IComponent>> modelsAndComponents = new HashMap<>();
        for (IComponent component : components)
        {
            if (component instanceof SSpaceBoundary)
            {
                continue;
            }
            Object compModel = component.getIModel();
            if (compModel instanceof SModel)
            {
                SModel model = (SModel) compModel;
                ArrayList<IComponent> modelComponents = modelsAndComponents.get(model);
                if (modelComponents == null)
                {
                    modelComponents = new ArrayList<>();
                    modelsAndComponents.put(model, modelComponents);
                }
                modelComponents.add(component);
            }
        }
        return modelsAndComponents;
    }

    /**
     * Fills buckets from components: their models, containers, system references of coverings,
     * runtime classes and layer names. When bb is given, it is grown with each component's scene
     * bounds. When color capture is on and coloredList is non-null, entities whose shown material
     * differs from their own are added to coloredList.
     */
    private void collectFilterSets(SelectionBuckets buckets,
                                   Collection<VisualizationComponent> coloredList,
                                   Collection<? extends IComponent> components,
                                   BoundingBox bb,
                                   CaptureColoringFrom3D captureColoringFrom3D,
                                   Proxies proxies)
    {
        HashMap<SModel, ArrayList<IComponent>> modelsAndComponents = groupComponentsByModel(components);
        buckets.models.addAll(modelsAndComponents.keySet());

        HashSet<Layer> layers = new HashSet<>();
        collectEntitiesByType(modelsAndComponents, SSite.class, IdentificationType.SITE, buckets.sites);
        collectEntitiesByType(modelsAndComponents, SBuilding.class, IdentificationType.BUILDING, buckets.buildings);
        collectEntitiesByType(modelsAndComponents, SBuildingStorey.class, IdentificationType.STOREY, buckets.storeys);
        collectEntitiesByType(modelsAndComponents, SSystem.class, IdentificationType.SYSTEM, buckets.systems);
        collectEntitiesByType(modelsAndComponents, Layer.class, IdentificationType.LAYER, layers);

        // Layers feed filters only by name; null or empty names are dropped.
        for (Layer layer : layers)
        {
            String layerName = layer.getNameProperty().getStringValue();
            if (layerName != null && layerName.length() > 0)
            {
                buckets.layerNames.add(layerName);
            }
        }

        // Scratch points overwritten by scene.getBounds on every iteration.
        Point lower = new Point();
        Point upper = new Point();
        SceneModelProxy scene = proxies.getSceneModelProxy();
        for (IComponent component : components)
        {
            // Every component must be an SEntity here, otherwise the cast throws
            // ClassCastException.
            SEntity entity = (SEntity) component;
            if (entity instanceof SSpaceBoundary)
            {
                continue;
            }
            if (bb != null)
            {
                scene.getBounds(component, lower, upper);
                bb.combine(lower);
                bb.combine(upper);
            }
            // A covering's system is added directly, because the container lookup above only
            // reaches systems through IdentificationType.SYSTEM.
            if (entity instanceof SCovering)
            {
                SCovering covering = (SCovering) entity;
                SSystem systemRef = covering.getSystem();
                if (systemRef != null)
                {
                    buckets.systems.add(systemRef);
                }
            }
            // The concrete runtime class is recorded, so each distinct subclass later gets its own
            // class filter.
            buckets.entityClasses.add(entity.getClass());

            if (captureColoringFrom3D.isEnabled() && coloredList != null)
            {
                MaterialInfo changedMI = getChangedMaterialInfo(entity, scene);
                if (changedMI != null)
                {
                    coloredList.add(VisualizationComponent.create(entity, changedMI));
                }
            }
        }
    }

    /**
     * Returns the material the scene currently shows only when there is one and it differs from
     * the entity's own material; otherwise it returns null, and nothing is recorded.
     */
    private MaterialInfo getChangedMaterialInfo(SEntity component, SceneModelProxy scene)
    {
        MaterialInfo guiMaterialInfo = scene.getMaterialInfo(component);
        MaterialInfo originalMaterialInfo = component.getMaterialInfo();

        if (guiMaterialInfo != null)
        {
            if (!guiMaterialInfo.equals(originalMaterialInfo))
            {
                return guiMaterialInfo;
            }
        }

        return null;
    }

    /**
     * Takes the Proxies of any SEntity found in either collection, with null collections treated
     * as empty. It returns null when neither holds an SEntity.
     */
    private Proxies findProxies(Collection<? extends IComponent> visible,
                                Collection<? extends IComponent> invisible)
    {
        return Stream.concat(visible != null ? visible.stream() : Stream.empty(),
                invisible != null ? invisible.stream() : Stream.empty())
                .filter(SEntity.class::isInstance)
                .map(SEntity.class::cast)
                .findAny()
                .map(Proxies::get)
                .orElse(null);
    }

    /**
     * Rebuilds all visibility state from scratch. visible must not be null once proxies are found,
     * because its elements and its size are read. Invisible may be null, and then only visible
     * filters are built.
     */
    private void addComponentsInternal(Collection<? extends IComponent> visible,
                                       Collection<? extends IComponent> invisible, CaptureColoringFrom3D captureColoringFrom3D)
    {
        // Everything is cleared before the proxy check, so an early return leaves no filters and
        // an empty components vector.
        visibleFilters.clear();
        invisibleFilters.clear();
        // Only SEntity members of invisible are kept; the field is null when invisible is null.
        customInvisibleComponents = (invisible == null) ? null : new InvisibleComponents.FullyAvailable<>(
                invisible.stream().filter(SEntity.class::isInstance).map(SEntity.class::cast).collect(Collectors.toSet()));

        if (components != null)
            components.clear();
        else
            components = new Vector<>();

        SelectionBuckets visibleBuckets = new SelectionBuckets();
        SelectionBuckets invisibleBuckets = new SelectionBuckets();
        // lower starts at +MAX and upper at -MAX, so the box built from them is empty and the
        // first combine defines it.
        lower.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        upper.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);

        Proxies proxies = findProxies(visible, invisible);
        if (proxies == null)
        {
            return;
        }
        BoundingBox vb = new BoundingBox(lower, upper);
        collectFilterSets(visibleBuckets, components, visible, vb, captureColoringFrom3D, proxies);

        // The ratio compares the diagonal of the visible components' box with the scene's bounds
        // radius. Example: a diagonal of 8 over a radius of 50 gives 0.16, so the box is kept; a
        // diagonal of 30 gives 0.6, so it is reset to all of space. A box that no component grew
        // stays inverted, its diagonal is not below 0.2, and the region is dropped.
        double radius = proxies.getSceneModelProxy().getBoundsRadius();

        vb.getLower(lower);
        vb.getUpper(upper);
        double ratio = lower.distance(upper) / radius;
        boolean bboxOnlyHasSmallExtent = ratio < 0.2;

        // The bounding box is kept as an extra region check only when the visualized components
        // span a small part of the whole model.
        if (!bboxOnlyHasSmallExtent)
        {
            lower.set(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
            upper.set(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
        }

        // Invisible components are gathered without a bounding box and without color capture.
        if (invisible != null)
            collectFilterSets(invisibleBuckets, null, invisible, null, captureColoringFrom3D, proxies);

        // Remove common entries
        invisibleBuckets.subtractSets(visibleBuckets);
        visibleBuckets.subtractSets(invisibleBuckets);

        // Optimize: remove anything else that is covered by a model filter
        visibleBuckets.removeCoveredByModels();
        // removeCoveredByModels drops the sites, buildings, storeys and systems of every model
        // already in the same bucket.
        invisibleBuckets.removeCoveredByModels();

        visibleBuckets.addFiltersTo(visibleFilters);
        invisibleBuckets.addFiltersTo(invisibleFilters);

        // Components rejected by the built filters get explicit component filters
        ArrayList<ComponentFilter> tmp = new ArrayList<>();
        // addRejectedFilter tests each given component against the filter built so far and appends
        // one explicit ComponentFilter for those it rejects. onPrev becomes true when either side
        // had rejects.
        boolean onPrev = addRejectedFilter(visible, buildVisibleFilter(), tmp);
        visibleFilters.addAll(tmp);
        tmp.clear();

        onPrev |= addRejectedFilter(invisible, buildInvisibleFilter(), tmp);
        invisibleFilters.addAll(tmp);

        // Counts all filters on both sides after the explicit ones are appended.
        int usedFilters = visibleFilters.size() + invisibleFilters.size();

        // When more filters than components would be needed, a single component filter is used instead.
        if (!bboxOnlyHasSmallExtent && usedFilters > visible.size())
        {
            visibleFilters.clear();
            invisibleFilters.clear();
            visibleFilters.add(ComponentFilter.create(visible));
        }
        else if (!onPrev)
        {
            // Without a model, container or system filter among the invisible ones, everything is accepted as visible
            boolean needsNegativeFilter = true;
            // Reaching any model, container or system filter clears the flag; the remaining
            // filters of the loop do not change it.
            for (EntityFilterInterface f : invisibleFilters)
            {
                if (f instanceof ModelFilter)
                {
                    needsNegativeFilter = false;
                    continue;
                }
                if (f instanceof ContainerFilter)
                {
                    needsNegativeFilter = false;
                    continue;
                }
                if (f instanceof SystemFilter)
                {
                    needsNegativeFilter = false;
                    continue;
                }
            }
            // Once visible is accept-all, what is shown depends only on the invisible filters and
            // the ids of visible colored components.
            if (needsNegativeFilter)
            {
                visibleFilters.clear();
                visibleFilters.add(Utils.ACCEPT_ALL_FILTER);
            }
        }
    }

    /**
     * A null components collection adds nothing and returns false. The local set collects the
     * rejected components of either side, despite its name.
     */
    private boolean addRejectedFilter(Collection<? extends IComponent> components,
                                      com.renlerex.smc.api.filter.ComponentFilter filter,
                                      ArrayList<ComponentFilter> tmp)
    {
        boolean onRejected = false;
        if (components != null)
        {
            HashSet<SEntity> visible = new HashSet<>();
            for (IComponent component : components)
            {
                if (!filter.accept(component))
                {
                    onRejected = true;
                    visible.add((SEntity) component);
                }
            }
            if (onRejected)
                tmp.add(ComponentFilter.create(visible));
        }
        return onRejected;
    }

    /**
     * Appends, keeping duplicates. An empty input leaves a null field null; levels must not be
     * null.
     */
    public void addFootprintLevels(Collection<Double> levels)
    {
        if (!levels.isEmpty())
        {
            if (footprintLevels == null) footprintLevels = new Vector<>(levels);
            else footprintLevels.addAll(levels);
        }
    }

    /**
     * A null entity is ignored, so the vector never receives null from this method.
     */
    public void addVisualizationEntity(VisualizationEntity entity)
    {
        if (entity == null)
            return;
        if (visualizationEntities == null) visualizationEntities = new Vector<>();
        visualizationEntities.add(entity);
    }

    /**
     * A null or empty collection is ignored; otherwise its entities are appended in iteration
     * order.
     */
    public void addVisualizationEntities(Collection<? extends VisualizationEntity> entities)
    {
        if (entities == null || entities.isEmpty())
        {
            return;
        }
        if (visualizationEntities == null) visualizationEntities = new Vector<>(entities);
        else visualizationEntities.addAll(entities);
    }

    // Used by the copy constructor
    private void addVisualizationComponents(Collection<VisualizationComponent> vc)
    {
        // Appends the other visualization's entries in their order; nothing is re-sorted.
        if (!vc.isEmpty())
        {
            if (components == null) components = new Vector<>(vc);
            else components.addAll(vc);
        }
    }

    /**
     * Appends one entry per key with a non-null material, in the map's iteration order and without
     * sorting. An entity already present can end up listed twice. The filters are not touched.
     */
    public void addVisualizationVCs(Map<SEntity, MaterialInfo> map)
    {
        if (!map.isEmpty())
        {
            if (components == null) components = new Vector<>();
            for (SEntity entity : map.keySet())
            {
                MaterialInfo matInfo = map.get(entity);
                if (matInfo != null)
                    components.add(VisualizationComponent.create(entity, matInfo));
            }
        }
    }

    /**
     * The existing vector is cleared and then refilled; an empty planes collection leaves it
     * empty.
     */
    public void setClipPlanes(Collection<ClipPlane> planes)
    {
        if (clipPlanes != null) clipPlanes.clear();
        addClipPlanes(planes);
    }

    public void addClipPlane(ClipPlane plane)
    {
        if (clipPlanes == null) clipPlanes = new Vector<> ();
        clipPlanes.add(plane);
    }

    /**
     * planes must not be null. An empty collection leaves a null field null.
     */
    public void addClipPlanes(Collection<ClipPlane> planes)
    {
        if (!planes.isEmpty())
        {
            if (clipPlanes == null) clipPlanes = new Vector<>(planes);
            else clipPlanes.addAll(planes);
        }
    }

    /**
     * Requires a current model, since findAll is called on it directly. Each visible entry is
     * looked up in the submodels; if its material equals the entity's own, the entity joins the
     * visible set, otherwise the entry stays colored. Every other entity with geometry that is not
     * a space boundary becomes invisible.
     */
    private void refreshComponentsFromModel()
    {
        // Components whose material equals the model's material are turned into filters,
        // the others stay as colored components.
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        SModel[] models = model.findAll(SModel.class);

        Collection<SEntity> visible = new HashSet<>();
        Vector<VisualizationComponent> changedComponentsList = new Vector<>();
        VisualizationComponent vc;

        for (int j = 0; j < components.size(); j++)
        {
            vc = components.get(j);
            if (vc.isVisible())
                for (int i = 0; i < models.length; i++)
                {
                    SEntity entity = (SEntity) models[i].find(vc.getComponentId(), false);
                    if (entity != null)
                    {
                        if (vc.convertToMatrialInfo().equals(entity.getMaterialInfo()))
                            visible.add(entity);
                        else
                            changedComponentsList.add(vc);
                        break;
                    }
                }
        }

        Collection<SEntity> invisible = new ArrayList<>();

        Enumeration<SEntity> allEntities = model.getEntities(SEntity.class);
        while (allEntities.hasMoreElements())
        {
            SEntity entity = allEntities.nextElement();
            if ((entity instanceof SSpaceBoundary) || visible.contains(entity) ||
                    entity.getGeometry() == null)
            {
                continue;
            }
            invisible.add(entity);
        }

        // This rebuild refills components with colors captured from 3D, and the lines below then
        // overwrite that result.
        addComponentsInternal(visible, invisible, CaptureColoringFrom3D.YES);

        // Only entries whose material differs from the model's remain as colored components.
        components.clear();
        components.addAll(changedComponentsList);
    }

    /**
     * Before writing, an unloaded vector is loaded from the relation, and a non-empty vector
     * without visible filters is converted into filters. Any pending upgrade then runs. The
     * transient invisible-component snapshot is not written.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        // Make sure the components are loaded and converted into filters before writing
        if (components == null)
        {
            loadVisualizedComponents();
        }
        else
        {
            if (!components.isEmpty() && visibleFilters.isEmpty()) refreshComponentsFromModel();
        }

        if (versionOnStream < 2)
        {
            upgradeFilters();
            versionOnStream = 2;
        }
        stream.defaultWriteObject();
    }

    /**
     * Called with a version check; callers then mark the filters as version 2 even in headless
     * mode, where no recomputation happened.
     */
    @HeadlessSafe
    private void upgradeFilters()
    {
        // Filters are left unchanged in headless mode
        if (!Proxies.isHeadless()) recomputeFilterComponents();
    }

    /**
     * Evaluates the current filters over the current model, which must be loaded. Invisible-filter
     * matches come first, then visible-filter matches, and everything else is invisible. Openings
     * accepted as visible stay visible only when filled. Filters are rebuilt only if openings were
     * seen or a lone component filter is in use.
     */
    private void recomputeFilterComponents()
    {
        com.renlerex.smc.api.filter.ComponentFilter filter = buildVisibleFilter();
        com.renlerex.smc.api.filter.ComponentFilter invisibleFilter = buildInvisibleFilter();
        // ComponentFilter here is this package's filter class; a single such filter also forces
        // the rebuild below.
        boolean openingsThere = (visibleFilters.size() == 1)
                && (visibleFilters.iterator().next() instanceof ComponentFilter);

        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        Collection<SEntity> visible = new HashSet<>();
        Collection<SEntity> invisible = new HashSet<>();

        Enumeration<SEntity> allEntities = model.getEntities(SEntity.class);
        while (allEntities.hasMoreElements())
        {
            SEntity entity = allEntities.nextElement();
            if (isDisplayable(entity))
            {
                if (invisibleFilter.accept(entity))
                {
                    invisible.add(entity);
                }
                else if (filter.accept(entity))
                {
                    // Openings are visible only when they are filled
                    if (entity instanceof SOpening)
                    {
                        openingsThere = true;
                        if (isOpeningFilled((SOpening)entity))
                        {
                            visible.add(entity);
                        }
                        else
                        {
                            invisible.add(entity);
                        }
                    }
                    else
                    {
                        visible.add(entity);
                    }
                }
                else
                {
                    invisible.add(entity);
                }
            }
        }

        if (openingsThere)
        {
            // components is set to null for the rebuild and then restored, so colors captured
            // during the rebuild are discarded and the existing colored entries survive.
            Vector<VisualizationComponent> vcs = components;
            components = null;
            addComponentsInternal(visible, invisible, CaptureColoringFrom3D.YES);
            components = vcs;
        }
    }

    /**
     * Entities of a class the filtering plugin supports, and sites, count only when they have
     * geometry; any other entity counts only when PdfUtils reports it as a PDF entity.
     */
    private static boolean isDisplayable(SEntity entity)
    {
        if (FilteringPlugin.isSupportedClass(entity.getClass())
                || entity instanceof SSite)
        {
            return entity.getGeometry() != null;
        }
        return PdfUtils.isPdfEntity(entity);
    }

    /**
     * An opening counts as filled when it has a filler. The first filler's geometry, when present,
     * must be the very same object as the opening's. Any extrusion route with exactly two points
     * must not exceed 5 m.
     */
    private boolean isOpeningFilled(SOpening opening)
    {
        // 0. Has fillers?
        SortedSet<SEntity> fillers = opening.getRelated(SFills.class, false);
        if (fillers.isEmpty())
        {
            return false;
        }

        // 1. Filler and opening geometries identical?
        SEntity filler = fillers.first();
        GEntity fillerGeom = filler.getGeometry();
        // This is a reference comparison: an equal but separate geometry object counts as not
        // filled.
        if ((fillerGeom != null) && (fillerGeom != opening.getGeometry()))
        {
            return false;
        }

        // 2. Opening has no extrusion or its route is not longer than 5 m
        Extrusion extrusion = (Extrusion) GeomUtils.getGeometry(opening, Extrusion.class);
        if (extrusion != null)
        {
            Point[] route = extrusion.getRouteProperty().getOuterCurve();
            // 25000000 is 5000 squared, so in millimetres any two-point route longer than 5 m
            // fails. Routes with other point counts are not checked.
            if ((route.length == 2) && (route[0].distanceSquared(route[1]) > 25000000))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads each field only when the stream's class description has it, so streams with other
     * field sets still load. A set-based visualizationComponents field is converted into a sorted
     * vector of interned entries. Afterwards, null filter lists and a null region are replaced
     * with defaults.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = inputStream.readFields();
        ObjectStreamClass objectStreamClass = fields.getObjectStreamClass();

        if (objectStreamClass.getField("footprintLevels") != null)
            footprintLevels = (Vector<Double>)fields.get("footprintLevels", null);
        if (objectStreamClass.getField("visualizationEntities") != null)
            visualizationEntities = (Vector<VisualizationEntity>)fields.get("visualizationEntities", null);
        if (objectStreamClass.getField("clipPlanes") != null)
            clipPlanes = (Vector<ClipPlane>)fields.get("clipPlanes", null);

        if (objectStreamClass.getField("visibleFilters") != null)
        {
            visibleFilters = (Collection<EntityFilterInterface>)fields.get("visibleFilters", null);
            // invisibleFilters is read under the same check as visibleFilters, as the two are
            // expected together.
            invisibleFilters = (Collection<EntityFilterInterface>)fields.get("invisibleFilters", null);
        }

        // Fall back to the set based field when there is no component vector
        if (objectStreamClass.getField("components") != null)
        {
            components = (Vector<VisualizationComponent>)fields.get("components", null);
        }
        else if (objectStreamClass.getField("visualizationComponents") != null)
        {
            HashSet<VisualizationComponent> vc = (HashSet<VisualizationComponent>)fields.get("visualizationComponents", null);
            if (vc != null && !vc.isEmpty())
            {
                components = new Vector<VisualizationComponent>(vc.size());
                Iterator<VisualizationComponent> vit = vc.iterator();
                while (vit.hasNext())
                {
                    // intern is applied to each entry read from the set before it is added, and
                    // the vector is then sorted like loaded components.
                    components.add(VisualizationComponent.intern(vit.next()));
                }
                Collections.sort(components);
            }
        }

        // When the stream lacks this field, versionOnStream is not assigned here.
        if (objectStreamClass.getField("versionOnStream") != null)
            versionOnStream = fields.get("versionOnStream", 0);

        // lower and upper are read without a presence check; a null lower leads to the full-space
        // default below.
        lower = (Point)fields.get("lower", null);
        upper = (Point)fields.get("upper", null);
        if (visibleFilters == null)
        {
            visibleFilters = new ArrayList<EntityFilterInterface>();
            invisibleFilters = new ArrayList<EntityFilterInterface>();
        }

        // Both corners are reset together whenever lower is null, even if upper was read.
        if (lower == null)
        {
            upper = new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
            lower = new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
        }
        
        if (objectStreamClass.getField("hideClipPlanes") != null)
            hideClipPlanes = fields.get("hideClipPlanes", false);    

        if (objectStreamClass.getField("additiveVisualization") != null)
        {
            additiveVisualization = fields.get("additiveVisualization", false);
        }
        if (objectStreamClass.getField("sectionConfig") != null)
        {
            sectionConfig = (SectionConfig)fields.get("sectionConfig", null);
        }
    }

    @Override
    public void visualize(VisualizationInterface vo)
    {
        // Delegates with highlighted set to false.
        visualize(vo, false);
    }

    @Override
    public void visualize(VisualizationInterface vo, boolean highlighted)
    {
        // The visualization object decides how to render this; this class passes only itself and
        // the flag.
        vo.visualize(this, highlighted);
    }
    
    // deprecated
    @Deprecated
    public Collection<VisualizationComponent> getSelectedComponents()
    {
        // Always empty; highlighting is stored as colored components instead.
        return Collections.emptyList();
    }
    
    @Deprecated
    public void getSelectedComponents(Collection<SEntity> selected)
    {
    }

    public void addVisualizationItem(VisualizationItem item)
    {
        // The API item is converted first; a null conversion result is dropped by
        // addVisualizationEntity.
        addVisualizationEntity(VisualizationItemConverter.convertVisualizationItem(item));
    }

    public void addVisualizationItems(Collection<VisualizationItem> items)
    {
        addVisualizationEntities(VisualizationItemConverter.convertVisualizationItems(items));
    }

    public void addComponent(Component component, double opacity)
    {
        addComponents(Collections.singletonList(component), opacity);
    }

    /**
     * Each SEntity and all of its SDecomposes descendants at any depth get their own material at
     * the given opacity, narrowed to float. Non-SEntity components are skipped. The map keeps one
     * entry per entity before appending to components; filters stay as they are.
     */
    public void addComponents(Collection<? extends Component> components, double opacity)
    {
        Map<SEntity, MaterialInfo> map = new HashMap<>();

        for (Component component : components)
        {
            if (component instanceof SEntity)
            {
                SEntity entity = (SEntity)component;
                map.put(entity, entity.getMaterialInfo((float)opacity));

                SortedSet<SEntity> children = entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE);
                for (SEntity child : children)
                {
                    map.put(child, child.getMaterialInfo((float)opacity));
                }
            }
        }

        if (!map.isEmpty())
        {
            addVisualizationVCs(map);
        }
    }

    public void addComponentWithColor(Component component, ARGBColor color)
    {
        addComponentsWithColor(Collections.singletonList(component), color);
    }

    public void addComponentsWithColor(Collection<? extends Component> components, ARGBColor color)
    {
        // One material instance built from the color is shared by every entry.
        MaterialInfo materialInfo = new MaterialInfo(color.getARGB());

        Map<SEntity, MaterialInfo> map = new HashMap<>();

        for (Component component : components)
        {
            if (component instanceof SEntity)
            {
                SEntity entity = (SEntity)component;
                map.put(entity, materialInfo);

                SortedSet<SEntity> children = entity.getRelated(SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE);
                for (SEntity child : children)
                {
                    map.put(child, materialInfo);
                }
            }
        }

        if (!map.isEmpty())
        {
            addVisualizationVCs(map);
        }
    }

    /**
     * Arguments are in metres and are converted to millimetres. The scene's footprint node is
     * updated when stale, and its levels for both flag values are collected and kept within the
     * inclusive range. Example: 2.0 to 3.0 m keeps levels 2000 through 3000 mm, both ends
     * included.
     */
    public void addFootprints(double fromZ, double toZ)
    {
        double fromMM = Converter.M_TO_MM.convert(fromZ);
        double toMM = Converter.M_TO_MM.convert(toZ);

        List<Double> levelsAll = new ArrayList<>();

        FootprintNode footprintNode = Java3dPlugin.getInstance().getSceneModel().getFootPrintNode();
        if (!footprintNode.isUpToDate()) {
            footprintNode.update();
        } else {
            logger.debug("Skipping updating the footprint node of {} with values {} and {}", this, fromMM, toMM);
        }

        // Both calls append to one list, so a level returned by both can be added twice.
        footprintNode.getLevels(false, levelsAll);
        footprintNode.getLevels(true, levelsAll);

        List<Double> levelsSelection = new ArrayList<>();
        for (Double level : levelsAll)
        {
            if (level >= fromMM && level <= toMM)
            {
                levelsSelection.add(level);
            }
        }

        addFootprintLevels(levelsSelection);
    }

    /**
     * Takes footprints within 0.5 m below and above the lower z of the component's box. Example: a
     * lower z of 3.2 m selects 2.7 to 3.7 m. Nothing happens when the component has no box.
     */
    public void addFootprints(Component component)
    {
        AABB3d bb = component.getBoundingBox();
        if (bb != null)
        {
            double lowerZ = bb.getLowerBound().getZ();
            double radius = 0.5; // We hard code the rule of 500 mm in this case
            addFootprints(lowerZ - radius, lowerZ + radius);
        }
    }

    public void addSection(com.renlerex.geometry.primitive3d.Plane section)
    {
        addSections(Collections.singletonList(section));
    }

    /**
     * Each API plane becomes an enabled clip plane, with its point converted from metres to
     * millimetres and its normal copied. The planes are appended, not replaced.
     */
    public void addSections(Collection<com.renlerex.geometry.primitive3d.Plane> sections)
    {
        ArrayList<ClipPlane> list = new ArrayList<>(sections.size());
        sections.forEach(section -> {
            ClipPlane plane = new ClipPlane();
            plane.setEnabled(true);
            Point p = new Point(Converter.M_TO_MM.convert(section.getPoint()));
            Point n = new Point(section.getNormal());
            plane.set(p, n);
            list.add(plane);
        });
        addClipPlanes(list);
    }

    public Optional<SectionConfig> getSectionConfig()
    {
        return Optional.ofNullable(sectionConfig);
    }

    public void setSectionConfig(SectionConfig sectionConfig)
    {
        this.sectionConfig = sectionConfig;
    }

    /**
     * @return the invisible components given with the visible ones, empty when none were given
     */
    public Optional<InvisibleComponents<Set<SEntity>>> getCustomInvisibleComponents()
    {
        return Optional.ofNullable(customInvisibleComponents);
    }

    /**
     * Invisible components of a visualization, held in a collection of type C.
     */
    public interface InvisibleComponents<C extends Collection<SEntity>>
    {
        /**
         * @return the components, empty when they are not available
         */
        Optional<C> getComponents();

        default C getComponentsOrElse(C other)
        {
            return getComponents().orElse(other);
        }

        /**
         * The exception instance is supplied by the caller and thrown as is when the components
         * are absent.
         */
        default <X extends Throwable> C getComponentsOrElseThrow(X exception) throws X
        {
            return getComponents().orElseThrow(() -> exception);
        }

        default int size()
        {
            // An absent component collection counts as size 0.
            return getComponents().map(Collection::size).orElse(0);
        }

        /**
         * @return a copy whose components are put in a new collection from the factory
         */
        <D extends Collection<SEntity>> InvisibleComponents<D> copy(Supplier<D> factory);

        /**
         * All invisible components are known.
         */
        record FullyAvailable<C extends Collection<SEntity>>(C components) implements InvisibleComponents<C>
        {
            /**
             * Always present, wrapping the stored collection itself rather than a copy.
             */
            @Override
            public Optional<C> getComponents()
            {
                return Optional.of(components);
            }

            /**
             * Copies the components into a new collection from the factory; later changes to
             * either collection do not affect the other.
             */
            @Override
            public <D extends Collection<SEntity>> InvisibleComponents<D> copy(Supplier<D> factory)
            {
                D copy = factory.get();
                copy.addAll(components);
                return new FullyAvailable<>(copy);
            }
        }
    }

    /**
     * YES makes collectFilterSets record entities whose shown material differs from their own
     * material.
     */
    private enum CaptureColoringFrom3D
    {
        YES, NO;

        public boolean isEnabled()
        {
            return this == YES;
        }
    }

    /**
     * One set per filter kind, gathered from the given components and later turned into filters by
     * addFiltersTo.
     */
    private static final class SelectionBuckets
    {
        private final HashSet<SModel> models = new HashSet<>();
        private final HashSet<SSite> sites = new HashSet<>();
        private final HashSet<SBuilding> buildings = new HashSet<>();
        private final HashSet<SBuildingStorey> storeys = new HashSet<>();
        private final HashSet<SSystem> systems = new HashSet<>();
        private final HashSet<Class<? extends SEntity>> entityClasses = new HashSet<>();
        private final HashSet<String> layerNames = new HashSet<>();

        /**
         * Removes from each set the members that the other bucket's matching set also holds.
         */
        private void subtractSets(SelectionBuckets other)
        {
            buildings.removeAll(other.buildings);
            entityClasses.removeAll(other.entityClasses);
            layerNames.removeAll(other.layerNames);
            models.removeAll(other.models);
            sites.removeAll(other.sites);
            storeys.removeAll(other.storeys);
            systems.removeAll(other.systems);
        }

        /**
         * Filters are added in a fixed order: models, buildings, sites, storeys, classes, layers,
         * systems; buildings and sites both become container filters.
         */
        private void addFiltersTo(Collection<EntityFilterInterface> filters)
        {
            addModelFilters(models, filters);
            addContainerFilters(buildings, filters);
            addContainerFilters(sites, filters);
            addStoreyFilters(storeys, filters);
            addClassFilters(entityClasses, filters);
            addLayerFilters(layerNames, filters);
            addSystemFilters(systems, filters);
        }

        /**
         * For each model in the bucket, that model's sites, buildings, storeys and systems are
         * dropped from the bucket; classes and layer names are kept.
         */
        private void removeCoveredByModels()
        {
            for (SModel model : models)
            {
                sites.removeAll(Arrays.asList(model.findAll(SSite.class)));
                buildings.removeAll(Arrays.asList(model.findAll(SBuilding.class)));
                storeys.removeAll(Arrays.asList(model.findAll(SBuildingStorey.class)));
                systems.removeAll(Arrays.asList(model.findAll(SSystem.class)));
            }
        }

        private static void addSystemFilters(HashSet<SSystem> systems, Collection<EntityFilterInterface> filters)
        {
            for (SSystem sys : systems)
                filters.add(SystemFilter.create(sys));
        }

        private static void addLayerFilters(HashSet<String> layers, Collection<EntityFilterInterface> filters)
        {
            for (String layer : layers)
                filters.add(LayerFilter.create(layer));
        }

        private static void addClassFilters(HashSet<Class<? extends SEntity>> classes, Collection<EntityFilterInterface> filters)
        {
            for (Class c : classes)
                filters.add(ClassFilter.create(c));
        }

        private static void addModelFilters(HashSet<SModel> models, Collection<EntityFilterInterface> filters)
        {
            for (SModel model : models)
            {
                filters.add(ModelFilter.create(model));
            }
        }

        private static <T extends SEntity> void addContainerFilters(HashSet<T> containers,
                Collection<EntityFilterInterface> filters)
        {
            // Sites and buildings both become container filters through create2.
            for (SEntity container : containers)
                filters.add(ContainerFilter.create2(container));
        }

        private static void addStoreyFilters(HashSet<SBuildingStorey> storeys,
            Collection<EntityFilterInterface> filters)
        {
            for (SBuildingStorey storey : storeys)
                filters.add(BuildingStoreyFilter.create(storey));
        }
    }
}
