/*
 * Reports ComponentType.UNITARY_EQUIPMENT for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. A fixed serialVersionUID keeps serialized instances
 * compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the unitary equipment.
 */
@ExtensionInterface
public class SUnitaryEquipment
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 5210904551423324866L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.UNITARY_EQUIPMENT;
    }
}
