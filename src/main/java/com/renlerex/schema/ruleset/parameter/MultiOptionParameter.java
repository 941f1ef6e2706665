/*
 * Selects the enumeration items whose text, from String.valueOf, equals one of the stored strings;
 * a constraint parameter that is not an enumeration is left as it is.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;

import java.util.List;

/**
 * A parameter selecting options of an enumeration, by their texts.
 *
 * @param name parameter name
 * @param value texts of the selected options
 */
public record MultiOptionParameter(String name, List<String> value) implements Parameter {

    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        if (parameter instanceof EnumerationParameter enumeration) {
            // The comparison is exact and case-sensitive; a null item becomes the text "null", so
            // it is selected only if value contains that string.
            EnumerationItems.select(enumeration, item -> value.contains(String.valueOf(item)));
        }
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new MultiOptionParameter(newName, value);
    }
}
