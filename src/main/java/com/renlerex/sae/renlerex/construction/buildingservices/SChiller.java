/*
 * Narrows SEnergyConversionDevice to the chiller: getComponentType reports ComponentType.CHILLER
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the chiller.
 */
@ExtensionInterface
public class SChiller
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 2250425589959978160L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CHILLER;
    }
}
