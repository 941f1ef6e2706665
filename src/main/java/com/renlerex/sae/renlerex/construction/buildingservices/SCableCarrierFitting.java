/*
 * Narrows SFlowFitting to the cable carrier fitting: getComponentType reports
 * ComponentType.CABLE_CARRIER_FITTING instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the cable carrier fitting.
 */
@ExtensionInterface
public class SCableCarrierFitting
    extends SFlowFitting
{
    private static final long serialVersionUID = 7576366999681888074L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CABLE_CARRIER_FITTING;
    }
}
