/*
 * Narrows SFlowController to the distribution board: getComponentType reports
 * ComponentType.DISTRIBUTION_BOARD instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution board.
 */
@ExtensionInterface
public class SDistributionBoard
    extends SFlowController
{
    private static final long serialVersionUID = -5032596389045422360L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_BOARD;
    }
}
