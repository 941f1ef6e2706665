/*
 * Selects one enumeration item of a constraint parameter by its text. putValueInto marks the item
 * whose string form equals the stored value, getSerializableValue returns that text, and renamed
 * copies the record under a new name.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;

/**
 * A parameter selecting one option of an enumeration, by its text.
 *
 * @param name parameter name
 * @param value text of the selected option
 */
public record SingleOptionParameter(String name, String value) implements Parameter {

    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        if (parameter instanceof EnumerationParameter enumeration) {
            // The comparison is exact and case-sensitive; a null value matches no item, since
            // String.valueOf never returns null.
            EnumerationItems.select(enumeration, item -> String.valueOf(item).equals(value));
        }
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new SingleOptionParameter(newName, value);
    }
}
