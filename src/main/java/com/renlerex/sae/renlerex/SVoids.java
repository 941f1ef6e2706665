/*
 * Field-free SDirectedRelation subclass telling directed voids relations apart by class alone.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Directed voids relation.
 */
@ExtensionInterface
public class SVoids extends SDirectedRelation {
    private static final long serialVersionUID = 4094768345608135909L;
}
