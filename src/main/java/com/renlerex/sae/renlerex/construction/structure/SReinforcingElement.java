/*
 * Base class for the bar, mesh, tendon, anchor and conduit elements; it declares nothing beyond
 * SElement.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Reinforcing element.
 */
@ExtensionInterface
public class SReinforcingElement extends SElement
{
	private static final long serialVersionUID = -7106849555949056504L;

}
