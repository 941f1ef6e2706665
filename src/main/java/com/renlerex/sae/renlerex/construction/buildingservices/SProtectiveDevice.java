/*
 * Reports ComponentType.PROTECTIVE_DEVICE for this SFlowController subtype, overriding the
 * parent's FLOW_CONTROLLER. Its fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the protective device.
 */
@ExtensionInterface
public class SProtectiveDevice
    extends SFlowController
{
    private static final long serialVersionUID = 4435029155802785902L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PROTECTIVE_DEVICE;
    }
}
