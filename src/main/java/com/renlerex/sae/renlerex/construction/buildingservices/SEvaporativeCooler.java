/*
 * Reports ComponentType.EVAPORATIVE_COOLER for this SEnergyConversionDevice subtype, overriding
 * ENERGY_CONVERSION_DEVICE. The fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the evaporative cooler.
 */
@ExtensionInterface
public class SEvaporativeCooler
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 3217176532894907424L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.EVAPORATIVE_COOLER;
    }
}
