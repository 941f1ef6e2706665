package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.OperatorType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Matches an entity property, named by getPropertyName, against getTargetValue using getOperator.
 * The target value's runtime type varies, so check it before casting.
 */
@ExtensionInterface
public interface PropertyFilterInterface extends EntityFilter
{
    /**
     * Gets the property name.
     *
     * @return the property name.
     */
    String getPropertyName();

    /**
     * Gets the operator to compare value of a PropertyFilterInterface.
     *
     * @return operator to compare value
     */
    OperatorType getOperator();

    /**
     * Gets the target value of a PropertyFilterInterface.
     * <p>
     * The type of the value depends on the PropertyFilterType of the node.
     * </p>
     *
     * @return target value of a property
     */
    Object getTargetValue();
}
