/*
 * Reports ComponentType.GEOTECHNICAL_ELEMENT for plain instances of this SElement subtype.
 * SGeotechnicalAssembly and SGeotechnicalStratum override it, and the assembly subclasses override
 * it again.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the geotechnical element.
 */
@ExtensionInterface
public class SGeotechnicalElement
    extends SElement
{
    private static final long serialVersionUID = -8821314301321059902L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.GEOTECHNICAL_ELEMENT;
    }
}
