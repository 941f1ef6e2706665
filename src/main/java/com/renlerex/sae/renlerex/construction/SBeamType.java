/*
 * Beam type with no state or behaviour of its own: all of it is inherited from SType.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This class represents beam types.
 *
 */
@ExtensionInterface
public class SBeamType
    extends SType
{
    private static final long serialVersionUID = -4155657377752588428L;

    public SBeamType() {
    }

}
