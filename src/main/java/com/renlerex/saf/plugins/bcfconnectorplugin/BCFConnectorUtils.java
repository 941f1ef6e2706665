package com.renlerex.saf.plugins.bcfconnectorplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

/**
 * Static helpers that shrink viewpoint component sets by replacing complete decomposition trees
 * with their top entity.
 */
public class BCFConnectorUtils
{
    /**
     * Optimizes the hash map's contents so that they do not contain any elements that would normally be children for others in the topic.
     * 
     * @param coloredComponents renlerex components that are marked in the viewpoint
     * @param visibleComponents all visible components
     */
    public static void optimizeColoredComponnents(HashMap<SEntity, MaterialInfo> coloredComponents,
                                                  HashSet<SEntity> visibleComponents)
    {
        {
            // Iterates over a copy because the loop removes keys from the map. Iterating the live
            // key set would throw ConcurrentModificationException.
            HashMap<SEntity, MaterialInfo> clonedColoredComponents = new HashMap<>(coloredComponents);
            
            for (SEntity entity : clonedColoredComponents.keySet())
            {
                Set<SEntity> keys = coloredComponents.keySet();
                // Skips entities already removed by an earlier subtree merge.
                if (keys.contains(entity))
                {
                    SEntity longestDecomposer = BCFConnectorUtils.findTopDecomposer(entity);
                    if (longestDecomposer != null)
                    {
                        SortedSet<SEntity> subTree = longestDecomposer.getRelated(
                                SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE);
                        // Merges only when every subtree entity is colored and all share one equal
                        // material.
                        if (allSameMaterial(subTree, coloredComponents)
                                && (keys.containsAll(subTree)))
                        {
                            // The put must come before removeAll: the material is read from
                            // entity's key, which removeAll may drop.
                            coloredComponents.put(longestDecomposer, coloredComponents.get(entity));
                            coloredComponents.keySet().removeAll(subTree);
                            visibleComponents.remove(longestDecomposer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks if all entities have the same material information.
     * 
     * @param entities set of entities
     * @param coloredComponents hash map containing colored components
     * @return true if all entities have the same material, false otherwise
     */
    private static boolean allSameMaterial(SortedSet<SEntity> entities,
                                           HashMap<SEntity, MaterialInfo> coloredComponents)
    {
        // An empty set counts as all the same material.
        MaterialInfo materialInfo = null;
        for (SEntity entity : entities)
        {
            MaterialInfo tmp = coloredComponents.get(entity);
            if (materialInfo == null)
            {
                materialInfo = tmp;
            }
            else
            {
                if (!materialInfo.equals(tmp))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the top hierarchy level composer for the current entity.
     * 
     * @param entity a renlerex entity
     * @return the entity representing the top hierarchy level
     */
    private static SEntity findTopDecomposer(SEntity entity)
    {
        // Climbs one decomposition level at a time, taking whichever parent the HashSet yields
        // first when there are several. Returns the entity itself when it has no parent.
        SEntity longestDecomposer = entity;
        // get parents from hierarchy
        HashSet<SEntity> prevEntities = new HashSet<>();
        longestDecomposer.getRelated(SDecomposes.class, false, SEntity.class, 1, prevEntities);
        // find topmost parents as long as possible
        while (!prevEntities.isEmpty())
        {
            longestDecomposer = prevEntities.iterator().next();
            prevEntities.clear();
            longestDecomposer.getRelated(SDecomposes.class, false, SEntity.class, 1, prevEntities);
        }
        return longestDecomposer;
    }

    /**
     * Simplifies the set of visible components by replacing complete part trees with their top-level decomposer.
     * 
     * @param visibleComponents all the visible components
     * @param clonedVisibleComponents set from which the added decomposers are removed
     */
    public static void optimizeVisibleComponents(HashSet<SEntity> visibleComponents,
                                                 HashSet<SEntity> clonedVisibleComponents)
    {
        // Iterates over a copy because the live set is modified inside the loop.
        HashSet<SEntity> tmpVisibleComponents = new HashSet<SEntity>(visibleComponents);
        for (SEntity next : tmpVisibleComponents)
        {
            // Skips entities already removed by an earlier replacement.
            if (visibleComponents.contains(next))
            {
                // Find the modular top level decomposer for the current entity:
                SEntity longestDecomposer = findTopDecomposer(next);
                if (longestDecomposer != null)
                {
                    // Collect the parts for simplification purposes:
                    SortedSet<SEntity> subTree = longestDecomposer.getRelated(
                            SDecomposes.class, true, SEntity.class, Integer.MAX_VALUE);
                    // Replace the parts with the modular top-level decomposer
                    // if all of the parts will be included in the visible models:
                    if (visibleComponents.containsAll(filterWithGeometry(subTree)))
                    {
                        // Only parts with geometry must be visible, but parts without geometry are
                        // removed along with the rest.
                        visibleComponents.add(longestDecomposer);
                        visibleComponents.removeAll(subTree);
                        clonedVisibleComponents.remove(longestDecomposer);
                    }
                }
            }
        }
    }

    /**
     * Returns a list of all the components that have geometry.
     * 
     * @param components list of all entities representing the renlerex components
     * @return list of components that have geometry
     */
    private static Collection<?> filterWithGeometry(SortedSet<SEntity> components)
    {
        // Entities whose geometry is null are left out.
        HashSet<SEntity> componentsWithGeometry = new HashSet<SEntity>();
        for (SEntity component : components)
        {
            if (component.getGeometry() != null)
            {
                componentsWithGeometry.add(component);
            }
        }
        return componentsWithGeometry;
    }

    /**
     * Goes through the set of visible components and checks if there is a situation where there are only opening or spaces in the model.
     * 
     * @param visibleComponents set of visible components
     * @return true if the model only contains openings or space, false otherwise
     */
    public static boolean hasOnlyOpeningsOrSpaces(HashSet<SEntity> visibleComponents)
    {
        // An empty set returns false, not true.
        if (visibleComponents.isEmpty())
        {
            return false;
        }
        
        for (SEntity el : visibleComponents)
        {
            // Exact class match: subclasses of SSpace or SOpening count as other components here,
            // unlike hasOpeningsOrSpaces.
            Class<? extends SEntity> c = el.getClass();
            if (!(SSpace.class.equals(c) || SOpening.class.equals(c)))
            {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Goes through the set of visible components and checks if there is an opening or space one of the visible component.
     * 
     * @param visibleComponents set of visible components
     * @return true if the model contains openings or space, false otherwise
     */
    public static boolean hasOpeningsOrSpaces(HashSet<SEntity> visibleComponents)
    {
        for (SEntity el : visibleComponents)
        {
            // instanceof, so subclasses of SOpening and SSpace also count.
            if (el instanceof SOpening || el instanceof SSpace)
            {
                return true;
            }
        }
        
        return false;
    }
}
