/*
 * Writes a table of DynamicValue cells into a constraint parameter as nested vectors. toDataVector
 * unwraps each cell row by row, putValueInto sets that result, getSerializableValue returns the
 * wrapped rows, and renamed copies the record under a new name.
 */
package com.renlerex.schema.ruleset.parameter;

import com.renlerex.ruleset.RulesImportingContext;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.schema.DynamicValue;

import java.util.List;
import java.util.Vector;

/**
 * A parameter holding a table, row by row.
 *
 * @param name parameter name
 * @param value the rows
 */
public record TableParameter(String name, List<List<DynamicValue>> value) implements Parameter {

    /**
     * Returns the rows as the vectors that a table parameter holds.
     */
    public Vector<Vector<Object>> toDataVector() {
        // New vectors are built on every call, keeping row and cell order; an empty row list gives
        // an empty table, and rows keep their own lengths.
        Vector<Vector<Object>> rows = new Vector<>();
        for (List<DynamicValue> row : value) {
            Vector<Object> cells = new Vector<>();
            for (DynamicValue cell : row) {
                // A null cell becomes a null entry rather than being skipped, so column positions
                // are kept.
                cells.add(cell != null ? cell.value() : null);
            }
            rows.add(cells);
        }
        return rows;
    }

    @Override
    public void putValueInto(ConstraintParameter parameter, RulesImportingContext context) {
        parameter.setValue(toDataVector());
    }

    @Override
    public Object getSerializableValue() {
        return value;
    }

    @Override
    public Parameter renamed(String newName) {
        return new TableParameter(newName, value);
    }
}
