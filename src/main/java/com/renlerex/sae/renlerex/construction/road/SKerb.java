/*
 * Element that reports the kerb component type, adding no fields or other overrides to SElement.
 */
package com.renlerex.sae.renlerex.construction.road;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Kerb element.
 */
@ExtensionInterface
public class SKerb extends SElement
{
	private static final long serialVersionUID = -3707719714005913060L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.KERB;
	}

}
