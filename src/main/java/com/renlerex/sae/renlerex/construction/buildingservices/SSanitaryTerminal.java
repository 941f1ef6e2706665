/*
 * Reports ComponentType.SANITARY_TERMINAL for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the sanitary terminal.
 */
@ExtensionInterface
public class SSanitaryTerminal
    extends SFlowTerminal
{
    private static final long serialVersionUID = -6663329868642192154L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SANITARY_TERMINAL;
    }
}
