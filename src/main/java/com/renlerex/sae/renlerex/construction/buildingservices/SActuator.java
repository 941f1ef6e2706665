/*
 * Narrows SDistributionControlElement to the actuator: getComponentType reports
 * ComponentType.ACTUATOR instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the actuator.
 */
@ExtensionInterface
public class SActuator
    extends SDistributionControlElement
{
    private static final long serialVersionUID = -6998601715722819143L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ACTUATOR;
    }
}
