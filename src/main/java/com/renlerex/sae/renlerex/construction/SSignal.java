/*
 * Subtype of SFlowTerminal rather than a plain element. It adds no fields and only reports
 * ComponentType.SIGNAL as its component type.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSignal extends SFlowTerminal
{
    private static final long serialVersionUID = 8313370095083767293L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SIGNAL;
    }
}
