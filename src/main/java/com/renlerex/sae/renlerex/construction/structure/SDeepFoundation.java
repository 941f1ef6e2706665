/*
 * Element reporting the deep foundation component type; SCaissonFoundation extends it and replaces
 * that type with its own.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Deep foundation element.
 */
@ExtensionInterface
public class SDeepFoundation extends SElement
{
	private static final long serialVersionUID = 7689917888745269468L;

	@Override
	public ComponentType getComponentType()
	{
		// Any subclass that does not override this method reports this value.
		return ComponentType.DEEP_FOUNDATION;
	}

}
