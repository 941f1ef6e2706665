/*
 * Narrows SFlowTerminal to the electric appliance: getComponentType reports
 * ComponentType.ELECTRIC_APPLIANCE instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric appliance.
 */
@ExtensionInterface
public class SElectricAppliance
    extends SFlowTerminal
{
    private static final long serialVersionUID = 1193485476141823555L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_APPLIANCE;
    }
}
