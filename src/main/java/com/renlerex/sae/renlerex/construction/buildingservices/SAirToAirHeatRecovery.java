/*
 * Narrows SEnergyConversionDevice to air to air heat recovery: getComponentType reports
 * ComponentType.AIR_TO_AIR_HEAT_RECOVERY instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the air to air heat recovery.
 */
@ExtensionInterface
public class SAirToAirHeatRecovery
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 8769502981983094856L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.AIR_TO_AIR_HEAT_RECOVERY;
    }
}
