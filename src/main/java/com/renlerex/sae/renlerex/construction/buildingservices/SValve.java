/*
 * Reports ComponentType.VALVE for this SFlowController subtype, overriding the parent's
 * FLOW_CONTROLLER. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the valve.
 */
@ExtensionInterface
public class SValve
    extends SFlowController
{
    private static final long serialVersionUID = 2452898903024860921L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.VALVE;
    }
}
