/*
 * Narrows SFlowController to the electric distribution board: getComponentType reports
 * ComponentType.ELECTRIC_DISTRIBUTION_BOARD instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric distribution board.
 */
@ExtensionInterface
public class SElectricDistributionBoard
    extends SFlowController
{
    private static final long serialVersionUID = -5193069214031377977L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_DISTRIBUTION_BOARD;
    }
}
