/*
 * Reinforcing element that adds no fields or methods of its own.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Tendon element.
 */
@ExtensionInterface
public class STendon extends SReinforcingElement
{
	private static final long serialVersionUID = 1720983330536516640L;

}
