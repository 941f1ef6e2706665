/*
 * Places distribution elements under SElement and reports DISTRIBUTION_ELEMENT;
 * SDistributionControlElement and SDistributionFlowElement extend it and each report their own
 * type instead.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution element.
 */
@ExtensionInterface
public class SDistributionElement
    extends SElement
{
    private static final long serialVersionUID = 6398641783989228079L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_ELEMENT;
    }
}
