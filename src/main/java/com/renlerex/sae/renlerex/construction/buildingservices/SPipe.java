/*
 * Reports ComponentType.PIPE for this SFlowSegment subtype, overriding the parent's FLOW_SEGMENT.
 * Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the pipe.
 */
@ExtensionInterface
public class SPipe
    extends SFlowSegment
{
    private static final long serialVersionUID = -4314283651746642996L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PIPE;
    }
}
