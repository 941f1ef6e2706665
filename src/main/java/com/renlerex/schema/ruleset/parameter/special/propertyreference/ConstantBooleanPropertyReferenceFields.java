package com.renlerex.schema.ruleset.parameter.special.propertyreference;

/**
 * Fields of a constant boolean used in place of a property.
 */
public record ConstantBooleanPropertyReferenceFields(Boolean value)
    implements RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields
{
}
