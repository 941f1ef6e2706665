package com.renlerex.smc.api.filter;

/**
 * Interface to define disjunction of filters. Not directly exposed through the filter creator.
 */
public interface OrFilterInterface extends EntityFilter
{
    /**
     * Gets the sub filters of the OR filter in computation results.
     *
     * @return the sub filters.
     */
    EntityFilter[] getFilters();
}
