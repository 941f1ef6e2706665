/*
 * Keeps an ordered list of column values for one takeoff row. Callers supply the values already
 * ordered by column index.
 */
package com.renlerex.api.impl.ito;

import com.renlerex.smc.api.ito.ItoRow;
import com.renlerex.smc.api.ito.ItoValue;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

public class SMCItoRow implements ItoRow {

    /** List of values */
    private final List<ItoValue<? extends Object>> values;

    /**
     * Initializes the row
     * 
     * @param values
     *            The values of the row
     */
    @SuppressFBWarnings(value = "OCP_OVERLY_CONCRETE_PARAMETER", justification = "The values in a row are ordered. Even if this constructor would order them automatically, the caller needs to bear the responsibility of ordering them correctly.")
    public SMCItoRow(List<ItoValue<? extends Object>> values) {
        // Copying means later changes to the caller's list do not reach the row.
        this.values = new ArrayList<>(values);
    }

    /**
     * The internal list itself is returned, so changes made through it do change the row.
     */
    public List<ItoValue<? extends Object>> getValues() {
        return values;
    }

}
