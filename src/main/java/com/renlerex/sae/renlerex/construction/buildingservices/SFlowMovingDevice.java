/*
 * Reports ComponentType.FLOW_MOVING_DEVICE for plain instances of this SDistributionFlowElement
 * subtype. SFan and SPump override it with their own constants, FAN and PUMP.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow moving device.
 */
@ExtensionInterface
public class SFlowMovingDevice
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = 8214877158940050540L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_MOVING_DEVICE;
    }
}
