/*
 * Narrows SFlowSegment to the duct: getComponentType reports ComponentType.DUCT instead of the
 * parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the duct.
 */
@ExtensionInterface
public class SDuct
    extends SFlowSegment
{
    private static final long serialVersionUID = 8724085480901640231L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DUCT;
    }
}
