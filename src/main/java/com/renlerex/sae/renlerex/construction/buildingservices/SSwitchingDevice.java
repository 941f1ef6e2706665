/*
 * Reports ComponentType.SWITCHING_DEVICE for this SFlowController subtype, overriding the parent's
 * FLOW_CONTROLLER. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the switching device.
 */
@ExtensionInterface
public class SSwitchingDevice
    extends SFlowController
{
    private static final long serialVersionUID = 6767919578271034807L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SWITCHING_DEVICE;
    }
}
