/*
 * Reports ComponentType.GEOTECHNICAL_STRATUM for this SGeotechnicalElement subtype, overriding the
 * parent's GEOTECHNICAL_ELEMENT. Its fixed serialVersionUID keeps serialized forms stable.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the geotechnical stratum.
 */
@ExtensionInterface
public class SGeotechnicalStratum
    extends SGeotechnicalElement
{
    private static final long serialVersionUID = -433670617674122968L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.GEOTECHNICAL_STRATUM;
    }
}
