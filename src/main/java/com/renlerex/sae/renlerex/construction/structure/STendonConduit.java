/*
 * Reinforcing element that, unlike bars, meshes, tendons and anchors, reports its own tendon
 * conduit component type.
 */
package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Tendon conduit element.
 */
@ExtensionInterface
public class STendonConduit extends SReinforcingElement
{
	private static final long serialVersionUID = 1227353496825518129L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.TENDON_CONDUIT;
	}

}
