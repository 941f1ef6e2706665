/*
 * Reports ComponentType.ELECTRIC_TIME_CONTROL for this SFlowController subtype, replacing the
 * parent's FLOW_CONTROLLER. Its serialized form is pinned by a fixed serialVersionUID.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the electric time control.
 */
@ExtensionInterface
public class SElectricTimeControl
    extends SFlowController
{
    private static final long serialVersionUID = 4986339332525587400L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.ELECTRIC_TIME_CONTROL;
    }
}
