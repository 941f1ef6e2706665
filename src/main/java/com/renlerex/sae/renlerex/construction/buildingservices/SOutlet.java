/*
 * Reports ComponentType.OUTLET for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. It declares a fixed serialVersionUID for serialization.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the outlet.
 */
@ExtensionInterface
public class SOutlet
    extends SFlowTerminal
{
    private static final long serialVersionUID = -7193909090608362957L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.OUTLET;
    }
}
