/*
 * Reports ComponentType.LAMP for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the lamp.
 */
@ExtensionInterface
public class SLamp
    extends SFlowTerminal
{
    private static final long serialVersionUID = 6513393307303776381L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.LAMP;
    }
}
