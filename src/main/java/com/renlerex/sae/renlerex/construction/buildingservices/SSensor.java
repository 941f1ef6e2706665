/*
 * Reports ComponentType.SENSOR for this SDistributionControlElement subtype, overriding the
 * inherited type. Its fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the sensor.
 */
@ExtensionInterface
public class SSensor
    extends SDistributionControlElement
{
    private static final long serialVersionUID = 8180628990317421530L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SENSOR;
    }
}
