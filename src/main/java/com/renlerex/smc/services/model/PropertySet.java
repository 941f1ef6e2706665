/*
 * Named group of API properties indexed by property name, built once from a collection and then
 * read only through name lookups, copies of the values and name checks. All queries run against
 * the same name-to-property map filled in the constructor.
 */
package com.renlerex.smc.services.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public final class PropertySet implements com.renlerex.smc.api.model.PropertySet
{
    private final String name;
    private final Map<String, com.renlerex.smc.api.model.Property<?>> properties;

    public PropertySet(String name, Collection<com.renlerex.smc.api.model.Property<?>> properties)
    {
        this.name = name;
        this.properties = new HashMap<>();
        // Keys come from each property's getName, so two properties with the same name collapse
        // into one, and the later one in the collection's iteration order wins.
        properties.forEach(p -> this.properties.put(p.getName(), p));
    }

    @Override
    public String getName()
    {
        return name;
    }

    public Iterator<com.renlerex.smc.api.model.Property<?>> iterator()
    {
        // Iterates the map's values directly, in hash order rather than the order the properties
        // were supplied.
        return properties.values().iterator();
    }

    @Override
    public <T> Optional<com.renlerex.smc.api.model.Property<T>> getProperty(String name)
    {
        if (properties.containsKey(name))
        {
            com.renlerex.smc.api.model.Property<?> property = properties.get(name);
            // The cast is not checked against T, so asking for the wrong type only fails later,
            // with a ClassCastException where the value is used as T.
            @SuppressWarnings("unchecked")
            com.renlerex.smc.api.model.Property<T> p =
                    (com.renlerex.smc.api.model.Property<T>) property;
            return Optional.ofNullable(p);
        }
        return Optional.empty();
    }

    @Override
    public Set<com.renlerex.smc.api.model.Property<?>> getProperties()
    {
        // A fresh HashSet is returned, so changing it does not touch this set; duplicates are
        // judged by the elements' own equals.
        return new HashSet<>(properties.values());
    }

    public Set<String> getPropertyNames()
    {
        // Because map keys are the properties' names, this gives the same names as the key set,
        // via a copied set of values.
        return getProperties().stream().map(com.renlerex.smc.api.model.Property::getName).collect(Collectors.toSet());
    }

    public boolean contains(final String property)
    {
        return properties.containsKey(property);
    }

    public boolean containsAll(final Set<String> properties)
    {
        // An empty argument set always returns true.
        return this.properties.keySet().containsAll(properties);
    }
}
