/*
 * Bearing element: all behaviour comes from SElement, and it only overrides getComponentType to
 * report ComponentType.BEARING.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents bearings.
 *
 */
@ExtensionInterface
public class SBearing
    extends SElement
{
    private static final long serialVersionUID = 6093856159108992152L;


    public SBearing() {
    }

    @Override
    public ComponentType getComponentType() {
        return ComponentType.BEARING;
    }


}
