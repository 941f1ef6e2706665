/*
 * Reinforcing element with no fields or overrides; only its class distinguishes it from a
 * reinforcing bar.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Reinforcing mesh element.
 */
@ExtensionInterface
public class SReinforcingMesh extends SReinforcingElement
{
	private static final long serialVersionUID = -384255123500218904L;

}
