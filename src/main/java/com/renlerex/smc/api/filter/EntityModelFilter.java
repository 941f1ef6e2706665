package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.model.OperatorType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Creates a filter for a model reference in the given entity.
 * <p>
 * The model has to be described with a model UUID, that can be found with the value of EntityView
 * column "Model UUID".
 * <p>
 * An implementation of an {@link EntityFilter} that specifies that an {@link Entity} must be in the
 * list of specified models.
 */
@ExtensionInterface
public final class EntityModelFilter implements ModelFilterInterface {

    private final List<UUID> modelUUIDs;
    /**
     * Defaults to OneOf. setOperatorType is the only way to change it, and a null set there makes
     * accept() reject every entity.
     */
    private OperatorType operator = OperatorType.OneOf;

    /**
     * Creates filter that accepts entities in one of the given model UUIDs.
     *
     * @param uuids the model UUIDs, that are readable with the EntityView Column "Model
     *              UUID"
     */
    public EntityModelFilter(UUID... uuids) {
        // Arrays.asList wraps the varargs array without copying. The list is fixed-size, and
        // writes to a caller-supplied array show up in it.
        this.modelUUIDs = Arrays.asList(uuids);
    }

    public void setOperatorType(OperatorType operator) {
        this.operator = operator;
    }

    /**
     * Returns the internal operator for the filter criteria.
     *
     * @return the operator
     */
    @Override
    public OperatorType getOperator() {
        return this.operator;
    }

    /**
     * Returns a list of the model UUIDs in the filter.
     *
     * @return a list of the model UUIDs in the filter
     */
    @Override
    public List<UUID> getModelUUIDs() {
        return this.modelUUIDs;
    }

    /**
     * Returns a boolean flag indicating whether or not the entity is accepted by the filter.
     */
    @Override
    public boolean accept(Entity entity) {
        boolean accepted = false;
        final OperatorType operator = getOperator();
        final List<UUID> modelUUIDs = getModelUUIDs();
        // A null entity, operator or UUID list makes the filter reject instead of throw. Only the
        // entity's model UUID is compared.
        if (entity != null && operator != null && modelUUIDs != null) {
            accepted = operator.accept(entity.getModelUUID(), modelUUIDs);
        }

        return accepted;
    }

}
