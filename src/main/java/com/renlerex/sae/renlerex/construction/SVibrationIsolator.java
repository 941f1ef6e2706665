/*
 * Element that reports ComponentType.VIBRATION_ISOLATOR and inherits all other behaviour unchanged
 * from SElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SVibrationIsolator extends SElement {

    private static final long serialVersionUID = -659515635463213881L;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.VIBRATION_ISOLATOR;
    }
}
