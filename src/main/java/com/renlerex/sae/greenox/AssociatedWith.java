/*
 * Declares a directed relation type for associations that adds only a serial version ID.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * An association relation between two items.
 */
@ExtensionInterface
public class AssociatedWith extends DirectedRelation
{
    private static final long serialVersionUID = 5838936747384374145L;
}
