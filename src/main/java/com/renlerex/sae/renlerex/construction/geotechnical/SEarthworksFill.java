/*
 * Reports ComponentType.EARTHWORKS_FILL for this SEarthworksElement subtype, overriding the
 * parent's EARTHWORKS_ELEMENT. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the earthworks fill.
 */
@ExtensionInterface
public class SEarthworksFill
    extends SEarthworksElement
{
    private static final long serialVersionUID = -7557433331207406993L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.EARTHWORKS_FILL;
    }
}
