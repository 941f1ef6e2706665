/*
 * Narrows SDistributionFlowElement to the distribution chamber element: getComponentType reports
 * ComponentType.DISTRIBUTION_CHAMBER_ELEMENT instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution chamber element.
 */
@ExtensionInterface
public class SDistributionChamberElement
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -1853958088240850330L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_CHAMBER_ELEMENT;
    }
}
