/*
 * Describes a relation as a pair of type and direction. Relation.of obtains instances from
 * RelationFactory.INSTANCE, so code gets relations through it instead of constructing them.
 */
package com.renlerex.smc.api.model;

import com.renlerex.smc.api.checking.internal.RelationFactory;

/**
 * A relation between components, of a type and followed in a direction.
 *
 * @see Component#getRelated(Relation)
 */
public interface Relation {

    /**
     * The types of relations in the model.
     */
    enum Type {
        BOUNDED_BY,
        CONNECTED_TO,
        CONNECTS,
        CONNECTS_PATH_ELEMENTS,
        CONTAINS,
        CONTAINS_REFERENCED,
        COVERS_ELEMENTS,
        DECOMPOSES,
        DEFINES_BY_TYPE,
        FILLS,
        GROUPS,
        NEAREST_SPACES,
        NESTS,
        OCCUPIES_SPACES,
        PARTIALLY_VOIDS,
        PROVIDES,
        SERVES,
        VOIDS
    }

    /**
     * FORWARD follows a relation from the relating component to the related ones, BACKWARD the
     * other way.
     */
    enum Direction {
        /**
         * FORWARD and BACKWARD of the same type walk the same links in opposite ways.
         */
        FORWARD,
        BACKWARD
    }

    /**
     * Whether equal arguments give a shared instance is decided by the factory.
     */
    static Relation of(Type type, Direction direction) {
        return RelationFactory.INSTANCE.relationOf(type, direction);
    }

    Type getType();

    Direction getDirection();
}
