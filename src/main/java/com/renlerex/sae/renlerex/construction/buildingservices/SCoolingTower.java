/*
 * Narrows SEnergyConversionDevice to the cooling tower: getComponentType reports
 * ComponentType.COOLING_TOWER instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the cooling tower.
 */
@ExtensionInterface
public class SCoolingTower
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 3656663611235209298L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.COOLING_TOWER;
    }
}
