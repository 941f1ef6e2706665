/*
 * Reports ComponentType.STACK_TERMINAL for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the stack terminal.
 */
@ExtensionInterface
public class SStackTerminal
    extends SFlowTerminal
{
    private static final long serialVersionUID = 3818094254752195423L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.STACK_TERMINAL;
    }
}
