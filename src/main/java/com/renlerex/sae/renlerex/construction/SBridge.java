/*
 * Bridge facility that adds nothing to SFacility except reporting ComponentType.BRIDGE from
 * getComponentType.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;

/**
 * This class represents bridges.
 *
 */
public class SBridge
    extends SFacility
{
    private static final long serialVersionUID = 9096739872587172780L;

    public SBridge() {
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.BRIDGE;
    }
}
