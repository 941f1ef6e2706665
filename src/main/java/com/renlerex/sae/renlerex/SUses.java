/*
 * Subclass of SDirectedRelation with no added state, giving directed uses links their own type.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Directed uses relation.
 */
@ExtensionInterface
@SuppressWarnings("java:S119") // Allow type abbreviation
public class SUses extends SDirectedRelation {
    private static final long serialVersionUID = 1409899268160759962L;
}
