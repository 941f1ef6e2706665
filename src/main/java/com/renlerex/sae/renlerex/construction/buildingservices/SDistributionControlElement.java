/*
 * Narrows SDistributionElement to control elements and reports DISTRIBUTION_CONTROL_ELEMENT;
 * SActuator, SAlarm and SController extend it and replace that type with their own.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the distribution control element.
 */
@ExtensionInterface
public class SDistributionControlElement
    extends SDistributionElement
{
    private static final long serialVersionUID = 74785193809345184L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DISTRIBUTION_CONTROL_ELEMENT;
    }
}
