/*
 * Reports ComponentType.MOTOR_CONNECTION for this SEnergyConversionDevice subtype, overriding the
 * parent's ENERGY_CONVERSION_DEVICE. Its fixed serialVersionUID keeps serialized instances
 * compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the motor connection.
 */
@ExtensionInterface
public class SMotorConnection
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = -5410951232636419524L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.MOTOR_CONNECTION;
    }
}
