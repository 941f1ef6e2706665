/*
 * Colors classified entities in a visualization in one of two modes, chosen by the constructor:
 * one classification applied to a collection of entities, or a map from material info to
 * classification and entity pairs. visualize(vi) can reset the view first, then turns on
 * footprints for the entities it is about to draw and hands each entity on. The static visualize
 * routes each entity: spaces are drawn as flat areas when that flag is set, container classes are
 * expanded into their contained or grouped children, and any other entity is recolored or reset.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.SortedSet;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

/**
 * Visualizes a classification.
 */
@ExtensionInterface
public class ClassificationVisualizationTask extends VisualizationTask
{
    /**
     * Set only by the first constructor and null in map mode. It is the only classification used
     * in the entities branch.
     */
    private final Classification classification;

    /**
     * The entities to be visualized.
     */
    private final Collection<? extends Entity> entities;

    /**
     * Pairs of components and material info to be visualized.
     */
    private final Map<MaterialInfo, Collection<ClassificationEntityPair>> entityPairs;

    /**
     * If true, the visualization is cleared before running the task.
     */
    private final boolean clearFirst;

    // Classifiable container classes; their contained or grouped entities are visualized instead.
    private static final HashSet<Class<? extends Entity>> CONTAINER_CLASSES;

    static
    {
        // Read once at class load, so container classes added later to BuildingIndustryDomains are
        // not seen by isContainerClass.
        Class[] containerClasses = BuildingIndustryDomains.getClassifiableContainerClasses();
        CONTAINER_CLASSES = new HashSet<>();
        for (Class c : containerClasses)
        {
            CONTAINER_CLASSES.add(c);
        }
    }

    /**
     * Constructs a task for visualizing the given entities that are classified by the given
     * classification using the color of that classification.
     *
     * @param classification classification whose entities are visualized
     * @param entities entities to visualize
     */
    public ClassificationVisualizationTask(
        Classification classification, Collection<? extends Entity> entities, boolean clearFirst)
    {
        this.classification = classification;
        this.entities = entities;
        // With entityPairs null, an empty entities collection draws nothing, because neither
        // branch of visualize(vi) applies.
        this.entityPairs = null;
        this.clearFirst = clearFirst;
    }

    public ClassificationVisualizationTask(
        Map<MaterialInfo, Collection<ClassificationEntityPair>> entityPairs, boolean clearFirst)
    {
        // Map mode leaves entities null, so visualize(vi) always takes the entityPairs branch.
        this.classification = null;
        this.entities = null;
        this.entityPairs = entityPairs;
        this.clearFirst = clearFirst;
    }

    public Classification getClassification()
    {
        return classification;
    }

    @Override
    public void visualize(VisualizationInterface vi)
    {
        // Clears existing visualizations and switches off the global visibility and footprints
        // before anything is drawn.
        if (clearFirst)
        {
            vi.clearVisualizations();
            vi.setVisible(false);
            vi.setFootprintsVisible(false);
        }

        // The entities branch is tried first, so the map is consulted only when entities is null
        // or empty. How each entity looks is decided by Classification.visualize.
        if (entities != null && !entities.isEmpty())
        {
            vi.setFootprintsVisible(entities, true);
            for (Entity e : entities)
                classification.visualize(e, vi);
        }
        else if (entityPairs != null)
        {
            // For each material key, footprints for all of its entities are enabled in one call
            // before any of them is colored. The flat-space flag comes from each pair's own
            // classification, so pairs under one key can be drawn differently.
            for (MaterialInfo materialInfo : entityPairs.keySet())
            {
                Collection<ClassificationEntityPair> pairsForMaterialInfo =
                    entityPairs.get(materialInfo);
                vi.setFootprintsVisible(
                    pairsForMaterialInfo.stream().map(ClassificationEntityPair::entity).toList(),
                    true);
                for (ClassificationEntityPair pair : pairsForMaterialInfo)
                {
                    Entity entity = pair.entity();
                    visualize(entity, materialInfo, vi, pair.classification().isVisualizeSpacesFlat());
                }
            }
        }
    }

    /**
     * The order of the checks matters. A space is drawn flat only when the flag is set; otherwise
     * a space that is a container class is expanded like any other container. Containers are never
     * colored themselves, only their children. A null materialInfo restores the default color and
     * makes the entity visible.
     */
    public static void visualize(
        Entity entity, MaterialInfo materialInfo, VisualizationInterface vi, boolean visualizeSpacesFlat)
    {
        if (entity instanceof SSpace space && visualizeSpacesFlat)
        {
            visualizeSpace(space, materialInfo, vi);
        }
        else if (isContainerClass(entity))
        {
            visualizeRelated(entity, materialInfo, vi, visualizeSpacesFlat);
        }
        else if (materialInfo == null)
        {
            vi.resetColor(entity);
            vi.setVisible(entity, true);
        }
        else
        {
            // Copies the material's color into a fresh Color3f, which is then applied with the
            // material's transparency.
            Color3f c = new Color3f();
            materialInfo.getColor(c);
            vi.setColor(entity, c, materialInfo.transparency);
        }
    }

    private static void visualizeSpace(SSpace space, MaterialInfo materialInfo, VisualizationInterface vi)
    {
        // The space is drawn as its layout area, placed at the lowest z of its bounds.
        ImmutableArea area = LayoutPlugin.getArea(space);
        Point3d min = new Point3d();
        // Only the minimum corner is needed, so null is passed for the maximum.
        ModelSearchTreePlugin.getInstance().getBounds(space, min, null);
        if (materialInfo == null)
            materialInfo = space.getMaterialInfo();
        Color3f color = new Color3f();
        color.set(materialInfo.red, materialInfo.green, materialInfo.blue);
        // Color and transparency are set on vi as current state before addArea, which takes no
        // color argument.
        vi.setColor(color);
        vi.setTransparency(materialInfo.transparency);
        vi.addArea(space, area, min.z);
    }

    private static void visualizeRelated(
        Entity entity, MaterialInfo materialInfo, VisualizationInterface vi, boolean visualizeSpacesFlat)
    {
        // Children come from SContains relations, and Groups relations are used only when there
        // are none. A container that contains entities therefore never has its group members
        // drawn. Each child goes back through visualize, so nested containers are expanded
        // recursively.
        SortedSet<? extends SEntity> related = entity.getRelated(SContains.class, true, SEntity.class, Integer.MAX_VALUE);
        if (related.isEmpty())
            related = entity.getRelated(Groups.class, true, SEntity.class, Integer.MAX_VALUE);

        for (SEntity child : related)
            visualize(child, materialInfo, vi, visualizeSpacesFlat);
    }

    private static boolean isContainerClass(Entity e)
    {
        // Matches the exact runtime class, so a subclass of a listed container class is not
        // treated as a container.
        return CONTAINER_CLASSES.contains(e.getClass());
    }
}
