/*
 * Feature element that reports ComponentType.SURFACE_FEATURE and inherits all other behaviour from
 * SFeatureElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSurfaceFeature extends SFeatureElement {

    private static final long serialVersionUID = -3746710262770554842L;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SURFACE_FEATURE;
    }
}
