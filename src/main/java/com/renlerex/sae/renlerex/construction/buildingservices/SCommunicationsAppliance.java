/*
 * Narrows SFlowTerminal to the communications appliance: getComponentType reports
 * ComponentType.COMMUNICATIONS_APPLIANCE instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the communications appliance.
 */
@ExtensionInterface
public class SCommunicationsAppliance
    extends SFlowTerminal
{
    private static final long serialVersionUID = -1487444108615107576L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.COMMUNICATIONS_APPLIANCE;
    }
}
