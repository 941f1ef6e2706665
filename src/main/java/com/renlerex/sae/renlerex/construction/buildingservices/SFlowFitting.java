/*
 * Reports ComponentType.FLOW_FITTING for plain instances of this SDistributionFlowElement subtype.
 * SPipeFitting and SJunctionBox override it with their own constants.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow fitting.
 */
@ExtensionInterface
public class SFlowFitting
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -4448665954296278639L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_FITTING;
    }
}
