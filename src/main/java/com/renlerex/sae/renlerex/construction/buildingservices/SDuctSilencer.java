/*
 * Narrows SFlowTreatmentDevice to the duct silencer: getComponentType reports
 * ComponentType.DUCT_SILENCER instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the duct silencer.
 */
@ExtensionInterface
public class SDuctSilencer
    extends SFlowTreatmentDevice
{
    private static final long serialVersionUID = -4707461647368148730L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.DUCT_SILENCER;
    }
}
