/*
 * Reports ComponentType.FLOW_TREATMENT_DEVICE for plain instances of this SDistributionFlowElement
 * subtype. SFilter and SInterceptor override it with FILTER and INTERCEPTOR respectively.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow treatment device.
 */
@ExtensionInterface
public class SFlowTreatmentDevice
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -3826955672309025813L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_TREATMENT_DEVICE;
    }
}
