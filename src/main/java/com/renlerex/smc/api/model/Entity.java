package com.renlerex.smc.api.model;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

/**
 * Seek-only interface for reading Object model data.
 */
public interface Entity
{
    /**
     * The name of the entity type property in object model.
     */
    String ENTITY_TYPE_NAME = "EntityType";

    /**
     * Gets the entity type of the entity.
     *
     * @return The entity type of this entity.
     */
    EntityType getEntityType();

    /**
     * Gets the UUID of the entity. UUID is a generated value that can be used to uniquely refer to entities.
     *
     * @return The UUID of this entity.
     */
    UUID getUUID();

    /**
     * Equality is part of the entity contract. By the Object contract, any implementation that
     * overrides it must also override hashCode to match; otherwise entities misbehave as HashMap
     * keys or HashSet members. getUUID is stated to refer uniquely to an entity.
     */
    @Override
    boolean equals(Object other);

    /**
     * Gets the UUID of the model that the entity belongs to.
     *
     * @return UUID of the model that this entity belongs to.
     */
    UUID getModelUUID();

    /**
     * Gets the {@link PropertySet} instances attached to the entity.
     * <p>
     * Order of the property sets is not specified.
     *
     * @return the {@link PropertySet} instances attached to the entity.
     *         The {@link Collection} instance is unmodifiable.
     */
    Collection<PropertySet> getPropertySets();

    /**
     * Gets the {@link PropertySet} instances attached to the entity with the given name.
     *
     * @param propertySetName Name of the property set
     * @return the property sets with the given name.
     */
    Collection<PropertySet> getPropertySets(String propertySetName);

    /**
     * Gets a {@link Property} value for a given property reference. Type of the
     * Property needs to match the class of type <code>T</code>.
     *
     * @param propertyReference Reference to the property
     * @param valueType         Class of the value
     *
     * @return Optional that contains the property value if the given property was found,
     *         {@link Optional#empty()} otherwise.
     *
     * @throws java.lang.IllegalArgumentException If the given valueType is not compatible with the given Property
     *
     */
    <T> Optional<T> getPropertyValue(PropertyReference propertyReference, Class<T> valueType);
}
