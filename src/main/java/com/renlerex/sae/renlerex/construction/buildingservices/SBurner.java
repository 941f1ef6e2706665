/*
 * Narrows SEnergyConversionDevice to the burner: getComponentType reports ComponentType.BURNER
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the burner.
 */
@ExtensionInterface
public class SBurner
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -351066627435996425L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.BURNER;
    }
}
