/*
 * Reports ComponentType.FAN for this SFlowMovingDevice subtype, overriding the parent's
 * FLOW_MOVING_DEVICE. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the fan.
 */
@ExtensionInterface
public class SFan
    extends SFlowMovingDevice
{
    private static final long serialVersionUID = -7557550902020850065L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FAN;
    }
}
