/*
 * Implements Relation as a record, so equals and hashCode come from type and direction, and two
 * instances with the same pair are interchangeable.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.smc.api.model.Relation;

/**
 * A relation type followed in a direction. Relations with the same type and direction are equal.
 */
record RelationImpl(Relation.Type type, Relation.Direction direction) implements Relation {

    @Override
    public Relation.Type getType() {
        return type;
    }

    @Override
    public Relation.Direction getDirection() {
        return direction;
    }
}
