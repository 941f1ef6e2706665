/*
 * Reports ComponentType.WASTE_TERMINAL for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the waste terminal.
 */
@ExtensionInterface
public class SWasteTerminal
    extends SFlowTerminal
{
    private static final long serialVersionUID = 1122589122973966479L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.WASTE_TERMINAL;
    }
}
