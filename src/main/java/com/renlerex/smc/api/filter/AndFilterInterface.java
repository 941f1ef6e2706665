package com.renlerex.smc.api.filter;

/**
 * Represents an entity filter in model checking rule that has internal entity filters which are
 * linked with an AND-relation.
 */
public interface AndFilterInterface extends EntityFilter {

    /**
     * Returns the EntityFilters within the AND-filter in an array.
     *
     * @return the array of entity filters inside AND -filter
     */
    EntityFilter[] getFilters();

}
