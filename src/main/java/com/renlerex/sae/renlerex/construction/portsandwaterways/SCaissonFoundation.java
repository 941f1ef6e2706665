/*
 * Makes a deep foundation report the caisson foundation component type, inheriting everything else
 * from SDeepFoundation.
 */
package com.renlerex.sae.renlerex.construction.portsandwaterways;

import com.renlerex.sae.renlerex.construction.structure.SDeepFoundation;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Caisson foundation element.
 */
@ExtensionInterface
public class SCaissonFoundation extends SDeepFoundation
{
	private static final long serialVersionUID = 7023010632064649071L;

	@Override
	public ComponentType getComponentType()
	{
		// Replaces the DEEP_FOUNDATION value the superclass returns, so a caisson can be told
		// apart from a generic deep foundation by its type.
		return ComponentType.CAISSON_FOUNDATION;
	}

}
