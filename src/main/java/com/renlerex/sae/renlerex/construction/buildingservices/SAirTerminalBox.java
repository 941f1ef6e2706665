/*
 * Narrows SFlowController to the air terminal box: getComponentType reports
 * ComponentType.AIR_TERMINAL_BOX instead of the parent's type, and everything else is inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the air terminal box.
 */
@ExtensionInterface
public class SAirTerminalBox
    extends SFlowController
{
    private static final long serialVersionUID = -2599930915084080644L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.AIR_TERMINAL_BOX;
    }
}
