/*
 * Element that reports ComponentType.SYSTEM_FURNITURE_ELEMENT and inherits all other behaviour
 * unchanged from SElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSystemFurnitureElement extends SElement {

    private static final long serialVersionUID = -1984122454680378530L;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.SYSTEM_FURNITURE_ELEMENT;
    }
}
