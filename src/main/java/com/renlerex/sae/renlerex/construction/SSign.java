/*
 * Element subtype with no extra data. It only overrides getComponentType to report
 * ComponentType.SIGN.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSign extends SElement
{
    private static final long serialVersionUID = 4386566266728761723L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SIGN;
    }
}
