/*
 * Narrows SFlowFitting to the cable fitting: getComponentType reports ComponentType.CABLE_FITTING
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the cable fitting.
 */
@ExtensionInterface
public class SCableFitting
    extends SFlowFitting
{
    private static final long serialVersionUID = 3248500558754882736L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CABLE_FITTING;
    }
}
