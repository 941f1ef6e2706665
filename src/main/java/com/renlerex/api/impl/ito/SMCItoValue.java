/*
 * Pairs one cell value with its column. In a total row, the value is null when the column has no
 * total.
 */
package com.renlerex.api.impl.ito;

import com.renlerex.smc.api.ito.ItoColumn;
import com.renlerex.smc.api.ito.ItoValue;

public class SMCItoValue implements ItoValue<Object> {

    private final ItoColumn column;

    private final Object value;

    public SMCItoValue(ItoColumn column, Object value) {
        super();
        this.column = column;
        this.value = value;
    }

    public ItoColumn getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }

}
