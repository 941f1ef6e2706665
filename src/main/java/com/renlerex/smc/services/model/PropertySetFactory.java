/*
 * Turns a tree of redox properties into a flat list of API property sets.
 * createFilteredPropertySets expands every input through collectPropertySets into that set plus
 * all nested sets, depth first. Each found set is passed to convertPropertySet, which keeps only
 * its direct non-set children and converts them one by one with convertProperty. The results can
 * then be filtered by set name. Nesting is flattened: a child set becomes its own entry in the
 * result and does not appear inside its parent.
 */
package com.renlerex.smc.services.model;

import com.renlerex.smc.api.model.PropertyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Spliterators;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class PropertySetFactory
{
    private Optional<com.renlerex.smc.api.model.Property<?>> convertProperty(
            final com.renlerex.sae.redox.Property<?> property)
    {
        if (property != null)
        {
            // Scaling applies only when all three hold: LENGTH type, a value is present, and that
            // value is a Double. For example, 2500.0 becomes 2.5, while an Integer length or any
            // other type is passed through unchanged.
            boolean isLengthProperty =
                    property.getPropertyType() == PropertyType.LENGTH && property.isValue() && property.getValue() instanceof Double;
            double lengthConvertingRatio = 0.001;
            // The supplier defers reading the value, so it is called only when isValue is true.
            Supplier<Object> value = isLengthProperty
                ? () -> (Double) property.getValue() * lengthConvertingRatio
                : () -> property.getValue();

            // If isValue is false the value is empty even if getValue would return something, and
            // a null value also becomes empty; a missing imported type is stored as null.
            return Optional.of(new Property<>(property.getName(),
                    property.isValue() ? Optional.ofNullable(value.get()) : Optional.empty(),
                    property.getImportedValueType().orElse(null)));
        }
        // A null entry produces no property, and convertProperties then drops it.
        return Optional.empty();
    }

    private List<com.renlerex.smc.api.model.Property<?>> convertProperties(Collection<com.renlerex.sae.redox.Property<?>> properties)
    {
        // Empty conversions vanish in the flatMap, so the list can be shorter than the input;
        // input order is kept.
        return properties.stream()
                .flatMap(p -> convertProperty(p).map(Stream::of).orElseGet(Stream::empty))
                .collect(Collectors.toList());
    }

    private com.renlerex.smc.api.model.PropertySet convertPropertySet(com.renlerex.sae.redox.PropertySet propertySet)
    {
        List<com.renlerex.sae.redox.Property<?>> properties = new ArrayList<>();
        // The properties arrive as an iterator. Nested sets are skipped here because
        // collectPropertySets already emits them as separate entries.
        propertySet.getProperties().forEachRemaining(p ->
        {
            if (!(p instanceof com.renlerex.sae.redox.PropertySet))
            {
                properties.add(p);
            }
        });
        List<com.renlerex.smc.api.model.Property<?>> convertedProperties = convertProperties(properties);
        return new PropertySet(propertySet.getName(), convertedProperties);
    }

    /**
     * Returns all PropertySets for provided Property.
     * @param property the Property to be checked.
     * @return all PropertySets for provided Property.
     */
    private Stream<com.renlerex.sae.redox.PropertySet> collectPropertySets(final com.renlerex.sae.redox.Property<?> property)
    {
        // Null entries and plain properties yield no sets, so only PropertySet instances start a
        // walk.
        if (property != null && property instanceof com.renlerex.sae.redox.PropertySet)
        {
            com.renlerex.sae.redox.PropertySet propertySet = (com.renlerex.sae.redox.PropertySet) property;
            // The child iterator is wrapped as a sequential stream, and each child set is expanded
            // recursively.
            Stream<com.renlerex.sae.redox.PropertySet> subPropertySets = StreamSupport
                .stream(Spliterators.spliteratorUnknownSize(propertySet.getProperties(), 0), false)
                .flatMap(p ->
                    {
                        if (p instanceof com.renlerex.sae.redox.PropertySet)
                        {
                            return collectPropertySets(p);
                        }
                        else
                        {
                            return Stream.empty();
                        }
                    });
            // A set is emitted before its descendants; for A containing B, which contains C, the
            // order is A, B, C.
            return Stream.concat(Stream.of((com.renlerex.sae.redox.PropertySet) property), subPropertySets);
        }
        else
        {
            return Stream.empty();
        }
    }

    /**
     * Creates all available PropertySets, optionally filtered by a supplied PropertySet name.
     * @param properties all properties to be checked.
     * @param propertySetName the name to be used for filtering. This parameter is optional.
     * @return the created PropertySets.
     */
    public Collection<com.renlerex.smc.api.model.PropertySet> createFilteredPropertySets(Collection<com.renlerex.sae.redox.Property<?>> properties,
            Optional<String> propertySetName)
    {
        // The stream is lazy, so no conversion runs until the collect below.
        Stream<com.renlerex.smc.api.model.PropertySet> propertySets = properties
            .stream()
            .flatMap(this::collectPropertySets)
            .map(this::convertPropertySet);

        if (propertySetName.isPresent() && propertySetName.get() != null)
        {
            String name = propertySetName.get();
            // Matching is exact and case sensitive, and every set with that name is kept, nested
            // ones included.
            propertySets = propertySets.filter(p -> name.equals(p.getName()));
        }

        return propertySets.collect(Collectors.toList());
    }
}
