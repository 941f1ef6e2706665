/*
 * Reports ComponentType.FIRE_SUPPRESSION_TERMINAL for this SFlowTerminal subtype, so callers get
 * it in place of the parent's FLOW_TERMINAL. A fixed serialVersionUID keeps serialized instances
 * compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the fire suppression terminal.
 */
@ExtensionInterface
public class SFireSuppressionTerminal
    extends SFlowTerminal
{
    private static final long serialVersionUID = -5918725831270396946L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FIRE_SUPPRESSION_TERMINAL;
    }
}
