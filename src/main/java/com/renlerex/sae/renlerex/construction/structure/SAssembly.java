/*
 * Final SElement subclass with no overrides, so it reports whatever component type its supertypes
 * supply.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Assembly element.
 */
@ExtensionInterface
public final class SAssembly extends SElement
{
	private static final long serialVersionUID = -8005839894691519372L;

}
