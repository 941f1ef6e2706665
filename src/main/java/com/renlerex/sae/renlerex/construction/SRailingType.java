/*
 * Empty railing type: it adds only a serialization identifier and a no-argument constructor to its
 * parent.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SRailingType
    extends SType
{

    private static final long serialVersionUID = -8637081711167641371L;

    public SRailingType()
    {
    }
}
