/*
 * SCivilElement is an element that reports its component type as a civil element.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Civil element is a subtype of element.
 *
 */
@ExtensionInterface
public class SCivilElement extends SElement
{
    private static final long serialVersionUID = 7819070538547177245L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.CIVIL_ELEMENT;
    }
}
