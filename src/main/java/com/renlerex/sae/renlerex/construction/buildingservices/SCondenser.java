/*
 * Narrows SEnergyConversionDevice to the condenser: getComponentType reports
 * ComponentType.CONDENSER instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the condenser.
 */
@ExtensionInterface
public class SCondenser
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 660449309705416186L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CONDENSER;
    }
}
