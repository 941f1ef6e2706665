/*
 * Selects building industry domains in an enumeration parameter by matching each item's key
 * against the stored keys; a constraint parameter of any other kind is left untouched.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

import java.util.List;

/**
 * A parameter selecting disciplines (building industry domains), by their keys.
 *
 * @param name parameter name
 * @param value keys of the selected disciplines
 */
public record DisciplineParameter(String name, List<String> value) implements Parameter {

    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        if (parameter instanceof EnumerationParameter enumeration) {
            // Items that are not BuildingIndustryDomains are never selected, and keys in value
            // that match no item are ignored; e.g. keys [A, X] against domain items keyed A and B
            // select only A.
            EnumerationItems.select(enumeration,
                item -> item instanceof BuildingIndustryDomains domain && value.contains(domain.getKey()));
        }
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new DisciplineParameter(newName, value);
    }
}
