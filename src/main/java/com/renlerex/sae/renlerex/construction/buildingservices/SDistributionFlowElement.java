/*
 * Narrows SDistributionElement to flow elements and reports DISTRIBUTION_FLOW_ELEMENT;
 * SDistributionChamberElement extends it and replaces that type with its own.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution flow element.
 */
@ExtensionInterface
public class SDistributionFlowElement
    extends SDistributionElement
{
    private static final long serialVersionUID = -8363439748807775653L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_FLOW_ELEMENT;
    }
}
