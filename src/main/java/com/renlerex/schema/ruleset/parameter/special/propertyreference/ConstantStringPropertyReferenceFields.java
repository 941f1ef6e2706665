package com.renlerex.schema.ruleset.parameter.special.propertyreference;

/**
 * Fields of a constant string used in place of a property.
 */
public record ConstantStringPropertyReferenceFields(String value)
    implements RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields
{
}
