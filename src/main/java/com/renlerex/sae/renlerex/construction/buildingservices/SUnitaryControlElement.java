/*
 * Reports ComponentType.UNITARY_CONTROL_ELEMENT for this SDistributionControlElement subtype,
 * overriding the inherited type. Its fixed serialVersionUID keeps serialized instances compatible
 * across builds.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the unitary control element.
 */
@ExtensionInterface
public class SUnitaryControlElement
    extends SDistributionControlElement
{
    private static final long serialVersionUID = 5178762464134659365L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.UNITARY_CONTROL_ELEMENT;
    }
}
