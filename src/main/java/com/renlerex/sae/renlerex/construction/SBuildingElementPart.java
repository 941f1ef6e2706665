/*
 * Building element part with no members of its own besides a serial identifier; behaviour comes
 * from SElement.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents building element parts.
 *
 */
@ExtensionInterface
public class SBuildingElementPart
    extends SElement
{
    private static final long serialVersionUID = 55011727878837476L;


    public SBuildingElementPart() {
    }


}
