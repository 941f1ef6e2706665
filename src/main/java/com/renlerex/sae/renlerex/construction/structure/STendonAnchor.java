/*
 * Reinforcing element with no overrides, sharing its inherited component type with bars, meshes
 * and tendons.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Tendon anchor element.
 */
@ExtensionInterface
public class STendonAnchor extends SReinforcingElement
{
	private static final long serialVersionUID = -5335532532951442687L;

}
