package com.renlerex.smc.api.ito;

import java.util.UUID;

/**
 * The ITO definition describes a query which groups the objects
 * to form the ITO result rows, which the columns group to a
 * single cell.
 * Queries group similar objects under similar columns.
 */
public interface ItoDefinition {
    /**
     * The unique ID of this definition.
     * @return the unique ID of this definition.
     */
    UUID getUniqueId();

    /**
     * The name of the query
     * @return the name of the query
     */
    String getName();

    /**
     * The description of the query
     * @return the description of the query
     */
    String getDescription();
}
