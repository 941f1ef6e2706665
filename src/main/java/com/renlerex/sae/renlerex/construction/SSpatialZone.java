/*
 * Spatial element that reports its component type as SPATIAL_ZONE and inherits all quantity
 * properties and calculators from SSpatialElement unchanged.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSpatialZone
    extends SSpatialElement
{
    private static final long serialVersionUID = 4258854059000045128L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SPATIAL_ZONE;
    }

}
