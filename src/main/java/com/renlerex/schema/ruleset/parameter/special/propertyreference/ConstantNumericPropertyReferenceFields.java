package com.renlerex.schema.ruleset.parameter.special.propertyreference;

import java.text.Format;

/**
 * Fields of a constant number used in place of a property: the value, its display format and its quantity class.
 */
public record ConstantNumericPropertyReferenceFields(double value, Format format, Class<?> propertyType)
    implements RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields
{
}
