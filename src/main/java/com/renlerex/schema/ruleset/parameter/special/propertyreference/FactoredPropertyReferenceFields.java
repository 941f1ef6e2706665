package com.renlerex.schema.ruleset.parameter.special.propertyreference;

import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

/**
 * Fields of a property whose value is multiplied by a factor.
 */
public record FactoredPropertyReferenceFields(PropertyReference reference, double factor)
    implements RuleWithSpecialPropertyReference.SpecialPropertyReferenceFields
{
}
