/*
 * Narrows SFlowTerminal to the audio visual appliance: getComponentType reports
 * ComponentType.AUDIO_VISUAL_APPLIANCE instead of the parent's type, and everything else is
 * inherited.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the audio visual appliance.
 */
@ExtensionInterface
public class SAudioVisualAppliance
    extends SFlowTerminal
{
    private static final long serialVersionUID = -3126238095805664163L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.AUDIO_VISUAL_APPLIANCE;
    }
}
