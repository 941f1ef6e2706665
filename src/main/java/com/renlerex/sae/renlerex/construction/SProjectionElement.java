/*
 * Feature-element addition whose only behaviour is to report ComponentType.PROJECTION_ELEMENT as
 * its component type.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SProjectionElement
    extends SFeatureElementAddition
{

    private static final long serialVersionUID = -3730710861168398715L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PROJECTION_ELEMENT;
    }

}
