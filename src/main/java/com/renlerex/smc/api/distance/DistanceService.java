package com.renlerex.smc.api.distance;

import com.renlerex.smc.api.intersection.DistanceCalculationMethodType;
import com.renlerex.smc.api.model.Entity;

/**
 * The interface that provides an access to the {@link Distance} of different {@link Entity
 * Entities}.
 */
public interface DistanceService {

    /**
     * Returns a {@link Distance} between the two entities.
     *
     * @param entity1 the first entity
     * @param entity2 the second entity
     * @return the distance between the given entities
     */
    Distance getEntityDistance(Entity entity1, Entity entity2);

    /**
     * Returns a {@link Distance} between the two entities using the specified {@link
     * DistanceCalculationMethodType} for calculating the distance values.
     *
     * @param entity1  the first entity
     * @param entity2  the second entity
     * @param distance the distance measure type defining the accuracy and speed of the distance
     *                 calculation
     * @return the distance between the given entities with the given accuracy
     */
    Distance getEntityDistance(Entity entity1, Entity entity2,
                               DistanceCalculationMethodType distance);

    /**
     * Returns whether the distance between the two entities is less than the given threshold.
     *
     * @param entity1   the first entity
     * @param entity2   the second entity
     * @param threshold the distance to compare against
     * @return whether the entities are closer than the threshold
     */
    boolean distanceIsLessThan(Entity entity1, Entity entity2, double threshold);
}
