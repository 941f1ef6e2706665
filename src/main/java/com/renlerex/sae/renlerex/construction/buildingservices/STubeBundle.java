/*
 * Reports ComponentType.TUBE_BUNDLE for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. A fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the tube bundle.
 */
@ExtensionInterface
public class STubeBundle
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -8307733794181028315L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.TUBE_BUNDLE;
    }
}
