/*
 * Narrows SEnergyConversionDevice to the boiler: getComponentType reports ComponentType.BOILER
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the boiler.
 */
@ExtensionInterface
public class SBoiler
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -6753713616869330507L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.BOILER;
    }
}
