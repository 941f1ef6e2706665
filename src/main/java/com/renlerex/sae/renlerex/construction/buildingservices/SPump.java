/*
 * Reports ComponentType.PUMP for this SFlowMovingDevice subtype, overriding the parent's
 * FLOW_MOVING_DEVICE. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the pump.
 */
@ExtensionInterface
public class SPump
    extends SFlowMovingDevice
{
    private static final long serialVersionUID = 2003180916271952505L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PUMP;
    }
}
