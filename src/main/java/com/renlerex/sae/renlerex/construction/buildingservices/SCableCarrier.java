/*
 * Narrows SFlowSegment to the cable carrier: getComponentType reports ComponentType.CABLE_CARRIER
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the cable carrier.
 */
@ExtensionInterface
public class SCableCarrier
    extends SFlowSegment
{
    private static final long serialVersionUID = 4597866538754521519L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CABLE_CARRIER;
    }
}
