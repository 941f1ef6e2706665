/*
 * Narrows SFlowController to the damper: getComponentType reports ComponentType.DAMPER instead of
 * the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the damper.
 */
@ExtensionInterface
public class SDamper
    extends SFlowController
{
    private static final long serialVersionUID = 5644152775369184418L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DAMPER;
    }
}
