/*
 * Finds the entities near a given entity and classifies each pair with it, keeping classified
 * pairs in a map that the finder creates lazily and owns. findIntersections asks the scene model
 * for neighbours within the allowance, skips the entity itself, and returns only pairs whose
 * category is not NoIntersection. getPair checks the map for an equal pair before running the
 * geometric computation.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.IntersectionCategory;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeSet;

@ExtensionInterface
final class IntersectionFinder
{
    private final SceneModelProxy sceneModel;
    /**
     * Maps a pair to the stored instance that holds its computed category; created on the first
     * getPair call.
     */
    private HashMap<EntityIntersection, EntityIntersection> pairCache = null;

    IntersectionFinder(final SceneModelProxy scene)
    {
        this.sceneModel = scene;
    }

    Collection<EntityIntersection> findIntersections(SEntity alpha, EntityFilterInterface filter, double allowanceTolerance)
    {
        // A TreeSet yields neighbours in SEntity's natural order without duplicates.
        TreeSet<SEntity> neighbors = new TreeSet<SEntity>();

        // The same allowance is passed for both tolerance arguments of the search.
        sceneModel.search(alpha, filter, allowanceTolerance, allowanceTolerance, neighbors);
        Collection<EntityIntersection> intersections = new ArrayList<EntityIntersection>();
        for (SEntity beta : neighbors)
        {
            // Compared by identity, so only the same object is skipped.
            if (beta != alpha)
            {
                EntityIntersection result = getPair(alpha, beta, allowanceTolerance);
                if (result.category != IntersectionCategory.NoIntersection)
                {
                    intersections.add(result);
                }
            }
        }
        return intersections;
    }

    /**
     * A candidate pair is built with category NoIntersection, and the map is looked up with it. On
     * a miss the category is computed, the pair is stored as its own value, and it is returned.
     */
    EntityIntersection getPair(SEntity alpha, SEntity beta, double allowanceTolerance)
    {
        if (pairCache == null)
        {
            pairCache = new HashMap<EntityIntersection, EntityIntersection>();
        }

        EntityIntersection pair = new EntityIntersection(alpha, beta, allowanceTolerance);
        EntityIntersection computedResult = pairCache.get(pair);
        if (computedResult == null)
        {
            pair.computeCategory();
            pairCache.put(pair, pair);
            return pair;
        }
        else
        {
            return computedResult;
        }
    }
}
