package com.renlerex.smc.api.intersection;

import com.renlerex.smc.api.model.Entity;

import java.util.Set;

/**
 * Service that can be used for computing intersections between entities.
 */
public interface IntersectionService
{
    /**
     * Calculates intersection geometries between two entities.
     *
     * @param entity1 The first entity to check for intersections
     * @param entity2 The second entity to check for intersections
     * @return A set of {@link Intersection} instances representing intersections between
     *         entity1 and entity2. An empty set is returned if no intersections exists.
     */
    Set<Intersection> getIntersections(Entity entity1, Entity entity2);
}
