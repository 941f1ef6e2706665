/*
 * Reports ComponentType.ENGINE for this SEnergyConversionDevice subtype, so callers never see the
 * parent's ENERGY_CONVERSION_DEVICE. It carries a fixed serialVersionUID.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the engine.
 */
@ExtensionInterface
public class SEngine
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 4513798314299707295L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ENGINE;
    }
}
