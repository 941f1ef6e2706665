/*
 * Reinforcing element with no fields or overrides, so its component type is the one
 * SReinforcingElement inherits.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Reinforcing bar element.
 */
@ExtensionInterface
public class SReinforcingBar extends SReinforcingElement
{
	private static final long serialVersionUID = -2452929868895138418L;

}
