package com.renlerex.smc.api.checking.internal;

import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.model.Relation;

import java.util.ServiceLoader;

/**
 * Builds Relation definitions from a type and a direction. The two together decide which relations
 * count as hits.
 */
@Internal
public interface RelationFactory {

    /**
     * A single provider is resolved when the interface is initialized. If none is registered, the
     * first call to relationOf throws.
     */
    RelationFactory INSTANCE = ServiceLoader.load(RelationFactory.class).iterator().next();

    /**
     * Creates the related components relation definition. The definition can be then used to check
     * the relations of a component to other components, using the model's
     * {@link ModelBase#hasRelation} and {@link ModelBase#getRelatedComponents} methods.
     * <p>
     * Example 1: A rule shall get all the {@link Component}s that are "connected" to "structural
     * columns" in the model
     * <pre>
     * {@code
     * // Supposing that the relation definition has been pre-defined
     * Relation relation = ...;
     * Collection<ComponentType> relatedComponentFilter = Collections.singleton(ComponentType.Column);
     * model.getRelatedComponents(ComponentType.Unknown, Component::getName, relation, relatedComponentFilter);
     * }
     * </pre>
     *
     * @param relationType      Type of the relation that in addition to the relation directionality defines
     *                          which relations count as hits.
     * @param relationDirection Direction of the relation that in addition to the relation type defines
     *                          which relations count as hits.
     * @return new relation specification.
     */
    Relation relationOf(Relation.Type relationType, Relation.Direction relationDirection);
}
