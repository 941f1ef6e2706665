/*
 * A feature element that reports the addition component type, with no other behaviour beyond
 * SFeatureElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SFeatureElementAddition extends SFeatureElement
{
    private static final long serialVersionUID = 3649319864700477986L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FEATURE_ELEMENT_ADDITION;
    }
}
