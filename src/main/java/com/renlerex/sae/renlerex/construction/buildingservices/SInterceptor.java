/*
 * Reports ComponentType.INTERCEPTOR for this SFlowTreatmentDevice subtype, overriding the parent's
 * FLOW_TREATMENT_DEVICE. A fixed serialVersionUID is declared for serialization.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the interceptor.
 */
@ExtensionInterface
public class SInterceptor
    extends SFlowTreatmentDevice
{
    private static final long serialVersionUID = -1076382715830619769L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.INTERCEPTOR;
    }
}
