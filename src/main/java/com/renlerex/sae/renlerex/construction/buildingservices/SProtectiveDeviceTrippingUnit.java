/*
 * Reports ComponentType.PROTECTIVE_DEVICE_TRIPPING_UNIT for this SDistributionControlElement
 * subtype, overriding the inherited type. A fixed serialVersionUID keeps its serialized form
 * stable across builds.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the protective device tripping unit.
 */
@ExtensionInterface
public class SProtectiveDeviceTrippingUnit
    extends SDistributionControlElement
{
    private static final long serialVersionUID = -6843768518158748428L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PROTECTIVE_DEVICE_TRIPPING_UNIT;
    }
}
