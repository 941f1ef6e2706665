package com.renlerex.smc.api.ito;

import java.util.List;

/**
 * A row in the results of an information takeoff.
 */
public interface ItoRow {

    /**
     * @return the values of the row, in the order of the columns
     */
    List<ItoValue<? extends Object>> getValues();
}
