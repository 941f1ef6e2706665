/*
 * Facility reporting the railway component type; like the road and marine facilities, it only
 * overrides getComponentType.
 */
package com.renlerex.sae.renlerex.construction.rail;

import com.renlerex.sae.renlerex.construction.SFacility;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Railway element.
 */
@ExtensionInterface
public class SRailway extends SFacility
{
	private static final long serialVersionUID = 579748855987215766L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.RAILWAY;
	}

}
