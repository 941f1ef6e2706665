/*
 * Reports ComponentType.FLOW_INSTRUMENT for this SDistributionControlElement subtype, overriding
 * the inherited type. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow instrument.
 */
@ExtensionInterface
public class SFlowInstrument
    extends SDistributionControlElement
{
    private static final long serialVersionUID = 3772322242844611190L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_INSTRUMENT;
    }
}
