/*
 * Marker relation type with no members of its own, told apart from other relations only by its
 * class.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class PresentedIn extends DirectedRelation
{
    private static final long serialVersionUID = -3585428726033239991L;
}
