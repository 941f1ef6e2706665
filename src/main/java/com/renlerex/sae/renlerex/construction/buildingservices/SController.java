/*
 * Narrows SDistributionControlElement to the controller: getComponentType reports
 * ComponentType.CONTROLLER instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the controller.
 */
@ExtensionInterface
public class SController
    extends SDistributionControlElement
{
    private static final long serialVersionUID = 1186834181634956621L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CONTROLLER;
    }
}
