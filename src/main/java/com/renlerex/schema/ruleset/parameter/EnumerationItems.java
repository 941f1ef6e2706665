/*
 * Collects an enumeration parameter's items as a list and replaces its selection with the items a
 * predicate accepts. The parameter classes in this package use it, so they need not know which
 * storage mode the enumeration is in.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.sae.greenox.EnumerationParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

/**
 * Reads the items of an enumeration parameter and selects them, in either of its modes: a table of
 * items when several may be selected, or a combo box model when one is.
 */
final class EnumerationItems {

    private EnumerationItems() {
    }

    static List<Object> of(EnumerationParameter parameter) {
        List<Object> items = new ArrayList<>();
        // In multi-select mode column 0 of each table row is read. If multi-select is on but the
        // table is null, the combo box model is read instead, and if both are absent the list is
        // empty.
        if (parameter.isMultiSelectEnabled() && parameter.getEnumValues() != null) {
            for (int row = 0; row < parameter.getEnumValues().getRowCount(); row++) {
                items.add(parameter.getEnumValues().getValueAt(row, 0));
            }
        } else if (parameter.getEnumValue() != null) {
            for (int i = 0; i < parameter.getEnumValue().getSize(); i++) {
                items.add(parameter.getEnumValue().getElementAt(i));
            }
        }
        return items;
    }

    /**
     * Selects the items that the predicate accepts.
     */
    static void select(EnumerationParameter parameter, Predicate<Object> selected) {
        // Items keep their enumeration order, so the selection follows the enumeration rather than
        // any order implied by the predicate.
        parameter.setSelectedItems(new Vector<>(of(parameter).stream().filter(selected).toList()));
    }
}
