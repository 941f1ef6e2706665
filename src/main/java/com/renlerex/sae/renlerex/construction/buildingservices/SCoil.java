/*
 * Narrows SEnergyConversionDevice to the coil: getComponentType reports ComponentType.COIL instead
 * of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the coil.
 */
@ExtensionInterface
public class SCoil
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 9133741229092835362L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.COIL;
    }
}
