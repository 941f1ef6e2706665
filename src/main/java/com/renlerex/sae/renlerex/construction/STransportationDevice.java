/*
 * Element that reports ComponentType.TRANSPORTATION_DEVICE; the shown subclass SVehicle overrides
 * this with its own type.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class STransportationDevice extends SElement {
    private static final long serialVersionUID = -2439270213091762962L;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.TRANSPORTATION_DEVICE;
    }
}
