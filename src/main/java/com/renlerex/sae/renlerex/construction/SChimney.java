/*
 * SChimney is an element that reports its component type as a chimney.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Chimney is a subtype of element.
 *
 */
@ExtensionInterface
public class SChimney extends SElement
{
    private static final long serialVersionUID = -2651347632776502041L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CHIMNEY;
    }
}
