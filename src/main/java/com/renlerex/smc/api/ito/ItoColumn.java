package com.renlerex.smc.api.ito;

import com.renlerex.smc.api.model.PropertyType;

/**
 * The ITO column describes a set of data under one dimension.
 * Multiple columns make up a row.
 * This set of data can be visualized using a table structure.
 * Queries can group similar objects under similar columns.
 * @see InformationTakeoff
 */
public interface ItoColumn {

    /**
     * The name of the column.
     * @return the name of the column.
     */
    String getName();

    /**
     * The type of the column.
     * Type indicates a description of the column's value.
     * @return the type of the column.
     */
    PropertyType getType();
}
