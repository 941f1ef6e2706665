/*
 * Reports ComponentType.TANK for this SFlowStorageDevice subtype, overriding the parent's
 * FLOW_STORAGE_DEVICE. A fixed serialVersionUID pins its serialized form.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the tank.
 */
@ExtensionInterface
public class STank
    extends SFlowStorageDevice
{
    private static final long serialVersionUID = 7301707661310577470L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.TANK;
    }
}
