/*
 * Bridge part that adds nothing to SFacilityPart except reporting ComponentType.BRIDGE_PART as its
 * component type.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;

/**
 * This class represents bridge parts.
 *
 */
public class SBridgePart
    extends SFacilityPart
{
    private static final long serialVersionUID = -7152008273567478852L;

    public SBridgePart() {
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.BRIDGE_PART;
    }
}
