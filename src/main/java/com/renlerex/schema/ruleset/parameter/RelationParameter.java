/*
 * Applies relation names from an imported rule set to a constraint parameter of the rule engine.
 * putValueInto marks the enumeration items that are relation references whose string form is among
 * the stored names, getSerializableValue returns the name list, and renamed copies the record
 * under another name.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;

import java.util.List;

/**
 * A parameter selecting relations, by their names as the relation references show them.
 *
 * @param name parameter name
 * @param value names of the selected relations
 */
public record RelationParameter(String name, List<String> value) implements Parameter {

    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        // Any other kind of constraint parameter is left unchanged.
        if (parameter instanceof EnumerationParameter enumeration) {
            // The predicate is true only for relation references whose toString equals a stored
            // name exactly, so an empty name list matches no item.
            EnumerationItems.select(enumeration,
                item -> item instanceof RelationReference relation && value.contains(relation.toString()));
        }
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new RelationParameter(newName, value);
    }
}
