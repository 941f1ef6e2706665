/*
 * Reports ComponentType.GEOSLICE for this SGeotechnicalAssembly subtype, overriding the parent's
 * GEOTECHNICAL_ASSEMBLY. A fixed serialVersionUID keeps serialized instances compatible.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the geoslice.
 */
@ExtensionInterface
public class SGeoslice
    extends SGeotechnicalAssembly
{
    private static final long serialVersionUID = -1415721601113095280L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.GEOSLICE;
    }
}
