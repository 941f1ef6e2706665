/*
 * Element subtype that adds no data and only overrides getComponentType to report
 * ComponentType.SHADING_DEVICE.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SShadingDevice extends SElement
{
    private static final long serialVersionUID = -6779699169123499423L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SHADING_DEVICE;
    }
}
