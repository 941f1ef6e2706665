package com.renlerex.ruleset.data.parameter.special.propertyreference;

import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.util.Optional;

/**
 * Lets a rule encode values that are not plain model properties, such as constants and factored
 * properties, as property references. createSpecialPropertyReference and
 * getSpecialPropertyReferenceFields convert in opposite directions, and the sealed fields
 * interface fixes the special kinds at five.
 */
public interface RuleWithSpecialPropertyReference {

    /**
     * Creates a special property reference from the given attributes.
     *
     * @param specialFields the attributes from the special property reference
     * @return A special property reference constructed from the given attributes
     */
    PropertyReference createSpecialPropertyReference(SpecialPropertyReferenceFields specialFields);

    /**
     * Tries to parse the special attributes from the given property reference.
     *
     * @param propertyReference the property reference to parse
     * @return The result of parsing attempt. If the given property reference is not a special
     * property reference, the result is an empty optional.
     */
    Optional<SpecialPropertyReferenceFields> getSpecialPropertyReferenceFields(
            PropertyReference propertyReference);

    /**
     * Attributes from a special property reference.
     */
    sealed interface SpecialPropertyReferenceFields
            permits ConstantBooleanPropertyReferenceFields,
            ConstantEnumerationPropertyReferenceFields,
            ConstantNumericPropertyReferenceFields,
            ConstantStringPropertyReferenceFields,
            FactoredPropertyReferenceFields {
    }
}
