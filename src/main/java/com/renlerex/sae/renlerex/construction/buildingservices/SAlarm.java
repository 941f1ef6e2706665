/*
 * Narrows SDistributionControlElement to the alarm: getComponentType reports ComponentType.ALARM
 * instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the alarm.
 */
@ExtensionInterface
public class SAlarm
    extends SDistributionControlElement
{
    private static final long serialVersionUID = 6846990458366272017L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ALARM;
    }
}
