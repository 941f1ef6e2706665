/*
 * Reports ComponentType.FLOW_CONTROLLER for plain instances of this SDistributionFlowElement
 * subtype. SValve, SSwitchingDevice, SFlowMeter and others override it with their own constant.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the flow controller.
 */
@ExtensionInterface
public class SFlowController
    extends SDistributionFlowElement
{
    private static final long serialVersionUID = -836191674399166200L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FLOW_CONTROLLER;
    }
}
