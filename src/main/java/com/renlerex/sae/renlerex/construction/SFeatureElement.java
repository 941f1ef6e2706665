/*
 * The element subclass that reports the feature-element component type and is the parent of
 * addition and subtraction features.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SFeatureElement extends SElement
{
    private static final long serialVersionUID = 3284762991729579930L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.FEATURE_ELEMENT;
    }
}
