/*
 * Reports ComponentType.EVAPORATOR for this SEnergyConversionDevice subtype, in place of the
 * parent's ENERGY_CONVERSION_DEVICE. Serialization compatibility is pinned by serialVersionUID.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the evaporator.
 */
@ExtensionInterface
public class SEvaporator
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -2031221703939156966L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.EVAPORATOR;
    }
}
