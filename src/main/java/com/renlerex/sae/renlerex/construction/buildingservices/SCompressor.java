/*
 * Narrows SFlowMovingDevice to the compressor: getComponentType reports ComponentType.COMPRESSOR
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the compressor.
 */
@ExtensionInterface
public class SCompressor
    extends SFlowMovingDevice
{
    private static final long serialVersionUID = -5499432632631483338L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.COMPRESSOR;
    }
}
