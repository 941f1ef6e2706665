/*
 * Reports ComponentType.GAS_TERMINAL for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. Its fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the gas terminal.
 */
@ExtensionInterface
public class SGasTerminal
    extends SFlowTerminal
{
    private static final long serialVersionUID = 3176419142359910458L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.GAS_TERMINAL;
    }
}
