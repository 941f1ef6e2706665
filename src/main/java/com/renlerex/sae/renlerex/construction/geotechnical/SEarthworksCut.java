/*
 * Reports ComponentType.EARTHWORKS_CUT for this SFeatureElementSubtraction subtype, overriding the
 * inherited type. It is the only geotechnical type here built on a subtraction feature rather than
 * SElement.
 */
package com.renlerex.sae.renlerex.construction.geotechnical;

import com.renlerex.sae.renlerex.construction.SFeatureElementSubtraction;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the earthworks cut.
 */
@ExtensionInterface
public class SEarthworksCut
    extends SFeatureElementSubtraction
{
    private static final long serialVersionUID = 3993095430442454357L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.EARTHWORKS_CUT;
    }
}
