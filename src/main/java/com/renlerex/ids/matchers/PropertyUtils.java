/*
 * Both helpers serve the IDS property facet: one walks the component's property sets and collects
 * every property whose set name and property name the facet accepts, the other picks how the
 * facet's expected values are parsed before they are compared.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.PropertyType;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Property;
import com.renlerex.smc.api.model.PropertySet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Finds the properties of a component that an IDS property facet names, and reads the facet's
 * values as the type of its data type.
 */
final class PropertyUtils {

    private PropertyUtils() {
    }

    /**
     * A property and the property set it was found in.
     */
    record PropertySetAndProperty(PropertySet propertySet, @SuppressWarnings("rawtypes") Property property) {
    }

    /**
     * Returns every property whose set name matches the facet's property set and whose name
     * matches the facet's base name; either may be a simple value or a restriction.
     */
    static Collection<PropertySetAndProperty> getPropertiesAndPropertySets(PropertyType property, Component component) {
        // The matchers are built once from the facet and reused for every set and property.
        ValueMatcher propertySetMatcher = new ValueMatcher(property.getPropertySet());
        ValueMatcher nameMatcher = new ValueMatcher(property.getBaseName());
        List<PropertySetAndProperty> found = new ArrayList<>();
        // A property is collected once per accepted set, in the component's order; a component
        // with no match yields an empty list, never null.
        for (PropertySet propertySet : component.getPropertySets()) {
            if (propertySetMatcher.componentsMatch(propertySet.getName()).result()) {
                for (Property<?> componentProperty : propertySet.getProperties()) {
                    if (nameMatcher.componentsMatch(componentProperty.getName()).result()) {
                        found.add(new PropertySetAndProperty(propertySet, componentProperty));
                    }
                }
            }
        }
        return found;
    }

    /**
     * Values of real and measure data types are compared as numbers, so "3" matches 3.0. Other
     * values stay text, which the value matcher compares with integers and booleans as written.
     */
    static Function<String, ?> getParser(PropertyType property) {
        // The data type is compared upper-cased with Locale.ROOT, so ifclengthmeasure matches too;
        // a missing data type becomes the empty string and falls through to the identity parser.
        String dataType = property.getDataType() == null ? "" : property.getDataType().toUpperCase(Locale.ROOT);
        // IFCLENGTHMEASURE ends with MEASURE and is parsed as a number, while IFCCOUNTMEASURE is
        // excluded and stays text.
        if (dataType.equals("IFCREAL") || dataType.equals("IFCNUMERIC")
            || (dataType.endsWith("MEASURE") && !dataType.equals("IFCCOUNTMEASURE"))) {
            return text -> {
                try {
                    return Double.valueOf(text);
                } catch (NumberFormatException e) {
                    // Text that is not a number, such as abc, is returned unchanged, so the parser
                    // never throws.
                    return text;
                }
            };
        }
        return Function.identity();
    }
}
