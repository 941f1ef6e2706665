package com.renlerex.schema.ruleset.parameter.special.propertyreference;

import java.util.TreeSet;

/**
 * Fields of a constant, sorted set of strings used in place of a property.
 */
public record ConstantEnumerationPropertyReferenceFields(TreeSet<String> value)
    implements RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields
{
}
