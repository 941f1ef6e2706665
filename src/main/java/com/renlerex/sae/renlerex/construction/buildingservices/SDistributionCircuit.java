/*
 * Narrows SDistributionSystem to the distribution circuit: getComponentType reports
 * ComponentType.DISTRIBUTION_CIRCUIT instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution circuit.
 */
@ExtensionInterface
public class SDistributionCircuit
    extends SDistributionSystem
{
    private static final long serialVersionUID = -4560538395381736231L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_CIRCUIT;
    }
}
