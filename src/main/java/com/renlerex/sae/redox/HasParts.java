/*
 * Marks a directed whole-to-part relation between entities.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class HasParts extends DirectedRelation
{
    private static final long serialVersionUID = 7344242360317936153L;
}
