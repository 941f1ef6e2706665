package com.renlerex.smc.api.filter;

/**
 * Interface to define negation of filters. Not directly exposed through the filter creator.
 * <p>
 * This is intended for internal use only. Negation of a filter can be performed by simply defining the filter criteria
 * you wish to negate and setting the target's {@link FilterState} to {@link FilterState#Exclude}.
 */
public interface NotFilterInterface extends EntityFilter
{
    /**
     * Gets the negated filter.
     *
     * @return the filter that is negated.
     */
    EntityFilter getFilter();
}
