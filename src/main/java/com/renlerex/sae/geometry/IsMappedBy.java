package com.renlerex.sae.geometry;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Directed relation from a source {@link GEntity} to the {@link MappedGeometry} instances that
 * refer to it.
 */
@ExtensionInterface
public class IsMappedBy
    extends DirectedRelation
{
    /**
     * Fixed so relations serialized by one build still deserialize after the class is recompiled.
     */
    private static final long serialVersionUID = 3641143186950668852L;
}
