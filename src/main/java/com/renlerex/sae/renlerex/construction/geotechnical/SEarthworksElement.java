/*
 * Reports ComponentType.EARTHWORKS_ELEMENT for plain instances of this SElement subtype.
 * SEarthworksFill and SReinforcedSoil override it with their own constants, and serialVersionUID
 * is fixed.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the earthworks element.
 */
@ExtensionInterface
public class SEarthworksElement
    extends SElement
{
    private static final long serialVersionUID = -9081396632963683801L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.EARTHWORKS_ELEMENT;
    }
}
