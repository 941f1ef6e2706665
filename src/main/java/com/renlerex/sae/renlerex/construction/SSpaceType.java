/*
 * Type entity for spaces; any of them in a model stops SSpace.getType from falling back to the
 * space name.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Space type.
 */
@ExtensionInterface
public class SSpaceType
    extends SType
{
    private static final long serialVersionUID = -1488145046360884911L;
}
