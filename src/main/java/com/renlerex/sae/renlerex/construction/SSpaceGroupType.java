/*
 * Type entity for space groups; it adds nothing to SType except its own serial version.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSpaceGroupType
    extends SType
{
    private static final long serialVersionUID = 4332506512211094827L;
}
