/*
 * Reports ComponentType.REINFORCED_SOIL for this SEarthworksElement subtype, overriding the
 * parent's EARTHWORKS_ELEMENT. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the reinforced soil.
 */
@ExtensionInterface
public class SReinforcedSoil
    extends SEarthworksElement
{
    private static final long serialVersionUID = -5992993034749408732L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.REINFORCED_SOIL;
    }
}
