package com.renlerex.smc.api.model;

import java.util.Optional;
import java.util.Set;

/**
 * A property set contains unique properties. The implementation of a {@code Set} differs from
 * {@link java.util.HashSet};
 * an iterator of a {@link PropertySet} returns in the insertion order of the properties.
 */
public interface PropertySet extends Iterable<Property<?>> {

    /**
     * Returns a property with the given name. The name of a property should be unique in the
     * property set. If the property is not found, an empty Optional is returned.
     *
     * @param propertyName the name of the property
     * @param <T> type of the property value
     * @return the property with the given name, if found, an empty Optional otherwise
     */
    <T> Optional<Property<T>> getProperty(String propertyName);

    /**
     * Returns the set of all properties.
     *
     * @return all properties in an unmodifiable set
     */
    Set<Property<?>> getProperties();

    /**
     * Returns the names of all properties.
     * @return the names of all properties.
     */
    Set<String> getPropertyNames();

    /**
     * Returns the name of the property set.
     *
     * @return the name of the property set
     */
    String getName();

    /**
     * Returns {@code true} if the property with the given name exists in the property set.
     *
     * @param name the name of the property
     * @return {@code true} if the property with the given name exists in the property set
     */
    boolean contains(String name);

    /**
     * Returns {@code true} if the property set contains all of the properties with the given names.
     * The method returns {@code true} also when there is no names in the collection. 
     *
     * @param propertyNames the names of the properties
     * @return {@code true} if all properties with the given name
     * exist in the property set or there are no property names
     */
    boolean containsAll(Set<String> propertyNames);
}
