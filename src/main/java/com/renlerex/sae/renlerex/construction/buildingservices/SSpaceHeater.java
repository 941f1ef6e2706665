/*
 * Reports ComponentType.SPACE_HEATER for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. Its fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the space heater.
 */
@ExtensionInterface
public class SSpaceHeater
    extends SFlowTerminal
{
    private static final long serialVersionUID = 6731590963144901272L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SPACE_HEATER;
    }
}
