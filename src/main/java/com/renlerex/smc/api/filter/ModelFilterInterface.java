package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.OperatorType;

import java.util.List;
import java.util.UUID;

/**
 * Interface to define filtering by model UUID.
 * Not directly exposed through the filter creator.
 */
public interface ModelFilterInterface extends EntityFilter
{
    /**
     * Returns the logical operator of this filter
     */
    OperatorType getOperator();

    /**
     * Gets the model UUIDs.
     * @return the model UUIDs for which this filter searches
     */
    List<UUID> getModelUUIDs();
}
