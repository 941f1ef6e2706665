/*
 * Narrows SEnergyConversionDevice to the electric generator: getComponentType reports
 * ComponentType.ELECTRIC_GENERATOR instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric generator.
 */
@ExtensionInterface
public class SElectricGenerator
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -1813699458213101052L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_GENERATOR;
    }
}
