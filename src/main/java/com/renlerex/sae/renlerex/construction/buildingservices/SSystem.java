/*
 * Reports ComponentType.SYSTEM for this SGroup subtype, overriding the inherited type. It is the
 * only type in this package built on SGroup rather than an element class.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.renlerex.construction.SGroup;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the system.
 */
@ExtensionInterface
public class SSystem
    extends SGroup
{
    private static final long serialVersionUID = -152628600367116164L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SYSTEM;
    }
}
