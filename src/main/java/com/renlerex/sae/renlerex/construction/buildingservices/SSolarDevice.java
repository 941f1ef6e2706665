/*
 * Reports ComponentType.SOLAR_DEVICE for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. The fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the solar device.
 */
@ExtensionInterface
public class SSolarDevice
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 2824918250499247196L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SOLAR_DEVICE;
    }
}
