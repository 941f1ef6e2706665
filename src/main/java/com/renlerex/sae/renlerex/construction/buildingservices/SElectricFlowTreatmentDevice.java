/*
 * Narrows SFlowTreatmentDevice to the electric flow treatment device: getComponentType reports
 * ComponentType.ELECTRIC_FLOW_TREATMENT_DEVICE instead of the parent's type, and everything else
 * is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric flow treatment device.
 */
@ExtensionInterface
public class SElectricFlowTreatmentDevice
    extends SFlowTreatmentDevice
{
    private static final long serialVersionUID = -940362940413328302L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_FLOW_TREATMENT_DEVICE;
    }
}
