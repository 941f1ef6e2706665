/*
 * Narrows SSystem to distribution systems and reports DISTRIBUTION_SYSTEM; SDistributionCircuit
 * extends it and replaces that type with its own.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution system.
 */
@ExtensionInterface
public class SDistributionSystem
    extends SSystem
{
    private static final long serialVersionUID = 3615803159084504634L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_SYSTEM;
    }
}
