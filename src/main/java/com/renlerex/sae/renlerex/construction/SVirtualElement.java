/*
 * Final SElement subclass with no members of its own; being final, it cannot be extended further.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class SVirtualElement extends SElement {

    private static final long serialVersionUID = -6716110334061781502L;
}
