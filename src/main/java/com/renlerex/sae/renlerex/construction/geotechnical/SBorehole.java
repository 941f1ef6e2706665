/*
 * Reports ComponentType.BOREHOLE for this SGeotechnicalAssembly subtype, overriding the parent's
 * GEOTECHNICAL_ASSEMBLY. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the borehole.
 */
@ExtensionInterface
public class SBorehole
    extends SGeotechnicalAssembly
{
    private static final long serialVersionUID = -8599424769841052594L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.BOREHOLE;
    }
}
