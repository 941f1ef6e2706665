/*
 * Fastener that reports the mechanical fastener component type, whereas SFastener itself declares
 * no override of getComponentType.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Mechanical fastener element.
 */
@ExtensionInterface
public class SMechanicalFastener extends SFastener
{
	private static final long serialVersionUID = 8877885507976486711L;

	@Override
	public ComponentType getComponentType()
	{
		// Gives this subclass a type that differs from the one its parent inherits.
		return ComponentType.MECHANICAL_FASTENER;
	}

}
