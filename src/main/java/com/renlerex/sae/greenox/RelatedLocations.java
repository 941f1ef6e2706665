/*
 * A directed relation that holds related locations; it adds nothing to its base class but a serial
 * version.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Relation containing related locations.
 */
@ExtensionInterface
public class RelatedLocations
    extends DirectedRelation
{
    private static final long serialVersionUID = -949330070336409200L;
}
