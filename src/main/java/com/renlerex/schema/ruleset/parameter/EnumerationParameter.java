/*
 * Selects enumeration items by position: the indices are resolved against the items in the order
 * EnumerationItems reads them, and the chosen items replace the selection.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;

import java.util.List;
import java.util.Vector;

/**
 * A parameter selecting items of an enumeration, by their indices.
 *
 * @param name parameter name
 * @param selectedIndices indices of the selected items
 */
public record EnumerationParameter(String name, List<Integer> selectedIndices) implements Parameter {

    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        // Fully qualified because this record shares the simple name EnumerationParameter with the
        // library class.
        if (parameter instanceof com.renlerex.sae.greenox.EnumerationParameter enumeration) {
            List<Object> items = EnumerationItems.of(enumeration);
            Vector<Object> selected = new Vector<>();
            for (Integer index : selectedIndices) {
                // Null and out-of-range indices are skipped, the order follows selectedIndices,
                // and a duplicate index adds its item twice; e.g. items [A, B, C] with indices [2,
                // 5, 0, 2] select [C, A, C].
                if (index != null && index >= 0 && index < items.size()) {
                    selected.add(items.get(index));
                }
            }
            enumeration.setSelectedItems(selected);
        }
    }

    @Override
    public Object getSerializableValue() {
        return selectedIndices;
    }

    @Override
    public Parameter renamed(String newName) {
        return new EnumerationParameter(newName, selectedIndices);
    }
}
