/*
 * Reports ComponentType.MOBILE_TELECOMMUNICATIONS_APPLIANCE for this SFlowTerminal subtype, so
 * callers get it in place of the parent's FLOW_TERMINAL. The fixed serialVersionUID keeps
 * serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the mobile telecommunications appliance.
 */
@ExtensionInterface
public class SMobileTelecommunicationsAppliance
    extends SFlowTerminal
{
    private static final long serialVersionUID = 8418623240494837084L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.MOBILE_TELECOMMUNICATIONS_APPLIANCE;
    }
}
