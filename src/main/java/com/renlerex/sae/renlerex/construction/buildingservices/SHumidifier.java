/*
 * Reports ComponentType.HUMIDIFIER for this SEnergyConversionDevice subtype, in place of
 * ENERGY_CONVERSION_DEVICE. Its fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the humidifier.
 */
@ExtensionInterface
public class SHumidifier
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 7982771625260506147L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.HUMIDIFIER;
    }
}
