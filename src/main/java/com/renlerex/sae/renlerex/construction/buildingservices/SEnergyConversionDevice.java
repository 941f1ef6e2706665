/*
 * Reports ComponentType.ENERGY_CONVERSION_DEVICE for plain instances of this
 * SDistributionFlowElement subtype. Subclasses such as SElectricMotor, SEngine and STransformer
 * override it with their own constants.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the energy conversion device.
 */
@ExtensionInterface
public class SEnergyConversionDevice
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -4205427792554893378L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ENERGY_CONVERSION_DEVICE;
    }
}
