/*
 * Narrows SFlowTerminal to the electric heater: getComponentType reports
 * ComponentType.ELECTRIC_HEATER instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric heater.
 */
@ExtensionInterface
public class SElectricHeater
    extends SFlowTerminal
{
    private static final long serialVersionUID = -5095576747480607664L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_HEATER;
    }
}
