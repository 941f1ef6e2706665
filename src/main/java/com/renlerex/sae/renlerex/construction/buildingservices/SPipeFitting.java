/*
 * Reports ComponentType.PIPE_FITTING for this SFlowFitting subtype, overriding the parent's
 * FLOW_FITTING. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the pipe fitting.
 */
@ExtensionInterface
public class SPipeFitting
    extends SFlowFitting
{
    private static final long serialVersionUID = -5743647202265027948L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PIPE_FITTING;
    }
}
