/*
 * Subtracting feature element that reports ComponentType.VOIDING_FEATURE and inherits all other
 * behaviour from SFeatureElementSubtraction.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SVoidingFeature extends SFeatureElementSubtraction {

    private static final long serialVersionUID = 1048920130742165909L;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.VOIDING_FEATURE;
    }
}
