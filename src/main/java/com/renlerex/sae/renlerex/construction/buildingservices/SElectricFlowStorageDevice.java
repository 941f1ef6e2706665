/*
 * Narrows SFlowStorageDevice to the electric flow storage device: getComponentType reports
 * ComponentType.ELECTRIC_FLOW_STORAGE_DEVICE instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric flow storage device.
 */
@ExtensionInterface
public class SElectricFlowStorageDevice
    extends SFlowStorageDevice
{
    private static final long serialVersionUID = 8707121874753536052L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_FLOW_STORAGE_DEVICE;
    }
}
