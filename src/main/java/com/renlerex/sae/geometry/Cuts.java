package com.renlerex.sae.geometry;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Used to create a Cuts relation between the entities.
 *
 */
@ExtensionInterface
public class Cuts extends DirectedRelation
{
    /**
     * Declares only a serial id; all behavior comes from DirectedRelation.
     */
    private static final long serialVersionUID = -38808228431786892L;
}
