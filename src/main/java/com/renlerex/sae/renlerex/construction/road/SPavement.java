/*
 * Element reporting the pavement component type; every other behaviour, including serialization of
 * its state, is inherited from SElement.
 */
package com.renlerex.sae.renlerex.construction.road;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Pavement element.
 */
@ExtensionInterface
public class SPavement extends SElement
{
	private static final long serialVersionUID = -358018875996487703L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.PAVEMENT;
	}

}
