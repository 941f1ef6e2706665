/*
 * Reports ComponentType.GEOTECHNICAL_ASSEMBLY for plain instances of this SGeotechnicalElement
 * subtype. SBorehole, SGeomodel and SGeoslice override it with their own constants.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the geotechnical assembly.
 */
@ExtensionInterface
public class SGeotechnicalAssembly
    extends SGeotechnicalElement
{
    private static final long serialVersionUID = 7328219540503952716L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.GEOTECHNICAL_ASSEMBLY;
    }
}
