/*
 * Reports ComponentType.FLOW_TERMINAL for plain instances of this SDistributionFlowElement
 * subtype. Many terminals, such as SLamp, SOutlet and SGasTerminal, override it.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow terminal.
 */
@ExtensionInterface
public class SFlowTerminal
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = 2600822561295781784L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_TERMINAL;
    }
}
