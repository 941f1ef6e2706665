/*
 * Reports ComponentType.ELECTRIC_MOTOR for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. The fixed serialVersionUID keeps serialized instances
 * compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric motor.
 */
@ExtensionInterface
public class SElectricMotor
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 9129427987793509583L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_MOTOR;
    }
}
