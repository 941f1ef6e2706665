/*
 * Reports ComponentType.JUNCTION_BOX for this SFlowFitting subtype, overriding the parent's
 * FLOW_FITTING. The fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the junction box.
 */
@ExtensionInterface
public class SJunctionBox
    extends SFlowFitting
{
    private static final long serialVersionUID = -669237376057303439L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.JUNCTION_BOX;
    }
}
