/*
 * Reports ComponentType.VIBRATION_DAMPER for this direct SElement subtype, overriding the
 * inherited type. Unlike most types in this package, it sits outside the distribution-element
 * hierarchy.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the vibration damper.
 */
@ExtensionInterface
public class SVibrationDamper
    extends SElement
{
    private static final long serialVersionUID = 8039935784994032480L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.VIBRATION_DAMPER;
    }
}
