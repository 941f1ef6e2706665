/*
 * Narrows SEnergyConversionDevice to the cooled beam: getComponentType reports
 * ComponentType.COOLED_BEAM instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the cooled beam.
 */
@ExtensionInterface
public class SCooledBeam
    extends SEnergyConversionDevice
{
    private static final long serialVersionUID = 5934290819280880820L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.COOLED_BEAM;
    }
}
