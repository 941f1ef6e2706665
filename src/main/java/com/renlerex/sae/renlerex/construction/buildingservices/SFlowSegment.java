/*
 * Reports ComponentType.FLOW_SEGMENT for plain instances of this SDistributionFlowElement subtype.
 * SPipe overrides it with PIPE, and a fixed serialVersionUID is set.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow segment.
 */
@ExtensionInterface
public class SFlowSegment
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -5572112147379049628L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_SEGMENT;
    }
}
