/*
 * Empty opening type: it adds only a serialization identifier and a no-argument constructor to its
 * parent.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SOpeningType
    extends SType
{

    private static final long serialVersionUID = 4599263482312532200L;

    public SOpeningType()
    {
    }
}
