/*
 * Reports ComponentType.GEOMODEL for this SGeotechnicalAssembly subtype, overriding the parent's
 * GEOTECHNICAL_ASSEMBLY. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the geomodel.
 */
@ExtensionInterface
public class SGeomodel
    extends SGeotechnicalAssembly
{
    private static final long serialVersionUID = -6066000551854410596L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.GEOMODEL;
    }
}
