/*
 * Narrows SFlowController to the electric distribution point: getComponentType reports
 * ComponentType.ELECTRIC_DISTRIBUTION_POINT instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric distribution point.
 */
@ExtensionInterface
public class SElectricDistributionPoint
    extends SFlowController
{
    private static final long serialVersionUID = 5541332961828727304L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_DISTRIBUTION_POINT;
    }
}
