/*
 * Reports ComponentType.FLOW_METER for this SFlowController subtype, overriding the parent's
 * FLOW_CONTROLLER. The fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow meter.
 */
@ExtensionInterface
public class SFlowMeter
    extends SFlowController
{
    private static final long serialVersionUID = -6942600604798067765L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_METER;
    }
}
