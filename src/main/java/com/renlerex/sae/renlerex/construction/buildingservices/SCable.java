/*
 * Narrows SFlowSegment to the cable: getComponentType reports ComponentType.CABLE instead of the
 * parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the cable.
 */
@ExtensionInterface
public class SCable
    extends SFlowSegment
{
    private static final long serialVersionUID = -8876431427415988892L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CABLE;
    }
}
