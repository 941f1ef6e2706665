/*
 * A spatial element that reports the facility-part component type and adds no other behaviour.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SFacilityPart extends SSpatialElement
{
    private static final long serialVersionUID = -2538513750203454944L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FACILITY_PART;
    }
}
