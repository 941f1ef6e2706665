/*
 * Transportation device that reports ComponentType.VEHICLE instead of its parent's type and
 * inherits everything else unchanged.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SVehicle extends STransportationDevice {

    private static final long serialVersionUID = 4260158930070677942L;

    @Override
    public ComponentType getComponentType() {
        return ComponentType.VEHICLE;
    }
}
