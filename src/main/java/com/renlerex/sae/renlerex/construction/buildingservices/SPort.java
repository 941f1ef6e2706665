/*
 * Reports ComponentType.PORT for this direct SProduct subtype, overriding the inherited type.
 * Unlike the other building-services types here, it sits outside the distribution hierarchy.
 */
package com.renlerex.sae.renlerex.construction.buildingservices;

import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents the port.
 */
@ExtensionInterface
public class SPort
    extends SProduct
{
    private static final long serialVersionUID = -9136948147946423039L;

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.PORT;
    }
}
