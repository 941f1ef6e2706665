/*
 * Reports ComponentType.HEAT_EXCHANGER for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. A fixed serialVersionUID pins its serialized form.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the heat exchanger.
 */
@ExtensionInterface
public class SHeatExchanger
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -7722047718132906482L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.HEAT_EXCHANGER;
    }
}
