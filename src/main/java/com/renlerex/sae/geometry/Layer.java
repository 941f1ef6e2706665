package com.renlerex.sae.geometry;

import com.renlerex.sae.redox.Group;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A group of entities that form a layer.
 *
 */
@ExtensionInterface
public class Layer
    extends Group
{
    /**
     * Fixed so serialized layers still deserialize after the class is recompiled.
     */
    private static final long serialVersionUID = -2112718665191533169L;
}
