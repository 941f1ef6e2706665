/*
 * Narrows SFlowFitting to the duct fitting: getComponentType reports ComponentType.DUCT_FITTING
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the duct fitting.
 */
@ExtensionInterface
public class SDuctFitting
    extends SFlowFitting
{
    private static final long serialVersionUID = 8020973166762250381L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DUCT_FITTING;
    }
}
