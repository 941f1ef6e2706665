/*
 * Facility that reports the road component type and keeps no state beyond what SFacility holds.
 */
package com.renlerex.sae.renlerex.construction.road;

import com.renlerex.sae.renlerex.construction.SFacility;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Road element.
 */

@ExtensionInterface
public class SRoad extends SFacility
{
	private static final long serialVersionUID = 5305350540411452849L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.ROAD;
	}

}
