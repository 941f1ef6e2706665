/*
 * Reports ComponentType.TRANSFORMER for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. Its fixed serialVersionUID keeps serialized instances
 * compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the transformer.
 */
@ExtensionInterface
public class STransformer
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -2149442360662123069L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.TRANSFORMER;
    }
}
