/*
 * Checks one attribute facet against a component. The facet's attribute name selects an entry of
 * the Attribute enum, whose function reads the value from the component model, and the value is
 * then compared through ValueMatcher under the facet's cardinality. Applicability facets are
 * treated as required, while requirement facets use their own cardinality. Results are returned as
 * ResultAndExplanations, with message texts looked up by key through getString.
 */
package com.renlerex.ids.matchers;

import static com.renlerex.ids.xsds.ConditionalCardinality.OPTIONAL;
import static com.renlerex.ids.xsds.ConditionalCardinality.PROHIBITED;
import static com.renlerex.ids.xsds.ConditionalCardinality.REQUIRED;

import com.renlerex.ids.xsds.AttributeType;
import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.smc.api.model.Building;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Property;
import com.renlerex.smc.api.model.PropertySet;
import com.renlerex.smc.api.model.SpatialElement;
import com.renlerex.smc.api.model.components.Door;
import com.renlerex.smc.api.model.components.Project;
import com.renlerex.smc.api.model.components.Space;
import com.renlerex.smc.api.model.components.Window;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public final class AttributeMatcher extends ComponentMatcher {

    /**
     * Reads from the first property set with the given name; a missing set, a missing property or
     * a property without a value all give an empty Optional.
     */
    private static Optional<?> getPropertyValue(Component component, String propertySetName, String propertyName) {
        Collection<PropertySet> propertySets = component.getPropertySets(propertySetName);
        if (propertySets.isEmpty()) {
            return Optional.empty();
        }
        PropertySet propertySet = propertySets.iterator().next();
        Optional<Property<Object>> property = propertySet.getProperty(propertyName);
        return property.flatMap(Property::getValue);
    }

    /**
     * Maps each IFC attribute name used in facets to a function that reads it from a component.
     * Functions may return a plain value, null, an Optional or an OptionalDouble, and getValue
     * turns all of these into an Optional. Entries that do not apply to a component's type return
     * Optional.empty().
     */
    public enum Attribute {
        GLOBAL_ID(
            Component::getGUID,
            "GlobalId"
        ),
        DESCRIPTION(
            Component::getDescriptionText,
            "Description"
        ),
        NAME(
            component -> {
                // Spaces report their number text under Name rather than their name text.
                if (component instanceof Space spatialElement) {
                    return spatialElement.getNumberText();
                }
                return component.getNameText();
            },
            "Name"
        ),
        /**
         * The identity function returns the component itself, so for a non-null component this
         * attribute always has a value.
         */
        UNITS_IN_CONTEXT(
            Function.identity(),
            "UnitsInContext",
            true
        ),
        LONG_NAME(
            component -> {
                if (component instanceof SpatialElement spatialElement) {
                    return spatialElement.getLongName();
                } else if (component instanceof Project project) {
                    return project.getLongName();
                }
                return Optional.empty();
            },
            "LongName"
        ),
        ELEVATION_WITH_FLOORING(
            component -> {
                if (component instanceof Space space) {
                    return space.getElevationWithFloor();
                } else {
                    return Optional.empty();
                }
            },
            "ElevationWithFlooring"
        ),
        OBJECT_TYPE(
            Component::getObjectType,
            "ObjectType"
        ),
        TAG(
            Component::getBATID,
            "Tag"
        ),
        COMPOSITION_TYPE(
            Component::getCompositionType,
            "CompositionType"
        ),
        ELEVATION(
            Component::getBottomElevationFromFloor,
            "Elevation"
        ),
        PREDEFINED_TYPE(
            Component::getPredefinedType,
            "PredefinedType"
        ),
        /**
         * Only doors and windows read these dimensions, from the property set and property names
         * given here; any other component type has no value.
         */
        OVERALL_HEIGHT(
            component -> {
                if (component instanceof Door || component instanceof Window) {
                    return getPropertyValue(component, "Ifc Dimensions", "Overall Height");
                }
                return Optional.empty();
            },
            "OverallHeight"
        ),
        OVERALL_WIDTH(
            component -> {
                if (component instanceof Door || component instanceof Window) {
                    return getPropertyValue(component, "Ifc Dimensions", "Overall Width");
                }
                return Optional.empty();
            },
            "OverallWidth"
        ),
        PHASE(
            component -> {
                if (component instanceof Project project) {
                    return project.getPhase();
                }
                return Optional.empty();
            },
            "Phase"
        ),
        OPERATION_TYPE(
            component -> {
                if (component instanceof Door door) {
                    // Returns the enum constant's name as a String, so the facet value is compared
                    // with that text rather than with the enum itself.
                    return door.getOperationType().name();
                }
                return Optional.empty();
            },
            "OperationType"
        ),
        ELEVATION_REF_HEIGHT(
            component -> {
                if (component instanceof Building building) {
                    return building.getElevationRefHeight();
                }
                return Optional.empty();
            },
            "ElevationRefHeight"
        ),
        ELEVATION_OF_TERRAIN(
            component -> {
                if (component instanceof Building building) {
                    return building.getElevationOfTerrain();
                }
                return Optional.empty();
            },
            "ElevationOfTerrain"
        ),
        PARTITIONING_TYPE(
            component -> {
                if (component instanceof Window window) {
                    return window.getResolvedPartitioningType();
                }
                return Optional.empty();
            },
            "PartitioningType"
        ),
        USER_DEFINED_PARTITIONING_TYPE(
            component -> {
                if (component instanceof Window window) {
                    return window.getUserDefinedPartitioningType();
                }
                return Optional.empty();
            },
            "UserDefinedPartitioningType"
        );


        /**
         * Exact, case-sensitive name matched by get().
         */
        private final String ifcAttributeName;
        private final Function<Component, ?> function;
        private final boolean ignored;

        Attribute(Function<Component, ?> function, String ifcAttributeName) {
            this(function, ifcAttributeName, false);
        }

        Attribute(Function<Component, ?> function, String ifcAttributeName, boolean ignored) {
            this.function = function;
            this.ifcAttributeName = ifcAttributeName;
            this.ignored = ignored;
        }

        public String getIfcAttributeName() {
            return ifcAttributeName;
        }

        /**
         * Linear search over all constants by String.equals on the IFC name. The names are
         * distinct, so at most one constant matches; an unknown or null name gives an empty
         * Optional.
         */
        public static Optional<Attribute> get(String ifcAttributeName) {
            return Arrays.stream(Attribute.values())
                         .filter(attribute -> attribute.ifcAttributeName.equals(ifcAttributeName))
                         .findAny();
        }

        /**
         * Normalises the function result: an Optional is returned as is, a present OptionalDouble
         * is boxed to a Double, an empty one becomes empty, and any other value, including null,
         * is wrapped with Optional.ofNullable.
         */
        public Optional<Object> getValue(Component component) {
            Object value = function.apply(component);
            if (value instanceof Optional optional) {
                return optional;
            }
            if (value instanceof OptionalDouble optional) {
                return optional.isPresent() ? Optional.of(optional.getAsDouble()) : Optional.empty();
            }
            return Optional.ofNullable(value);
        }
    }

    private final AttributeType attributeType;

    public AttributeMatcher(AttributeType attributeType) {
        this.attributeType = attributeType;
    }

    /**
     * Resolution order: optional cardinality skips the check entirely, and an unknown attribute
     * name produces an unknownAttribute explanation. A missing value passes for prohibited and
     * produces emptyValue otherwise; only a present value reaches matchValue.
     */
    @Override
    public ResultAndExplanations matches(Component component) {
        // Facets that are not RequirementsType.Attribute, such as applicability attributes,
        // default to REQUIRED.
        ConditionalCardinality cardinality = REQUIRED;
        if (attributeType instanceof RequirementsType.Attribute attribute) {
            cardinality = attribute.getCardinality();
        }

        if (cardinality == OPTIONAL) {
            return ResultAndExplanations.NONE;
        }

        IdsValue attributeName = attributeType.getName();
        String attributeNameText = attributeName.getSimpleValue();

        Optional<Attribute> attributeOptional = Attribute.get(attributeNameText);
        if (attributeOptional.isEmpty()) {
            // Uses ValueMatcher's toString to render the facet's name in the message.
            ValueMatcher valueMatcher = new ValueMatcher(attributeName);
            return ResultAndExplanations.of(getString("AttributeMatcher.unknownAttribute", valueMatcher.toString()));
        }
        Attribute attribute = attributeOptional.get();
        Optional<Object> componentAttribute = attribute.getValue(component);
        Object value = componentAttribute.orElse(null);
        // For prohibited, an absent value satisfies the facet, while a present one still goes on
        // to value matching.
        if (cardinality == PROHIBITED && componentAttribute.isEmpty()) {
            return ResultAndExplanations.NONE;
        }
        if (componentAttribute.isEmpty()) {
            return ResultAndExplanations.of(getString("AttributeMatcher.emptyValue", attributeNameText));
        }
        return ResultAndExplanations.of(List.of(matchValue(value, cardinality)));
    }

    /**
     * A required facet without an expected value is satisfied by the value being present, which
     * the caller has already checked. Otherwise the value goes to ValueMatcher with
     * String::toUpperCase for both string operators, an identity operator and the cardinality.
     */
    private ResultAndExplanations matchValue(Object value, ConditionalCardinality cardinality) {
        IdsValue attributeValue = attributeType.getValue();
        if (attributeValue == null && cardinality == REQUIRED) {
            return ResultAndExplanations.NONE;
        }
        ValueMatcher valueMatcher = new ValueMatcher(attributeValue, String::toUpperCase, String::toUpperCase, UnaryOperator.identity(), cardinality);
        return valueMatcher.componentsMatch(value);
    }
}
