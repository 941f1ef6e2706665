/*
 * Reports ComponentType.FILTER for this SFlowTreatmentDevice subtype, overriding the parent's
 * FLOW_TREATMENT_DEVICE. It has a fixed serialVersionUID for serialization.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the filter.
 */
@ExtensionInterface
public class SFilter
    extends SFlowTreatmentDevice
{
    private static final long serialVersionUID = -4316955033644300766L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FILTER;
    }
}
