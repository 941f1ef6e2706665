/*
 * Reports ComponentType.FLOW_STORAGE_DEVICE for plain instances of this SDistributionFlowElement
 * subtype. STank overrides it with TANK, and a fixed serialVersionUID is set.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow storage device.
 */
@ExtensionInterface
public class SFlowStorageDevice
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -4743881872540695098L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_STORAGE_DEVICE;
    }
}
