/*
 * Reports ComponentType.MEDICAL_DEVICE for this SFlowTerminal subtype, overriding the parent's
 * FLOW_TERMINAL. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the medical device.
 */
@ExtensionInterface
public class SMedicalDevice
    extends SFlowTerminal
{
    private static final long serialVersionUID = -2807619982657726118L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.MEDICAL_DEVICE;
    }
}
