package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Direction;
import com.renlerex.smc.api.model.OperatorType;
import com.renlerex.smc.api.model.RelationType;

/**
 * Interface to define 2-operand Boolean logic based relation filters.
 * Not directly exposed through the filter creator.
 */
public interface RelationFilterInterface extends EntityFilter
{
    /**
     * Gets the relation type of the relation filter.
     *
     * @return the relation type.
     */
    RelationType getRelationType();

    /**
     * Whether the relation filter is recursive or not.
     *
     * @return {@code true} if the filter is recursive, {@code false} otherwise.
     */
    boolean isRecursive();

    /**
     * Gets the relation direction.
     *
     * @return the direction of the relation.
     */
    Direction getDirection();

    /**
     * Gets the relation operator.
     *
     * @return the operator used in the relation filter.
     */
    OperatorType getOperator();

    /**
     * Gets the target count used in numeric comparison.
     *
     * @return the target count value.
     */
    Integer getTargetCount();

    /**
     * Gets the filter based on which the count of related objects is calculated.
     *
     * @return the filter that determines the number of relations.
     */
    EntityFilter getRelatedFilter();

    /**
     * Gets the filter used to select the items which are matched based on their related objects.
     *
     * @return the filter used in the selection.
     */
    EntityFilter getRelatedSelectFilter();
}
