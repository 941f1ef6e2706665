/*
 * Converts in both directions between a PropertyReference and a special set of fields: one method
 * builds a reference from fields, and the other recovers the fields and may return empty.
 */
package com.renlerex.schema.ruleset.parameter.special.propertyreference;

import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.util.Optional;

public interface RuleWithSpecialPropertyReference
{
    PropertyReference createSpecialPropertyReference(SpecialPropertyReferenceFields fields);

    Optional<SpecialPropertyReferenceFields> getSpecialPropertyReferenceFields(
        PropertyReference propertyReference);

    /**
     * The sealed type admits exactly five field types, so code that switches over them can cover
     * every case.
     */
    sealed interface SpecialPropertyReferenceFields
        permits ConstantEnumerationPropertyReferenceFields, ConstantBooleanPropertyReferenceFields,
        ConstantNumericPropertyReferenceFields, ConstantStringPropertyReferenceFields,
        FactoredPropertyReferenceFields
    {}
}
