/*
 * Narrows SFlowTerminal to the air terminal: getComponentType reports ComponentType.AIR_TERMINAL
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the air terminal.
 */
@ExtensionInterface
public class SAirTerminal
    extends SFlowTerminal
{
    private static final long serialVersionUID = -1825727125677968410L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.AIR_TERMINAL;
    }
}
